package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.TelSteps;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.obj.Obj_call_history;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import qfy.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public AppRule app = new AppRule();

    private void openSettings() {
        MyTab.open(app, "我的");
        app.click(R.id.tv_setting);
        app.waitFor(() -> app.page() instanceof SettingView);
    }

    @Test
    public void togglesAreSavedAndTheCacheIsCleared() {
        openSettings();
        app.click(R.id.tv_tel_setting);
        assertFalse(app.prefs().getBoolean("isnotice", true));
        assertEquals(View.GONE, app.top().findViewById(R.id.ll_times).getVisibility());
        app.click(R.id.tv_bgrun);
        assertTrue(app.prefs().getBoolean("isbgrun", false));
        app.click(R.id.rl_telend_notice);
        assertFalse(app.prefs().getBoolean("isTelEndN", true));

        app.click(R.id.rl_clear_cache);
        app.click("确定");
        app.waitFor(() -> app.shows("0.00MB"));
    }

    @Test
    public void aLogUploadThatFailsIsNotReportedAsDone() throws Exception {
        openSettings();
        app.click(R.id.tv_about_us);
        app.waitFor(() -> app.page() instanceof AboutUsView && app.shows("Version 2.2.68"));
        File logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Logs");
        logs.mkdirs();
        try (FileWriter w = new FileWriter(new File(logs, "app.log"))) {
            w.write("日志\n");
        }
        // the server can no longer be reached; five taps on the logo upload the logs
        app.server.stop();
        for (int i = 0; i < 5; i++) app.click(R.id.iv_logo);
        app.waitFor(() -> String.valueOf(app.toast()).startsWith("日志上传"));
        assertEquals("日志上传失败", app.toast());
    }

    @Test
    public void notificationTogglesAboutUsAndVersionDescription() {
        openSettings();
        app.click(R.id.tv_message_notification);
        app.waitFor(() -> app.page() instanceof NotificationToggleView && app.shows("消息通知"));
        app.click(R.id.tv_notification_toggle);
        assertTrue(app.prefs().getBoolean("notificationClosed", false));
        app.click(R.id.btn_back);
        app.waitFor(() -> app.page() instanceof SettingView);

        app.click(R.id.tv_about_us);
        app.waitFor(() -> app.page() instanceof AboutUsView && app.shows("Version 2.2.68"));
        app.click(R.id.btn_back);
        app.waitFor(() -> app.page() instanceof SettingView);

        app.click(R.id.tv_version_description);
        app.waitFor(() -> app.page() instanceof VersionDescriptionView && app.shows("版本说明"));
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndSignsOut() {
        openSettings();
        app.click(R.id.tv_modify_password);
        app.waitFor(() -> app.page() instanceof ModifyPasswordView);
        app.type(R.id.et_old_password, "wrong123");
        app.type(R.id.et_new_password, "abc12345");
        app.type(R.id.et_confirm_password, "abc12346");
        app.click(R.id.tv_confirm);
        assertEquals("确认密码与新密码不一致", app.toast());
        app.type(R.id.et_confirm_password, "abc12345");
        app.click(R.id.tv_confirm);
        app.waitFor(() -> "原密码错误".equals(app.toast()));

        app.type(R.id.et_old_password, AppRule.PASSWORD);
        app.click(R.id.tv_confirm);
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertEquals("密码修改成功", app.toast());
        assertEquals(com.raltenex.sdk.common.Utils.string2MD5("abc12345").toUpperCase(),
                app.server.last("account", "pwdUpd").str("newPwd"));
    }

    @Test
    public void feedbackIsSentWithTheTypePicked() {
        MyTab.open(app, "我的");
        app.click(R.id.tv_feedback);
        app.waitFor(() -> app.page() instanceof FeedbackView && app.shows("提交"));
        app.click("建议");
        app.type(R.id.et_feedback_content, "希望增加深色模式");
        app.click("提交");
        app.waitFor(() -> !(app.page() instanceof FeedbackView));
        assertEquals("成功", app.toast());
        StubServer.Req sent = app.server.last("boss", "/acct/feedback");
        assertEquals(2, sent.integer("type", 0));
        assertEquals("希望增加深色模式", sent.str("content"));
        assertEquals(1, app.server.store.all("boss", "feedbacks").size());
    }

    @Test
    public void recordDoctorTellsWhatRecordingStillNeeds() {
        openSettings();
        app.click("录音医生");
        app.waitFor(() -> app.shows("录音检测"));
        assertTrue(app.screen(), app.texts().contains("• 未开启通话记录权限\n• 未设置录音存储位置\n未上传完成的通话记录：0条"));
    }

    /** A call of this device that is not uploaded yet (the phone's local call log, as the dialer leaves it). */
    private static Obj_call_history call(String callId, String member, int upTimes) {
        Obj_call_history c = new Obj_call_history();
        c.setCallId(callId);
        c.setAccount(Config.obj_login.getAccount());
        c.setEntpId("1001");
        c.setQfyEntpAcctId(member);
        c.setCh_num("13900000001");
        c.setCh_time_date(System.currentTimeMillis() - 60000);
        c.setCh_len(30);
        c.setConnect(true);
        c.setUpTimes(upTimes);
        return c;
    }

    @Test
    public void reuploadingCallRecordsSendsThoseThatFailedFiveTimes() {
        openSettings();
        Handler_sql.setRecord(call("CALL-R1", "M1001-1", 5));
        app.click("重新上传通话记录");
        assertEquals("开始上传通话记录", app.toast());
        app.waitFor(() -> app.server.count("tf", "callList") == 1);
        assertEquals("CALL-R1", app.server.last("tf", "callList").str("callId"));
    }

    @Test
    public void repairingLocalCallRecordsGivesThemTheChosenLine() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：057188880001");
        Handler_sql.setRecord(call("CALL-L1", "M1001-2", 5));
        TelSteps.back(app);
        MyTab.show(app, "我的");
        app.click(R.id.tv_setting);
        app.waitFor(() -> app.page() instanceof SettingView);
        app.click("修复本地通话记录");
        assertEquals("正在修复本地通话记录数据", app.toast());
        Obj_call_history repaired = Handler_sql.getRecord("select * from " + Handler_sql.table_record + " where callid=?", new String[]{"CALL-L1"}).get(0);
        assertEquals("8001", repaired.getSipAccount());
        assertEquals("057188880001", repaired.getSipPhone());
        assertEquals(0, repaired.getUpTimes());
    }
}
