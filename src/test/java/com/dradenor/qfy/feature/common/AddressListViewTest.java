package com.dradenor.qfy.feature.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInHomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Picking a nearby place for a check-in. The fix and the places come from AMap's cloud (location
 * and search), which cannot be reached here: its hosts are routed to a closed loopback port, so
 * the page runs as it does offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressListViewTest {
    @Rule
    public AppRule app = new AppRule();

    private String locateError() {
        for (String t : app.texts()) if (t.startsWith("获取定位错误:code=")) return t;
        return null;
    }

    @Test
    public void thePickerLocatesAndNeedsAPlaceToConfirm() {
        // The default selector is process-wide, so it is kept here and restored in the finally
        // block.
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && uri.getHost().endsWith("amap.com")) {
                    // Port 1 on loopback is closed, so AMap connections fail at once instead of
                    // waiting on the network.
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
                }
                // Other hosts, such as the stub server, keep their usual route, or go direct when
                // there was no default.
                return before == null ? List.of(Proxy.NO_PROXY) : before.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            OfficeSteps.workbench(app);
            CheckInHomeView home = OfficeSteps.open(app, "签到", CheckInHomeView.class);
            // The check-in page needs a position before its place can be adjusted.
            app.waitFor(() -> home.currentSelectedLatLng != null);
            app.click(R.id.tv_adjust_location);
            AddressListView picker = OfficeSteps.waitPage(app, AddressListView.class);
            assertTrue(picker.forCheckIn);
            // The search box is hidden when picking a place for a check-in.
            assertEquals(View.GONE, app.top().findViewById(R.id.tv_search).getVisibility());
            // AMap's location client takes the device's GPS fix, or without one in 10 s (its cloud
            // cannot be reached) reports a locating error
            for (int i = 0; i < 15 && locateError() == null && picker.currentLat == 0; i++) {
                // This runs up to 15 one-second steps, past the 10 s timeout, until either the
                // error or a fix arrives.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                app.waitFor(() -> true);
            }
            if (locateError() != null) {
                // The locating error comes as a dialog that must be dismissed.
                app.click("确定");
            } else {
                // The screen text is the failure message; the fix must be within 0.01 degrees of
                // 30.27.
                assertEquals(app.screen(), 30.27, picker.currentLat, 0.01);
            }
            // the nearby places come from AMap's cloud search: none here, so no place is picked
            app.click(R.id.tv_confirm);
            assertEquals("获取位置失败", app.toast());
            app.click(R.id.tv_cancel);
            app.waitFor(() -> app.page() == home);
        } finally {
            ProxySelector.setDefault(before);
        }
    }
}
