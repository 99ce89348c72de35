package com.dradenor.qfy.feature.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.message.MessageTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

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

        // revoke the own text from its long-press menu
        app.findText("收到，谢谢").performLongClick();
        tapText(menuOf((FQChatView) app.page()), "撤回");
        app.waitFor(() -> app.shows("你撤回了一条消息"));
        assertEquals(1L, sent(MessageTab.ME, "收到，谢谢").get(0).get("retractStatus"));
        assertEquals("retract_msg", app.server.last("im", "retract_msg").key);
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
