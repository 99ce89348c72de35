package com.dradenor.qfy.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.Crypto;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordViewTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * With FirstInstall false the launch lands on the password login page, where the reset flow
     * begins.
     */
    private void openReset() {
        app.prefs().edit().putBoolean("FirstInstall", false).commit();
        app.launch();
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        app.click("忘记密码");
        app.waitFor(() -> app.page() instanceof ResetPasswordView);
        app.type(R.id.et_mobile_phone_number, AppRule.ACCOUNT);
        app.click(R.id.tv_send_sms_code);
        app.waitFor(() -> "验证码已发送".equals(app.toast()));
        // The code is read from the stub server's account store instead of an SMS.
        app.type(R.id.et_sms_code, app.server.accounts.smsCode(AppRule.ACCOUNT, "2"));
    }

    @Test
    public void forgottenPasswordIsReset() {
        openReset();
        app.type(R.id.et_new_password, "newPass_1");
        app.type(R.id.et_confirm_password, "newPass_1");
        app.click(R.id.tv_confirm);
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertEquals("密码修改成功", app.toast());
        // The server keeps md5Upper of the new password, so this also checks that it was sent
        // hashed.
        assertEquals(Crypto.md5Upper("newPass_1"), app.server.accounts.passwordMd5(app.server.accounts.account(AppRule.ACCOUNT)));
    }

    @Test
    public void differentConfirmationIsRefused() {
        openReset();
        app.type(R.id.et_new_password, "newPass_1");
        app.type(R.id.et_confirm_password, "newPass_2");
        app.click(R.id.tv_confirm);
        assertEquals("确认密码与新密码不一致", app.toast());
        // The mismatch is refused on the device, and no check request ever reaches the server.
        assertEquals(0, app.server.count("account", "forgetPwdCheck"));
        assertTrue(app.page() instanceof ResetPasswordView);
    }
}
