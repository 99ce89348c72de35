package com.dradenor.qfy.feature.workbench.smart_phone_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import qfy.stub.server.Json;
import qfy.stub.server.StubServer;

/**
 * The smart phone app's call history, calling a number back from it on the callback line: the
 * server is asked for a callback (AXB two-call) between the user's phone and the number, with
 * the customer found for the number.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPhoneHistoryTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void historyRowIsCalledBackOnTheCallbackLine() throws Exception {
        TelSteps.phone();
        // 李四 called 明远 today too; his call of 2024 (seed-tel.json) is older than the history's 7 days
        app.server.store.save("hyx2", "call", Json.map("id", "CL2", "compid", "1001", "userId", "lisi", "type", 3L,
                "callerNum", "057188880001", "calledNum", "13900000001", "startTime", LocalDate.now() + " 09:30:00", "duration", 40L,
                "customerId", "C1", "customerName", "杭州明远贸易"));
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000002");
        // The time is matched with its leading space, since the date part is today's and varies.
        assertTrue(app.screen(), app.shows("13900000001") && app.shows(" 09:30:00") && app.shows("杭州明远贸易"));
        assertFalse(app.screen(), app.shows("2024-01-02 10:00:00"));
        // The history asks for the last 7 days as a "from,to" pair of dates.
        assertEquals(LocalDate.now().minusDays(7) + "," + LocalDate.now(), app.server.last("hyx2", "findCallListPage").str("queryTime"));

        TelSteps.tapRow(app.findText("13900000001"));
        app.waitFor(() -> "【AXB双呼-呼叫】调用成功".equals(app.toast()));
        StubServer.Req req = app.server.last("tf", "axbTwoCall");
        assertEquals("13800000002", req.str("phoneA"));
        assertEquals("13900000001", req.str("phoneB"));
        // attachData carries the customer found for the called number, C1.
        assertEquals("C1", req.str("attachData"));
        // The balance is queried once on the way to the callback.
        assertEquals(1, app.server.count("tf", "balanceQuery"));
    }

    @Test
    public void numberAskedNotToBeCalledIsRefused() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000002");
        app.click(com.raltenex.library_tel.R.id.iv_dial_pad);
        // The dial pad opens as a dialog, so it is the latest dialog shown.
        android.app.Dialog pad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) pad.findViewById(com.raltenex.library_tel.R.id.input_phone_txt)).setText("13900000098");
        pad.findViewById(com.raltenex.library_tel.R.id.iv_call).performClick();
        app.waitFor(() -> "该号码已申请免打扰，不能呼叫".equals(app.toast()));
        // A refused number never reaches the callback request.
        assertEquals(0, app.server.count("tf", "axbTwoCall"));
    }
}
