package com.dradenor.qfy.components.calendar;

/**
 * 日历中的一天
 */
public class CalendarBean {

    public int year;
    public int month;// 1~12
    public int day;
    public int week;// Calendar.DAY_OF_WEEK，周日为1
    /**
     * -1 上月补位，0 本月，1 下月补位
     */
    public int monthFlag;
    /**
     * 日程状态：-1 失效，0 无日程，1 有日程
     */
    private int status;

    /**
     * Only the date is set here. monthFlag stays 0, which reads as a day of this month, and status
     * stays 0 (no schedule) until they are set.
     */
    public CalendarBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
