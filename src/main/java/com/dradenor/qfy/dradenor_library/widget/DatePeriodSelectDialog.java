package com.dradenor.qfy.dradenor_library.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog that picks a period: tap the begin or the end date, then set it on the date
 * picker; confirm hands both, in the given format, to the callback.
 */
public class DatePeriodSelectDialog extends Dialog {
    private final Callback callback;
    private TextView tv_begin_time, tv_end_time;
    private DatePicker datePicker;
    /**
     * The same pattern parses the strings given to init and writes both the shown and the
     * confirmed dates.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Both sides start at the current moment, so without init the dialog shows today for each.
     */
    private Calendar beginCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
    private boolean editingBegin = true;

    public DatePeriodSelectDialog(Context context, int themeResId, Callback callback) {
        super(context, themeResId);
        this.callback = callback;
        setContentView(R.layout.dialog_date_period_select);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity and a full-width window make the dialog sit along the screen's bottom
            // edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        tv_begin_time = findViewById(R.id.tv_begin_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        datePicker = findViewById(R.id.datePicker);
        tv_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(true);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(false);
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
                // The begin may equal the end. Only a later begin is refused, and the dialog then
                // stays open.
                if (beginCalendar.after(endCalendar)) {
                    Utils_alert.showToast(getContext(), getContext().getString(R.string.begin_time_can_not_larger_to_end_time));
                    return;
                }
                // The dialog is closed before the callback runs.
                dismiss();
                if (DatePeriodSelectDialog.this.callback != null) {
                    DatePeriodSelectDialog.this.callback.confirm(format.format(beginCalendar.getTime()), format.format(endCalendar.getTime()));
                }
            }
        });
    }

    /**
     * Earliest and latest date that can be picked; null leaves that side open.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
    }

    /**
     * Opens on begin..end (today for an empty or unreadable one), written as dateFormat
     * ("yyyy-MM-dd" when null).
     */
    public void init(String begin, String end, String dateFormat) {
        // The new format must be set before parsing below, because both begin and end are read
        // with it.
        if (!TextUtils.isEmpty(dateFormat)) {
            format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        }
        beginCalendar = parse(begin);
        endCalendar = parse(end);
        // The dialog always opens on the begin side.
        edit(true);
    }

    private Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        // Empty or unparsable text keeps the current date and time.
        if (!TextUtils.isEmpty(text)) {
            try {
                Date date = format.parse(text);
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    private void edit(boolean begin) {
        editingBegin = begin;
        // The selected state marks which side the picker is editing.
        tv_begin_time.setSelected(begin);
        tv_end_time.setSelected(!begin);
        showDates();
        Calendar calendar = begin ? beginCalendar : endCalendar;
        // DatePicker months are 0-based like Calendar.MONTH, so values pass straight through.
        // Re-initialising on every switch moves the picker to that side's date.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The one listener reads editingBegin at change time, so it writes to
                        // whichever side is being edited now.
                        Calendar target = editingBegin ? beginCalendar : endCalendar;
                        // set(year, month, day) keeps the time of day already held in the
                        // calendar.
                        target.set(year, monthOfYear, dayOfMonth);
                        showDates();
                    }
                });
    }

    private void showDates() {
        tv_begin_time.setText(format.format(beginCalendar.getTime()));
        tv_end_time.setText(format.format(endCalendar.getTime()));
    }

    public interface Callback {
        void confirm(String begin, String end);
    }
}
