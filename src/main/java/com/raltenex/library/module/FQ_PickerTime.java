/*
 * Builds an hour-and-minute picker from two NumberPickers side by side with a colon between them,
 * both set to the current time at construction. Every constructor creates and adds the three
 * children, so setDate and the getters work on any instance. gettime joins the two values with a
 * colon through Utils.formatAA, while gethour and getminute return the raw values.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 时间选择器
 */
public class FQ_PickerTime extends LinearLayout {
    private Context context;
    NumberPicker hournp;
    NumberPicker minutenp;

    public FQ_PickerTime(Context context) {
        super(context);
        this.context = context;
        initNumBerPicker();
    }

    public FQ_PickerTime(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initNumBerPicker();
    }

    public FQ_PickerTime(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
        initNumBerPicker();
    }

    /**
     * The hour range 0–23 matches Calendar.HOUR_OF_DAY and the minute range 0–59 matches
     * Calendar.MINUTE, so the current time always fits the ranges it is placed into.
     */
    private void initNumBerPicker() {
        Calendar now = Calendar.getInstance();
        int hournow = now.get(Calendar.HOUR_OF_DAY);
        int minutenow = now.get(Calendar.MINUTE);

        //小时设置
        hournp = new NumberPicker(context);
        // Both bounds are set before setValue so the current hour is checked against the final
        // 0–23 range.
        hournp.setMaxValue(23);
        hournp.setMinValue(0);
        hournp.setValue(hournow);
        hournp.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(Utils.dpToPx(context, 80), Utils.dpToPx(context, 120));
        pparams.setMargins(0, 0, 0, 0);
        hournp.setLayoutParams(pparams);
        // Making the private divider drawable transparent hides the selection lines; any
        // reflection failure is printed and the default divider stays.
        try {
            //这里通过反射改变两个分割线
            Field f = NumberPicker.class.getDeclaredField("mSelectionDivider");
            f.setAccessible(true);
            f.set(hournp, new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(hournp);

        //分隔符号
        TextView l = new TextView(context);
        // The colon column is 20dp wide and shares the 120dp height of the two 80dp number
        // columns, so its centred text lines up with the selected row.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Utils.dpToPx(context, 20), Utils.dpToPx(context, 120));
        l.setLayoutParams(lparams);
        l.setGravity(Gravity.CENTER);
        l.setText(":");
        addView(l);

        //分钟设置
        minutenp = new NumberPicker(context);
        minutenp.setMaxValue(59);
        minutenp.setMinValue(0);
        minutenp.setValue(minutenow);
        minutenp.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(Utils.dpToPx(context, 80), Utils.dpToPx(context, 120));
        dparams.setMargins(0, 0, 0, 0);
        minutenp.setLayoutParams(dparams);
        try {
            Field f = NumberPicker.class.getDeclaredField("mSelectionDivider");
            f.setAccessible(true);
            f.set(minutenp, new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(minutenp);
    }

    /**
     * 设置默认值
     */
    public void setDate(int hour, int minute) {
        // Only values above zero are applied, so passing 0 for hour or minute keeps whatever is
        // already selected, such as the time set at construction.
        if (hour > 0) {
            hournp.setValue(hour);
        }
        if (minute > 0) {
            minutenp.setValue(minute);
        }
    }

    /**
     * 获取时间
     */
    public String gettime() {
        return Utils.formatAA(hournp.getValue()) + ":" + Utils.formatAA(minutenp.getValue());
    }

    /**
     * 获取 小时
     */
    public int gethour() {
        return hournp.getValue();
    }

    /**
     * 获取 分钟
     */
    public int getminute() {
        return minutenp.getValue();
    }

}
