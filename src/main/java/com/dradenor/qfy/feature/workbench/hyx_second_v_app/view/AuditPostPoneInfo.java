/*
 * Shows one postponement request awaiting audit and lets the user approve or reject it. init takes
 * the request id from the page arguments, binds the views and sends a getCustFollowInfo query
 * through handler_net. The response fills the customer, application and approval-history sections,
 * and shows the approve/reject bar only when the server reports isAuth. Each bottom button opens a
 * reason dialog through handler_diag, and confirming it sends saveAuthCenterInfo with the chosen
 * status and the typed remark. After a successful save the audit list screens are flagged to
 * refresh and the current activity is closed.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.AuditCenterView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxAuthAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.AuthProcessBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;
import java.util.Map;

public class AuditPostPoneInfo extends BaseView {
    private TextView tv_status, tv_customer_name, tv_cust_toucher, tv_cust_tel,
            tv_apply_person, tv_apply_time, tv_postpone_day,
            tv_postpone_info;
    private RecyclerView rl;
    private LinearLayout ll_third, bottom_tab;
    /**
     * Request id taken from the first page argument and sent as data.id in both the detail query
     * and the decision request.
     */
    private String id = "";
    /**
     * Remark box of the most recently opened dialog; handler_diag replaces it on each open and the
     * confirm listener reads it, so only the latest dialog's text is sent.
     */
    private EditText txt_info = null;

    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);
        if (obj != null) {
            // At least one argument is required; without it no views are bound and no request is
            // made.
            if (obj.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args=0");
            } else {
                id = String.valueOf(obj.getArgs()[0]);
                /**
                 * 客户详情
                 */
                tv_status = view.findViewById(R.id.tv_status);
                tv_customer_name = view.findViewById(R.id.tv_customer_name);
                tv_cust_toucher = view.findViewById(R.id.tv_toucher);
                tv_cust_tel = view.findViewById(R.id.tv_tel);
                /**
                 * 延期申请
                 */
                tv_apply_person = view.findViewById(R.id.tv_person_submit);
                tv_apply_time = view.findViewById(R.id.tv_time_submit);
                tv_postpone_day = view.findViewById(R.id.tv_days);
                tv_postpone_info = view.findViewById(R.id.tv_info);

                ll_third = view.findViewById(R.id.third_card);
                rl = view.findViewById(R.id.rv_audit_process);
                bottom_tab = view.findViewById(R.id.ll_bottom_tab);
                // Status -1 and an empty remark make handler_net send only compid, userId and id,
                // which makes this a pure detail query.
                handler_net("getCustFollowInfo", -1, "");
            }
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    // 点击事件
    @Override
    public void HandlerClick(int resId) {
        super.HandlerClick(resId);
        // Maps the buttons to server status codes: tv_action sends 3 (reject) and tv_another sends
        // 2 (pass), following the contract noted on handler_net.
        if (resId == R.id.tv_action) {
            handler_diag(3);
        } else if (resId == R.id.tv_another) {
            handler_diag(2);
        }
    }

    /**
     * Builds the reason dialog from fq_edittext; the title asks for a pass reason when status is 2
     * and a reject reason for any other value. Submission happens only when the pressed button's
     * label equals the confirm label, so the label passed to shownoticeview and the check in
     * OnClick must stay identical; both branches close the alert.
     */
    private void handler_diag(final int status) {
        ConstraintLayout fq_edittext = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
        txt_info = fq_edittext.findViewById(R.id.et_info);

        TextView tv_title = fq_edittext.findViewById(R.id.tv_title);
        tv_title.setText(status == 2 ? "通过原因:" : "驳回原因:");

        Utils_alert.shownoticeview(context, fq_edittext, "取消", "确定", false, new OnAlertClickListener() {
            @Override
            public void OnClick(String button) {
                if (button.equals("确定")) {
                    // An empty remark is allowed; handler_net then leaves the remark key out
                    // instead of sending an empty string.
                    String remark = txt_info.getText().toString();
                    handler_net("saveAuthCenterInfo", status, remark);

                    Utils_alert.hidealert();
                } else {
                    Utils_alert.hidealert();
                }
            }
        });
    }

    /**
     * status=2通过，status=3驳回，-1时只查询详情；remark可空
     */
    private void handler_net(final String action, final int status, String remark) {
        // The request envelope is {action, data}. The same action string is also passed to
        // execute, and the callback reads it back from rst to choose the response branch.
        JSONObject object_json = new JSONObject();
        object_json.put("action", action);

        JSONObject object_data = new JSONObject();
        object_data.put("compid", FQUtils.companyId);
        object_data.put("userId", FQUtils.userId);
        object_data.put("id", id);
        // Status and type are added only for a decision. For example, rejecting with remark "x"
        // sends data {compid, userId, id, status:"3", type:3, remark:"x"}.
        if (status != -1) {
            object_data.put("status", String.valueOf(status));
            /**
             * type 3通过驳回
             */
            object_data.put("type", 3);
        }
        // remark must be non-null; callers pass an empty string when there is none.
        if (!remark.isEmpty()) {
            object_data.put("remark", remark);
        }
        object_json.put("data", object_data);

        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> rst) {
                try {
                    // This local action shadows the method parameter; its value comes from the
                    // task's result map.
                    String action = (String) rst.get("action");
                    String result = (String) rst.get("responseBody");

                    // A missing response body ends the callback without any message to the user.
                    if (result == null) return;

                    JSONObject res = new JSONObject(result);
                    final int s = res.getInt("result");
                    // result 1 is success, and 403 means the login expired and triggers a logout.
                    // Any other value shows the server's msg, or a generic error if msg is absent.
                    if (s == 1) {
                        if (action.equals("getCustFollowInfo")) {
                            JSONObject obj = res.getJSONObject("data");
                            if (obj != null) {
                                int status = obj.getInt("status");
                                boolean isAuth = obj.getboolean("isAuth");//是否有权限认证
                                FQUtils.Handler_status(status, tv_status, "findCustFollowAuthListPage");
                                if (isAuth) {//有权限时显示审批按钮
                                    bottom_tab.setVisibility(View.VISIBLE);
                                } else {
                                    bottom_tab.setVisibility(View.GONE);
                                }
                                /**
                                 * 客户详情
                                 */
                                String custName = obj.getString("custName");
                                // Each customer line is hidden when its value is empty, whereas
                                // the applicant, date, days and reason lines below are always
                                // filled.
                                if (custName.isEmpty())
                                    tv_customer_name.setVisibility(View.GONE);
                                else
                                    tv_customer_name.setText("客户名称：" + custName);

                                String linkName = obj.getString("linkName");
                                if (linkName.isEmpty())
                                    tv_cust_toucher.setVisibility(View.GONE);
                                else
                                    tv_cust_toucher.setText("联系人：" + linkName);

                                String linkPhone = obj.getString("linkPhone");
                                if (linkPhone.isEmpty())
                                    tv_cust_tel.setVisibility(View.GONE);
                                else
                                    tv_cust_tel.setText("联系电话：" + linkPhone);

                                String inputAcc = obj.getString("inputAcc");
                                tv_apply_person.setText("申请人：" + inputAcc);

                                String inputDate = obj.getString("inputDate");
                                tv_apply_time.setText("申请时间：" + inputDate);

                                String delayDateNum = obj.getString("delayDateNum");
                                // The day count is shown with a day suffix, so "7" becomes "7天".
                                tv_postpone_day.setText(delayDateNum + "天");

                                String delayReason = obj.getString("delayReason");
                                tv_postpone_info.setText(delayReason);

                                JSONArray array_list = obj.getJSONArray("authList");
                                // The history card is only ever made visible here. When authList
                                // is empty or missing, its visibility stays as the layout set it.
                                if ((array_list != null) && (array_list.length() > 0)) {
                                    ll_third.setVisibility(View.VISIBLE);
                                    // json转list<bean>
                                    List<AuthProcessBeanResponse> list = FQJsonToObj.JsonToObj(array_list, AuthProcessBeanResponse.class);
                                    if (list == null || list.size() == 0) {
                                        return;
                                    }
                                    // The first load creates the adapter and layout manager; later
                                    // loads pass the new list to the existing adapter through
                                    // update.
                                    if (rl.getAdapter() == null) {
                                        HyxAuthAdapter adapter = new HyxAuthAdapter(context, list);
                                        rl.setLayoutManager(new LinearLayoutManager(context));
                                        rl.setAdapter(adapter);
                                    } else {
                                        ((HyxAuthAdapter) rl.getAdapter()).update(list);
                                    }
                                }
                            }
                        } else if (action.equals("saveAuthCenterInfo")) {
                            Utils_alert.shownoticeview(context, "", "成功！", "确定", null, new OnAlertClickListener() {
                                @Override
                                public void OnClick(String button) {
                                    // Static Refresh flags tell AuditCenterView and WaitHome to
                                    // reload. The listener ignores which button was pressed and
                                    // always finishes the activity.
                                    AuditCenterView.Refresh = true;
                                    WaitHome.Refresh = true;
                                    ActivityManager.finishCurrentActivity();
                                }
                            });
                        }
                    } else if (s == 403) {
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else if (res.has("msg")) {
                        Utils_alert.showToast(context, res.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {
                    // JSON errors such as a missing key land here and are only logged, so views
                    // already filled keep their values.
                    e.printStackTrace();
                    Utils.println(e.toString());
                }
            }

            @Override
            public void error() {
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, object_json.toString());
    }
}
