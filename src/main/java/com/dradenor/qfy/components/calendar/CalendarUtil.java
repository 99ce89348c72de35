/*
 * Static date helpers that take 1-based months and convert them to Calendar's 0-based months
 * through a fresh Calendar in the default time zone.
 */
package com.dradenor.qfy.components.calendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil{

    /**
     * The result uses Calendar's numbering, from 1 for Sunday to 7 for Saturday.
     */
    public static int getDayOfWeek(int y, int m, int d){
        Calendar calendar = Calendar.getInstance();
        calendar.set(y,m-1,d);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfMonth(int y,int m){
        Calendar calendar = Calendar.getInstance();
        calendar.set(y,m-1,1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the month after normalization; for example, m = 13 gives 1 and m = 0 gives 12.
     */
    public static int getMonthOfMonth(int y,int m){
        Calendar calendar = Calendar.getInstance();
        calendar.set(y,m-1,1);
        return calendar.get(Calendar.MONTH)+1;
    }

    /**
     * Returns an array of year, 1-based month and day of month.
     */
    public static int[] getYMD(Date date){
        int[] ymd = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        ymd[0] = calendar.get(Calendar.YEAR);
        ymd[1] = calendar.get(Calendar.MONTH)+1;
        ymd[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return ymd;
    }

}
