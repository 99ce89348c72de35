package com.dradenor.qfy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.feature.message.MessageTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImNotificationTest {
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

    @Test
    public void tappingTheNotificationOpensTheChat() {
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周报发你了");
        MessageTab.open(app);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "在吗");
        app.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(all.size() - 1);
        assertEquals("在吗", shadowOf(n).getContentText().toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        RuntimeEnvironment.getApplication().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(() -> app.page() instanceof FQChatView && app.shows("在吗"));
        assertEquals(MessageTab.LISI, ((FQChatView) app.page()).getPeer());
    }

    @Test
    public void aReusedNotificationSlotOpensItsOwnChat() {
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周报发你了");
        MessageTab.im(app).sendText(MessageTab.LISI, "Group", "G1003", "大家好");
        MessageTab.open(app);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // nine chat notifications go round the slots; the group's one then takes the second chat one's
        for (int i = 1; i <= 9; i++) MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "第" + i + "条");
        app.waitFor(() -> shown(nm, "第9条") != null);
        MessageTab.im(app).sendText(MessageTab.LISI, "Group", "G1003", "下午开会");
        app.waitFor(() -> shown(nm, "下午开会") != null);

        Intent tap = shadowOf(shown(nm, "下午开会").contentIntent).getSavedIntent();
        RuntimeEnvironment.getApplication().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(() -> app.page() instanceof FQChatView && app.shows("下午开会"));
        assertEquals("G1003", ((FQChatView) app.page()).getPeer());
    }

    private static Notification shown(NotificationManager nm, String text) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shadowOf(n).getContentText().toString().endsWith(text)) return n;
        }
        return null;
    }
}
