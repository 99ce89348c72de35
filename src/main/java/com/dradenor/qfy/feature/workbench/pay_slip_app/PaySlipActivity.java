/*
 * Hosts four pay slip screens in one activity, chosen by the inherited kind value: password entry,
 * password setup with an SMS code, a monthly pay slip list, and a single slip's details. onCreate
 * builds the matching view and wires its listeners to PaySlipPresenter. Every server reply comes
 * back through networkInteractionSuccess, which branches on the action name and the current kind.
 * Screens hand off by relaunching this activity with a new kind and the yearMonth extra; entering
 * or setting a password leads to the list and closes earlier screens. Each view field is set only
 * for its own kind, so a reply handler must run only on the kind that made the request.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.feature.workbench.pay_slip_app.bean.PaySlipBeanResponse;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaySlipActivity extends BaseActivity implements IBaseView {

    /**
     * Carried from screen to screen so the list opens on the month the user started from; it is
     * null when the launching intent has no such extra.
     */
    private String yearMonth;

    private PaySlipPresenter paySlipPresenter;

    private EnterPreviewView enterPreviewView;

    private SendShortMessageCodePresenter sendShortMessageCodePresenter;

    private PaySlipHomeView paySlipHomeView;

    private PaySlipDetailsView paySlipDetailsView;

    /**
     * Slip id that the details screen looks up and confirms.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paySlipPresenter = new PaySlipPresenter(this, this);
        if (kind.equals("enterPreview")) {
            yearMonth = receivedIntent.getStringExtra("yearMonth");
            id = receivedIntent.getStringExtra("id");
            enterPreviewView = new EnterPreviewView(this);
            setContentView(enterPreviewView.getEnterPreviewView());
            enterPreviewView.setCallback(new EnterPreviewView.Callback() {
                @Override
                public void setPassword() {
                    // Passes the phone number the entry view got from queryPasswordSetStatus, plus
                    // yearMonth, so the home screen opened after setup shows the same month.
                    launchActivity(PaySlipActivity.class, new Pair<>("kind", "setPassword"), new Pair<>("mobilePhone", enterPreviewView.mobilePhone), new Pair<>("yearMonth", yearMonth));
                }

                @Override
                public void checkPassword(String password) {
                    paySlipPresenter.checkPassword(password);
                }

                @Override
                public void forgetPassword() {
                    // Unlike setPassword, no yearMonth is passed, so the setup screen, and the
                    // home screen it opens, receive null for it.
                    launchActivity(PaySlipActivity.class, new Pair<>("kind", "setPassword"), new Pair<>("mobilePhone", enterPreviewView.mobilePhone));
                }
            });
            // The reply fills the entry view with the phone number and whether a password is
            // already set.
            paySlipPresenter.queryPasswordSetStatus();
        } else if (kind.equals("setPassword")) {
            yearMonth = receivedIntent.getStringExtra("yearMonth");
            String mobilePhone = receivedIntent.getStringExtra("mobilePhone");
            // A local is enough because only the click listener, which captures it, uses it
            // afterwards.
            SetPasswordView setPasswordView = new SetPasswordView(this, mobilePhone);
            sendShortMessageCodePresenter = new SendShortMessageCodePresenter(this);
            setContentView(setPasswordView.getSetPasswordView());
            setPasswordView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel://取消
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_send_verification_code://发送验证码
                            sendShortMessageCodePresenter.requestSendSms(5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, setPasswordView.mobilePhone, setPasswordView.tv_send_verification_code, 0, null);
                            break;
                        case R.id.tv_confirm://确定
                            // Passes the raw text of both password fields and the code; no check
                            // is made in this activity.
                            paySlipPresenter.setPassword(setPasswordView.et_password.getText().toString(), setPasswordView.et_password_again.getText().toString(), setPasswordView.et_verification_code.getText().toString());
                            break;
                    }
                }
            });
        } else if (kind.equals("paySlipHome")) {
            yearMonth = receivedIntent.getStringExtra("yearMonth");
            paySlipHomeView = new PaySlipHomeView(this, yearMonth);
            setContentView(paySlipHomeView.getPaySlipHomeView());
            paySlipHomeView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.iv_eye:
                            paySlipHomeView.switchTvTotalMoney();
                            break;
                        case R.id.tv_date:
                            paySlipHomeView.showDateChooseDialog();
                            break;
                    }
                }
            });
            paySlipHomeView.setCallback(new PaySlipHomeView.Callback() {
                @Override
                public void load(){
                    // Reloads the list for the date currently chosen in the view.
                    paySlipPresenter.getPaySlipList(paySlipHomeView.getDate());
                }

                @Override
                public void onExpand(int i){
                    // Toggles the row's expanded flag in place and redraws through the adapter.
                    paySlipHomeView.paySlipBeanResponseList.get(i).setExpanded(!paySlipHomeView.paySlipBeanResponseList.get(i).isExpanded());
                    paySlipHomeView.paySlipAdapter.notifyDataSetChanged();
                }

                @Override
                public void onConfirmClick(int i) {
                    // Remembered so the confirmPaySlip reply can mark this row, since that handler
                    // reads currentPaySlipBeanResponse rather than a position.
                    paySlipHomeView.currentPaySlipBeanResponse = paySlipHomeView.paySlipBeanResponseList.get(i);

                    paySlipPresenter.confirmPaySlip(paySlipHomeView.currentPaySlipBeanResponse.getId());
                }
            });
            // Initial load; the callback's load repeats the same request after a date change.
            paySlipPresenter.getPaySlipList(paySlipHomeView.getDate());
        } else if (kind.equals("paySlipDetails")) {
            yearMonth = receivedIntent.getStringExtra("yearMonth");
            id = receivedIntent.getStringExtra("id");
            paySlipDetailsView = new PaySlipDetailsView(this, yearMonth, id);
            setContentView(paySlipDetailsView.getPaySlipDetailsView());
            paySlipDetailsView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            ActivityManager.finishCurrentActivity();
                            break;
                        case R.id.tv_confirm:
                            paySlipPresenter.confirmPaySlip(id);
                            break;
                    }
                }
            });
            // The details screen fetches the whole month list and picks out its slip by id in the
            // reply handler.
            paySlipPresenter.getPaySlipList(yearMonth);
        }
    }

    @Override
    public void networkInteractionSuccess(Map<String, Object> resultMap) {
        String action = (String) resultMap.get("action");
        // responseBody is parsed as a JSON object whose result code decides the branch: 1 is
        // success, 403 forces a logout, and anything else shows the server's msg.
        JSONObject jsonObject = JSONObject.parseObject((String) resultMap.get("responseBody"));
        int result = jsonObject.getIntValue("result");
        if (result == 1) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Any action string not listed below is ignored.
            if (action.equals("queryPasswordSetStatus")) {
                enterPreviewView.init(data.getString("mobilephone"), data.getBooleanValue("status"));
            } else if (action.equals("setPassword")) {
                if (data.getBooleanValue("status")) {//正确
                    Utils_alert.showToast(this, getString(R.string.set_success));
                    launchActivity(PaySlipActivity.class, new Pair<>("kind", "paySlipHome"), new Pair<>("yearMonth", yearMonth));
                    // The home screen is launched first, then ActivityManager closes all
                    // activities except the main one.
                    ActivityManager.finishAllActivityExcludeMainActivity();
                } else {//错误
                    Utils_alert.showToast(this, data.getString("msg"));
                }
            } else if (action.equals("paySlipList")) {
                if (kind.equals("paySlipHome")) {
                    // An empty data object clears the header texts and shows an empty list.
                    if (!data.isEmpty()) {
                        paySlipHomeView.init(data.getString("finalPayTotalAmount"), data.getString("name"), data.getString("mobilephone"));
                        List<PaySlipBeanResponse> javaList = data.getJSONArray("list").toJavaList(PaySlipBeanResponse.class);
                        if(javaList.size() != 0){
                            // Only the first slip starts expanded; with three slips, the first is
                            // open and the other two are collapsed.
                            javaList.get(0).setExpanded(true);
                        }
                        paySlipHomeView.update(javaList);
                    } else {
                        paySlipHomeView.init("", "", "");
                        paySlipHomeView.update(new ArrayList<>());
                    }
                } else if (kind.equals("paySlipDetails")) {
                    if (!data.isEmpty()) {
                        List<PaySlipBeanResponse> javaList = data.getJSONArray("list").toJavaList(PaySlipBeanResponse.class);
                        for (int i = 0; i < javaList.size(); ++i) {
                            // A linear search by id; if no slip matches, the details view is left
                            // without data.
                            if (paySlipDetailsView.id.equals(javaList.get(i).getId())) {
                                paySlipDetailsView.init(javaList.get(i));
                                break;
                            }
                        }
                    }
                }
            } else if (action.equals("confirmPaySlip")) {
                if (kind.equals("paySlipHome")) {
                    // Marks the remembered row as confirmed (status 1) locally instead of
                    // reloading the list.
                    paySlipHomeView.currentPaySlipBeanResponse.setConfirmStatus(1);
                    paySlipHomeView.paySlipAdapter.notifyDataSetChanged();
                } else if (kind.equals("paySlipDetails")){
                    // Greys out and disables the button so the slip cannot be confirmed again from
                    // this screen.
                    paySlipDetailsView.tv_confirm.setBackground(getDrawable(R.drawable.shape_gray_bg));
                    paySlipDetailsView.tv_confirm.setText(getString(R.string.confirmed));
                    paySlipDetailsView.tv_confirm.setEnabled(false);
                }
            } else if (action.equals("checkPassword")) {
                if (data.getBooleanValue("status")) {//正确
                    launchActivity(PaySlipActivity.class, new Pair<>("kind", "paySlipHome"), new Pair<>("yearMonth", yearMonth));
                    // Only the entry screen is finished, so any screen below it in the stack
                    // remains.
                    ActivityManager.finishCurrentActivity();
                } else {//错误
                    Utils_alert.showToast(this, data.getString("msg"));
                }
            }
        } else if (result == 403) {
            // A 403 result is taken as an expired login, and the user is sent back to log in.
            Utils_alert.showToast(this, "登录信息失效，请重新登录");
            logout("login");
        } else {
            Utils_alert.showToast(this, jsonObject.getString("msg"));
        }
    }
}
