package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.login.PasswordLoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void feedbackTakesTheTypePicked() {
        MyTab.open(app, "我的");
        app.click(R.id.tv_feedback);
        app.waitFor(() -> app.page() instanceof FeedbackView && app.shows("提交"));
        app.click("建议");
        assertEquals(2, ((FeedbackView) app.page()).getFeedbackType());
    }
}
