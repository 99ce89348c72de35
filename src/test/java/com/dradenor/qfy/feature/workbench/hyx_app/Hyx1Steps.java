package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dradenor.qfy.AppRule;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Steps of the first CRM (hyx8, HyxActivity) tests: 王五 signs in to 星桥贸易 (company 1002, the old
 * CRM) and opens a tile of the workbench's CRM section.
 */
final class Hyx1Steps {
    /** 王五, manager of company 1002 */
    static final String ACCOUNT = "13800000003";

    private Hyx1Steps() {
    }

    /** Signs in. */
    static void signIn(AppRule app) {
        app.signIn(ACCOUNT, AppRule.PASSWORD);
    }

    /** Taps a tile of the workbench and waits for a text of the screen it opens. */
    static void open(AppRule app, String tile, String shown) {
        tile(app, tile);
        app.waitFor(() -> app.top() instanceof HyxActivity && app.shows(shown));
    }

    /** Taps a tile of the workbench once the CRM section is filled. */
    static void tile(AppRule app, String tile) {
        tap(app, tile);
    }

    /**
     * Opens a screen from the top one and runs steps on it until it closes; then does for the top
     * one what the system does when a screen it opened closes: hands it the result for the
     * request code (none when negative) and resumes it.
     */
    static void child(AppRule app, int requestCode, Runnable open, Runnable steps) {
        // The caller is taken before open runs, so the wait below can tell when a new screen is on
        // top.
        Activity caller = app.top();
        open.run();
        app.waitFor(() -> app.top() != caller);
        Activity callee = app.top();
        steps.run();
        // the result reaches the caller before the closed screen is destroyed
        long end = System.currentTimeMillis() + 15000;
        // Idling the main looper in 20 ms steps lets the child's pending work, including its
        // finish(), run. After 15 s the test fails with the screen's text.
        while (!callee.isFinishing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("screen did not close: " + app.screen());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The result is handed over by hand, and only for a non-negative code, before the caller
        // is resumed, in the order the system uses.
        if (requestCode >= 0) {
            shadowOf(caller).callOnActivityResult(requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        }
        // This ends when the caller is on top again or has itself finished. A finished caller is
        // not resumed.
        app.waitFor(() -> app.top() == caller || caller.isFinishing());
        if (!caller.isFinishing()) InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
    }

    /**
     * Opens a list's sort or filter drawer. The drawer slides on as the screen is drawn frame by
     * frame, which the test host does not do by itself, so each round runs the frame's scroll step.
     */
    static void drawer(AppRule app, int opener) {
        app.click(opener);
        DrawerLayout layout = app.top().findViewById(com.dradenor.qfy.R.id.drawerLayout);
        app.waitFor(() -> {
            layout.computeScroll();
            return layout.isDrawerOpen(Gravity.RIGHT);
        });
    }

    /** Scrolls the shown text into the screen as a user does (waiting until it is there), then taps it. */
    static void tap(AppRule app, String text) {
        app.waitFor(() -> {
            for (View root : app.windows()) {
                View v = find(root, text);
                if (v != null) {
                    // immediate=true scrolls without animation, so the next round finds the text
                    // in place. The wait ends only when shows() sees it.
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    return app.shows(text);
                }
            }
            return false;
        });
        app.click(text);
    }

    /**
     * This is a depth-first search for a TextView whose whole text matches. Hidden subtrees are
     * skipped, so text in a closed drawer is not found.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Signs in, opens the customer list and the details of 上海远航科技. */
    static void customerDetails(AppRule app) {
        signIn(app);
        open(app, "客户", "上海远航科技");
        tap(app, "上海远航科技");
        app.waitFor(() -> app.shows("基本信息") && app.shows("李明"));
    }

    /** The input of a form row (label, then its field) built from the server's fields. */
    static EditText field(AppRule app, String label) {
        View key = app.findText(label);
        if (key == null) throw new AssertionError("no field " + label + " on " + app.screen());
        // This assumes the label's parent is the row and the field is its second child. Any other
        // layout gives a ClassCastException or null.
        ViewGroup row = (ViewGroup) key.getParent();
        return (EditText) row.getChildAt(1);
    }

    /** In the open time picker, turns the year one up (as turning the wheel does) and confirms. */
    static void pickNextYear(AppRule app) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is taken to be the first visible NumberPicker in the dialog's window.
        NumberPicker year = first(picker.getWindow().getDecorView());
        // setValueInternal with notify=true is private. It is used because it fires the change
        // listener as a wheel turn does, which setValue does not.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(year, year.getValue() + 1, true);
        tap(app, "确定");
    }

    private static NumberPicker first(View v) {
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = first(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
