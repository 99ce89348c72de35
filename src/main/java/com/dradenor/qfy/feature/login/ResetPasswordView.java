/*
 * Runs a reset-password form with phone, SMS code, new password and confirmation fields. init
 * installs a new LoginPresenter on the host UnLoginActivity. HandlerClick later reaches that
 * presenter through the activity, so init must run before a confirm click. One shared TextWatcher
 * enables confirm only while all four fields are non-empty. The confirm click then checks the
 * password format and that the two passwords match before asking the presenter to check the phone
 * and code. The send-code button hands itself to SendShortMessageCodePresenter along with the
 * phone text.
 */
package com.dradenor.qfy.feature.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;

public class ResetPasswordView extends BaseView {

    private ImageView iv_back;


    public EditText et_mobile_phone_number;
    public EditText et_sms_code;
    public EditText et_new_password;
    public EditText et_confirm_password;
    public TextView tv_send_sms_code;
    private TextView tv_confirm;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        // The presenter is stored on the activity and replaces any earlier one, because the
        // confirm branch of HandlerClick reads it from there, not from a field of this view. The
        // cast fails for any context that is not an UnLoginActivity.
        UnLoginActivity activity = (UnLoginActivity)context;
        activity.loginPresenter = new LoginPresenter(activity, context);

        // Bound here, but no listener is attached to it in this view.
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        et_mobile_phone_number = (EditText) view.findViewById(R.id.et_mobile_phone_number);
        et_sms_code = (EditText) view.findViewById(R.id.et_sms_code);
        et_new_password = (EditText) view.findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) view.findViewById(R.id.et_confirm_password);
        tv_send_sms_code = (TextView) view.findViewById(R.id.tv_send_sms_code);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);


        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_mobile_phone_number), 14, et_mobile_phone_number);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_sms_code), 14, et_sms_code);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_new_password), 14, et_new_password);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_new_password_again), 14, et_confirm_password);


        // The same touch pattern is used for each of the four fields: the cursor is shown and
        // false is returned, so normal focus and cursor placement still happen.
        et_mobile_phone_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_mobile_phone_number.setCursorVisible(true);
                return false;
            }
        });
        et_sms_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_sms_code.setCursorVisible(true);
                return false;
            }
        });
        et_new_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_new_password.setCursorVisible(true);
                return false;
            }
        });
        et_confirm_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_confirm_password.setCursorVisible(true);
                return false;
            }
        });

        // Both password fields mask their characters. The watcher and the equality check still
        // read the plain text through getText.
        et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // One watcher instance serves all four fields, so an edit in any of them rechecks every
        // field. With all four filled, confirm turns blue and enabled; clearing just the SMS code
        // turns it gray and disabled again.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_mobile_phone_number.getText())
                        && !TextUtils.isEmpty(et_sms_code.getText())
                        && !TextUtils.isEmpty(et_new_password.getText())
                        && !TextUtils.isEmpty(et_confirm_password.getText())) {
                    tv_confirm.setBackgroundResource(R.drawable.selector_blue_button);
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

        et_mobile_phone_number.addTextChangedListener(textWatcher);
        et_sms_code.addTextChangedListener(textWatcher);
        et_new_password.addTextChangedListener(textWatcher);
        et_confirm_password.addTextChangedListener(textWatcher);

        // Matched by view id, this chains the cursor from phone to code, code to new password, and
        // new password to confirm. The confirm field has no listener, and returning false keeps
        // the default action.
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (v.getId()) {
                    case R.id.et_mobile_phone_number:
                        et_sms_code.setCursorVisible(true);
                        break;
                    case R.id.et_sms_code:
                        et_new_password.setCursorVisible(true);
                        break;
                    case R.id.et_new_password:
                        et_confirm_password.setCursorVisible(true);
                        break;
                }

                return false;
            }
        };
        et_mobile_phone_number.setOnEditorActionListener(listener);
        et_sms_code.setOnEditorActionListener(listener);
        et_new_password.setOnEditorActionListener(listener);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.tv_confirm:
                // 逻辑验证
                if(Utils.isStr_Num(et_new_password.getText().toString()))
                {
                    // Plain String.equals, so case and whitespace count: "abc1" and "abc1 " do not
                    // match, and the mismatch toast is shown.
                    if(et_confirm_password.getText().toString().equals(et_new_password.getText().toString()))
                    {
                        ((UnLoginActivity)context).hideSoftInputWindow();
                        // The keyboard is hidden first. Only the phone and SMS code reach
                        // forgetPasswordCheck, with the flag true; the new password text is not an
                        // argument of this call.
                        Utils.println("重置密码");
                        ((UnLoginActivity)context).loginPresenter.forgetPasswordCheck(et_mobile_phone_number.getText().toString(),et_sms_code.getText().toString(), true);
                    }else
                    {
                        Utils_alert.showToast(context,"确认密码与新密码不一致");
                    }
                }else
                {
                    Utils_alert.showToast(context,"密码格式不符合要求");
                }
                break;
            case R.id.tv_send_sms_code:
                // The phone text is sent as typed, and the button itself is handed over. The
                // argument 2 here differs from the 1 that the SMS login view passes in the same
                // position.
                SendShortMessageCodePresenter.requestSendSms(context, 1, ConfigInformationUtils.BOSS_ACCOUNT_URL, et_mobile_phone_number.getText().toString(), tv_send_sms_code, 2, null);
                break;
        }
    }
}
