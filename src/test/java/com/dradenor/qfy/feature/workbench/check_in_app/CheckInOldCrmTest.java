package com.dradenor.qfy.feature.workbench.check_in_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qfy.stub.server.Json;

/**
 * Check-in for a company with the old CRM: the visit object is picked in the CRM's customer picker.
 * A class of its own, as AMap's location client gives one fix per JVM and CheckInTest takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckInOldCrmTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void picksTheVisitedCustomerInTheCrm() {
        // 张三 last worked in 星桥贸易 (company 1002, the old CRM); a customer of his is near the place
        app.prefs().edit().putString("companyId", "1002").commit();
        // K9 belongs to company 1002 and to 张三, and lies near the place, so the picker lists it.
        app.server.store.save("hyx8", "customer", Json.map("id", "K9", "custName", "杭州云帆科技", "company", "杭州云帆科技有限公司",
                "compid", "1002", "userid", "zhangsan2", "state", "意向", "address", "杭州市西湖区文三路100号", "lat", 30.2750, "lon", 120.1450));
        OfficeSteps.workbench(app);
        CheckInHomeView home = OfficeSteps.open(app, "签到", CheckInHomeView.class);
        // The picker filters by distance from this fix, so it must be in place first.
        app.waitFor(() -> home.currentSelectedLatLng != null);
        Activity homeActivity = app.top();
        app.click("选择客户");
        // only those within the 10 km the app asks for: not 南京博远教育
        app.waitFor(() -> app.top() instanceof HyxActivity && app.shows("杭州云帆科技"));
        assertFalse(app.shows("南京博远教育"));
        Activity picker = app.top();
        app.click("杭州云帆科技");
        OfficeSteps.returnResult(app, homeActivity, picker, 57);
        // The chosen customer's name becomes the visit object on the home page.
        assertEquals("杭州云帆科技", home.getVisitObject());

        app.click(R.id.tv_check_in_action);
        OfficeSteps.waitPage(app, CheckInCommitView.class);
        Activity commit = app.top();
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "王五");
        app.click(R.id.tv_commit);
        OfficeSteps.returnResult(app, homeActivity, commit, 60);
        // The check-in carries the old CRM's customer id K9.
        assertEquals("K9", app.server.last("signin", "saveSign").str("hyxCustId"));
    }
}
