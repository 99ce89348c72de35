package com.dradenor.qfy.feature.workbench.smart_phone_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dradenor.qfy.AppRule;
import com.raltenex.library_tel.Pjsip_utils.MyApp;
import com.raltenex.library_tel.R;
import com.raltenex.library_tel.ScreenActivity;
import com.raltenex.library_tel.common.Utils_pjsip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.AudioMedia;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qfy.stub.server.StubServer;

/**
 * Calling from the dial pad. By the company's SIP line: the in-call screen follows the call
 * (calling, talking) until the user hangs up, then the call and its recording reach the server.
 * By a privacy-number line: the server binds a middle number X to the pair and the phone dials X.
 * By the phone's SIM, in a company that uploads SIM calls: the call is uploaded as the phone logged it.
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

        // the line answers; the user mutes the microphone, talks for a minute and hangs up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.waitFor(() -> app.shows("通话中 00:00"));
        app.click(R.id.tv_tel_microphone);
        AudioMedia microphone = MyApp.ep.audDevManager().getCaptureDevMedia();
        Field level = AudioMedia.class.getDeclaredField("txAdjust");
        level.setAccessible(true);
        assertEquals(0f, level.getFloat(microphone), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.waitFor(() -> app.shows("通话中 01:01"));
        app.click(R.id.cv_no);
        app.waitFor(() -> app.server.count("tf", "recordList") > 0);
        // the call screen closes, and the microphone is on again for the next call
        app.waitFor(() -> !(app.top() instanceof ScreenActivity));
        assertEquals(1f, level.getFloat(microphone), 0f);

        StubServer.Req call = app.server.last("tf", "callList");
        assertEquals("13900000001", call.str("outPhone"));
        assertEquals("8001", call.str("sipAccount"));
        assertTrue(call.str("callLen"), call.integer("callLen", 0) >= 61);
        StubServer.Req record = app.server.last("tf", "recordList");
        assertEquals(call.str("callId"), record.str("callId"));
        assertNotNull(app.server.blobs.get("qfy-record/" + record.str("recDate") + "/1001/" + call.str("callId")));
    }

    @Test
    public void theSipStackListensOnTheAppsSipPort() throws Exception {
        TelSteps.phone();
        // as in a new process, the SIP stack is not set up yet
        MyApp.ep.libDestroy();
        Utils_pjsip.app = null;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                out.write(b);
            }
        }, true));
        try {
            app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
            app.waitFor(() -> log.toString().contains("pjsua started"));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("UDP transport created on port 7000"));
    }

    @Test
    public void dialPadCallOnPrivacyLineDialsTheMiddleNumber() throws Exception {
        TelSteps.phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's own dialer: what the app asks it to call
        List<Intent> dialed = new ArrayList<>();
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (Intent.ACTION_CALL.equals(intent.getAction())) dialed.add(intent);
                return null;
            }
        });
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000022");

        app.click(R.id.iv_dial_pad);
        Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(R.id.input_phone_txt)).setText("13900000001");
        pad.findViewById(R.id.iv_call).performClick();
        app.waitFor(() -> "【AXB-呼叫】调用成功".equals(app.toast()));
        StubServer.Req req = app.server.last("tf", "axbAxbCall");
        assertEquals("13800000022", req.str("phoneA"));
        assertEquals("13900000001", req.str("phoneB"));
        assertEquals("C1", req.str("attachData"));
        assertEquals(1, dialed.size());
        assertEquals("tel:17000000001", dialed.get(0).getDataString());
    }

    @Test
    public void simLineCallIsUploadedFromThePhonesCallLog() throws Exception {
        // 王五's company 星桥贸易 uploads the calls made on the phone's own SIM (upLocalList, seed.json)
        TelSteps.phone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(PhoneCallLog.class).create(CallLog.AUTHORITY);
        app.signIn("13800000003", AppRule.PASSWORD);
        TelSteps.settings(app);
        app.click("本机号码");
        app.click("卡1： 无法读取卡1号码，请手动维护");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.dradenor.qfy.R.id.et_mobile_phone)).setText("13800000066");
        app.click("确定");
        app.settle();
        View row = app.findText("卡1： 13800000066");
        while (((View) row.getParent()).getId() != com.dradenor.qfy.R.id.ll_view) row = (View) row.getParent();
        row.performClick();
        TelSteps.back(app);
        app.waitFor(() -> app.page() instanceof SmartPhoneHomeView);
        app.settle();

        app.click(R.id.iv_dial_pad);
        Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(R.id.input_phone_txt)).setText("13900000012");
        pad.findViewById(R.id.iv_call).performClick();
        app.waitFor(() -> "拨号成功".equals(app.toast()));
        // the phone logs the call (42 s); the app's upload timer finds it there and uploads it
        PhoneCallLog.calls.add(new Object[]{"13900000012", System.currentTimeMillis(), 42});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.waitFor(() -> app.server.count("tf", "callList") > 0);
        StubServer.Req call = app.server.last("tf", "callList");
        assertEquals("13900000012", call.str("outPhone"));
        assertEquals("13800000066", call.str("simPhone"));
        assertEquals("true", call.str("isSim"));
        assertEquals(42, call.integer("callLen", 0));
        // opened again, the history lists the call with the seeded ones
        TelSteps.back(app);
        TelSteps.open(app);
        app.waitFor(() -> app.shows("13900000012") && app.shows("13911110001"));
    }

    /** The phone's own call log: the calls its dialer made (number, date, duration in seconds). */
    public static class PhoneCallLog extends ContentProvider {
        static final List<Object[]> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] call : calls) {
                Map<String, Object> row = Map.of(CallLog.Calls._ID, 1L, CallLog.Calls.NUMBER, call[0], CallLog.Calls.DATE, call[1],
                        CallLog.Calls.DURATION, call[2]);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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
}
