/*
 * Shows the result page for one pending task. It first fills the header rows from the shared
 * FQUtils.bean_task, then, for task types that carry a result, posts a pendingInfoJson request and
 * redraws the same rows from the reply. The reply also fills the result section with joined tags,
 * summary text, handling time and a tappable image grid. init must run first, because it reads the
 * two args (id, then taskId) and binds every view that the network callback later writes to.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaitTaskResult extends BaseView {

    private RelativeLayout rl_starttime, rl_doer, rl_endtime, rl_method;
    private TextView tv_name, tv_info;
    private WrapView wrapView;
    private LinearLayout view_null;
    private GridView gv_image;
    private TextView cl_content;
    private TextView rl_dotime;
    /**
     * Record id and task id from the page args; both stay empty when init returns early because
     * args are short.
     */
    private String id = "";
    private String taskId = "";
    /**
     * Built anew on each successful reply, so the grid shows only the latest image list.
     */
    private ImageAdapter imageAdapter;
    private LinearLayout ll_res;

    @Override
    public void init(Context context, View rootview, Obj_page_view obj_page_view) {
        // Runs before any check, so base initialisation happens even when the args are short or
        // the page object is null.
        super.init(context, rootview, obj_page_view);
        if (obj_page_view != null) {
            // At least two args are needed; with fewer, a data-error toast is shown and no views
            // are bound and no request is sent, so the page stays blank.
            if (obj_page_view.getArgs().length < 2) {
                Utils_alert.showToast(context, "数据异常 args");
                return;
            }
            // args[0] is the record id and args[1] the task id; String.valueOf turns a null arg
            // into the text null rather than throwing.
            this.id = String.valueOf(obj_page_view.getArgs()[0]);
            this.taskId = String.valueOf(obj_page_view.getArgs()[1]);

            tv_name = rootview.findViewById(R.id.tv_time);
            tv_info = rootview.findViewById(R.id.tv_info);
            rl_starttime = rootview.findViewById(R.id.rl_starttime);
            rl_doer = rootview.findViewById(R.id.rl_doer);
            rl_endtime = rootview.findViewById(R.id.rl_endtime);
            rl_method = rootview.findViewById(R.id.rl_method);
            wrapView = rootview.findViewById(R.id.view_mark);
            cl_content = rootview.findViewById(R.id.cl_content);
            rl_dotime = rootview.findViewById(R.id.rl_dotime);
            gv_image = rootview.findViewById(R.id.gv_image);
            ll_res=rootview.findViewById(R.id.ll_res);

            // This first pass uses the task cached in FQUtils.bean_task, so the page has content
            // before the reply; the callback later overwrites these same views with server values.
            String taskName = FQUtils.bean_task.getTaskName();
            if (taskName != null && !taskName.isEmpty()) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(taskName);
            } else {
                tv_name.setVisibility(View.GONE);
            }

            String taskContent = FQUtils.bean_task.getTaskContent();
            if (taskContent != null && !taskContent.isEmpty()) {
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText(taskContent);
            } else {
                tv_info.setVisibility(View.GONE);
            }

            // Each info row is a RelativeLayout whose child at index 1 is the value TextView; the
            // layout must keep that child order or the cast fails.
            TextView t1_2 = (TextView) rl_starttime.getChildAt(1);
            t1_2.setText(FQUtils.bean_task.getStartTime());

            TextView t2_2 = (TextView) rl_doer.getChildAt(1);
            t2_2.setText(FQUtils.bean_task.getExecuteName());

            TextView t3_2 = (TextView) rl_endtime.getChildAt(1);
            t3_2.setText(FQUtils.bean_task.getEndTime());

            // taskMode indexes this label array: for example, 1 picks the second label, while 5 or
            // higher shows the unknown label.
            String[] mode = new String[]{"微信", "电话", "短信", "上门", "其它"};
            int taskMode = FQUtils.bean_task.getTaskMode();
            TextView t4_2 = (TextView) rl_method.getChildAt(1);
            t4_2.setText(taskMode < 5 ? mode[taskMode] : "未知");

            int taskType = FQUtils.bean_task.getTaskType();
            if (taskType == 5 || taskType == 6 || taskType == 7 || taskType == 8 || taskType == 10) { // these task types have no result to load
               ll_res.setVisibility(View.GONE);
            } else {
                // Request body is {action, data:{compid, userId, id, taskId}}; the action name is
                // also passed on its own so the callback can tell which request replied.
                JSONObject total = new JSONObject();
                total.put("action", "pendingInfoJson");
                JSONObject data = new JSONObject();
                data.put("compid", FQUtils.companyId);
                data.put("userId", FQUtils.userId);
                data.put("id", id);
                data.put("taskId", taskId);
                total.put("data", data);
                handler_net(total, "pendingInfoJson");
            }

        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void clean() {
        // Adds no cleanup of its own.
        super.clean();
    }

    /**
     * Sends json to the business endpoint in the background, with the action string as a separate
     * argument, and handles the reply in complete(). error() does nothing, so a failed request
     * leaves the page as init drew it.
     */
    private void handler_net(JSONObject json, String action) {
        try {
            new AsyncTaskLibrary(this.context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> datas) {
                    try {
                        // This local action comes from the reply map and hides the method
                        // parameter, so routing uses what the network layer hands back.
                        String action = (String) datas.get("action");
                        String responseBody = (String) datas.get("responseBody");
                        // A missing body ends handling with no toast and no change to the page.
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int result = jsonObject.getInt("result");
                        // result 1 is success and 403 ends the session with a logout; any other
                        // code shows the server msg, or an unknown-error toast when there is none.
                        if (result == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (action.equals("pendingInfoJson")) {
                                // These are the same fields as the cached task, now refreshed from
                                // the reply, so server values replace the FQUtils.bean_task ones.
                                String taskName = data.getString("taskName");
                                if (taskName != null && !taskName.isEmpty()) {
                                    tv_name.setVisibility(View.VISIBLE);
                                    tv_name.setText(taskName);
                                } else {
                                    tv_name.setVisibility(View.GONE);
                                }

                                String taskContent = data.getString("taskContent");
                                if (taskContent != null && !taskContent.isEmpty()) {
                                    tv_info.setVisibility(View.VISIBLE);
                                    tv_info.setText(taskContent);
                                } else {
                                    tv_info.setVisibility(View.GONE);
                                }

                                TextView t1_2 = (TextView) rl_starttime.getChildAt(1);
                                t1_2.setText(data.getString("startTime"));

                                TextView t2_2 = (TextView) rl_doer.getChildAt(1);
                                t2_2.setText(data.getString("executeName"));

                                TextView t3_2 = (TextView) rl_endtime.getChildAt(1);
                                t3_2.setText(data.getString("endTime"));

                                String[] mode = new String[]{"微信", "电话", "短信", "上门", "其它"};
                                int taskMode = data.getInt("taskMode");
                                TextView t4_2 = (TextView) rl_method.getChildAt(1);
                                t4_2.setText(taskMode < 5 ? mode[taskMode] : "未知");

                                // The result section is shown only here, on a successful reply.
                                ll_res.setVisibility(View.VISIBLE);
                                JSONArray labelArr = data.getJSONArray("handLabel");
                                if (labelArr != null) {
                                    String mark = "";
                                    // Joins tags with commas for show_marks: for example,
                                    // ["A","B","C"] gives A,B,C, and an empty array passes an
                                    // empty string.
                                    for (int i = 0; i < labelArr.length(); i++) {
                                        if (i == 0) {
                                            mark = labelArr.getString(i);
                                        } else {
                                            mark += "," + labelArr.getString(i);
                                        }
                                    }
                                    FQUtils.show_marks(wrapView, context, mark, 0);
                                }

                                JSONObject summaryList = data.getJSONObject("summaryList");
                                // summaryList holds the handling summary: content text, creation
                                // time and a comma-separated imageUrl string.
                                if (summaryList != null) {
                                    cl_content.setText(summaryList.getString("content"));
                                    rl_dotime.setText("处理时间：" + summaryList.getString("createTime"));

                                    String imageurls = summaryList.getString("imageUrl");
                                    // An empty imageUrl leaves the grid as it was; otherwise each
                                    // comma-separated part becomes one Image, so "a.jpg,b.jpg"
                                    // gives two items at positions 0 and 1.
                                    if (!imageurls.isEmpty()) {
                                        String[] imgs = imageurls.split(",");
                                        List<Image> imageUrlList = new ArrayList<>();
                                        for (int j = 0; j < imgs.length; j++) {
                                            Image li = new Image();
                                            li.setLargeImageUrl(imgs[j]);
                                            imageUrlList.add(li);
                                        }

                                        imageAdapter = new ImageAdapter(context, imageUrlList);
                                        // The grid is read-only and loads remote pictures.
                                        imageAdapter.setGoneDeleteButton(true);
                                        imageAdapter.setLoadNetworkImage(true);
                                        gv_image.setAdapter(imageAdapter);
                                        // Height is recomputed after setAdapter, so it sees the
                                        // new item count.
                                        UiUtils.setGridViewHeight(gv_image, 4, 0);
                                        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // Opens a preview dialog over the same list,
                                                // starting at the tapped position, so the preview
                                                // order matches the grid.
                                                ImagePreviewComponents imagepreview = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                                                imagepreview.init(imageUrlList, position);
                                                imagepreview.show();
                                            }
                                        });
                                        gv_image.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (result == 403) {
                            // Shows a login-expired toast, then asks the hosting activity to log
                            // out; context must be a PublicActivity for this cast.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            if (jsonObject.has("msg")) {
                                Utils_alert.showToast(context, jsonObject.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {

                }
            }, false)
                    .execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, json.toString());
        } catch (Exception e) {
            // Only errors thrown while creating or starting the task land here; errors inside
            // complete() are caught within it.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
