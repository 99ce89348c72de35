package com.dradenor.qfy.feature.message;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.App;
import com.dradenor.qfy.AppRule;
import com.tencent.imsdk.TIMManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import qfy.stub.server.ImFamily;

/** The way into the message tab for the IM tests, and the IM client's per-process state. */
public final class MessageTab {
    /**
     * The signed-in account's IM identity is "im_" followed by its member id (M1001-1); LISI is
     * the same company's second member.
     */
    public static final String ME = "im_M1001-1";
    public static final String LISI = "im_M1001-2";

    private MessageTab() {
    }

    /**
     * The IM client is a process-wide singleton; every Application of earlier tests registered a
     * message listener with it. Only this test's Application (the last one) keeps listening. The
     * app's other static IM state starts as in a new process too.
     */
    public static void onlyThisApp() throws Exception {
        // a list refresh an earlier test asked for is not pending in a new process
        App.sRefreshConversationList = false;
        // The listener list is a private field of the IM client, so it is read by reflection.
        Field f = TIMManager.class.getDeclaredField("messageListeners");
        f.setAccessible(true);
        // Removal starts at the front, so the listener added last stays; a list of zero or one
        // listener is left as it is.
        List<?> listeners = (List<?>) f.get(TIMManager.getInstance());
        while (listeners.size() > 1) listeners.remove(0);
    }

    /** Ends the IM client of this test (its poll loop stops), as the process would end. */
    public static void endImClient() throws Exception {
        // The singleton lives in a private static field, so the set call takes a null target.
        Field f = TIMManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static ImFamily im(AppRule app) {
        return ImFamily.of(app.server);
    }

    /** Signs in and opens the message tab once the conversation list has loaded. */
    public static void open(AppRule app) {
        app.signIn();
        // The permissions are granted before the tab is tapped, so the tab's code finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        app.click("消息");
        frames(app, 600);
        // Both the group search request and the pinned row must be in place before a test uses the
        // list.
        app.waitFor(() -> app.server.count("imgroup", "search_groups") > 0 && app.shows("工作通知"));
    }

    /** Lets the screen draw for a while (animations such as the tab pager's scroll run on frames). */
    public static void frames(AppRule app, int millis) {
        View decor = app.top().getWindow().getDecorView();
        // A bitmap cannot be zero wide or high, and the decor can still be unmeasured here, so
        // each side is at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // One frame per 20 ms: 600 gives 30 frames, 610 rounds up to 31, and 0 gives none.
        for (int t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** Long-presses the list row that shows the text. */
    public static void longPress(AppRule app, String text) {
        View v = app.findText(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performLongClick();
        app.waitFor(() -> true);
    }
}
