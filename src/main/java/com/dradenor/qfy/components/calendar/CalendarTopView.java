/*
 * Contract for the calendar's top view: selected position, item height and a layout-change
 * listener.
 */
package com.dradenor.qfy.components.calendar;

public interface CalendarTopView {
    public void setCalendarTopViewChangeListener(CalendarTopViewChangeListener listener);

    public int[] getCurrentSelectPosition();

    public int getItemHeight();
}
