package com.dradenor.qfy.feature.workbench.check_in_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import qfy.stub.server.Json;
import qfy.stub.server.StubServer;

/** The check-in app (workbench tile "签到"): clock in at a customer, submit with a photo, history, details and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckInTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Returns the home view so tests can read its fields directly.
     */
    private CheckInHomeView open() {
        OfficeSteps.workbench(app);
        return OfficeSteps.open(app, "签到", CheckInHomeView.class);
    }

    @Test
    public void clocksInAtACustomerAndSubmitsTextAPictureForAReceiver() throws Exception {
        CheckInHomeView home = open();
        // Waits for the location fix, since the customer search filters by distance from it.
        app.waitFor(() -> home.currentSelectedLatLng != null);
        app.click(R.id.tv_check_in_action);
        // With no visit object the button only shows a toast.
        assertEquals(app.top().getString(R.string.please_input_visit_object), app.toast());

        // the customer is picked from the CRM's customers near the place (10 km): not from those farther away
        app.server.store.save("hyx2", "cust", Json.map("id", "C9", "custId", "C9", "name", "宁波明远物流", "custName", "宁波明远物流",
                "compid", "1001", "type", 2L, "status", 0L, "ownerAcc", "zhangsan", "lat", 29.8683, "lng", 121.5440));
        // "明远" matches both customers; only 杭州明远贸易 lies within range.
        app.type(R.id.et_visit_object, "明远");
        app.waitFor(() -> app.shows("杭州明远贸易"));
        assertFalse(app.shows("宁波明远物流"));
        // about 2 km away: the distance is shown only within 200 m
        assertFalse(app.shows("距离100米"));
        // The first row is 杭州明远贸易, whose CRM id is C1.
        ListView found = app.top().findViewById(R.id.view_search);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("C1", home.hyxCustomerId);
        Activity homeActivity = app.top();
        app.click(R.id.tv_check_in_action);
        OfficeSteps.waitPage(app, CheckInCommitView.class);
        Activity commit = app.top();
        assertTrue(app.shows("杭州明远贸易"));
        // the time of the check-in is the stand-in's clock, as its button showed it
        String time = ((TextView) commit.findViewById(R.id.tv_time)).getText().toString();
        // Seconds the shown time lags the server's clock, wrapped at midnight: server 00:00:10 and
        // shown 23:59:50 give (10 - 86390 + 86400) % 86400 = 20.
        long behind = (LocalTime.ofInstant(Instant.ofEpochMilli(app.server.accounts.now()), ZoneId.systemDefault()).toSecondOfDay()
                - LocalTime.parse(time).toSecondOfDay() + 86400) % 86400;
        // Less than a minute behind.
        assertTrue(time, behind < 60);

        app.type(R.id.et_content, "演示新版报价单");
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "李四");
        File photo = OfficeSteps.takePhoto(app);
        app.click(R.id.tv_commit);
        // the customer has no place yet: the check-in's place is saved as its place
        app.waitFor(() -> app.shows("当前客户没有定位地址，是否保存当前定位？"));
        // 保存 stores the check-in's place on the customer, giving C1 a lat of about 30.27.
        app.click("保存");
        OfficeSteps.returnResult(app, homeActivity, commit, 60);
        app.waitFor(() -> app.shows("演示新版报价单"));

        StubServer.Req req = app.server.last("signin", "saveSign");
        assertEquals("杭州明远贸易", req.str("customer"));
        assertEquals("C1", req.str("hyxCustId"));
        assertEquals(List.of("M1001-2"), req.data.get("sendUserIds"));
        assertEquals(1, ((List<?>) req.data.get("imageList")).size());
        assertTrue(app.server.blobs.keySet().stream().anyMatch(k -> k.endsWith("/" + photo.getName())));
        // The check-in's latitude, written onto the customer, to within 0.01.
        assertEquals(30.27, (Double) app.server.store.first("hyx2", "cust", "custId", "C1").get("lat"), 0.01);
    }

    @Test
    public void historyOpensDetailsWhichAreShared() {
        open();
        app.click(R.id.tv_record);
        app.waitFor(() -> app.shows("上门演示产品"));
        app.click("上门演示产品");
        OfficeSteps.waitPage(app, CheckInDetailsView.class);
        app.waitFor(() -> app.shows("浙江省杭州市西湖区文三路90号") && app.shows("杭州明远贸易"));

        // Sharing sends the record's id S1001 and adds 李四 (M1001-2) to its shareUsers.
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_share), "李四");
        app.waitFor(() -> app.server.count("signin", "saveSignShare") == 1);
        assertEquals("S1001", app.server.last("signin", "saveSignShare").str("id"));
        Map<String, Object> sign = app.server.store.get("signin", "sign", "S1001");
        assertEquals(List.of("M1001-2"), sign.get("shareUsers"));
    }

    @Test
    public void detailsShowTheRemark() {
        open();
        app.click(R.id.tv_record);
        app.waitFor(() -> app.shows("上门演示产品"));
        app.click("上门演示产品");
        OfficeSteps.waitPage(app, CheckInDetailsView.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        assertTrue(app.shows("上门演示产品"));
    }

    @Test
    public void theButtonShowsTheServersClockTicking() {
        // the server's clock is 200 s ahead of the device's (within what it allows the app's timestamps)
        app.server.accounts.clockOffsetMillis = 200_000;
        // The offset is set before anything opens, so every time the app is given comes from the
        // shifted clock.
        OfficeSteps.workbench(app);
        long before = app.server.accounts.now();
        OfficeSteps.open(app, "签到", CheckInHomeView.class);
        TextView button = app.top().findViewById(R.id.tv_check_in_action);
        // Waits for the label to hold a time; "签到\n" is three characters, so substring(3) leaves
        // HH:mm:ss.
        app.waitFor(() -> button.isShown() && button.getText().toString().startsWith("签到\n"));
        String shown = button.getText().toString();
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
        long now = app.server.accounts.now();
        // the header's whole second, ticked on: no earlier than the server's clock when the screen opened, no later
        // than now (the device's clock is 200 s behind it)
        long behind = (LocalTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault()).toSecondOfDay()
                - LocalTime.parse(shown.substring(3)).toSecondOfDay() + 86400) % 86400;
        // The shown time may lag by no more than the whole seconds that passed while waiting:
        // 10:00:00.900 to 10:00:03.100 allows 3 s.
        assertTrue(shown + " from " + clock.format(new Date(before)) + " to " + clock.format(new Date(now)), behind <= now / 1000 - before / 1000);
        // The label keeps changing, so the clock ticks on its own.
        app.waitFor(() -> !button.getText().toString().equals(shown));
    }
}
