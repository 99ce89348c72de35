package com.dradenor.qfy.feature.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.util.FQUtils;
import com.raltenex.library.module.MediaPickerWindow;
import com.raltenex.sdk.obj.Obj_File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.io.FileOutputStream;

/**
 * Steps the office-app tests share: the workbench after sign-in, opening a tile, the participant
 * picker, a picture from the media picker and a file from the file chooser. Robolectric does not hand an
 * activity's result back to the activity that asked for it, so {@link #returnResult} does.
 */
public final class OfficeSteps {
    private OfficeSteps() {
    }

    /** Signs in (company 1001) and waits until the workbench has its tiles and settings. */
    public static void workbench(AppRule app) {
        // The permissions are granted before sign-in, so no page meets a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        app.signIn();
        // Waits for the tiles, the commonSet request and value, and a non-empty contact list. The
        // list is null-checked first because it starts unset.
        app.waitFor(() -> app.shows("日志") && app.server.count("qfsz", "commonSet") > 0 && FQUtils.commonSet != null
                && FQUtils.selectedCompanyBeanResponse.getAllContactsList() != null
                && !FQUtils.selectedCompanyBeanResponse.getAllContactsList().isEmpty());
    }

    /** Taps a workbench tile and waits for its page. */
    public static <T extends BaseView> T open(AppRule app, String tile, Class<T> page) {
        // The tile must be shown before it can be clicked.
        app.waitFor(() -> app.shows(tile));
        app.click(tile);
        return waitPage(app, page);
    }

    public static <T extends BaseView> T waitPage(AppRule app, Class<T> page) {
        app.waitFor(() -> page.isInstance(app.page()));
        // Returns the page the wait saw, already of the asked class.
        return page.cast(app.page());
    }

    /**
     * Lets the pagers of the top screen finish their scroll to the page just selected (a pager
     * moves on when it is drawn, which Robolectric does not do by itself).
     */
    public static void pagersSettle(AppRule app) {
        // A second of frames lets the scroll run, computeScroll moves each pager on, and the last
        // idle runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        computeScroll(app.top().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void computeScroll(View v) {
        // Only pagers are scrolled, but the walk continues into their children, so nested pagers
        // move too.
        if (v instanceof ViewPager) v.computeScroll();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) computeScroll(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The page under a page that has just closed comes back (Robolectric leaves the activity
     * under a new one resumed and does not resume it again when the top one finishes).
     */
    public static void backTo(AppRule app, Activity closed, Activity under) {
        // Both conditions are needed: the closed page is finishing and the one under it is on top.
        // Then it is paused before being resumed.
        app.waitFor(() -> closed.isFinishing() && app.top() == under);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(under);
        instrumentation.callActivityOnResume(under);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of the class shown last (a loading dialog may be shown over it for a moment). */
    public static <T extends Dialog> T dialog(AppRule app, Class<T> type) {
        // A one-element array carries the result out of the lambda.
        Dialog[] found = new Dialog[1];
        app.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searched from last to first so the newest match wins; a dialog shown earlier but no
            // longer showing is skipped.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Leaves the top page with the back key and waits for the page under it. */
    public static void back(AppRule app, Class<? extends BaseView> under) {
        app.top().onBackPressed();
        app.waitFor(() -> under.isInstance(app.page()));
        // settle lets the page under it finish loading.
        app.settle();
    }

    /**
     * Taps the view that opens the participant picker, ticks the people named and confirms; the
     * picker's result goes back to the page that asked.
     */
    public static void pickPeople(AppRule app, int requestCode, Runnable opener, String... names) {
        // The caller is taken before the opener runs; after that the picker is on top.
        Activity caller = app.top();
        opener.run();
        waitPage(app, SelectParticipantHomeView.class);
        Activity picker = app.top();
        for (String n : names) {
            // Each name is waited for, since the picker's list loads after it opens.
            app.waitFor(() -> app.shows(n));
            app.click(n);
        }
        app.click(R.id.tv_confirm);
        // requestCode must match the one the app started the picker with, or the caller ignores
        // the result.
        returnResult(app, caller, picker, requestCode);
    }

    /**
     * Hands the result of a finished page (activity) to the page that started it for that request
     * code (the code the app's launchActivityForResult call names).
     */
    public static void returnResult(AppRule app, Activity caller, Activity callee, int requestCode) {
        // The result code and intent are read only after the picker finishes, when they are final.
        app.waitFor(callee::isFinishing);
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Returns once the caller is back on top.
        app.waitFor(() -> app.top() == caller);
    }

    /**
     * Adds a picture the way the image button does: the media picker opens, the picture is
     * ticked in it (the device gallery is empty here, so it is put in the picker's selection) and
     * "完成" hands it to the page.
     */
    public static File pickPicture(AppRule app, String name) throws Exception {
        BaseActivity page = (BaseActivity) app.top();
        app.click(R.id.tv_image);
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MediaPickerWindow);
        MediaPickerWindow picker = (MediaPickerWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePng(f);
        Obj_File pic = new Obj_File();
        pic.setFile_path(f.getAbsolutePath());
        // The picture is marked selected and put straight into the picker's selection, since the
        // gallery has nothing to tick.
        pic.setIssel(true);
        picker.getmediaview().selfilearr.add(pic);
        click(picker.getContentView(), "完成");
        // Done once the page holds at least one picture.
        app.waitFor(() -> page.currentview.selpicarr.size() > 0);
        return f;
    }

    /**
     * Takes a picture the way the image button does: the media picker opens, its camera tile is
     * tapped and the camera writes the photo where the app asked for it (request 12).
     */
    public static File takePhoto(AppRule app) throws Exception {
        BaseActivity page = (BaseActivity) app.top();
        app.click(R.id.tv_image);
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MediaPickerWindow);
        GridView tiles = (GridView) ((MediaPickerWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getmediaview().getChildAt(0);
        // The grid's first tile, position 0, is the camera tile.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        // peek leaves the started intent in place; only its action is checked.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).peekNextStartedActivity().getAction());
        // The photo is written where the app asked before the result is delivered. Request 12
        // comes back with no data because the file is the answer.
        File f = new File(page.photopath);
        writePng(f);
        shadowOf(page).callOnActivityResult(12, Activity.RESULT_OK, null);
        app.waitFor(() -> page.currentview.selpicarr.size() > 0);
        return f;
    }

    /** Taps the view showing the text inside a window's content (a popup, a dialog). */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted to the main thread.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the text in the popup window shown last (a menu). */
    public static void popup(AppRule app, String text) {
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly; the first match depth first wins.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Adds a file the way the attachment button does: the system file chooser returns it. */
    public static File attachFile(AppRule app, String name, String text) throws Exception {
        BaseActivity page = (BaseActivity) app.top();
        app.click(R.id.tv_accessory);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        // the file chooser the app started (ACTION_GET_CONTENT) returns the file
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("no file chooser opened", chooser);
        assertEquals("no file chooser opened", Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // The chooser's answer is a file: Uri to the written file.
        shadowOf(page).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        app.waitFor(() -> page.currentview.accessoryList.size() > 0);
        return f;
    }

    public static void writePng(File f) throws Exception {
        // The cache directory may not exist yet. PNG ignores the quality value, giving a 40×30
        // transparent image.
        f.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(f);
    }
}
