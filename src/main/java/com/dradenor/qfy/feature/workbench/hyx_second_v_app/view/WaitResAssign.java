/*
 * Shows one pending resource, meaning its customer fields plus a dynamic list of label/value rows,
 * and lets the user assign it to coworkers or step to the previous or next record. Args give the
 * resource id, an optional zero-based position, a total count and a status filter. All requests go
 * through handler_net, whose callback branches on the action name. resInfoDetail fills the views,
 * getRecordPageMove returns a new resource id and chains a resInfoDetail, and sctgResDis confirms
 * an assignment. Assignment opens Sel_worker in res_assign mode with request code 55 and reads the
 * picks from the shared FQUtils.selWorkerList when it returns.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

public class WaitResAssign extends BaseView {

    private TextView btn_assign;
    private TextView tv_custname, tv_linker, tv_linkphone, tv_qd, tv_pd, tv_xq;
    private LinearLayout list_info, view_null;
    private ImageView iv_btn_next, iv_btn_last;
    /**
     * Id of the record on screen; it is replaced by each getRecordPageMove response.
     */
    private String resid = "";
    /**
     * locationIndex is the zero-based position in the caller's list, and -1 turns navigation off.
     * waitRes_status -1 means no status is sent with page moves.
     */
    private int locationIndex = -1, totalNum = 0, waitRes_status = -1;
    public TitleBar titleBar;

    @Override
    public void init(Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);
        if (page_view != null) {
            if (page_view.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args");
                return;
            }

            // String.valueOf accepts a numeric id as well as a string. args[1] to args[3] are
            // unboxed with (int) casts, so they must be Integers.
            resid = String.valueOf(page_view.getArgs()[0]);
            if (page_view.getArgs().length > 1) {
                locationIndex = (int) page_view.getArgs()[1];
            }
            if (page_view.getArgs().length > 2) {
                totalNum = (int) page_view.getArgs()[2];
            }

            if (page_view.getArgs().length > 3) {
                waitRes_status = (int) page_view.getArgs()[3];
            }

            titleBar = view.findViewById(R.id.titleBar);
            // The top margin is set to the status bar height, which pushes the transparent title
            // bar below the status bar.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeight(context);
            titleBar.setLayoutParams(params);
            titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false).setTitleTvColor(context.getResources().getColor(R.color.white))
                    .setLeftImage(R.drawable.back_2);
            titleBar.setClickListener((PublicActivity) context);

            // The shared selection is cleared so onActivityResult only sees picks made from this
            // screen.
            FQUtils.selWorkerList.clear();

            view_null = (LinearLayout) view.findViewById(R.id.default_img);
            tv_custname = (TextView) view.findViewById(R.id.tv_custname);
            tv_linker = (TextView) view.findViewById(R.id.tv_linker);
            tv_linkphone = (TextView) view.findViewById(R.id.tv_linkphone);
            tv_qd = (TextView) view.findViewById(R.id.tv_qd);
            tv_pd = (TextView) view.findViewById(R.id.tv_pd);
            tv_xq = (TextView) view.findViewById(R.id.tv_xq);

            btn_assign = (TextView) view.findViewById(R.id.btn_assign);
            list_info = (LinearLayout) view.findViewById(R.id.list_info);
            iv_btn_next = (ImageView) view.findViewById(R.id.btn_next);
            iv_btn_last = (ImageView) view.findViewById(R.id.btn_last);
        } else {
            Utils_alert.showToast(context, "数据异常");
            // Without page args the views are never bound, so the method returns before anything
            // touches them.
            return;
        }

        // The first detail load runs before the arrow icons are set up for the starting index.
        resInfoDetail();
        handler_btn();
    }

    @Override
    public void HandlerClick(int btnId) {
        super.HandlerClick(btnId);
        // The args open Sel_worker in res_assign mode with choice value 1, the getGroupUserJson
        // action, no preselected ids and resid as the customer id. Request code 55 is the one
        // onActivityResult checks.
        if (btnId == R.id.btn_assign) {
            ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 55,
                    new Obj_page_view(new Sel_worker(), R.layout.fq_sel_worker, "选择同事", new Object[]{"res_assign", 1, "getGroupUserJson", new String[]{}, resid}));
        } else if (btnId == R.id.btn_last) {
            // The index only moves back when above 0, but the icons are refreshed on every tap.
            if (locationIndex > 0) {
                locationIndex--;
                getRecordPageMove();
            }

            handler_btn();
        } else if (btnId == R.id.btn_next) {
            // When isSub is set, the index is not advanced and the same position is requested
            // again. sctgResDis sets that flag and also decrements totalNum.
            if (locationIndex < totalNum - 1) {
                if (!isSub) {
                    locationIndex++;
                }
                getRecordPageMove();
            }

            handler_btn();
        }
    }

    private void handler_btn() {
        // A position of -1 hides both arrows and leaves their icons unchanged.
        if (locationIndex == -1) {
            iv_btn_last.setVisibility(View.GONE);
            iv_btn_next.setVisibility(View.GONE);
            return;
        } else {
            // Icons switch to the disabled versions at either end. Example: with totalNum 5, index
            // 4 disables next and index 0 disables last.
            if (locationIndex >= totalNum - 1) {
                iv_btn_next.setBackgroundResource(R.drawable.cust_unnext);
            } else {
                iv_btn_next.setBackgroundResource(R.drawable.cust_next);
            }

            if (locationIndex == 0) {
                iv_btn_last.setBackgroundResource(R.drawable.cust_unlast);
            } else {
                iv_btn_last.setBackgroundResource(R.drawable.cust_last);
            }
        }
    }

    private void resInfoDetail() {
        JSONObject data = new JSONObject();
        data.put("id", resid);
        handler_net(data, "resInfoDetail");
    }

    private void getRecordPageMove() {
        JSONObject data = new JSONObject();
        // The server position is one-based, so locationIndex 2 is sent as 3. The status is sent
        // only when one was passed in.
        data.put("locationIndex", locationIndex + 1);
        if (waitRes_status != -1) {
            data.put("status", waitRes_status);
        }
        data.put("businessType", 0);
        data.put("portType", 5);

        handler_net(data, "getRecordPageMove");
    }

    @Override
    public void OnResume() {
        super.OnResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed return from the Sel_worker launch above triggers an assignment, and an
        // empty selection sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 55) {
            if (FQUtils.selWorkerList.size() > 0) {
                JSONObject jsonData = new JSONObject();
                jsonData.put("id", resid);

                // The picked ids are comma-joined for userAcc, e.g. picks 7 and 9 give "7,9".
                String id = "";
                for (Bean_Worker worker : FQUtils.selWorkerList) {
                    if (id.isEmpty()) {
                        id = worker.getId();
                    } else {
                        id = id + "," + worker.getId();
                    }
                }

                jsonData.put("userAcc", id);

                handler_net(jsonData, "sctgResDis");
            }
        }
    }

    /**
     * 处理网络请求
     */
    private void handler_net(JSONObject data, String parserType) {
        // compid and userId are added to the caller's data object itself before it is wrapped as
        // {"action", "data"}.
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("action", parserType);

            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);

            parameters.put("data", data);

            // 调用线程
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context,
                    4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> result) {
                    try {
                        String action = (String) result.get("action");
                        String body = (String) result.get("responseBody");
                        if (body == null) {
                            return;
                        }

                        JSONObject json = new JSONObject(body);
                        int status = json.getInt("result");
                        if (status == 1) {
                            // 成功
                            JSONObject data = json.getJSONObject("data");
                            if (action.equals("resInfoDetail")) {
                                // A successful detail load hides any earlier failure placeholder.
                                view_null.setVisibility(View.GONE);
                                view_null.removeAllViews();

                                JSONArray jsonArray = data.getJSONArray("detailList");
                                JSONObject custdata = data.getJSONObject("cust");

                                // isSub is cleared on every detail load, so the next tap on next
                                // advances the index again.
                                isSub = false;
                                // When cust is absent, the text views keep whatever the previous
                                // record showed.
                                if (custdata != null) {
                                    String custname = custdata.getString("name");
                                    // An empty customer name is replaced by a placeholder label.
                                    tv_custname.setText(custname.isEmpty() ? "名称未填写" : custname);
                                    tv_linker.setText(custdata.getString("contacts"));
                                    tv_linkphone.setText(custdata.getString("phone"));
                                    tv_qd.setText(custdata.getString("channel"));
                                    tv_pd.setText(custdata.getString("productName"));
                                    tv_xq.setText(custdata.getString("intentionDemand"));

                                    int distributionStatus = custdata.getInt("distributionStatus");

                                    // The assign button is shown only for distributionStatus 1 or
                                    // 5; any other value hides it.
                                    if (distributionStatus == 1 || distributionStatus == 5) {
                                        btn_assign.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_assign.setVisibility(View.GONE);
                                    }
                                }

                                // Old field rows are removed first, so an empty detailList shows
                                // no fields from the previous record.
                                list_info.removeAllViews();
                                // Each detail entry becomes a horizontal row with a grey
                                // "fieldName：" label and a dark, selectable value, spaced 10dp
                                // from the row above.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        LinearLayout layout = new LinearLayout(context);
                                        layout.setOrientation(LinearLayout.HORIZONTAL);
                                        layout.setPadding(0, Utils.dp2px(context, 10.0F), 0, 0);

                                        TextView tv_key = new TextView(context);
                                        tv_key.setText(object.getString("fieldName") + "：");
                                        tv_key.setTextColor(0xffa5a5af);
                                        layout.addView(tv_key);

                                        TextView tv_value = new TextView(context);
                                        tv_value.setText(object.getString("fieldValue"));
                                        tv_value.setTextColor(0xff333333);
                                        tv_value.setLongClickable(true);//设置控件长按是否可以响应事件
                                        tv_value.setTextIsSelectable(true);//是否支持文本选教
                                        layout.addView(tv_value);

                                        list_info.addView(layout);
                                    }
                                }
                            } else if (action.equals("sctgResDis")) {
                                // After an assignment, the index is kept, the total shrinks by one
                                // and the static WaitHome.Refresh flag is set. Closing the notice
                                // dialog finishes this screen.
                                isSub = true;
                                totalNum--;
                                WaitHome.Refresh = true;
                                Utils_alert.shownoticeview(context, "", "分配成功", "确定", null, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String btn) {
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            } else if (action.equals("getRecordPageMove")) {
                                // For a page move, the data field is the next resource id as a
                                // string, and resInfoDetail then loads that record.
                                resid = json.getString("data");
                                resInfoDetail();
                            }
                        } else if (status == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            // A failed detail load shows the empty-data placeholder; failures of
                            // other actions show the server's msg or a generic toast.
                            if (action.equals("resInfoDetail")) {
                                view_null.setVisibility(View.VISIBLE);
                                view_null.removeAllViews();
                                view_null.addView(Utils.getNullView(context, R.drawable.qfy_null, "数据获取失败"));
                            } else if (json.has("msg")) {
                                Utils_alert.showToast(context, json.getString("msg"));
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

            asyncTaskLibrary.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, parserType, parameters.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void clean() {
        super.clean();
        // The static FQUtils.currentCustInfo is reset when this page is cleaned up.
        FQUtils.currentCustInfo = null;
    }
}
