package com.dradenor.qfy.feature.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.log_app.LogHomeView;
import com.dradenor.qfy.feature.workbench.log_app.WriteLogView;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticipantPickerTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void picksPeopleAndShowsTheSelectedOnes() {
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "日志", LogHomeView.class);
        app.click(R.id.cv_day_log);
        OfficeSteps.waitPage(app, WriteLogView.class);
        // The log page and the picker are kept so the test can check which page each confirm
        // returns to.
        Activity writing = app.top();
        app.click(R.id.tv_receiver);
        OfficeSteps.waitPage(app, SelectParticipantHomeView.class);
        Activity picker = app.top();
        app.waitFor(() -> app.shows("李四") && app.shows("已选：0人"));

        app.click("李四");
        app.waitFor(() -> app.shows("已选：1人"));
        app.click(R.id.tv_people);
        OfficeSteps.waitPage(app, SelectedParticipantView.class);
        assertTrue(app.shows("李四"));
        app.click(R.id.tv_confirm);
        // Confirming the selected list returns to the picker, not to the log.
        app.waitFor(() -> app.top() == picker);

        app.click(R.id.tv_confirm);
        OfficeSteps.returnResult(app, writing, picker, 62);
        // The choice reaches the log through the static FQUtils.selContactsList; 李四 is M1001-2.
        assertEquals(1, FQUtils.selContactsList.size());
        assertEquals("M1001-2", FQUtils.selContactsList.get(0).getUserId());
    }
}
