/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves: written from the calls this app makes. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Picks a date and time on up to six wheels (year, month, day, hour, minute, second), kept inside
 * the range the builder set.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar current = Calendar.getInstance();
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        max.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (options.startDate != null) min.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null) max.setTimeInMillis(options.endDate.getTimeInMillis());
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        clamp();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (int i = 0; i < 6; i++) {
                    if (pickers[i] == picker) {
                        setField(i, newVal);
                    }
                }
                clamp();
                refresh();
            }
        };
        for (int i = 0; i < 6; i++) {
            pickers[i] = addWheel(options.labels[i]);
            pickers[i].setOnValueChangedListener(onChange);
            pickers[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        refresh();
    }

    /** Sets one field, keeping the day within the new month. */
    private void setField(int index, int value) {
        if (index == 1) {
            value -= 1;
        }
        if (index <= 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
    }

    private void clamp() {
        if (current.before(min)) current.setTimeInMillis(min.getTimeInMillis());
        if (current.after(max)) current.setTimeInMillis(max.getTimeInMillis());
    }

    /** Puts each wheel's bounds and value to those allowed around the current date. */
    private void refresh() {
        boolean atMin = true, atMax = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 0 ? min.get(Calendar.YEAR) : current.getActualMinimum(FIELDS[i]);
            int hi = i == 0 ? max.get(Calendar.YEAR) : current.getActualMaximum(FIELDS[i]);
            if (i > 0 && atMin) lo = Math.max(lo, min.get(FIELDS[i]));
            if (i > 0 && atMax) hi = Math.min(hi, max.get(FIELDS[i]));
            int value = current.get(FIELDS[i]);
            atMin = atMin && value == min.get(FIELDS[i]);
            atMax = atMax && value == max.get(FIELDS[i]);
            int shift = i == 1 ? 1 : 0;
            NumberPicker p = pickers[i];
            p.setMinValue(0);
            p.setMaxValue(Math.max(0, hi));
            p.setMinValue(lo + shift);
            p.setMaxValue(hi + shift);
            p.setValue(value + shift);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The view is always null here; the library passes the view given to show(View), which
            // this stub does not offer.
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }
}
