/*
 * Computes dates and date ranges relative to the current time and maps weekdays to labels and
 * numbers. The range methods take Calendar.getInstance, shift it by day, month or quarter
 * arithmetic, and format each end through getDateFormat. They return two-element arrays with the
 * begin date first and the end date second. The Date[] methods instead move the Calendar the
 * caller passes in. Two weekday numberings coexist: Calendar's Sunday = 1 in getTheDayOfTheWeek,
 * and Monday = 1 to Sunday = 7 in indexToWeekString and weekStringToIndex.
 */
package com.dradenor.qfy.dradenor_library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class TimeUtils {
    /**
     * 获取星期
     *
     * @param time
     * @param formatString
     * @return
     */
    public static String getTheDayOfTheWeek(String time, String formatString) {
        // Parses time with the given pattern and maps Calendar.DAY_OF_WEEK (Sunday 1 through
        // Saturday 7) to a Chinese weekday label; an unparsable time is logged and the method
        // returns "".
        String day = "";
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        try {
            mCalendar.setTime(format.parse(time));
            switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    day = "周日";
                    break;
                case 2:
                    day = "周一";
                    break;
                case 3:
                    day = "周二";
                    break;
                case 4:
                    day = "周三";
                    break;
                case 5:
                    day = "周四";
                    break;
                case 6:
                    day = "周五";
                    break;
                case 7:
                    day = "周六";
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Uses the same Sunday-first mapping as the string overload, for epoch milliseconds read in
     * the default time zone; a Monday yields "周一".
     */
    public static String getTheDayOfTheWeek(long time) {
        String day = "";
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(time));
        switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                day = "周日";
                break;
            case 2:
                day = "周一";
                break;
            case 3:
                day = "周二";
                break;
            case 4:
                day = "周三";
                break;
            case 5:
                day = "周四";
                break;
            case 6:
                day = "周五";
                break;
            case 7:
                day = "周六";
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * 将时间转化为Calendar对象
     *
     * @param time
     * @return
     */
    public static Calendar getCalendarFromTimeString(String time, String fotmatString) {
        // Calendar.getInstance runs before parsing, so a parse failure or a null argument leaves
        // the current instant in the calendar and returns it rather than null.
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(fotmatString).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar getCalendarFromTimeString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar;
    }

    /**
     * 获取指定格式的日期时间
     *
     * @param date
     * @param timeFormat
     * @return
     */
    public static String getDateFormat(Date date, String timeFormat) {
        // Builds a new formatter on each call and renders the date in the default time zone and
        // locale.
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat(timeFormat);
        return simpleDataFormat.format(date);
    }

    /**
     * 计算时间
     *
     * @param total   以秒为单位
     * @param outTime 格式化输出时间
     * @return
     */
    public static String calculateDuration(int total, SimpleDateFormat outTime) {
        // Splits the total seconds into hours, minutes and seconds: 3725 gives h = 1, r = 125, m =
        // 2, s = 5, so an "HH:mm:ss" formatter prints 01:02:05.
        int h = total / 60 / 60;
        int r = total - h * 3600;
        int m = r / 60;
        int s = r - m * 60;
        Calendar calendar = Calendar.getInstance();
        // The date part is a lenient placeholder and only the time fields are meant for output;
        // hour counts of 24 or more carry into the date, so totals are meaningful below 86400
        // seconds.
        calendar.set(0, 0, 0, h, m, s);
        return outTime.format(calendar.getTime());
    }

    /**
     * 获取指定日期的前后间隔日期
     *
     * @param number 间隔值
     * @return
     */
    public static String getSpecifiedDayTime(int number, String timeFormat) {
        // Shifts today by number days, with negative values for the past; -1 gives yesterday,
        // which is how getTheSpecifiedWeek uses it.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.DAY_OF_MONTH, number);
        return getDateFormat(mCalendar.getTime(), timeFormat);
    }

    /**
     * Returns [Monday of the current week, today] as yyyy-MM-dd.
     */
    public static String[] getTheWeek() {
        String[] resultWeek = new String[2];
        Calendar mCalendar = Calendar.getInstance();

        //获取现在的星期
        int day_of_week = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Sets the offset back to Monday: Sunday (1) steps back 6 days, and any other day steps
        // back day_of_week - 2, so Thursday (5) goes back 3.
        int first = 0;
        if (day_of_week == 1)
            first = -6;
        else
            first = -(day_of_week - 2);

        // Today is formatted before the calendar moves, so it becomes the end of the range.
        String time1 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");
        mCalendar.add(Calendar.DAY_OF_MONTH, first);
        String time2 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");


        resultWeek[0] = time2;
        resultWeek[1] = time1;
        return resultWeek;
    }

    /**
     * Returns [Monday, Sunday] of the current Monday-start week.
     */
    public static String[] getTheWeek2() {
        String[] resultWeek = new String[2];
        Calendar mCalendar = Calendar.getInstance();

        //获取现在的星期
        int day_of_week = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Moves forward to this week's Sunday by 8 - day_of_week for Monday to Saturday (Monday 2
        // moves 6 days), or 0 when today is Sunday; the begin date is then six days earlier.
        int first = 0;
        if (day_of_week == 1)
            first = 0;
        else
            first = 7 - (day_of_week - 1);
        mCalendar.add(Calendar.DAY_OF_MONTH, first);
        String time1 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");
        mCalendar.add(Calendar.DAY_OF_MONTH, -6);
        String time2 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");

        resultWeek[0] = time2;
        resultWeek[1] = time1;
        return resultWeek;
    }


    /**
     * Gives the same range as getTheWeek2, formatted as MM-dd with no year.
     */
    public static String[] getTheWeek3() {
        String[] resultWeek = new String[2];
        Calendar mCalendar = Calendar.getInstance();

        //获取现在的星期
        int day_of_week = mCalendar.get(Calendar.DAY_OF_WEEK);

        int first = 0;
        if (day_of_week == 1)
            first = 0;
        else
            first = 7 - (day_of_week - 1);
        mCalendar.add(Calendar.DAY_OF_MONTH, first);
        String time1 = getDateFormat(mCalendar.getTime(), "MM-dd");
        mCalendar.add(Calendar.DAY_OF_MONTH, -6);
        String time2 = getDateFormat(mCalendar.getTime(), "MM-dd");

        resultWeek[0] = time2;
        resultWeek[1] = time1;
        return resultWeek;
    }

    /**
     * Returns [first day of the current month, today]; set(year, month, 1) changes only the date
     * and keeps the time of day.
     */
    public static String[] getTheMonth() {
        String[] month = new String[2];
        Calendar calendar = Calendar.getInstance();
        String endTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        String beginTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }

    /**
     * Returns [first, last] day of the current month; getActualMaximum gives 28 to 31 by month and
     * leap year, for example 29 for a leap February.
     */
    public static String[] getTheMonth2() {
        String[] month = new String[2];
        Calendar calendar = Calendar.getInstance();
        int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH,day);

        String endTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        calendar.set(Calendar.DAY_OF_MONTH,1);
        String beginTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }

    /**
     * Is the MM-dd variant of getTheMonth2.
     */
    public static String[] getTheMonth3() {
        String[] month = new String[2];
        Calendar calendar = Calendar.getInstance();
        int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH,day);

        String endTime = getDateFormat(calendar.getTime(), "MM-dd");
        calendar.set(Calendar.DAY_OF_MONTH,1);
        String beginTime = getDateFormat(calendar.getTime(), "MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }


    /**
     * Returns [first day of the current quarter, today]; each case sets the zero-based index of
     * the quarter's first month, so May (5) maps to April, index 3.
     */
    public static String[] getTheSeason() {
        Calendar calendar = Calendar.getInstance();
        String endTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        switch (currentMonth) {
            case 1:
            case 2:
            case 3:
                calendar.set(calendar.get(Calendar.YEAR), 1 - 1, 1);
                break;
            case 4:
            case 5:
            case 6:
                calendar.set(calendar.get(Calendar.YEAR), 4 - 1, 1);
                break;
            case 7:
            case 8:
            case 9:
                calendar.set(calendar.get(Calendar.YEAR), 7 - 1, 1);
                break;
            case 10:
            case 11:
            case 12:
                calendar.set(calendar.get(Calendar.YEAR), 10 - 1, 1);
                break;
        }
        String beginTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        return new String[]{beginTime, endTime};
    }

    /**
     * Returns the whole current quarter as [first day, last day].
     */
    public static String[] getTheSeason2() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        switch (currentMonth) {
            case 1:
            case 2:
            case 3:
                // Jumps to the last month of the quarter; the day was reset to 1 first, so the
                // month shift cannot roll over.
                calendar.set(Calendar.MONTH,3-1);
                break;
            case 4:
            case 5:
            case 6:
               calendar.set(Calendar.MONTH,6-1);
                break;
            case 7:
            case 8:
            case 9:
                calendar.set(Calendar.MONTH,9-1);
                break;
            case 10:
            case 11:
            case 12:
                calendar.set(Calendar.MONTH,12-1);
                break;
        }
        // After the switch the calendar sits on day 1 of the quarter's last month, so
        // getActualMaximum gives that month's length, for example 30 for June.
        int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH,day);

        String[] month = new String[2];
        String endTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        // Going back two months from the last day lands in the quarter's first month, where the
        // day may clamp to a shorter month before it is reset to 1: 30 June becomes 30 April, then
        // 1 April.
        calendar.add(Calendar.MONTH,-2);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        String beginTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }

    /**
     * Is the MM-dd variant of getTheSeason2.
     */
    public static String[] getTheSeason3() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        switch (currentMonth) {
            case 1:
            case 2:
            case 3:
                calendar.set(Calendar.MONTH,3-1);
                break;
            case 4:
            case 5:
            case 6:
                calendar.set(Calendar.MONTH,6-1);
                break;
            case 7:
            case 8:
            case 9:
                calendar.set(Calendar.MONTH,9-1);
                break;
            case 10:
            case 11:
            case 12:
                calendar.set(Calendar.MONTH,12-1);
                break;
        }
        int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH,day);

        String[] month = new String[2];
        String endTime = getDateFormat(calendar.getTime(), "MM-dd");
        calendar.add(Calendar.MONTH,-2);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        String beginTime = getDateFormat(calendar.getTime(), "MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }


    /**
     * Returns the previous Monday-start week as [Monday, Sunday].
     */
    public static String[] getTheLastWeek() {
        String[] resultWeek = new String[2];
        Calendar mCalendar = Calendar.getInstance();

        //获取现在的星期
        int day_of_week = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Steps back to the latest Sunday before today, day_of_week - 1 days (Wednesday 4 goes
        // back 3), or a full 7 when today is Sunday; the Monday is six days before that.
        int first = 0;
        if (day_of_week == 1)
            first = -7;
        else
            first = -(day_of_week - 1);
        mCalendar.add(Calendar.DAY_OF_MONTH, first);
        String time1 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");
        mCalendar.add(Calendar.DAY_OF_MONTH, -6);
        String time2 = getDateFormat(mCalendar.getTime(), "yyyy-MM-dd");

        resultWeek[0] = time2;
        resultWeek[1] = time1;
        return resultWeek;
    }

    //获取指定周的日期
    public static String[] getTheSpecifiedWeek() {
        // Returns the range from the latest Sunday before today to yesterday, in yyyy.MM.dd. On a
        // Monday both ends fall on the same Sunday.
        Calendar calendar = Calendar.getInstance();

        //获取现在的星期
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        int first = 0;
        if (day_of_week == 1)
            first = -7;
        else
            first = -(day_of_week - 1);
        calendar.add(Calendar.DAY_OF_MONTH, first);

        String beginTime = getDateFormat(calendar.getTime(), "yyyy.MM.dd");
        String endTime = getSpecifiedDayTime(-1, "yyyy.MM.dd");
        return new String[]{beginTime, endTime};
    }

    public static String[] getTheLastMonth() {
        String[] month = new String[2];

        // Moving back a month may clamp the day (31 March becomes 28 or 29 February); setting day
        // 1 afterwards gives the first day of the previous month either way.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.MONTH, -1);
        calendar1.set(Calendar.DAY_OF_MONTH, 1);
        String beginTime = getDateFormat(calendar1.getTime(), "yyyy-MM-dd");

        Calendar calendar2 = Calendar.getInstance();
        // Day 1 of this month minus one day is the last day of the previous month, whatever that
        // month's length.
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        calendar2.add(Calendar.DAY_OF_MONTH, -1);
        String endTime = getDateFormat(calendar2.getTime(), "yyyy-MM-dd");

        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }

    public static String[] getTheHalfYear() {
        String[] month = new String[2];
        // Returns [180 days ago, today]; this is a fixed count of days, not six calendar months.
        Calendar calendar = Calendar.getInstance();
        String endTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");

        calendar.add(Calendar.DAY_OF_MONTH, -180);
        String beginTime = getDateFormat(calendar.getTime(), "yyyy-MM-dd");
        month[0] = beginTime;
        month[1] = endTime;
        return month;
    }

    /**
     * 获取周的第一天和最后一天
     *
     * @param mCalendar
     * @return
     */
    public static Date[] getTheWeekFirstAndLastDayDate(Calendar mCalendar) {
        // Mutates the passed calendar. With Sunday = 1 the offset lands on Monday; a Sunday first
        // steps back one day so it stays in its own week.
        if (mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // With a minimum of 1 the shift is 2 - day_of_week days, so Thursday (5) moves back 3 to
        // Monday; adding 6 days then reaches Sunday, and both dates keep the calendar's time of
        // day.
        mCalendar.add(Calendar.DAY_OF_WEEK, mCalendar.getActualMinimum(Calendar.DAY_OF_WEEK) - mCalendar.get(Calendar.DAY_OF_WEEK) + 1);
        Date startTime = mCalendar.getTime();

        mCalendar.add(Calendar.DAY_OF_WEEK, 6);
        Date endTime = mCalendar.getTime();

        return new Date[]{startTime, endTime};
    }

    /**
     * 获取月的第一天和最后一天
     *
     * @param mCalendar
     * @return
     */
    public static Date[] getTheMonthFirstAndLastDayDate(Calendar mCalendar) {
        // Moves the caller's calendar: both ends keep its time of day, and after the call it sits
        // on the month's last day.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);//设置为本月的第一天
        Date startTime = mCalendar.getTime();

        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endTime = mCalendar.getTime();

        return new Date[]{startTime, endTime};
    }

    /**
     * 判断当年第一周的第一天是否落在当前年，需要跟当前年对比
     */
    public static boolean isCurrentYearForFirstWeekDay() {
        // Moves back by the weeks between the current WEEK_OF_YEAR and its minimum, then to the
        // weekday numbered minimum + 1 in that week. It then reports whether that day is still in
        // the current year; the day can fall in the previous year when week 1 begins in late
        // December.
        Calendar mCalendar = Calendar.getInstance();
        int currentYear = mCalendar.get(Calendar.YEAR);

        mCalendar.add(Calendar.WEEK_OF_YEAR, mCalendar.getActualMinimum(Calendar.WEEK_OF_YEAR) - mCalendar.get(Calendar.WEEK_OF_YEAR));
        mCalendar.add(Calendar.DAY_OF_WEEK, mCalendar.getActualMinimum(Calendar.DAY_OF_WEEK) + 1 - mCalendar.get(Calendar.DAY_OF_WEEK));

        return mCalendar.get(Calendar.YEAR) == currentYear;
    }

    /**
     * 星期转String
     *
     * @param week
     * @return
     */
    public static String indexToWeekString(int week) {
        // Uses Monday-first numbering, 1 = Monday to 7 = Sunday, unlike Calendar.DAY_OF_WEEK; any
        // other value gives "".
        String strWeek = "";
        switch (week) {
            case 1:
                strWeek = "周一";
                break;
            case 2:
                strWeek = "周二";
                break;
            case 3:
                strWeek = "周三";
                break;
            case 4:
                strWeek = "周四";
                break;
            case 5:
                strWeek = "周五";
                break;
            case 6:
                strWeek = "周六";
                break;
            case 7:
                strWeek = "周日";
                break;

        }
        return strWeek;
    }

    /**
     * 星期String转序号
     *
     * @return
     */
    public static int weekStringToIndex(String strWeek) {
        // Is the inverse of indexToWeekString; null or any unmatched label returns 0, which no
        // weekday uses.
        if (strWeek == null) return 0;
        int week = 0;
        switch (strWeek) {
            case "周一":
                week = 1;
                break;
            case "周二":
                week = 2;
                break;
            case "周三":
                week = 3;
                break;
            case "周四":
                week = 4;
                break;
            case "周五":
                week = 5;
                break;
            case "周六":
                week = 6;
                break;
            case "周日":
                week = 7;
                break;

        }
        return week;
    }
}
