package com.dradenor.qfy.feature.workbench.check_in_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        // 张三 last worked in 星桥贸易 (company 1002, the old CRM)
        app.prefs().edit().putString("companyId", "1002").commit();
        OfficeSteps.workbench(app);
        CheckInHomeView home = OfficeSteps.open(app, "签到", CheckInHomeView.class);
        app.waitFor(() -> home.currentSelectedLatLng != null);
        Activity homeActivity = app.top();
        app.click("选择客户");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.shows("南京博远教育"));
        Activity picker = app.top();
        app.click("南京博远教育");
        // the company keeps contacts apart from customers: the visited contact is picked too
        app.waitFor(() -> app.top() != picker && app.shows("陈静"));
        Activity contacts = app.top();
        app.click("陈静");
        app.waitFor(contacts::isFinishing);
        shadowOf(picker).callOnActivityResult(57, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        OfficeSteps.returnResult(app, homeActivity, picker, 57);
        assertEquals("南京博远教育", home.getVisitObject());

        app.click(R.id.tv_check_in_action);
        OfficeSteps.waitPage(app, CheckInCommitView.class);
        Activity commit = app.top();
        OfficeSteps.pickPeople(app, 62, () -> app.click(R.id.tv_receiver), "王五");
        app.click(R.id.tv_commit);
        OfficeSteps.returnResult(app, homeActivity, commit, 60);
        assertEquals("K4", app.server.last("signin", "saveSign").str("hyxCustId"));
    }
}
