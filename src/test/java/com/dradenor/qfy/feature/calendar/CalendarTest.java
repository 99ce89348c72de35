package com.dradenor.qfy.feature.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.calendar.CalendarBean;
import com.dradenor.qfy.components.calendar.CalendarDateView;
import com.dradenor.qfy.components.calendar.CalendarView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.widget.dialog.InputDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import qfy.stub.server.StubServer;

/**
 * The calendar tab ("日程"): the month with the days holding schedules, a day's schedules, a new
 * schedule, a schedule's details (answer, comment, history, share, delete) and its participants.
 * Seeded: 李四's weekly meeting "周例会" on Mondays (张三 invited), 张三's "客户回访" on Wednesdays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CalendarTest {
    /**
     * Half of Integer.MAX_VALUE. It is the pager page of the current month, so MIDDLE + 1 is next
     * month's page.
     */
    private static final int MIDDLE = 1073741823;

    @Rule
    public AppRule app = new AppRule();

    /**
     * Both the month's status and the day's schedules must have been requested, so tests start
     * after the first load.
     */
    private CalendarDateView open() {
        OfficeSteps.workbench(app);
        app.click("日程");
        OfficeSteps.pagersSettle(app);
        app.waitFor(() -> app.server.count("signin", "calendarStatus") > 0 && app.server.count("signin", "findScheduleByDate") > 0);
        return app.top().findViewById(R.id.calendarDateView);
    }

    /** The first day of next month with the weekday given (Calendar.MONDAY...). */
    private static Calendar nextMonth(int weekday) {
        // Example: if next month begins on a Thursday, nextMonth(Calendar.MONDAY) gives the 5th.
        // At most six days are added, so the day stays in that month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** Swipes to next month and returns the cell of the day. */
    private View nextMonthCell(CalendarDateView dates, Calendar day) {
        // Counting requests before the swipe lets the wait tell the new month's load from the
        // first one.
        int before = app.server.count("signin", "calendarStatus");
        // With smoothScroll false the page is set at once, without an animation.
        dates.setCurrentItem(MIDDLE + 1, false);
        app.waitFor(() -> app.server.count("signin", "calendarStatus") > before && dates.getViews().get(MIDDLE + 1) != null);
        app.settle();
        CalendarView month = dates.getViews().get(MIDDLE + 1);
        List<CalendarBean> beans = month.getData();
        for (int i = 0; i < beans.size(); i++) {
            CalendarBean b = beans.get(i);
            // Only cells with monthFlag 0 match, so a same-numbered day of a neighbouring month is
            // not taken.
            if (b.monthFlag == 0 && b.day == day.get(Calendar.DAY_OF_MONTH)) return month.getChildAt(i);
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    private static String text(Calendar c) {
        // Formats as yyyy-MM-dd, the form compared with the server's date fields, e.g. 2024-06-03.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private ScheduleDetailsView openNextMonthSchedule(String title, int weekday) {
        CalendarDateView dates = open();
        Calendar day = nextMonth(weekday);
        nextMonthCell(dates, day).performClick();
        app.waitFor(() -> app.shows(title));
        app.click(title);
        ScheduleDetailsView details = OfficeSteps.waitPage(app, ScheduleDetailsView.class);
        // The details load after the page opens, so the date is read only once the response is in.
        app.waitFor(() -> details.scheduleBeanResponse != null);
        // The date is the clicked occurrence, not the schedule's first one.
        assertEquals(text(day), details.date);
        return details;
    }

    @Test
    public void monthsShowTheDaysHoldingSchedules() {
        CalendarDateView dates = open();
        Calendar monday = nextMonth(Calendar.MONDAY);
        nextMonthCell(dates, monday);
        StubServer.Req req = app.server.last("signin", "calendarStatus");
        // The month is requested from its 1st: "2024-06-03".substring(0, 8) + "01" is
        // "2024-06-01".
        assertEquals(text(monday).substring(0, 8) + "01", req.str("dateStart"));

        List<CalendarBean> beans = dates.getViews().get(MIDDLE + 1).getData();
        for (CalendarBean b : beans) {
            if (b.monthFlag != 0) continue;
            Calendar c = Calendar.getInstance();
            // Calendar months count from 0, while the beans count from 1.
            c.set(b.year, b.month - 1, b.day);
            int wd = c.get(Calendar.DAY_OF_WEEK);
            // The seeded schedules fall on Mondays and Wednesdays, so those days have status 1 and
            // all others 0. The day number is the failure message.
            assertEquals(b.day + "", wd == Calendar.MONDAY || wd == Calendar.WEDNESDAY ? 1 : 0, b.getStatus());
        }
    }

    @Test
    public void aDayListsItsSchedules() {
        CalendarDateView dates = open();
        Calendar monday = nextMonth(Calendar.MONDAY);
        nextMonthCell(dates, monday).performClick();
        app.waitFor(() -> app.shows("周例会") && app.shows("由李四创建"));
        assertEquals(text(monday), app.server.last("signin", "findScheduleByDate").str("date"));
        // The Wednesday schedule is not listed on a Monday.
        assertTrue(!app.shows("客户回访"));
    }

    @Test
    public void createsAScheduleWithAParticipantAnAddressAndAnAttachment() throws Exception {
        open();
        app.click(R.id.fab_create);
        OfficeSteps.waitPage(app, NewScheduleView.class);
        app.click(R.id.tv_save);
        // Saving without a title is refused with a toast.
        assertEquals(app.top().getString(R.string.please_input_schedule_title), app.toast());

        app.type(R.id.et_theme, "产品评审会");
        app.type(R.id.et_description, "评审新版签到功能");
        app.type(R.id.et_address, "5楼大会议室");
        OfficeSteps.pickPeople(app, 68, () -> app.click(R.id.tv_receiver), "李四");
        OfficeSteps.attachFile(app, "review.txt", "签到流程");
        app.click(R.id.tv_save);
        app.waitFor(() -> app.shows("保存成功") && app.findText("确定") != null);
        app.click("确定");
        ScheduleDetailsView details = OfficeSteps.waitPage(app, ScheduleDetailsView.class);
        app.waitFor(() -> app.shows("产品评审会") && app.shows("5楼大会议室") && app.shows("review.txt"));

        StubServer.Req req = app.server.last("signin", "saveScheduleInfo");
        // 李四's user id is M1001-2.
        assertTrue(String.valueOf(req.data.get("userIds")).contains("M1001-2"));
        Map<String, Object> saved = app.server.store.get("signin", "schedule", details.scheduleId);
        assertEquals("M1001-2", ((Map<?, ?>) ((List<?>) saved.get("participants")).get(0)).get("userId"));
        // The attachment is uploaded under a key ending in its file name.
        assertTrue(app.server.blobs.keySet().stream().anyMatch(k -> k.endsWith("/review.txt")));
    }

    @Test
    public void detailsTakeAnAnswerAndACommentIntoTheHistory() {
        ScheduleDetailsView details = openNextMonthSchedule("周例会", Calendar.MONDAY);
        // The only invitee, 张三, has not answered yet.
        app.waitFor(() -> app.shows("创建了日程") && app.shows("0人接受，0人拒绝，1人未响应"));

        app.click(R.id.tv_accept);
        app.waitFor(() -> app.shows("1人接受，0人拒绝，0人未响应") && app.shows("接受了日程"));
        // Accepting sends status 1.
        assertEquals(1, app.server.last("signin", "statusScheduleInfo").integer("status", 0));

        app.click(R.id.tv_comment);
        InputDialog input = OfficeSteps.dialog(app, InputDialog.class);
        input.et_input.setText("我准备一下周报");
        input.findViewById(R.id.tv_send).performClick();
        app.waitFor(() -> app.shows("我准备一下周报"));
        // The comment is tied to the date of the opened occurrence.
        assertEquals(details.date, app.server.last("signin", "saveLogReplay").str("date"));
        app.click(R.id.tv_schedule_record);
        app.waitFor(() -> app.shows("评论了日程：我准备一下周报"));
    }

    @Test
    public void ownScheduleIsSharedThenDeleted() {
        openNextMonthSchedule("客户回访", Calendar.WEDNESDAY);
        OfficeSteps.pickPeople(app, 68, () -> app.click(R.id.tv_share), "李四");
        app.waitFor(() -> "分享成功".equals(app.toast()));
        app.waitFor(() -> app.shows("分享了日程给李四"));
        // SC1002 is the seeded 客户回访.
        assertEquals(List.of("M1001-2"), app.server.store.get("signin", "schedule", "SC1002").get("sharedTo"));

        app.click(R.id.iv_fun);
        app.click("删除");
        app.waitFor(() -> app.shows("确定删除吗？"));
        app.click("确定");
        app.waitFor(() -> app.page() instanceof MainView);
        // Deleting removes the stored schedule and leaves for the main view.
        assertNull(app.server.store.get("signin", "schedule", "SC1002"));
    }

    @Test
    public void participantsAreListedByTheirAnswer() {
        openNextMonthSchedule("客户回访", Calendar.WEDNESDAY);
        app.click(R.id.rl_participant);
        OfficeSteps.waitPage(app, ScheduleParticipantView.class);
        app.waitFor(() -> app.shows("已接受（1）") && app.shows("未响应（0）"));
        app.click(R.id.tv_accepted);
        app.waitFor(() -> app.shows("李四"));
    }
    @Test
    public void ownScheduleIsEditedKeepingItsParticipants() {
        openNextMonthSchedule("客户回访", Calendar.WEDNESDAY);
        app.click(R.id.iv_fun);
        app.click("编辑");
        OfficeSteps.waitPage(app, NewScheduleView.class);
        app.type(R.id.et_theme, "客户回访（改）");
        app.click(R.id.tv_save);
        app.waitFor(() -> app.shows("保存成功") && app.findText("确定") != null);
        app.click("确定");
        OfficeSteps.waitPage(app, ScheduleDetailsView.class);
        app.waitFor(() -> app.shows("客户回访（改）"));
        Map<String, Object> saved = app.server.store.get("signin", "schedule", "SC1002");
        assertEquals("客户回访（改）", saved.get("title"));
        // Editing the title leaves the participant list as it was.
        assertEquals("M1001-2", ((Map<?, ?>) ((List<?>) saved.get("participants")).get(0)).get("userId"));
    }
}
