/*
 * Shows one pending task and lets the user submit a written summary, optional images and tags as
 * its result. init first fills the header from the shared FQUtils.bean_task. For task types 5, 6,
 * 7, 8 and 10 it hides the result form and stops there; for the rest it requests "pendingInfoJson"
 * to refill the fields from the server. On submit, the summary is checked, any selected images are
 * uploaded through FQOSS (which writes their net paths back into selpicarr), and then HandlerTask
 * posts "pendingHandleTask". handler_net sends both requests and handles each reply by its action
 * name, while tags come back from the tag picker through onActivityResult.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.DiagRecord;

import java.util.Arrays;
import java.util.Map;

public class WaitTask extends BaseView {
    /**
     * Set from page args 0 and 1 in init and sent with both the info request and the submit
     * request.
     */
    private String id = "";
    private String taskId = "";
    private TextView tv_name;//任务名称
    private TextView tv_info;//任务内容
    private RelativeLayout rl_starttime;
    private RelativeLayout rl_doer;
    private RelativeLayout rl_endtime;
    private RelativeLayout rl_method;
    private EditText et_content;//任务小结
    private GridView gv_image;
    private FQImageAdapter imageAdapter;
    private WrapView wrapView;//标签 View
    private LinearLayout ll_wx;
    private TextView tv_wx;
    private LinearLayout ll_res;
    private TextView btn_assign;
    private LinearLayout view_null;
    /**
     * Summary captured when submit is pressed; HandlerTask reads it later, possibly from inside
     * the upload callback.
     */
    private String str_info = "";
    /**
     * Comma-separated tag values from the picker result; HandlerTask splits them into the "labels"
     * JSON array.
     */
    private String labels = "";
    /**
     * Comma-separated tag values from the picker; they pre-seed the picker's selection and are
     * drawn into wrapView.
     */
    private String marks = "";

    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);
        // A null page object or fewer than two args shows a toast and returns before any view is
        // bound, so every view field stays null.
        if (obj == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        } else if (obj.getArgs().length < 2) {
            Utils_alert.showToast(context, "数据异常 args");
            return;
        } else {
            // String.valueOf turns any arg type into text, and a null arg becomes "null".
            id = String.valueOf(obj.getArgs()[0]);
            taskId = String.valueOf(obj.getArgs()[1]);
            tv_name = view.findViewById(R.id.tv_time);
            tv_info = view.findViewById(R.id.tv_info);
            rl_starttime = view.findViewById(R.id.rl_starttime);
            rl_doer = view.findViewById(R.id.rl_doer);
            rl_endtime = view.findViewById(R.id.rl_endtime);
            rl_method = view.findViewById(R.id.rl_method);
            wrapView = view.findViewById(R.id.view_mark);
            et_content = view.findViewById(R.id.et_content);
            ll_res = view.findViewById(R.id.ll_res);
            ll_wx = view.findViewById(R.id.ll_wx);
            tv_wx = view.findViewById(R.id.tv_wx);
            btn_assign = view.findViewById(R.id.btn_assign);
            gv_image = view.findViewById(R.id.gv_image);
            // The adapter, the upload and HandlerTask all work on the same inherited selpicarr
            // list, so a deletion here also drops that file from the upload and the submit.
            imageAdapter = new FQImageAdapter(context, selpicarr);
            gv_image.setAdapter(imageAdapter);
            imageAdapter.setCallback(new FQImageAdapter.Callback() {
                @Override
                public void delete(int position) {
                    selpicarr.remove(position);
                    imageAdapter.notifyDataSetChanged();
                }
            });
            // Values from bean_task appear at once; for task types that reach the request below,
            // the server reply overwrites them with the same fields.
            String taskName = FQUtils.bean_task.getTaskName();
            tv_name.setVisibility(View.GONE);
            if (taskName != null && !taskName.isEmpty()) {
                tv_name.setText(taskName);
                tv_name.setVisibility(View.VISIBLE);
            }
            String taskContent = FQUtils.bean_task.getTaskContent();
            tv_info.setVisibility(View.GONE);
            if (taskContent != null && !taskContent.isEmpty()) {
                tv_info.setText(taskContent);
                tv_info.setVisibility(View.VISIBLE);
            }
            String startTime = FQUtils.bean_task.getStartTime();
            // Each row's value TextView must be its second child (index 1); if the layout order
            // changes, this cast or setText fails.
            TextView tvc = (TextView) rl_starttime.getChildAt(1);
            tvc.setText(startTime);
            String executeName = FQUtils.bean_task.getExecuteName();
            tvc = (TextView) rl_doer.getChildAt(1);
            tvc.setText(executeName);
            String endTime = FQUtils.bean_task.getEndTime();
            tvc = (TextView) rl_endtime.getChildAt(1);
            tvc.setText(endTime);
            // taskMode indexes this table, so 0 gives the first label and 3 the fourth; values of
            // 5 and up show the "unknown" text instead.
            String[] tm = {"微信", "电话", "短信", "上门", "其它"};
            int taskMode = FQUtils.bean_task.getTaskMode();
            tvc = (TextView) rl_method.getChildAt(1);
            tvc.setText(taskMode < 5 ? tm[taskMode] : "未知");
            //7-客户朋友圈 8-群发消息
            int taskType = FQUtils.bean_task.getTaskType();
            // These task types are not handled with this form: the result area and submit button
            // are hidden, and init returns without any network request.
            if (taskType == 5 || taskType == 6 || taskType == 7 || taskType == 8
                    || taskType == 10) {
                ll_res.setVisibility(View.GONE);
                btn_assign.setVisibility(View.GONE);
                int taskStatus = FQUtils.bean_task.getTaskStatus();
                // Only statuses 0 to 2 show the hint. Type 7 gets one message and the other types
                // get the other; any other status leaves ll_wx as the layout set it.
                if (taskStatus == 0 || taskStatus == 1 || taskStatus == 2) {
                    ll_wx.setVisibility(View.VISIBLE);
                    ll_res.setVisibility(View.GONE);
                    if (taskType == 7) {
                        tv_wx.setText("请前往企业微信客户朋友圈发送");
                    } else {
                        tv_wx.setText("请前往企业微信群发助手发送");
                    }
                }
                return;
            }
            // 发起网络获取完整任务相关
            JSONObject obj_child = new JSONObject();
            obj_child.put("action", "pendingInfoJson");
            JSONObject data_json = new JSONObject();
            data_json.put("compid", FQUtils.companyId);
            data_json.put("userId", FQUtils.userId);
            data_json.put("id", id);
            data_json.put("taskId", taskId);
            obj_child.put("data", data_json);
            handler_net(obj_child, "pendingInfoJson");
        }
    }

    /**
     * Uploads every file in selpicarr. The callback gets the stored paths as one comma-joined
     * "osspath" and gives the i-th path, prefixed with FQUtils.oss_url, to the i-th file. For
     * example, with three files and "a,b", only the first two get new URLs. An empty path means
     * HandlerTask is never called.
     */
    private void handler_upldpic() {
        FQOSS.Callback oss = new FQOSS.Callback() {
            @Override
            public void complete(Map<String, Object> map) {
                String path = (String) map.get("osspath");
                if (!TextUtils.isEmpty(path)) {
                    Utils.println("osspath=======" + path);
                    String[] strings = path.split(",");
                    for (int i = 0; i < selpicarr.size(); i++) {
                        if (i < strings.length) {
                            selpicarr.get(i).setFile_net(FQUtils.oss_url + strings[i]);
                        } else {
                            break;
                        }
                    }
                    HandlerTask();
                }
            }
        };
        new FQOSS(context, "正在上传媒体资源...", oss).execute(selpicarr);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Opens a list of preset summaries; choosing one replaces whatever is in et_content.
        if (id == R.id.btn_xj) {//小结
            DiagRecord diag = new DiagRecord(context, R.style.FirstDialogAnimationStyle);
            diag.show_list();
            diag.show();
            diag.setClickEvent(new DiagRecord.OnClickEvent() {
                @Override
                public void onSelectItem(String name) {
                    et_content.setText(name);
                }
            });
        } else if (id == R.id.tv_image) {
            // If HandlerPermissionTop returns false, nothing else happens. Otherwise the media
            // picker is opened with type 12, the same type handlerphoto checks to refresh the
            // grid.
            String[] permiss = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            String requ = "相机权限：用于拍摄照片、视频；\r\n图片和视频权限：选择图片、视频上传\r\n存储权限：拍摄图片或者视频存储到手机目录里";
            if (!Utils.HandlerPermissionTop(context, permiss, 8, requ)) {
                return;
            }
            ((PublicActivity) context).handlermedia(12, 4, true, 0);
        } else if (id == R.id.btn_assign) {
            // The summary must not be empty. With images selected, the submit is delayed until the
            // upload callback has filled in their net URLs.
            str_info = et_content.getText().toString();
            if (str_info.isEmpty()) {
                Utils_alert.showToast(context, "任务小结不能为空");
                return;
            }
            if (selpicarr.size() > 0) {
                handler_upldpic();
            } else {
                HandlerTask();
            }
        } else if (id == R.id.ll_task_tag) {//标签
            // The current marks seed FQUtils.sPortraitIdList before the picker opens. Request code
            // 91 must match the check in onActivityResult.
            FQUtils.sPortraitIdList = Arrays.asList(marks.split(","));
            ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 91,
                    new Obj_page_view(new FQMark(), R.layout.fq_mark, "选择标签", new Object[]{""}));
        }
    }

    @Override
    public void handlerphoto(int type) {
        super.handlerphoto(type);
        if (type == 12) {//图
            // The grid is shown only while selpicarr has entries; otherwise it is hidden.
            if (selpicarr.size() != 0) {
                gv_image.setVisibility(View.VISIBLE);
                imageAdapter.updata(selpicarr);
            } else {
                gv_image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 91 is used; both tag strings are replaced, not
        // merged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 91) {//标签
                labels = data.getStringExtra("labels");
                marks = data.getStringExtra("marks");
                FQUtils.show_marks(wrapView, context, marks, 1);
            }
        }
    }

    @Override
    public void clean() {
        super.clean();
    }

    /**
     * Builds the submit body. "imageUrls" joins each file's net URL with commas and trims the
     * trailing one, so "u1" and "u2" become "u1,u2". "labels" is always sent, as an empty array
     * when no tags were picked.
     */
    private void HandlerTask() {
        // 提交任务处理结果
        JSONObject obj_child = new JSONObject();
        obj_child.put("action", "pendingHandleTask");
        JSONObject data_json = new JSONObject();
        data_json.put("compid", FQUtils.companyId);
        data_json.put("userId", FQUtils.userId);
        data_json.put("id", id);
        data_json.put("taskId", taskId);
        data_json.put("content", str_info);
        if (selpicarr.size() > 0) {
            String imgs = "";
            for (Obj_File file : selpicarr) {
                imgs += file.getFile_net() + ",";
            }
            data_json.put("imageUrls", imgs.endsWith(",") ? imgs.substring(0, imgs.length() - 1) : imgs);
        }
        //创建JSONArray
        JSONArray jsonArray = new JSONArray();
        if (labels != null && !labels.isEmpty()) {
            String[] strings = labels.split(",");
            for (String st : strings) {
                jsonArray.put(st);
            }
        }
        data_json.put("labels", jsonArray);
        obj_child.put("data", data_json);
        handler_net(obj_child, "pendingHandleTask");
    }

    /**
     * Posts the action and JSON body to BUSINESS_APPLICATION_URL_2_2. The callback reads the
     * action back from the result map (hiding the parameter of the same name). A result of 1 runs
     * the branch for that action, 403 logs the user out, and anything else shows "msg" or a
     * generic error.
     */
    private void handler_net(JSONObject obj_child, final String action) {
        try {
            AsyncTaskLibrary net = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    try {
                        String action = (String) map.get("action");
                        String result = (String) map.get("responseBody");
                        // A missing response body ends the callback with no message to the user.
                        if (result == null) {
                            return;
                        }
                        JSONObject obj = new JSONObject(result);
                        int res = obj.getInt("result");
                        if (res == 1) {
                            JSONObject _obj = obj.getJSONObject("data");
                            // Repeats init's field filling with server values, including the same
                            // taskMode table and fallback for 5 and up.
                            if (action.equals("pendingInfoJson")) {
                                String taskName = _obj.getString("taskName");
                                tv_name.setVisibility(View.GONE);
                                if (taskName != null && !taskName.isEmpty()) {
                                    tv_name.setText(taskName);
                                    tv_name.setVisibility(View.VISIBLE);
                                }
                                String taskContent = _obj.getString("taskContent");
                                tv_info.setVisibility(View.GONE);
                                if (taskContent != null && !taskContent.isEmpty()) {
                                    tv_info.setText(taskContent);
                                    tv_info.setVisibility(View.VISIBLE);
                                }
                                String startTime = _obj.getString("startTime");
                                TextView tvc = (TextView) rl_starttime.getChildAt(1);
                                tvc.setText(startTime);
                                String executeName = _obj.getString("executeName");
                                tvc = (TextView) rl_doer.getChildAt(1);
                                tvc.setText(executeName);
                                String endTime = _obj.getString("endTime");
                                tvc = (TextView) rl_endtime.getChildAt(1);
                                tvc.setText(endTime);
                                String[] tm = {"微信", "电话", "短信", "上门", "其它"};
                                int taskMode = _obj.getInt("taskMode");
                                tvc = (TextView) rl_method.getChildAt(1);
                                tvc.setText(taskMode < 5 ? tm[taskMode] : "未知");
                            } else if (action.equals("pendingHandleTask")) {
                                // After a successful submit, confirming the dialog sets
                                // WaitHome.Refresh and closes the current activity.
                                Utils_alert.shownoticeview(context, "", "处理成功",
                                        "确定", null, new OnAlertClickListener() {
                                            @Override
                                            public void OnClick(String whitch) {
                                                WaitHome.Refresh = true;
                                                ActivityManager.finishCurrentActivity();
                                            }
                                        });
                            }
                        } else if (res == 403) {
                            // 403 is handled as an expired login: after the toast, the hosting
                            // PublicActivity logs out with "login".
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity)context).logout("login");
                        } else {
                            if (obj.has("msg")) {
                                String error = obj.getString("msg");
                                Utils_alert.showToast(context, error);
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
            }, false);
            net.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, obj_child.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
