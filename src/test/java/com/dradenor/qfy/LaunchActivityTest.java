package com.dradenor.qfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.feature.common.FQWebView;
import com.dradenor.qfy.feature.login.PasswordLoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
        // The guide appears in a new activity while LaunchActivity finishes.
        assertTrue(launch.isFinishing());
        // The version check is only sent once the protocol is agreed to;
        // refusingTheProtocolClosesTheApp checks the other case.
        assertEquals("2.2.68", app.server.last("version", "version_check").str("version"));

        ((ViewPager) app.top().findViewById(R.id.vp)).setCurrentItem(3, false);
        app.waitFor(() -> app.shows("立即体验"));
        app.click("立即体验");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertFalse(app.prefs().getBoolean("FirstInstall", true));
    }

    @Test
    public void theAgreementOpensFromTheProtocol() throws Exception {
        app.launch();
        TextView links = (TextView) app.findText("您可以阅读完整版用户协议和隐私政策了解详细信息。");
        ((Spanned) links.getText()).getSpans(8, 12, ClickableSpan.class)[0].onClick(links);
        app.waitFor(() -> app.page() instanceof FQWebView);
        String url = shadowOf((WebView) app.top().findViewById(R.id.wv)).getLastLoadedUrl();
        // The loaded URL is expected under the asset prefix; stripping the prefix leaves the asset
        // path.
        try (InputStream page = app.top().getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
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
        // The server offers a newer release, with isForce 0, so the notice can be cancelled.
        app.server.store.save("version", "release", Json.map("version", "2.3.0", "isForce", 0L));
        app.launch();
        app.waitFor(() -> app.shows("有新版本，敬请升级"));
        assertTrue(app.shows("新版本通知"));
        app.click("取消");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
    }
}
