package com.dradenor.qfy.dradenor_library.widget.date_picker;

import java.util.Calendar;

/**
 * Gets the date confirmed in a DatePickerDialog.
 */
public interface OnDateSelectListener {
    /**
     * The calendar is at midnight: the first day of the picked month or week, or January 1 when
     * only the year shows.
     */
    void onDateSelect(Calendar calendar);
}
