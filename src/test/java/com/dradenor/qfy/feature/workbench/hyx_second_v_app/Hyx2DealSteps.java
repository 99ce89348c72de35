package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.BaseView;
import com.raltenex.library.loading.PullToRefreshListView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import qfy.stub.server.Json;

/**
 * Steps of the new CRM's deal-side tests: 张三 (manager of 示例科技, company 1001, hyxIwNew on) signs
 * in and opens a tile of the workbench's CRM section; rows of lists and forms are tapped and filled.
 */
final class Hyx2DealSteps {
    private Hyx2DealSteps() {
    }

    /** Changes a company setting of the deal side before signing in (the workbench reads it once). */
    static void setting(AppRule app, Object... kv) {
        Map<String, Object> s = app.server.store.first("hyx2", "dealSetting", "compid", "1001");
        Map<String, Object> upd = Json.map(kv);
        upd.put("id", s.get("id"));
        app.server.store.save("hyx2", "dealSetting", upd);
    }

    /** Signs in, waits for the tile (laid out once the workbench has its settings), taps it and waits for its page. */
    static <T extends BaseView> T open(AppRule app, String tile, Class<T> page) {
        OfficeSteps.workbench(app);
        app.waitFor(() -> app.shows(tile) && app.server.count("hyx2", "toBeContactedCounts") > 0);
        app.settle();
        return OfficeSteps.open(app, tile, page);
    }

    /** Waits for a text, then taps the row of the list (an item of an AdapterView) that shows it. */
    static void row(AppRule app, String text) {
        app.waitFor(() -> app.shows(text));
        View v = app.findText(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        app.waitFor(() -> true);
    }

    /** Taps the row of the list in the popup window shown last (a drop-down menu) that shows the text. */
    static void popupRow(AppRule app, String text) {
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View v = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the popup");
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        app.waitFor(() -> true);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view with this id in the row (a parent of the text) that shows the text. */
    static void inRow(AppRule app, String text, int id) {
        app.waitFor(() -> app.shows(text));
        View v = app.findText(text);
        while (v.findViewById(id) == null) {
            if (!(v.getParent() instanceof View)) throw new AssertionError("no view " + id + " by \"" + text + "\" on " + app.screen());
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        app.waitFor(() -> true);
    }

    /** Waits for the text and taps it. */
    static void tap(AppRule app, String text) {
        app.waitFor(() -> app.shows(text));
        app.click(text);
    }

    /** The input of a form row built from the server's fields (the row's key, then its value view). */
    static TextView field(AppRule app, String label) {
        app.waitFor(() -> app.shows(label) || app.shows("   " + label));
        View key = app.findText(app.shows(label) ? label : "   " + label);
        ViewGroup row = (ViewGroup) key.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) != key && row.getChildAt(i) instanceof TextView) return (TextView) row.getChildAt(i);
        }
        throw new AssertionError("no value of " + label);
    }

    /**
     * Waits until the page is on top again (the one above finished) and brings it back to the
     * front the way the system does (paused, resumed), so it refreshes as it does on a device.
     */
    static <T extends BaseView> T returnTo(AppRule app, Class<T> page) {
        T p = OfficeSteps.waitPage(app, page);
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(app.top());
        i.callActivityOnResume(app.top());
        app.waitFor(() -> true);
        return p;
    }

    /**
     * Hands the result of a page that finished to the page that started it for that request code
     * (Robolectric does not); the caller may finish on it in turn.
     */
    static void result(AppRule app, Activity caller, Activity callee, int requestCode) {
        app.waitFor(callee::isFinishing);
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        app.waitFor(() -> true);
    }

    /** Types into the field of the dialog shown last. */
    static void typeInDialog(int id, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Once the list of the top page has its rows, scrolls to its end and pulls it up there past
     * the footer's height as a finger does, then lets go; returns the list.
     */
    static PullToRefreshListView pullUp(AppRule app) {
        PullToRefreshListView list = ((BaseListView) app.page()).listView;
        ListView rows = list.getRefreshableView();
        app.waitFor(() -> rows.getCount() > 0);
        rows.setSelection(rows.getCount() - 1);
        app.waitFor(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f, dp = list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 30 * dp, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 200 * dp, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200 * dp, 0));
        return list;
    }
}
