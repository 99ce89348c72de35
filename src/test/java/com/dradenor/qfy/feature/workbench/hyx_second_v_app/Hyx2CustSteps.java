package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import static org.robolectric.Shadows.shadowOf;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps of the new CRM's customer-side tests: 张三 signs in to 示例科技 (company 1001, hyxIwNew on)
 * and opens a tile of the workbench's CRM section (below the office apps, so it is scrolled to).
 */
public final class Hyx2CustSteps {
    private Hyx2CustSteps() {
    }

    /** Signs in, scrolls the workbench to the tile and taps it; waits for the page it opens. */
    static <T extends BaseView> T open(AppRule app, String tile, Class<T> page) {
        OfficeSteps.workbench(app);
        // The CRM tiles lie below the office apps and must be scrolled to before they can be
        // tapped.
        scrollTo(app, tile);
        return OfficeSteps.open(app, tile, page);
    }

    /** Scrolls the scroll view holding the text so that the text is on the screen. */
    public static void scrollTo(AppRule app, String text) {
        // find() skips invisible views and matches the whole text, so a hidden duplicate is never
        // chosen.
        View v = find(app.top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.screen());
        // Adds up the tops of the text and its ancestors below the scroll view's direct child.
        // Example: text at 40 in a row at 300 gives y = 340 before that child's own top is added.
        int y = 0;
        View at = v;
        while (at.getParent() instanceof View && !(at.getParent() instanceof ScrollView || at.getParent() instanceof NestedScrollView)) {
            y += at.getTop();
            at = (View) at.getParent();
        }
        // With no enclosing scroll view nothing scrolls, and the wait below still requires the
        // text on screen.
        if (at.getParent() instanceof ScrollView || at.getParent() instanceof NestedScrollView) {
            ((View) at.getParent()).scrollTo(0, y + at.getTop());
        }
        app.waitFor(() -> app.shows(text));
    }

    /** Signs in, opens the customer list and the hub of one of the user's customers. */
    static void hub(AppRule app, String name) {
        open(app, "客户", com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust.class);
        app.waitFor(() -> app.shows(name));
        row(app, name);
        OfficeSteps.waitPage(app, com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info.class);
        // The hub counts as loaded once custInfoLogList has been requested.
        app.waitFor(() -> app.shows("客户详情") && app.server.count("hyx2", "custInfoLogList") > 0);
        app.settle();
    }

    /** The value view (input or picker text) of a dynamic form row with this label, scrolled onto the screen. */
    static TextView field(AppRule app, String label) {
        // A label may be shown with three leading spaces. The bare label is tried first.
        String shown = find(app.top().getWindow().getDecorView(), label) != null ? label : "   " + label;
        scrollTo(app, shown);
        View key = app.findText(shown);
        // The value view is taken to be the second child of the label's row.
        return (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
    }

    /**
     * Waits until the page is on top again (the one above it finished) and brings its activity to
     * the front the way the system does (paused, resumed), so the page refreshes as on a device.
     */
    static <T extends BaseView> T back(AppRule app, Class<T> page) {
        T p = OfficeSteps.waitPage(app, page);
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming the top activity runs its resume path, as returning to it on a
        // device does.
        i.callActivityOnPause(app.top());
        i.callActivityOnResume(app.top());
        app.waitFor(() -> true);
        return p;
    }

    /** In the open time picker, turns the year wheel one up (as a flick on it does) and confirms. */
    static void pickNextYear(AppRule app) throws Exception {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first visible NumberPicker in layout order is taken as the year wheel.
        android.widget.NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        // setValueInternal is private to NumberPicker. Passing true notifies the value-change
        // listener, as a user's change would.
        java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(year, year.getValue() + 1, true);
        app.click("确定");
    }

    private static android.widget.NumberPicker firstPicker(View v) {
        // Only the picker itself must be visible. Hidden containers are still searched.
        if (v instanceof android.widget.NumberPicker && v.getVisibility() == View.VISIBLE) return (android.widget.NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Taps the "+" of a section of the hub (联系人, 跟进记录, 点评...). */
    static void addTo(AppRule app, String section) {
        scrollTo(app, section);
        ViewGroup row = (ViewGroup) app.findText(section).getParent();
        // The "+" is taken to be the second child of the section title's row.
        row.getChildAt(1).performClick();
        app.waitFor(() -> true);
    }

    /** Taps the row showing the text in the list of the dialog shown last. */
    static void dialogRow(AppRule app, String text) {
        app.waitFor(() -> app.shows(text));
        itemClick(app, app.findText(text));
    }

    /** Taps a tab of the hub's bottom bar, or an item of its "更多" menu. */
    public static void action(AppRule app, String name) {
        // An action missing from the bar is looked for in the 更多 menu.
        if (!app.shows(name)) app.click("更多");
        app.click(name);
    }

    /** Waits until the list on the screen shows a row with the text, scrolling the list down to its end if needed. */
    public static void listShows(AppRule app, String text) {
        app.waitFor(() -> {
            if (app.shows(text)) return true;
            AdapterView<?> list = firstList(app.top().getWindow().getDecorView());
            // Every failed check jumps the list to its last item so later rows get laid out.
            // Returning false makes the wait check again.
            if (list != null && list.getCount() > 0) list.setSelection(list.getCount() - 1);
            return false;
        });
    }

    private static AdapterView<?> firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> f = firstList(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the row of a list (an item of an AdapterView) that shows the text. */
    public static void row(AppRule app, String text) {
        View v = app.findText(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.screen());
        itemClick(app, v);
    }

    /** Taps the row showing the text in the list of the popup window shown last (a drop-down). */
    static void popupRow(AppRule app, String text) {
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View v = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the drop-down");
        itemClick(app, v);
    }

    /**
     * Climbs from the text to the item view directly under an AdapterView, so the text must lie
     * inside one. The position comes from that item view.
     */
    private static void itemClick(AppRule app, View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        app.waitFor(() -> true);
    }

    private static View find(View v, String text) {
        // Unlike Hyx2DealSteps.find, an invisible view and everything under it are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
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
