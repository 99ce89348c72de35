package com.dradenor.qfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.feature.login.PasswordLoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.Json;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void firstLaunchAgreeShowsGuideThenSignIn() {
        LaunchActivity launch = (LaunchActivity) app.launch();
        assertTrue(app.shows("用户协议与隐私政策"));
        app.click("同意");
        app.waitFor(() -> app.page() instanceof GuideView);
        assertTrue(launch.isFinishing());
        assertEquals("2.2.68", app.server.last("version", "version_check").str("version"));

        ((ViewPager) app.top().findViewById(R.id.vp)).setCurrentItem(3, false);
        app.waitFor(() -> app.shows("立即体验"));
        app.click("立即体验");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertFalse(app.prefs().getBoolean("FirstInstall", true));
    }

    @Test
    public void refusingTheProtocolClosesTheApp() {
        LaunchActivity launch = (LaunchActivity) app.launch();
        app.click("不同意");
        assertTrue(launch.isFinishing());
        assertEquals(0, app.server.count("version", "version_check"));
    }

    @Test
    public void newerVersionShowsTheUpgradeNotice() {
        app.prefs().edit().putBoolean("FirstInstall", false).commit();
        app.server.store.save("version", "release", Json.map("version", "2.3.0", "isForce", 0L));
        app.launch();
        app.waitFor(() -> app.shows("有新版本，敬请升级"));
        assertTrue(app.shows("新版本通知"));
        app.click("取消");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
    }
}
