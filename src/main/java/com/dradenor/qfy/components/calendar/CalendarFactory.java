/*
 * Builds and caches the 42 cells of a month grid, six rows by seven columns, starting on Sunday.
 * Days from the previous month pad the front and days from the next month pad the end, each tagged
 * by monthFlag. Each cell comes from getCalendarBean, which lets a lenient Calendar roll
 * out-of-range days into the adjacent month.
 */
package com.dradenor.qfy.components.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarFactory {

    /**
     * Static and unbounded, so a built month is kept for the life of the process, and later calls
     * get back the same list object.
     */
    private static HashMap<String, List<CalendarBean>> cache = new HashMap<String, List<CalendarBean>>();

    public static List<CalendarBean> getMonthOfDayList(int year, int month) {

        // Joins year and month as text; for example, 2024 and 3 give "20243".
        String key = "" + year + month;
        if (cache.containsKey(key)) {
            List<CalendarBean> l = cache.get(key);
            if (l != null) {
                return l;
            } else {
                cache.remove(key);
            }
        }

        List<CalendarBean> calendarBeenList = new ArrayList<CalendarBean>();
        // The list is cached before it is filled, and callers receive this shared instance, so
        // changing it also changes later results.
        cache.put(key, calendarBeenList);

        int week = CalendarUtil.getDayOfWeek(year, month, 1);
        int monthDay = CalendarUtil.getDayOfMonth(year, month);
        // DAY_OF_WEEK counts Sunday as 1, so this is the number of leading cells. If the 1st falls
        // on a Wednesday (4), there are 3 leading cells.
        int lastMonthDays = week - 1;

        // 上月补位的日期
        for (int i = lastMonthDays; i > 0; i--) {
            // Day 1 - i is zero or negative; for example, day 0 of March 2024 rolls back to
            // February 29.
            CalendarBean c = getCalendarBean(year, month, 1 - i);
            c.monthFlag = -1;
            calendarBeenList.add(c);
        }

        for (int i = 0; i < monthDay; i++) {
            calendarBeenList.add(getCalendarBean(year, month, i + 1));
        }

        // 下月补位的日期，补满 6 行 x 7 列
        for (int i = 0; i < 42 - lastMonthDays - monthDay; i++) {
            CalendarBean c = getCalendarBean(year, month, monthDay + i + 1);
            c.monthFlag = 1;
            calendarBeenList.add(c);
        }
        return calendarBeenList;
    }

    /**
     * Takes a 1-based month, and d may be outside the month; the lenient Calendar normalizes it,
     * so (2024, 3, 32) becomes 2024-04-01.
     */
    public static CalendarBean getCalendarBean(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, d);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarBean c = new CalendarBean(year, month, day);
        c.week = CalendarUtil.getDayOfWeek(year, month, day);
        return c;
    }

}
