package com.dradenor.qfy.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.Crypto;
import qfy.stub.server.Keys;
import qfy.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginViewTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void passwordSignInReachesTheMainScreen() {
        app.signIn();
        for (String tab : new String[]{"消息", "日程", "工作", "通讯录", "我的"}) assertTrue(tab, app.shows(tab));
        StubServer.Req login = app.server.last("account", "login");
        // Keeps only the digits, so a value like "a1b2" contributes "12".
        String ts = login.str("timestamp").replaceAll("[^0-9]", "");
        // The password sent is md5Upper(MD5_CODE + timestamp digits + md5Upper(password)), never
        // the plain password.
        assertEquals(Crypto.md5Upper(Keys.MD5_CODE + ts + Crypto.md5Upper(AppRule.PASSWORD)), login.str("password"));
        assertEquals("1001", app.server.last("account", "loginEntpInfo").str("entpId"));
        assertEquals("1001", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        app.waitFor(() -> app.server.socket.connection("U1") != null);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        app.prefs().edit().putBoolean("FirstInstall", false).commit();
        app.launch();
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        app.type(R.id.et_account, AppRule.ACCOUNT);
        app.type(R.id.et_password, "wrong-pass");
        app.click(R.id.tv_login);
        app.waitFor(() -> "帐号或密码错误".equals(app.toast()));
        assertTrue(app.page() instanceof PasswordLoginView);
    }

    @Test
    public void expiredTimestampIsRetriedWithTheServersTime() {
        // The server clock runs 3,600,000 ms (one hour) ahead, so the first login's timestamp is
        // refused. The app retries once with the server's time, which makes two login requests.
        app.server.accounts.clockOffsetMillis = 3_600_000;
        app.signIn();
        assertEquals(2, app.server.count("account", "login"));
    }
}
