package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void loggingOutFromSettingsReturnsToPasswordSignIn() {
        app.signIn();
        app.click("我的");
        app.click(R.id.tv_setting);
        app.waitFor(() -> app.page() instanceof SettingView);
        app.click(R.id.tv_logout);
        app.click("确定");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertNull(FQUtils.loginResponse);
        assertFalse(app.prefs().getBoolean("autoLogin", true));
    }
}
