package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dradenor.qfy.AppRule;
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
        MyTab.logout(app);
        assertNull(FQUtils.loginResponse);
        // The default is true, so the check fails unless logout wrote false.
        assertFalse(app.prefs().getBoolean("autoLogin", true));
    }
}
