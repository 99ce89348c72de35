/*
 * Handles login by phone number and SMS code. init installs a LoginPresenter on the host
 * UnLoginActivity, may prefill the phone from the page arguments, and enables the login button
 * only while both fields have text. A login from the button or the IME done action goes through
 * handler_login. It checks input and network, obtains a location with GetArea2, and calls smsLogin
 * with that address only in the success callback. HandlerPermission reruns the login when request
 * code 6 is granted; otherwise it may offer the app's settings page.
 */
package com.dradenor.qfy.feature.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea2;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;

public class SmsLoginView extends BaseView {
    public EditText et_mobile_phone_number;
    public EditText et_verification_code;
    public TextView tv_send_sms_code;
    public TextView tv_login;
    public TextView tv_switch;


    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        // Stored on the activity because handler_login reaches the presenter through it. The
        // context must be an UnLoginActivity.
        UnLoginActivity activity = (UnLoginActivity)context;
        activity.loginPresenter = new LoginPresenter(activity, context);

        et_mobile_phone_number = (EditText) view.findViewById(R.id.et_mobile_phone_number);
        et_verification_code = (EditText) view.findViewById(R.id.et_sms_code);
        tv_send_sms_code = (TextView) view.findViewById(R.id.tv_send_sms_code);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_switch = (TextView) view.findViewById(R.id.tv_switch);

        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_mobile_phone_number), 14, et_mobile_phone_number);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_sms_code), 14, et_verification_code);

        // Only the first page argument is used, converted with String.valueOf and stripped of
        // spaces, so "123 4567" becomes "1234567". The length check avoids an index error, but
        // getArgs must not return null.
        if (obj_page_view != null && obj_page_view.getArgs().length > 0) {
            String phone = String.valueOf(obj_page_view.getArgs()[0]);
            phone = phone.replaceAll(" ", "");
            // Set before the watcher is attached further down, so this prefill does not run the
            // enable check.
            et_mobile_phone_number.setText(phone);
        }


        et_mobile_phone_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_mobile_phone_number.setCursorVisible(true);
                return false;
            }
        });
        et_verification_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_verification_code.setCursorVisible(true);
                return false;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the phone and the code must be non-empty to enable login.
                if (!TextUtils.isEmpty(et_mobile_phone_number.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                    tv_login.setBackgroundResource(R.drawable.selector_blue_button);
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setBackgroundResource(R.drawable.shape_gray_bg);
                    tv_login.setEnabled(false);
                    // Emptying the phone also clears a filled code. That setText re-enters this
                    // same watcher, which finds both fields empty and only disables again, so it
                    // does not loop.
                    if (TextUtils.isEmpty(et_mobile_phone_number.getText()) && !TextUtils.isEmpty(et_verification_code.getText())) {
                        et_verification_code.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        et_mobile_phone_number.addTextChangedListener(textWatcher);
        et_verification_code.addTextChangedListener(textWatcher);

        // Dispatches on action id rather than on the view. NEXT from either field shows the code
        // cursor, and DONE calls handler_login directly, without the five-second guard in
        // HandlerClick. Returning false keeps default handling.
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        et_verification_code.setCursorVisible(true);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        handler_login();
                        break;
                }
                return false;
            }
        };
        et_mobile_phone_number.setOnEditorActionListener(listener);
        et_verification_code.setOnEditorActionListener(listener);

    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.tv_login:
                // Taps within 5000 ms of the last accepted one are refused with a notice. For a
                // tap at 10000, a retap at 13000 is blocked because 10000 > 8000; one at 15001
                // passes because 10000 > 10001 is false.
                if (time_login_click > System.currentTimeMillis() - 5000) {
                    Utils_alert.shownoticeview(context, "提示", "请勿连续操作", null, "确定", null);
                    return;
                }

                // Stored before handler_login runs, so a tap that then fails validation still
                // starts the five-second window.
                time_login_click = System.currentTimeMillis();
                handler_login();
                break;

            // 获取短信验证码
            case R.id.tv_send_sms_code:
                // Same call as the reset screen, but with 1 in the position where that screen
                // passes 2.
                SendShortMessageCodePresenter.requestSendSms(context, 1, ConfigInformationUtils.BOSS_ACCOUNT_URL, et_mobile_phone_number.getText().toString(), tv_send_sms_code, 1, null);
                break;

            case R.id.tv_switch:
                ActivityManager.finishCurrentActivity();
                break;
        }
    }

    @Override
    public void HandlerPermission(int resultint, String[] resultstr, boolean ispermission) {
        super.HandlerPermission(resultint, resultstr, ispermission);

        switch (resultint) {
            // Only request code 6 is handled. The same value is reused as the request code when
            // the settings page is opened.
            case 6:
                if (ispermission) {
                    handler_login();
                } else {
                    String account = et_mobile_phone_number.getText().toString();
                    // When the account equals the literal compared here, a denial does nothing
                    // further in this method. Any other account, empty included, gets the spinner
                    // hidden, the button re-enabled and the prompt shown.
                    if (TextUtils.isEmpty(account) || !account.equals("12011112222")) {
                        ((BaseActivity) context).hidepro();
                        tv_login.setBackgroundResource(R.drawable.selector_blue_button);
                        tv_login.setEnabled(true);

                        Utils_alert.shownoticeview(context, "提示", "请打开定位和手机状态权限，否则无法使用星桥办公", "设置", "取消",
                                new OnAlertClickListener() {

                                    @Override
                                    public void OnClick(String result) {
                                        // Matches the label passed as the first button text. It
                                        // opens this package's app-details settings page through a
                                        // package: URI and waits for a result under resultint.
                                        if (result.equals("设置")) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                            ((BaseActivity) context).startActivityForResult(intent, resultint);
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Holds a currentTimeMillis value. It starts at 0, so the first tap always passes the guard.
     */
    private double time_login_click = 0;

    private void handler_login() {
        // Read once and declared final so the location callback can use them; edits made while the
        // location is pending do not change the request.
        final String str_phone = et_mobile_phone_number.getText().toString();
        final String str_code = et_verification_code.getText().toString();

        //账号为空
        if (TextUtils.isEmpty(str_phone)) {
            Utils_alert.showToast(context, "帐号不能为空");
            return;
        }

        //短信验证码为空
        if (TextUtils.isEmpty(str_code)) {
            Utils_alert.showToast(context, "短信验证码不能为空");
            return;
        }

        // With no connection the spinner is hidden and the button re-enabled before returning, so
        // no location request starts.
        if (!((UnLoginActivity)context).loginPresenter.haveNetworkConnection()) {
            ((BaseActivity) context).hidepro();
            tv_login.setBackgroundResource(R.drawable.selector_blue_button);
            tv_login.setEnabled(true);
            return;
        }

        ((BaseActivity) context).showpro("正在获取位置信息", false);
        // The context is cast to Activity for GetArea2. The spinner message changes to the login
        // message only after an address arrives, and smsLogin then gets the phone, code, current
        // time, address and false.
        GetArea2 getArea2 = new GetArea2((Activity) context, new GetArea2.OnGetArea() {

            @Override
            public void oncomple(Address address) {
                ((BaseActivity) context).showpro("正在登录", false);
                ((UnLoginActivity)context).loginPresenter.smsLogin(str_phone, str_code, Utils.getCurrentTime(), address, false);
            }

            @Override
            public void onerror(int i) {
                ((BaseActivity) context).hidepro();

                // Error codes are mapped: -2 shows a timeout notice, -3 a toast that location is
                // off, and -4 a notice to check the network. Any other code is shown in the
                // message, so -5 gives "定位失败,code=-5".
                if (i == -2) {
                    Utils_alert.shownoticeview(context, "提示",
                            "定位超时", null, "确定",
                            null);
                } else if (i == -3) {
                    Utils_alert.showToast(context, "手机定位关闭了!");
                } else if (i == -4) {
                    Utils_alert
                            .shownoticeview(context, "提示",
                                    "获取位置信息错误，请检查网络并重试！",
                                    null, "确定", null);
                } else {
                    Utils_alert.shownoticeview(
                            context,
                            "提示",
                            "定位失败,code="
                                    + i, null,
                            "确定", null);
                }
            }

        }, true);
    }
}
