package com.dradenor.qfy.feature.workbench.announcement_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import qfy.stub.server.StubServer;

/** The announcement app (workbench tile "发公告"): list, publish, details, who has read it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AnnouncementTest {
    @Rule
    public AppRule app = new AppRule();

    private void open() {
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "发公告", AnnouncementHomeView.class);
    }

    @Test
    public void listOpensDetailsWhichMarkThemRead() {
        open();
        app.click(R.id.tv_history_announcement);
        app.waitFor(() -> app.shows("关于国庆节放假安排的通知"));
        assertTrue(app.shows("阅读：0人"));

        app.click("关于国庆节放假安排的通知");
        OfficeSteps.waitPage(app, AnnouncementDetailsView.class);
        app.waitFor(() -> app.shows("已读：1人"));
        assertEquals(List.of("M1001-1"), app.server.store.get("signin", "notice", "A1001").get("reads"));
    }

    @Test
    public void readDetailsListWhoReadAndWhoDidNot() {
        open();
        app.click(R.id.tv_history_announcement);
        app.waitFor(() -> app.shows("关于国庆节放假安排的通知"));
        app.click("关于国庆节放假安排的通知");
        OfficeSteps.waitPage(app, AnnouncementDetailsView.class);
        app.waitFor(() -> app.shows("已读：1人"));

        app.click(R.id.tv_read);
        OfficeSteps.waitPage(app, AnnouncementReadDetailsView.class);
        app.waitFor(() -> app.shows("已读（1人）") && app.shows("未读（1人）"));
        assertTrue(app.shows("张三"));
        assertFalse(app.shows("李四"));
        app.click(R.id.tv_unread);
        app.waitFor(() -> app.shows("李四") && !app.shows("张三"));
    }

    @Test
    public void publishesWithAPictureAnAttachmentAndReceivers() throws Exception {
        open();
        app.click(R.id.tv_publish_announcement);
        app.type(R.id.et_announcement_title, "年度体检通知");
        app.click(R.id.tv_commit);
        assertEquals(app.top().getString(R.string.please_input_announcement_content), app.toast());

        app.type(R.id.et_author, "人事部");
        app.type(R.id.et_announcement_content, "下周三上午体检，请空腹。");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        OfficeSteps.pickPicture(app, "notice.png");
        OfficeSteps.attachFile(app, "体检须知.txt", "携带身份证");
        app.click(R.id.tv_commit);
        app.waitFor(() -> app.server.count("signin", "saveNoticeInfo") == 1 && app.shows("年度体检通知"));

        StubServer.Req req = app.server.last("signin", "saveNoticeInfo");
        assertEquals("人事部", req.str("author"));
        assertEquals("M1001-2", ((Map<?, ?>) ((List<?>) req.data.get("users")).get(0)).get("userId"));
        Map<?, ?> file = (Map<?, ?>) ((List<?>) req.data.get("accessoryList")).get(0);
        assertEquals("体检须知.txt", file.get("name"));
        assertEquals(1, ((List<?>) req.data.get("imageList")).size());
        assertTrue(app.server.blobs.keySet().toString(), app.server.blobs.keySet().stream().anyMatch(k -> k.endsWith("/notice.png")));
        assertTrue(app.server.blobs.keySet().toString(), app.server.blobs.keySet().stream().anyMatch(k -> k.endsWith("/体检须知.txt")));

        // the next announcement from the same page takes the full four attachments again
        app.click(R.id.tv_publish_announcement);
        app.type(R.id.et_announcement_title, "体检结果领取通知");
        app.type(R.id.et_announcement_content, "体检结果已到，请到人事部领取。");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        for (int i = 1; i <= 4; i++) OfficeSteps.attachFile(app, "体检结果" + i + ".txt", "结果");
        app.click(R.id.tv_commit);
        app.waitFor(() -> app.server.count("signin", "saveNoticeInfo") == 2 && app.shows("体检结果领取通知"));
        assertEquals(4, ((List<?>) app.server.last("signin", "saveNoticeInfo").data.get("accessoryList")).size());
    }

    @Test
    public void aNewAnnouncementsAttachmentOpensFromItsDetails() throws Exception {
        open();
        app.click(R.id.tv_publish_announcement);
        app.type(R.id.et_announcement_title, "消防演练通知");
        app.type(R.id.et_announcement_content, "周五下午三点全员参加消防演练。");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        OfficeSteps.attachFile(app, "撤离路线A+B完成率100%.txt", "从东侧楼梯撤离");
        app.click(R.id.tv_commit);
        // The title field shows the same text until the reply resets the commit page
        app.waitFor(() -> "提交成功".equals(app.toast()) && app.shows("消防演练通知"));

        app.click("消防演练通知");
        OfficeSteps.waitPage(app, AnnouncementDetailsView.class);
        app.waitFor(() -> app.shows("撤离路线A+B完成率100%.txt"));
        app.click("撤离路线A+B完成率100%.txt");
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView && app.shows("下载"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("打开"));
        app.click(R.id.tv_action);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString(), open.getData().getPath().endsWith(".txt"));
    }
}
