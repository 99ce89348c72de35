package com.dradenor.qfy.dradenor_library.widget.date_picker;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradenor.qfy.R;

import java.util.Calendar;

/**
 * Bottom dialog that picks a year, a month of it or a week of it; confirm hands the date (the
 * first day of the picked month or week) to the listener.
 */
public class DatePickerDialog extends Dialog {
    private static final int DEFAULT_FIRST_YEAR = 2000;

    private final DatePickerBuilder builder;
    private final NumberPicker year_picker, month_picker, week_picker;

    DatePickerDialog(DatePickerBuilder builder) {
        super(builder.context, builder.dialogStyle);
        this.builder = builder;
        setContentView(R.layout.dialog_date_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        year_picker = findViewById(R.id.year_picker);
        month_picker = findViewById(R.id.month_picker);
        week_picker = findViewById(R.id.week_picker);
        showColumn(year_picker, R.id.year_unit, builder.type[0]);
        showColumn(month_picker, R.id.month_unit, builder.type.length > 1 && builder.type[1]);
        showColumn(week_picker, R.id.week_unit, builder.type.length > 2 && builder.type[2]);

        Calendar current = builder.calendar != null ? builder.calendar : Calendar.getInstance();
        year_picker.setMinValue(builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : DEFAULT_FIRST_YEAR);
        year_picker.setMaxValue(builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : Calendar.getInstance().get(Calendar.YEAR) + 10);
        year_picker.setValue(current.get(Calendar.YEAR));
        updateRange();
        month_picker.setValue(current.get(Calendar.MONTH) + 1);
        week_picker.setValue(current.get(Calendar.WEEK_OF_YEAR));
        year_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRange();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (DatePickerDialog.this.builder.listener != null) {
                    DatePickerDialog.this.builder.listener.onDateSelect(getSelectedCalendar());
                }
            }
        });
    }

    private void showColumn(NumberPicker picker, int unitId, boolean show) {
        picker.setVisibility(show ? View.VISIBLE : View.GONE);
        TextView unit = findViewById(unitId);
        if (unit != null) {
            unit.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Months and weeks of the picked year, cut to the allowed range.
     */
    private void updateRange() {
        int year = year_picker.getValue();
        Calendar yearCalendar = Calendar.getInstance();
        yearCalendar.clear();
        yearCalendar.set(Calendar.YEAR, year);
        int minMonth = 1, maxMonth = 12;
        int minWeek = 1, maxWeek = yearCalendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
        if (builder.startDate != null && builder.startDate.get(Calendar.YEAR) == year) {
            minMonth = builder.startDate.get(Calendar.MONTH) + 1;
            minWeek = Math.min(builder.startDate.get(Calendar.WEEK_OF_YEAR), maxWeek);
        }
        if (builder.endDate != null && builder.endDate.get(Calendar.YEAR) == year) {
            maxMonth = builder.endDate.get(Calendar.MONTH) + 1;
            int endWeek = builder.endDate.get(Calendar.WEEK_OF_YEAR);
            if (endWeek == 1 && maxMonth == 12) {
                endWeek = maxWeek;
            }
            maxWeek = Math.max(Math.min(endWeek, maxWeek), minWeek);
        }
        month_picker.setMinValue(minMonth);
        month_picker.setMaxValue(maxMonth);
        week_picker.setMinValue(minWeek);
        week_picker.setMaxValue(maxWeek);
    }

    public Calendar getSelectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year_picker.getValue());
        if (week_picker.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.WEEK_OF_YEAR, week_picker.getValue());
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        } else if (month_picker.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.MONTH, month_picker.getValue() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }
}
