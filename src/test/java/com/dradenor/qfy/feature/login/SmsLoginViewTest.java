package com.dradenor.qfy.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginViewTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newDeviceSignsInWithAnSmsCode() {
        // This account has not signed in on this device before, so a correct password still leads
        // to the SMS prompt.
        app.prefs().edit().putBoolean("FirstInstall", false).putBoolean("pw_show", true).commit();
        app.launch();
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        app.type(R.id.et_account, "13800000003");
        app.type(R.id.et_password, "qfy123456");
        app.click(R.id.tv_login);
        assertTrue(app.shows("这是一台新设备，请通过短信登录验证身份"));
        app.click("短信登录");
        app.waitFor(() -> app.page() instanceof SmsLoginView);
        // The number typed on the password page carries over to the SMS page.
        assertEquals("13800000003", ((SmsLoginView) app.page()).et_mobile_phone_number.getText().toString());

        app.click(R.id.tv_send_sms_code);
        app.waitFor(() -> "验证码已发送".equals(app.toast()));
        app.type(R.id.et_sms_code, app.server.accounts.smsCode("13800000003", "1"));
        app.click(R.id.tv_login);
        app.waitFor(() -> app.page() instanceof MainView);
        assertEquals("13800000003", FQUtils.myselfInformation.getMobilePhoneNumber());
    }
}
