/*
 * Shows a customer-merge audit record and lets an auditor approve or reject it. init takes the
 * record id from page argument 0 and asks the server for custMergeAuthInfo. The reply fills in the
 * status, submitter and time, builds one card per merged customer and lists the audit steps.
 * Clicking tv_another (approve, status "2") or tv_action (reject, status "3") opens handler_diag,
 * which collects a remark and asks for confirmation. It then sends authCustMerge through the same
 * handler_net, whose success dialog sets refresh flags and closes the screen.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AuditCustMergeInfo extends BaseView {
    private TextView tv_status;
    private TextView tv_person;
    private TextView tv_time;
    private LinearLayout list_cust;
    private LinearLayout bottom_tab;
    private LinearLayout ll_third;
    private RecyclerView rl;
    /**
     * Record id from page argument 0. It is sent as "id" in both the info request and the audit
     * request.
     */
    private String id = "";
    /**
     * Remark input of the most recently opened dialog; it is rebound each time handler_diag
     * inflates a new layout.
     */
    private EditText txt_info = null;

    @Override
    public void init(final Context context, View footView, Obj_page_view currPage) {
        super.init(context, footView, currPage);
        if (currPage == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        if (currPage.getArgs().length < 1) {
            Utils_alert.showToast(context, "数据异常 args=0");
            return;
        }
        id = String.valueOf(currPage.getArgs()[0]);
        tv_status = footView.findViewById(R.id.tv_status);
        tv_person = footView.findViewById(R.id.tv_person);
        tv_time = footView.findViewById(R.id.tv_time);
        list_cust = footView.findViewById(R.id.list_cust);
        bottom_tab = footView.findViewById(R.id.ll_bottom_tab);
        ll_third = footView.findViewById(R.id.third_card);
        rl = footView.findViewById(R.id.rv_audit_process);

        // Empty status and remark leave the request with only compid, userId and id.
        handler_net("custMergeAuthInfo", "", "");
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_action) {
            // tv_action sends status "3", and its dialog title asks for a rejection reason.
            // tv_another sends "2", and its dialog asks for an approval reason.
            handler_diag("3");
        } else if (id == R.id.tv_another) {
            handler_diag("2");
        }
    }

    private void handler_diag(String status) {
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
        txt_info = view.findViewById(R.id.et_info);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(status.equals("2") ? "通过原因:" : "驳回原因:");

        Utils_alert.shownoticeview(context, view, "取消", "确定", false, new OnAlertClickListener() {
            @Override
            public void OnClick(String txt) {
                if (txt.equals("确定")) {
                    // The remark is read into a local before the first dialog is hidden. The
                    // confirmation callback runs later and uses that captured string.
                    String txt_info_str = txt_info.getText().toString();

                    Utils_alert.hidealert();
                    Utils_alert.shownoticeview(context, "", status.equals("2") ? "确定通过客户合并申请？" : "确定驳回客户合并申请", "取消", "确定", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String txt) {
                            if (txt.equals("确定")) {
                                // The request is started before the confirmation dialog is
                                // dismissed; cancel only dismisses it.
                                handler_net("authCustMerge", status, txt_info_str);
                                Utils_alert.hidealert();
                            } else {
                                Utils_alert.hidealert();
                            }
                        }
                    });
                } else {
                    Utils_alert.hidealert();
                }
            }
        });
    }

    private void handler_net(final String action, String status, String remark) {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("action", action);

        JSONObject jsonData = new JSONObject();
        jsonData.put("compid", FQUtils.companyId);
        jsonData.put("userId", FQUtils.userId);
        jsonData.put("id", id);

        // Status and type 4 are added only when a status is given, which separates the audit
        // action from the plain info request.
        if (!status.isEmpty()) {
            jsonData.put("status", status);
            jsonData.put("type", 4);
        }

        // A blank remark sends no remark key at all.
        if (!remark.isEmpty()) {
            jsonData.put("remark", remark);
        }

        jsonRequest.put("data", jsonData);

        AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> res) {
                try {
                    final String action = (String) res.get("action");
                    String responsebody = (String) res.get("responseBody");
                    if (responsebody == null) return;
                    JSONObject objresult = new JSONObject(responsebody);

                    int result = objresult.getInt("result");
                    if (result == 1) {
                        // The branch is chosen by the action echoed in the result map, so one
                        // callback serves both requests.
                        if (action.equals("custMergeAuthInfo")) {
                            JSONObject obj = objresult.getJSONObject("data");
                            if (obj != null) {
                                int status = obj.getInt("status");
                                boolean bAuth = obj.getboolean("isAuth");
                                FQUtils.Handler_status(status, tv_status, "findCustMergeList");
                                // The approve and reject bar appears only when the server reports
                                // isAuth true.
                                if (bAuth) {
                                    bottom_tab.setVisibility(View.VISIBLE);
                                } else {
                                    bottom_tab.setVisibility(View.GONE);
                                }
                                tv_person.setText(obj.getString("inputAcc"));
                                tv_time.setText(obj.getString("inputDate"));
                                JSONArray arr = obj.getJSONArray("details");
                                if (arr != null && arr.length() > 0) {
                                    // Each detail entry inflates a customer card and adds it to
                                    // list_cust, followed by a full-width spacer 15dp tall that
                                    // separates the cards.
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject cust = arr.getJSONObject(i);
                                        LinearLayout item_cust = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fq_item_cust_merge, null);
                                        TextView tv_custname = item_cust.findViewById(R.id.tv_custname);
                                        TextView tv_toucher = item_cust.findViewById(R.id.tv_toucher);
                                        TextView tv_tel = item_cust.findViewById(R.id.tv_tel);
                                        TextView tv_main = item_cust.findViewById(R.id.tv_main);
                                        String v = cust.getString("custName");
                                        // An empty customer name, contact or phone hides its line
                                        // rather than showing a label with a blank value.
                                        if (v.isEmpty()) {
                                            tv_custname.setVisibility(View.GONE);
                                        } else {
                                            tv_custname.setText(v);
                                        }

                                        v = cust.getString("linkName");
                                        if (v.isEmpty()) {
                                            tv_toucher.setVisibility(View.GONE);
                                        } else {
                                            tv_toucher.setText("联系人：" + v);
                                        }

                                        v = cust.getString("linkPhone");
                                        if (v.isEmpty()) {
                                            tv_tel.setVisibility(View.GONE);
                                        } else {
                                            tv_tel.setText("联系电话：" + v);
                                        }

                                        int isMain = cust.getInt("isMainCust");
                                        // The main-customer badge is shown only when isMainCust is
                                        // exactly 1.
                                        if (isMain == 1) {
                                            tv_main.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_main.setVisibility(View.GONE);
                                        }

                                        list_cust.addView(item_cust);

                                        LinearLayout view = new LinearLayout(context);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                Utils.dp2px(context, 15.0F));

                                        view.setLayoutParams(params);
                                        list_cust.addView(view);
                                    }
                                }

                                JSONArray attr = obj.getJSONArray("authList");
                                if (attr != null && attr.length() > 0) {
                                    // The audit-process card is shown only when authList is
                                    // non-empty.
                                    ll_third.setVisibility(View.VISIBLE);
                                    List<AuthProcessBeanResponse> nodes = FQJsonToObj.JsonToObj(attr, AuthProcessBeanResponse.class);
                                    if (nodes != null && nodes.size() != 0) {
                                        // An adapter is created the first time; later replies call
                                        // update on the existing one instead of replacing it.
                                        if (rl.getAdapter() == null) {

                                            HyxAuthAdapter Adapter = new HyxAuthAdapter(context, nodes);
                                            rl.setLayoutManager(new LinearLayoutManager(context));
                                            rl.setAdapter(Adapter);
                                        } else {
                                            ((HyxAuthAdapter) rl.getAdapter()).update(nodes);
                                        }
                                    }
                                }

                            }

                        } else if (action.equals("authCustMerge")) {
                            // Success shows a dialog. Its button sets the AuditCenterView and
                            // WaitHome Refresh flags and then closes this activity.
                            Utils_alert.shownoticeview(context, "", "成功！", "确定", null, new OnAlertClickListener() {
                                @Override
                                public void OnClick(String txt) {
                                    AuditCenterView.Refresh = true;
                                    WaitHome.Refresh = true;
                                    ActivityManager.finishCurrentActivity();
                                }
                            });
                        }
                    } else if (result == 403) {
                        // Result 403 logs the user out back to the login screen.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else if (objresult.has("msg")) {
                        Utils_alert.showToast(context, objresult.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void error() {
            }
        }, false);
        // Both actions are posted to the same business endpoint with the JSON request as the body.
        String hedp = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
        asyncTask.execute(hedp, action, jsonRequest.toString());
    }
}
