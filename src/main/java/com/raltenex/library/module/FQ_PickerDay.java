/*
 * Wraps the platform DatePicker to read and write dates as strings and to restyle its column
 * pickers. At construction, findNumberPicker collects the NumberPicker columns from the picker's
 * internal layout and resizes them; setPickerMargin and setDividerColor then act on that collected
 * list. setDate parses a dash-separated year-month-day string, falling back to today, and getDate
 * and getDate_ymd format the current selection with a 1-based month.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.raltenex.sdk.common.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FQ_PickerDay extends DatePicker {

    private Context context;
    private List<NumberPicker> mPickers;

    public FQ_PickerDay(Context context) {
        super(context);
        this.context = context;
        findNumberPicker();
    }

    public FQ_PickerDay(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        findNumberPicker();
    }

    public FQ_PickerDay(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
        findNumberPicker();
    }

    /**
     * Requires the spinner layout: the first child is a LinearLayout whose first child is a
     * LinearLayout holding only NumberPicker columns; any other structure makes a cast throw
     * during construction. Each column is fixed at 50dp wide and 120dp high.
     */
    private void findNumberPicker() {
        mPickers = new ArrayList<>();
        LinearLayout mSpinners = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker view = (NumberPicker) mSpinners.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = Utils.dpToPx(context, 120);
            layoutParams.width = Utils.dpToPx(context, 50);
            view.setLayoutParams(layoutParams);
            mPickers.add(i, view);
        }
    }

    /**
     * Input must have exactly three dash-separated parts: year, 1-based month and day. A middle
     * part of 3 becomes month index 2 for updateDate. Null, empty or differently split input
     * selects the current date instead, while non-numeric parts throw NumberFormatException from
     * parseInt.
     */
    public void setDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            String[] arr = date.split("-");
            if (arr.length == 3) {
                updateDate(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));
                return;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        updateDate(year, month, day);
    }

    /**
     * getMonth is 0-based, so 1 is added back. Month index 2 and day 7 format as 03 and 07, and a
     * four-digit year passes through unchanged because %02d only pads to two digits.
     */
    public String getDate() {
        return format2Digits(getYear()) + "-" + format2Digits(getMonth() + 1) + "-" + format2Digits(getDayOfMonth());
    }

    public String getDate_ymd() {
        return format2Digits(getYear()) + "年" + format2Digits(getMonth() + 1) + "月" + format2Digits(getDayOfMonth()) + "日";
    }

    private String format2Digits(int val) {
        return String.format("%02d", val);
    }

    public void setPickerMargin(int margin) {
        for (NumberPicker numberPicker : mPickers) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) numberPicker.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            // Start and end margins are set as well, since when present they take precedence over
            // left and right once layout direction is resolved.
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            numberPicker.setLayoutParams(params);
        }
    }

    public void setDividerColor(int color) {
        for (int i = 0; i < mPickers.size(); i++) {
            final NumberPicker picker = mPickers.get(i);
            try {
                // mSelectionDivider is a private NumberPicker field reached by reflection; if it
                // is missing or inaccessible the exception is printed and that column keeps its
                // existing divider.
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(color));

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
