package com.dradenor.qfy.accessibility.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.my.SettingView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.TelSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating window: turned on from the settings once the overlay permission is given, fed by
 * the accessibility service with the numbers on another app's screen (its call button calls), and
 * turned off again.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void numbersOnAnotherAppsScreenAreOfferedAndCalled() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000002");
        TelSteps.back(app);
        app.click("我的");
        app.click(R.id.tv_setting);
        app.waitFor(() -> app.page() instanceof SettingView);
        // This reference is kept because results for the settings page have to reach this
        // activity, whatever is on top by then.
        Activity settings = app.top();
        app.click(R.id.rl_over_btn);
        // The tap asks for the overlay permission with a result; no real settings screen runs, so
        // the result is sent back by hand below.
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        // The permission is granted before the result arrives, so the app finds it granted when
        // handling the result.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("悬浮框已开启", app.toast());
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Turning it on adds exactly one overlay window.
        assertEquals(1, overlays(wm).size());

        // the user turns the accessibility service on; another app shows a number
        FQABY_Service service = Robolectric.setupService(FQABY_Service.class);
        // setupService() does not connect the service, so onServiceConnected() is called here
        // directly.
        service.onServiceConnected();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.example.crm");
        // The number is written with spaces; the overlay lists it as digits only.
        root.setText("客户电话：139 0000 0005");
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        shadowOf(window).setRoot(root);
        shadowOf(service).setWindows(List.of(window));
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName("com.example.crm");
        service.onAccessibilityEvent(event);
        // One second of looper time lets delayed work from the event run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View number = null;
        for (View v : overlays(wm)) {
            // The first overlay containing the number is used.
            if (number == null) number = find(v, "13900000005");
        }
        assertNotNull(number);
        ViewGroup row = (ViewGroup) number.getParent();
        // The view at index 1 in the number's row is tapped; the call request below is what gets
        // checked.
        row.getChildAt(1).performClick();
        app.waitFor(() -> app.server.count("tf", "axbTwoCall") == 1);
        assertEquals("13900000005", app.server.last("tf", "axbTwoCall").str("phoneB"));

        // turned off again in the settings
        ShadowSettings.setCanDrawOverlays(false);
        app.click(R.id.rl_over_btn);
        ask = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("悬浮框已关闭", app.toast());
        assertEquals(0, overlays(wm).size());
        // Robolectric does not end the service, so onDestroy() is called here directly.
        service.onDestroy();
    }

    /** The floating windows shown over other apps. */
    private static List<View> overlays(WindowManager wm) {
        List<View> out = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only application overlays count; activity and dialog windows in the same window
            // manager are skipped.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(v);
        }
        return out;
    }

    private static View find(View v, String text) {
        // Unlike AppRule.findText, this does not check visibility.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
