package com.dradenor.qfy.feature.workbench.smart_phone_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dradenor.qfy.AppRule;
import com.raltenex.library_tel.R;
import com.raltenex.library_tel.ScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import qfy.stub.server.StubServer;

/**
 * Calling by the company's SIP line from the dial pad: the in-call screen follows the call
 * (calling, talking) until the user hangs up, then the call and its recording reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPhoneSipCallTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void dialPadCallOnSipLineIsShownHungUpAndUploaded() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：057188880001");

        app.click(R.id.iv_dial_pad);
        Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(R.id.input_phone_txt)).setText("13900000001");
        pad.findViewById(R.id.iv_call).performClick();
        app.waitFor(() -> app.top() instanceof ScreenActivity);
        assertTrue(app.screen(), app.shows("13900000001") && app.shows("固话 057188880001") && app.shows("正在呼叫…"));

        // the line answers; the user talks for a minute and hangs up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.waitFor(() -> app.shows("通话中 00:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.waitFor(() -> app.shows("通话中 01:01"));
        app.click(R.id.cv_no);
        app.waitFor(() -> app.server.count("tf", "recordList") > 0);

        StubServer.Req call = app.server.last("tf", "callList");
        assertEquals("13900000001", call.str("outPhone"));
        assertEquals("8001", call.str("sipAccount"));
        assertTrue(call.str("callLen"), call.integer("callLen", 0) >= 61);
        StubServer.Req record = app.server.last("tf", "recordList");
        assertEquals(call.str("callId"), record.str("callId"));
        assertNotNull(app.server.blobs.get("qfy-record/" + record.str("recDate") + "/1001/" + call.str("callId")));
    }
}
