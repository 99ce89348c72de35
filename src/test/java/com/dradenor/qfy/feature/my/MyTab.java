package com.dradenor.qfy.feature.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.util.FQUtils;

import java.lang.reflect.Field;
import java.time.Duration;

/** The ways into the address book and my tabs, and a turn of a picker wheel, as the user does them. */
public final class MyTab {
    private MyTab() {
    }

    /**
     * Signs in, waits until the main screen has loaded the address book (which names the user)
     * and opens a bottom tab; the tab pager scrolls to it while the screen draws.
     */
    public static void open(AppRule app, String tab) {
        app.signIn();
        // A non-empty username means the address book has loaded.
        app.waitFor(() -> !FQUtils.myselfInformation.getUsername().isEmpty());
        show(app, tab);
    }

    /** Taps a bottom tab of the main screen. */
    public static void show(AppRule app, String tab) {
        app.click(tab);
        View decor = app.top().getWindow().getDecorView();
        // A bitmap cannot be zero-sized, and the decor may not be measured yet.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms let the pager's scroll to the tab finish.
        for (int t = 0; t < 600; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** From the main screen: 我的 → 设置 → 退出登录, confirmed, back at the password sign-in. */
    public static void logout(AppRule app) {
        app.click("我的");
        app.click(R.id.tv_setting);
        app.waitFor(() -> app.page() instanceof SettingView);
        app.click(R.id.tv_logout);
        app.click("确定");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
    }

    /** The screen under one that closed comes to the front again (Android resumes it). */
    public static void resume(AppRule app) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The activity is paused first, so the resume follows a pause as it would on a device.
        host.callActivityOnPause(app.top());
        host.callActivityOnResume(app.top());
    }

    /** Turns the n-th wheel of the shown picker to the value (the wheel tells its listener, as a fling does). */
    public static void turnWheel(AppRule app, int n, int value) throws Exception {
        // Only the first window is searched; the one-element array is a counter shared across the
        // recursion.
        NumberPicker wheel = wheel(app.windows().get(0), new int[]{n});
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so the private listener is read and
        // called with the old value taken before the change.
        wheel.setValue(value);
        Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        NumberPicker.OnValueChangeListener l = (NumberPicker.OnValueChangeListener) f.get(wheel);
        // Without a listener, only the shown value changes.
        if (l != null) l.onValueChange(wheel, old, value);
    }

    private static NumberPicker wheel(View v, int[] n) {
        // Counts only visible pickers, depth first in child order, and does not search inside a
        // picker. If there are fewer than n+1, the result is null and turnWheel fails on it.
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE && n[0]-- == 0) return (NumberPicker) v;
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker w = wheel(((ViewGroup) v).getChildAt(i), n);
                if (w != null) return w;
            }
        }
        return null;
    }
}
