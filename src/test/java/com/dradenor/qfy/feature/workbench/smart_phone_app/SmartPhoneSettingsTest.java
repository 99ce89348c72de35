package com.dradenor.qfy.feature.workbench.smart_phone_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.raltenex.library_tel.ScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The smart phone app's 通信设置: binding a callback number with an SMS code, and making the app
 * the phone's dialer, after which dial links open the app's dial screen and calls show in the
 * app's in-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPhoneSettingsTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Reaches 平台通信 through 智能电话 and 去设置; each settle lets a page finish loading before the next
     * click.
     */
    private void openSettings() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        app.click("智能电话");
        app.waitFor(() -> app.page() instanceof SmartPhoneHomeView);
        app.settle();
        app.click("去设置");
        app.waitFor(() -> app.page() instanceof CallPhonePrioritySettingView);
        app.settle();
        app.click("平台通信");
        app.settle();
    }

    @Test
    public void callbackNumberIsBoundWithSmsCode() throws Exception {
        openSettings();
        app.click(R.id.btn_right_1);
        // The menu is a PopupWindow, found through the application's shadow rather than the
        // activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TelSteps.tapRow(TelSteps.find(menu.getContentView(), "绑定回拨号码"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mobile_phone)).setText("13800000099");
        dialog.findViewById(R.id.tv_get_sms_code).performClick();
        // The SMS code exists only after its request is served, so the wait comes before reading
        // it.
        app.waitFor(() -> app.server.accounts.smsCode("13800000099", "3") != null);
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(app.server.accounts.smsCode("13800000099", "3"));
        app.click("确定");
        app.waitFor(() -> app.shows("号码：13800000099"));
        assertEquals("绑定成功", app.toast());
        // A bound number is stored as a tel mobile record with its mobilePhone.
        assertFalse(app.server.store.find("tel", "mobile", r -> "13800000099".equals(r.get("mobilePhone"))).isEmpty());
    }

    @Test
    public void asDefaultDialerDialLinksAreCalledFromTheAppsScreens() throws Exception {
        openSettings();
        app.click("号码：13800000002");
        Application a = RuntimeEnvironment.getApplication();
        shadowOf(a).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        Activity settings = app.top();
        app.click("• 自动接听设置");
        // The click asks for the dialer role with startActivityForResult; the next started
        // activity is that request.
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.intent.getAction());
        // the user accepts: the app becomes the phone's dialer
        shadowOf(a.getSystemService(TelecomManager.class)).setDefaultDialerPackage(a.getPackageName());
        // The default dialer is set before the result arrives, so the page sees the app as the
        // dialer when it handles RESULT_OK.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_OK, null);

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13900000004"));
        // Null here would mean no activity handles ACTION_DIAL for tel: links.
        ResolveInfo dialer = a.getPackageManager().resolveActivity(dial, 0);
        assertNotNull(dialer);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity.
        a.startActivity(dial.setClassName(a, dialer.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(() -> app.shows("13900000004"));
        app.click(com.raltenex.library_tel.R.id.call_phone_ok_btn);
        app.waitFor(() -> app.top() instanceof ScreenActivity);
        assertTrue(app.screen(), app.shows("等待回呼…") && app.shows("回拨 13800000002"));
        // The dialled link number goes out as the callback's B side.
        assertEquals("13900000004", app.server.last("tf", "axbTwoCall").str("phoneB"));
    }

    @Test
    public void simNumberIsKeptAndCallsGoThroughThePhone() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.settings(app);
        app.click("本机号码");
        app.click("卡1： 无法读取卡1号码，请手动维护");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mobile_phone)).setText("13800000088");
        app.click("确定");
        app.settle();
        // the card's row (not its number, which edits it) chooses the card
        View row = app.findText("卡1： 13800000088");
        while (((View) row.getParent()).getId() != R.id.ll_view) row = (View) row.getParent();
        row.performClick();
        // The chosen card's number is kept in preferences under sim_1.
        assertEquals("13800000088", app.prefs().getString("sim_1", ""));
        TelSteps.back(app);
        app.waitFor(() -> app.page() instanceof SmartPhoneHomeView);
        app.settle();

        app.click(com.raltenex.library_tel.R.id.iv_dial_pad);
        Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(com.raltenex.library_tel.R.id.input_phone_txt)).setText("13900000007");
        pad.findViewById(com.raltenex.library_tel.R.id.iv_call).performClick();
        app.waitFor(() -> "拨号成功".equals(app.toast()));
        // A SIM call checks the do-not-disturb list with the card's number and sends no callback
        // request.
        assertEquals("13800000088", app.server.last("hyxqunew", "queryAnnoy").str("bindPhone"));
        assertEquals(0, app.server.count("tf", "axbTwoCall"));
    }
}
