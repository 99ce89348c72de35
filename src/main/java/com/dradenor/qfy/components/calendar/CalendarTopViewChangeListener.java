/*
 * Callback fired when a CalendarTopView's layout changes.
 */
package com.dradenor.qfy.components.calendar;

public interface CalendarTopViewChangeListener {
    public void onLayoutChange(CalendarTopView calendarTopView);
}
