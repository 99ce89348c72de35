package com.dradenor.qfy.feature.workbench.log_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.ViewGroup;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.video_preview.VideoPreviewComponents;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.widget.dialog.InputDialog;
import com.dradenor.qfy.widget.dialog.LogCommitRemindDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qfy.stub.server.StubServer;

/** The work-log app (workbench tile "日志"): reading, writing, details, rules and their statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LogTest {
    @Rule
    public AppRule app = new AppRule();

    private LogHomeView open() {
        OfficeSteps.workbench(app);
        return OfficeSteps.open(app, "日志", LogHomeView.class);
    }

    /** The received logs, filtered by the person 李四. */
    private void filterByLisi() {
        open();
        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("完成了接口联调") && app.shows("本周拜访客户5家"));
        app.click(R.id.iv_filter);
        OfficeSteps.pickPeople(app, 89, () -> app.click("请选择 "), "李四");
        app.click("确定");
        app.waitFor(() -> !app.shows("本周拜访客户5家"));
    }

    @Test
    public void readsReceivedAndSentLogsAndFiltersThem() {
        open();
        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("完成了接口联调") && app.shows("本周拜访客户5家"));
        assertTrue(app.shows("李四"));

        app.click("我发出的");
        app.waitFor(() -> !app.shows("完成了接口联调"));
        assertTrue(app.shows("本周拜访客户5家"));
        assertEquals(3, app.server.last("signin", "listLog").integer("queryType", -1));

        app.click("日报");
        app.waitFor(() -> app.shows("完成了接口联调") && !app.shows("本周拜访客户5家"));
    }

    @Test
    public void theFilterKeepsTheLogsOfThePersonPicked() {
        filterByLisi();
        assertTrue(app.shows("完成了接口联调"));
        assertEquals(List.of("M1001-2"), app.server.last("signin", "listLog").data.get("sendUserIds"));
    }

    /** With no dates picked, the list request still holds its date keys, as JSON null. */
    @Test
    public void theListSendsDatesNotPickedAsNull() {
        open();
        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("完成了接口联调"));
        Map<String, Object> data = app.server.last("signin", "listLog").data;
        assertTrue(data.containsKey("startDate") && data.containsKey("endDate"));
        assertNull(data.get("startDate"));
    }

    @Test
    public void writesADayLogWithAPictureForAReceiver() throws Exception {
        open();
        app.click(R.id.cv_day_log);
        OfficeSteps.waitPage(app, WriteLogView.class);
        app.type(R.id.et_today_summary, "完成登录模块");
        app.click(R.id.tv_commit);
        assertEquals(app.top().getString(R.string.please_select_the_receiver_first), app.toast());

        app.type(R.id.et_tomorrow_plan, "联调签到接口");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        app.waitFor(() -> app.shows("李四"));
        OfficeSteps.pickPicture(app, "whiteboard.png");
        Activity writing = app.top();
        app.click(R.id.tv_commit);
        app.waitFor(writing::isFinishing);

        StubServer.Req req = app.server.last("signin", "saveLog");
        assertEquals("完成登录模块", req.str("summary"));
        assertEquals("联调签到接口", req.str("plan"));
        assertEquals("M1001-2", ((Map<?, ?>) ((List<?>) req.data.get("sendUserIds")).get(0)).get("userId"));
        String url = String.valueOf(((Map<?, ?>) ((List<?>) req.data.get("imgs")).get(0)).get("url"));
        assertTrue(url, app.server.blobs.keySet().stream().anyMatch(k -> url.endsWith(k.substring(k.indexOf('/') + 1))));
    }

    @Test
    public void aDayLogWhosePictureFailsToUploadIsNotSaved() throws Exception {
        open();
        app.click(R.id.cv_day_log);
        OfficeSteps.waitPage(app, WriteLogView.class);
        app.type(R.id.et_today_summary, "完成登录模块");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        // the picture is gone from the phone before it is sent: its upload fails
        assertTrue(OfficeSteps.pickPicture(app, "whiteboard.png").delete());
        app.click(R.id.tv_commit);
        app.waitFor(() -> "媒体资源上传失败".equals(app.toast()));
        app.settle();
        assertEquals(0, app.server.count("signin", "saveLog"));
    }

    @Test
    public void detailsTakeALikeACommentAndAShare() throws Exception {
        open();
        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("完成了接口联调"));
        app.click("完成了接口联调");
        OfficeSteps.waitPage(app, LogDetailsView.class);
        app.waitFor(() -> app.shows("辛苦了"));

        // the bar at the bottom (the comments have buttons with the same ids)
        // (BaseActivity drops a click less than 500 ms after the previous one: wait between them)
        ViewGroup bar = (ViewGroup) app.top().findViewById(R.id.tv_share).getParent();
        Thread.sleep(510);
        bar.findViewById(R.id.tv_praise).performClick();
        app.waitFor(() -> app.server.count("signin", "saveLike") == 1);

        Thread.sleep(510);
        bar.findViewById(R.id.tv_comment).performClick();
        InputDialog input = OfficeSteps.dialog(app, InputDialog.class);
        input.et_input.setText("收到，明天一起过一下");
        input.findViewById(R.id.tv_send).performClick();
        app.waitFor(() -> app.shows("收到，明天一起过一下"));
        assertEquals("L1001", app.server.last("signin", "saveLogReplay").str("id"));

        Thread.sleep(510);
        OfficeSteps.pickPeople(app, 68, () -> app.click(R.id.tv_share), "李四");
        app.waitFor(() -> "分享成功".equals(app.toast()));
        assertEquals(List.of("M1001-1"), app.server.store.get("signin", "log", "L1001").get("likes"));
        assertTrue(((List<?>) app.server.store.get("signin", "log", "L1001").get("shareUsers")).contains("M1001-2"));
    }

    @Test
    public void createsARuleAndEditsIt() {
        open();
        app.click(R.id.tv_statistic_log);
        app.waitFor(() -> app.shows("技术部日报"));
        Activity home = app.top();
        app.click(R.id.tv_function);
        OfficeSteps.waitPage(app, AddLogRuleView.class);
        Activity adding = app.top();
        app.type(R.id.et_name, "销售部周报");
        app.click("保存");
        app.waitFor(() -> "请选择提交人".equals(app.toast()));

        OfficeSteps.pickPeople(app, 68, () -> app.click(R.id.tv_commit_people), "李四");
        app.click("保存");
        OfficeSteps.returnResult(app, home, adding, 58);
        app.waitFor(() -> app.shows("销售部周报"));
        Map<String, Object> rule = app.server.store.first("signin", "logRule", "name", "销售部周报");
        assertEquals(List.of("M1001-2"), rule.get("needCommitUsers"));

        // edit it from its statistics page
        app.click("销售部周报");
        OfficeSteps.waitPage(app, LogRuleCommitDetailsView.class);
        Activity details = app.top();
        app.click(R.id.iv_right_1);
        OfficeSteps.popup(app, "编辑规则");
        OfficeSteps.waitPage(app, AddLogRuleView.class);
        app.waitFor(() -> app.server.count("signin", "logRuleDetail") == 1);
        app.type(R.id.et_name, "销售部日报");
        Activity editing = app.top();
        app.click("保存");
        // the saved rule closes its statistics page too and the list shows the new name
        app.waitFor(editing::isFinishing);
        shadowOf(details).receiveResult(editing.getIntent(), shadowOf(editing).getResultCode(), null);
        OfficeSteps.returnResult(app, home, details, 58);
        app.waitFor(() -> app.shows("销售部日报"));
        assertEquals(rule.get("id"), app.server.last("signin", "saveLogRule").str("id"));
        assertEquals("销售部日报", app.server.store.get("signin", "logRule", String.valueOf(rule.get("id"))).get("name"));
    }

    @Test
    public void ruleStatisticsListTheMissingAndRemindThem() {
        open();
        app.click(R.id.tv_statistic_log);
        app.waitFor(() -> app.shows("技术部日报"));
        app.click("技术部日报");
        OfficeSteps.waitPage(app, LogRuleCommitDetailsView.class);
        app.waitFor(() -> app.shows("未提交(1)") && app.shows("按时提交(0)"));
        assertFalse(app.shows("李四"));

        app.click("未提交(1)");
        app.waitFor(() -> app.shows("李四"));
        app.click(R.id.iv_remind);
        Dialog remind = OfficeSteps.dialog(app, LogCommitRemindDialog.class);
        remind.findViewById(R.id.tv_send).performClick();
        app.waitFor(() -> "发送成功".equals(app.toast()));
        StubServer.Req req = app.server.last("signin", "remind");
        assertEquals("LR1001", req.str("ruleId"));
        assertEquals("M1001-2", req.str("userId"));
    }

    @Test
    public void aNewRuleCarriesOnlyThePeoplePickedOnItsPage() {
        filterByLisi();

        app.click(R.id.tv_statistic_log);
        app.waitFor(() -> app.shows("技术部日报"));
        app.click(R.id.tv_function);
        OfficeSteps.waitPage(app, AddLogRuleView.class);
        app.type(R.id.et_name, "市场部周报");
        app.click("保存");
        app.waitFor(() -> "请选择提交人".equals(app.toast()));
        assertNull(app.server.store.first("signin", "logRule", "name", "市场部周报"));
    }

    @Test
    public void editingARuleKeepsThePeopleItHad() {
        open();
        app.click(R.id.tv_statistic_log);
        app.waitFor(() -> app.shows("技术部日报"));
        app.click("技术部日报");
        OfficeSteps.waitPage(app, LogRuleCommitDetailsView.class);
        app.click(R.id.iv_right_1);
        OfficeSteps.popup(app, "编辑规则");
        OfficeSteps.waitPage(app, AddLogRuleView.class);
        app.waitFor(() -> app.server.count("signin", "logRuleDetail") == 1 && app.shows("李四"));
        OfficeSteps.pickPeople(app, 68, () -> app.click(R.id.tv_commit_people), "张三");
        Activity editing = app.top();
        app.click("保存");
        app.waitFor(editing::isFinishing);
        assertEquals(Set.of("M1001-1", "M1001-2"), new HashSet<>((List<?>) app.server.store.get("signin", "logRule", "LR1001").get("needCommitUsers")));
    }

    @Test
    public void aNewLogsVideoOpensFromItsDetails() throws Exception {
        open();
        app.click(R.id.cv_day_log);
        OfficeSteps.waitPage(app, WriteLogView.class);
        app.type(R.id.et_today_summary, "录好了产品演示视频");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        OfficeSteps.attachFile(app, "demo.mp4", "ftyp");
        Activity writing = app.top();
        app.click(R.id.tv_commit);
        app.waitFor(writing::isFinishing);

        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("录好了产品演示视频"));
        app.click("录好了产品演示视频");
        OfficeSteps.waitPage(app, LogDetailsView.class);
        app.waitFor(() -> app.shows("demo.mp4"));
        // the device's media framework reads the clip's length from the downloaded file (5 s)
        Map<?, ?> file = (Map<?, ?>) ((List<?>) app.server.store.first("signin", "log", "summary", "录好了产品演示视频").get("accessoryList")).get(0);
        File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.get("id") + ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(local.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        app.click("demo.mp4");
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView && app.shows("下载"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("打开"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.top() instanceof VideoPreviewComponents);
        assertTrue(app.shows("00:05"));
    }
}
