package com.dradenor.qfy.dradenor_library.widget.date_picker;

import android.content.Context;

import java.util.Calendar;

/**
 * Sets up a DatePickerDialog: which columns it shows (year, month, week), the date it opens on
 * and the dates it allows.
 */
public class DatePickerBuilder {
    Context context;
    OnDateSelectListener listener;
    int dialogStyle;
    /**
     * By default the year and month columns show and the week column does not.
     */
    boolean[] type = new boolean[]{true, true, false};
    Calendar calendar;
    Calendar startDate;
    Calendar endDate;

    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    /**
     * {year, month, week}: the columns shown.
     */
    public DatePickerBuilder setType(boolean[] type) {
        // The array must hold at least the year entry. Missing later entries leave those columns
        // hidden.
        this.type = type;
        return this;
    }

    /**
     * This is the date the dialog opens on; null means today.
     */
    public DatePickerBuilder setCalendar(Calendar calendar) {
        this.calendar = calendar;
        return this;
    }

    /**
     * Earliest and latest date that can be picked; null leaves that side open.
     */
    public DatePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DatePickerDialog build() {
        return new DatePickerDialog(this);
    }
}
