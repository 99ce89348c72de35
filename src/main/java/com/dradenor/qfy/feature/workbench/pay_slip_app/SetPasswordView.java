/*
 * Lets the user set a password using an SMS code sent to a phone number passed in as a page
 * argument. A shared text watcher enables the confirm button only when all three inputs have text.
 * Confirm hands the raw inputs to PaySlipPresenter.setPassword, which checks length and match
 * before sending. On a successful "setPassword" reply, the page calls
 * ActivityManager.finishTwoActivity and launches the pay-slip home page with the month it was
 * given.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.util.ConfigInformationUtils;

@SuppressLint("NonConstantResourceId")
public class SetPasswordView extends BaseView {
    private TextView tv_mobile_phone_content, tv_send_verification_code, tv_confirm;
    private EditText et_verification_code, et_password, et_password_again;

    /**
     * Taken from the first page argument; it is shown in the phone field and used as the SMS
     * target.
     */
    private String mobilePhone = "";
    /**
     * Taken from the second page argument; it is passed back to the home page after success so
     * that page opens on the same month.
     */
    private String yearMonth = "";

    @Override
    public void init(final Context context, final View v, Obj_page_view obj_page_view) {
        super.init(context, v, obj_page_view);
        if (context == null || obj_page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }

        if (obj_page_view.getArgs().length > 0) {
            mobilePhone = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            yearMonth = (String) obj_page_view.getArgs()[1];
        }

        //手机号码内容
        tv_mobile_phone_content = (TextView) v.findViewById(R.id.tv_mobile_phone_content);
        //发送验证码
        tv_send_verification_code = (TextView) v.findViewById(R.id.tv_send_verification_code);
        //确认
        tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        //验证码
        et_verification_code = (EditText) v.findViewById(R.id.et_verification_code);
        //密码
        et_password = (EditText) v.findViewById(R.id.et_password);
        //再次输入密码
        et_password_again = (EditText) v.findViewById(R.id.et_password_again);
        // Masks both password fields as they are typed.
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only checks that each field is non-empty; the 6-character length and the match
                // are checked later in setPassword.
                if (!TextUtils.isEmpty(et_verification_code.getText()) && !TextUtils.isEmpty(et_password.getText()) && !TextUtils.isEmpty(et_password_again.getText())) {
                    tv_confirm.setBackgroundResource(R.drawable.shape_blue_bg);
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setBackgroundResource(R.drawable.shape_gray_bg);
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // One watcher is attached to all three fields, so an edit in any of them re-evaluates the
        // button state.
        et_verification_code.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
        et_password_again.addTextChangedListener(textWatcher);

        tv_mobile_phone_content.setText(mobilePhone);
    }

    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        if (viewId == R.id.tv_cancel) {//取消
            ActivityManager.finishCurrentActivity();
        } else if (viewId == R.id.tv_send_verification_code) {//发送
            // Sends the code to the phone number from the page arguments; the send button itself
            // is passed to the SMS presenter.
            SendShortMessageCodePresenter.requestSendSms(context, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, mobilePhone, tv_send_verification_code, 0, null);
        } else if (viewId == R.id.tv_confirm) {//确认
            // Passes the raw field texts; validation and the error messages are handled in
            // setPassword.
            PaySlipPresenter.setPassword(context, et_password.getText().toString(), et_password_again.getText().toString(), et_verification_code.getText().toString());
        }
    }

    @Override
    public void HandlerNet(String mothedName, JSONObject responseObject) {
        super.HandlerNet(mothedName, responseObject);

        JSONObject data = responseObject.getJSONObject("data");
        // Only the "setPassword" reply is handled on this page.
        if (mothedName.equals("setPassword")) {
            // A true status shows success, calls ActivityManager.finishTwoActivity, then launches
            // the home page with yearMonth; otherwise the server's "msg" text is shown.
            if (data.getBooleanValue("status")) {
                Utils_alert.showToast(context, "设置成功");
                ActivityManager.finishTwoActivity();
                ((BaseActivity)context).launchActivity(PublicActivity.class, new Obj_page_view(new PaySlipHomeView(), R.layout.app_pay_slip_home, new Object[]{yearMonth}));
            } else {
                Utils_alert.showToast(context, data.getString("msg"));
            }
        }
    }
}
