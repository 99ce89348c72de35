package com.dradenor.qfy.feature.workbench.smart_phone_app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.raltenex.library_tel.Config;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Steps the call tests share: the device side of a phone (call permissions; AppRule binds the SIP
 * service), and choosing a line in the smart phone app the way a user does.
 */
public class TelSteps {
    /** 李四: company 1001, a SIP line 8001 (057188880001), a callback number and a privacy-number line (seed-tel.json) */
    public static final String ACCOUNT = "13800000002";

    /**
     * Grants the call permissions (AppRule lets bindService reach the app's SIP service). The static
     * call state (and CRM list filters) of an earlier test in this JVM are dropped first, as a new
     * process would.
     */
    public static void phone() throws ReflectiveOperationException {
        // FQTel keeps its connection in a static field (set(null, ...) only works on a static
        // one), so a binding from an earlier test in this JVM would otherwise carry over.
        Field connection = FQTel.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(null, null);
        Config.current_call = null;
        FQUtils.searchItemList.clear();
        Application a = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any screen checks them, so the call flow never
        // stops at a permission dialog.
        shadowOf(a).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Leaves the top screen with the back key; the screen under it comes to the front again. */
    public static void back(AppRule app) {
        // Kept so the wait below can tell when a different screen has come to the top.
        Activity left = app.top();
        left.onBackPressed();
        app.waitFor(() -> app.top() != left);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The uncovered screen is paused and resumed by hand so that its onResume runs, as it
        // would on a device.
        host.callActivityOnPause(app.top());
        host.callActivityOnResume(app.top());
    }

    /** Lets the screen draw a frame (lists lay out the rows they got). */
    public static void frame() {
        // Advances the paused main looper by 100 ms, running the layout and draw tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the top screen until the text is on it, as a user swipes to a tile further down. */
    public static void scrollTo(AppRule app, String text) {
        View v = find(app.top().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // The rect is in the view's own coordinates. True asks for an immediate scroll, not a
        // smooth one, so one frame is enough.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        frame();
    }

    /** A tap on the row of a list (ListView) that shows the view given. */
    public static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Passes the row, its adapter position and its id, as a real tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Buttons are
     * TextViews, so they match too. Returns null if nothing matches.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** From the workbench: opens 智能电话. */
    public static void open(AppRule app) {
        app.settle();
        scrollTo(app, "智能电话");
        app.click("智能电话");
        app.waitFor(() -> app.page() instanceof SmartPhoneHomeView);
        app.settle();
    }

    /** From the workbench: opens 智能电话 and its 通信设置. */
    public static void settings(AppRule app) {
        open(app);
        app.click("去设置");
        app.waitFor(() -> app.page() instanceof CallPhonePrioritySettingView);
        app.settle();
    }

    /** From the workbench: opens 智能电话, its 通信设置, turns 平台通信 on and picks the line shown as lineText. */
    public static void chooseLine(AppRule app, String lineText) {
        settings(app);
        app.click("平台通信");
        app.settle();
        // The line list that appears after switching 平台通信 on needs a frame to lay out its rows
        // before one can be clicked.
        frame();
        app.click(lineText);
        back(app);
        app.waitFor(() -> app.page() instanceof SmartPhoneHomeView);
        app.settle();
        frame();
        // Ends on the home screen with the dial pad visible. On failure, the message is the dump
        // from app.screen().
        assertTrue(app.screen(), app.top().findViewById(com.dradenor.qfy.R.id.iv_dial_pad).isShown());
    }
}
