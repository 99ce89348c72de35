package com.dradenor.qfy.feature.workbench.pay_slip_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qfy.stub.server.Crypto;
import qfy.stub.server.Json;

/** The pay-slip app (workbench tile "工资条"): its password, set with an SMS code; the month's slips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaySlipTest {
    /**
     * A new rule per test gives each test a fresh app and a freshly seeded stub server.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void setsThePasswordWithAnSmsCodeAndSeesTheSlips() {
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "工资条", EnterPreviewView.class);
        app.waitFor(() -> app.shows("首次查看工资条，请先设置查看密码"));
        app.click(R.id.tv_set_pay_slip_password);
        OfficeSteps.waitPage(app, SetPasswordView.class);
        assertTrue(app.shows("10000000001"));

        app.click(R.id.tv_send_verification_code);
        app.waitFor(() -> "验证码已发送".equals(app.toast()));
        String code = app.server.accounts.smsCode("10000000001", "wage");
        // The wrong code is whichever of 000000 and 111111 the server did not send, so the first
        // confirm always fails.
        app.type(R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        app.type(R.id.et_password, "135790");
        app.type(R.id.et_password_again, "135790");
        app.click(R.id.tv_confirm);
        app.waitFor(() -> "验证码错误或已过期".equals(app.toast()));

        app.type(R.id.et_verification_code, code);
        app.click(R.id.tv_confirm);
        OfficeSteps.waitPage(app, PaySlipHomeView.class);
        app.waitFor(() -> app.shows("本月工资"));
        // The server keeps only the uppercase MD5 of the password, under the signed-in account's
        // id M1001-1.
        assertEquals(Crypto.md5Upper("135790"), app.server.store.get("wage", "password", "M1001-1").get("md5"));
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneShowsTheMonthToConfirm() {
        // A stored hash skips the first-time setup, so the entry page asks straight for the
        // password.
        app.server.store.save("wage", "password", Json.map("id", "M1001-1", "md5", Crypto.md5Upper("246810")));
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "工资条", EnterPreviewView.class);
        // The password field appears only once the page knows a password exists, so it is waited
        // for.
        app.waitFor(() -> app.top().findViewById(R.id.et_number) != null);
        app.type(R.id.et_number, "111111");
        app.waitFor(() -> "密码错误，请重新输入".equals(app.toast()));

        app.type(R.id.et_number, "246810");
        OfficeSteps.waitPage(app, PaySlipHomeView.class);
        app.waitFor(() -> app.shows("本月工资") && app.shows("8650.00") && app.shows("含季度奖金"));
        // the eye hides the amounts
        app.click(R.id.iv_eye);
        app.waitFor(() -> !app.shows("8650.00"));

        app.click("确认");
        app.waitFor(() -> app.shows("已确认"));
        // Numbers read back from the store are Longs, hence 1L.
        assertEquals(1L, app.server.store.get("wage", "slip", "W1001").get("confirmStatus"));
    }
}
