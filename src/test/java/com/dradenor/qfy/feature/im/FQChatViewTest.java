package com.dradenor.qfy.feature.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.components.video_preview.VideoPreviewComponents;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.message.MessageTab;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import qfy.stub.server.ImFamily;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FQChatViewTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void setUp() throws Exception {
        MessageTab.onlyThisApp();
    }

    @After
    public void tearDown() throws Exception {
        MessageTab.endImClient();
    }

    /** The stored messages of an IM account whose content holds the text. */
    private List<Map<String, Object>> sent(String from, String text) {
        return app.server.store.find("im", "records", r -> from.equals(r.get("fromAccount")) && String.valueOf(r.get("msgContent")).contains(text));
    }

    private void openChatWithLisi() {
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周报发你了");
        MessageTab.open(app);
        app.click("李四");
        app.waitFor(() -> app.page() instanceof FQChatView && app.shows("周报发你了"));
    }

    @Test
    public void sendsAndReceivesTextAndEmojiThenRevokes() throws Exception {
        openChatWithLisi();

        app.type(R.id.et, "收到，谢谢");
        app.click(R.id.tv_send);
        app.waitFor(() -> !sent(MessageTab.ME, "收到，谢谢").isEmpty() && app.shows("收到，谢谢"));

        app.click(R.id.iv_emoji_or_text);
        GridView emoji = app.top().findViewById(R.id.gv_emoji);
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        app.click(R.id.tv_send);
        app.waitFor(() -> !sent(MessageTab.ME, "[\u5472\u7259]").isEmpty());

        // the other side writes while the chat is open
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "下午三点开会");
        app.waitFor(() -> app.shows("下午三点开会"));
        // two messages stored together (a poll reads the IM store under its lock) reach the app in one
        // poll and show in the order they were sent
        ImFamily im = MessageTab.im(app);
        synchronized (im) {
            im.sendText(MessageTab.LISI, "C2C", MessageTab.ME, "回滚方案我来写");
            im.sendText(MessageTab.LISI, "C2C", MessageTab.ME, "灰度名单收到后我确认");
        }
        List<IMMessage> shown = ((FQChatView) app.page()).getImMessageList();
        app.waitFor(() -> app.shows("回滚方案我来写") && app.shows("灰度名单收到后我确认"));
        assertEquals("回滚方案我来写", shown.get(shown.size() - 2).getText());
        assertEquals("灰度名单收到后我确认", shown.get(shown.size() - 1).getText());

        // revoke the own text from its long-press menu
        app.findText("收到，谢谢").performLongClick();
        tapText(menuOf((FQChatView) app.page()), "撤回");
        app.waitFor(() -> app.shows("你撤回了一条消息"));
        assertEquals(1L, sent(MessageTab.ME, "收到，谢谢").get(0).get("retractStatus"));
        assertEquals("retract_msg", app.server.last("im", "retract_msg").key);

        // two messages in one poll while the conversation list shows: its row previews the newer one
        OfficeSteps.back(app, MainView.class);
        synchronized (im) {
            im.sendText(MessageTab.LISI, "C2C", MessageTab.ME, "上线定在周五");
            im.sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周五晚上八点开始");
        }
        app.waitFor(() -> app.shows("周五晚上八点开始"));
        assertFalse(app.shows("上线定在周五"));
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        openChatWithLisi();
        app.click(R.id.iv_add);
        app.click(R.id.ll_shoot);
        BaseActivity chat = (BaseActivity) app.top();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        writePng(new File(chat.photopath));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        app.waitFor(() -> !app.server.store.find("im", "records", r -> "TIMImageElem".equals(r.get("imMsgType"))).isEmpty());
        Map<String, Object> image = app.server.store.find("im", "records", r -> "TIMImageElem".equals(r.get("imMsgType"))).get(0);
        assertEquals(MessageTab.ME, image.get("fromAccount"));
        assertTrue(String.valueOf(image.get("msgContent")).contains("/timfiles/"));
    }

    @Test
    public void sendsAFile() throws Exception {
        openChatWithLisi();
        app.click(R.id.iv_add);
        app.click(R.id.ll_file);
        BaseActivity chat = (BaseActivity) app.top();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(chat.getCacheDir(), "报价单.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 quotation".getBytes("UTF-8"));
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        app.waitFor(() -> !app.server.store.find("im", "records", r -> "TIMFileElem".equals(r.get("imMsgType"))).isEmpty());
        assertTrue(String.valueOf(app.server.store.find("im", "records", r -> "TIMFileElem".equals(r.get("imMsgType"))).get(0).get("msgContent")).contains("报价单.pdf"));
        // the sent file opens in the attachment page
        List<IMMessage> shown = ((FQChatView) app.page()).getImMessageList();
        app.waitFor(() -> !shown.get(shown.size() - 1).isUploading());
        app.click("报价单.pdf");
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.common.AccessoryDetailsView && app.shows("报价单.pdf"));
    }

    @Test
    public void recordsAndSendsAVoiceMessage() throws Exception {
        openChatWithLisi();
        app.click(R.id.iv_voice_or_text);
        View hold = app.top().findViewById(R.id.tv_voice_action);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone's part: the recorder writes the sound to the file it was given
        Field f = FQChatView.class.getDeclaredField("totalIMPresenter");
        f.setAccessible(true);
        Object presenter = f.get(app.page());
        f = TotalIMPresenter.class.getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        File voice = new File(shadowOf((MediaRecorder) f.get(presenter)).getOutputPath());
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        }
        app.waitFor(() -> app.shows("1''"));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        // uploaded and stored; the row shows its length once sent
        app.waitFor(() -> !sent(MessageTab.ME, "/timfiles/").isEmpty() && app.shows("1''"));
        assertEquals("TIMSoundElem", sent(MessageTab.ME, "/timfiles/").get(0).get("imMsgType"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picksAndSendsAVideoThatOpensInThePreview() throws Exception {
        openChatWithLisi();
        // the device's media store holds one clip; its media framework reads the length and first frame
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        OneVideoMediaStore.clip = clip;
        Robolectric.buildContentProvider(OneVideoMediaStore.class).create(MediaStore.AUTHORITY);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));

        Activity chat = app.top();
        app.click(R.id.iv_add);
        app.click(R.id.ll_album);
        app.waitFor(() -> app.top() instanceof MatisseActivity);
        Activity picker = app.top();
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        app.click("确定(1/9)");
        OfficeSteps.returnResult(app, chat, picker, 2);
        app.waitFor(() -> !sent(MessageTab.ME, "/timfiles/").isEmpty() && app.shows("00:05"));
        Map<String, Object> video = sent(MessageTab.ME, "/timfiles/").get(0);
        assertEquals("TIMVideoFileElem", video.get("imMsgType"));

        // the same clip comes back from the other side; tapping it opens the preview
        MessageTab.im(app).send(MessageTab.LISI, "C2C", MessageTab.ME, (List<Map<String, Object>>) video.get("elems"));
        List<IMMessage> shown = ((FQChatView) app.page()).getImMessageList();
        app.waitFor(() -> !shown.get(shown.size() - 1).isSelf() && shown.get(shown.size() - 1).getVideoUrl() != null);
        RecyclerView rows = chat.findViewById(R.id.rv_message);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.fl_video).performClick();
        app.waitFor(() -> app.top() instanceof VideoPreviewComponents && app.shows("00:05"));
    }

    @Test
    public void aVideoThatCannotBeDownloadedSaysSoAndStopsTheSpinner() throws Exception {
        picksAndSendsAVideoThatOpensInThePreview();
        // the clip is no longer on the server when the user saves it
        app.server.blobs.keySet().removeIf(k -> k.startsWith("timfiles/"));
        app.click(R.id.iv_download);
        app.waitFor(() -> "保存失败".equals(app.toast()));
        assertEquals(View.GONE, app.top().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aVideoSavedFromThePreviewIsScannedIntoTheGallery() throws Exception {
        picksAndSendsAVideoThatOpensInThePreview();
        app.click(R.id.iv_download);
        app.waitFor(() -> app.toast() != null && app.toast().startsWith("视频已保存至"));
        Uri saved = Uri.fromFile(new File(app.toast().substring("视频已保存至".length())));
        // the gallery is told about the saved clip itself
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && saved.equals(i.getData())));
    }

    /** The device's media store with one video clip in it. */
    public static class OneVideoMediaStore extends ContentProvider {
        static File clip;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Map<String, Object> row = Map.of(MediaStore.MediaColumns._ID, 7L, MediaStore.MediaColumns.MIME_TYPE, "video/mp4",
                    MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, MediaStore.MediaColumns.DATA, clip.getPath());
            MatrixCursor c = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            c.addRow(values);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The content of the long-press menu the chat shows (its MarkerPopupWindow). */
    private static View menuOf(FQChatView chat) throws Exception {
        java.lang.reflect.Field f = FQChatView.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        return ((android.widget.PopupWindow) f.get(chat)).getContentView();
    }

    private static void tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** A small photo, as the camera would have saved it. */
    private static void writePng(File f) throws Exception {
        f.getParentFile().mkdirs();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
