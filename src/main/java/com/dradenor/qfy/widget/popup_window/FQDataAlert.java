/*
 * Offers a date-range picker as a PopupWindow as wide as the owning BaseView's view. After
 * construction, initview must be called to build the row of preset range tabs and wire the
 * buttons. Presets and the custom start/end pickers all write dateStartStr and dateEndStr as
 * yyyy-MM-dd strings, and isDay marks whether the range is a single day. The confirm button passes
 * those strings and isDay to the owner when it is an AIData and then dismisses; the other button
 * just dismisses.
 */
package com.dradenor.qfy.widget.popup_window;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.shuzhi.AIData;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期范围选择弹窗
 */

public class FQDataAlert extends PopupWindow {

    private LinearLayout list_sel = null;

    private LinearLayout ll_time;
    private BaseView baseView = null;
    Context context = null;

    public FQDataAlert(BaseView baseView, int resource) {
        // Content is inflated from the given layout with no parent. Focusable plus
        // outside-touchable lets a touch outside the popup dismiss it.
        super(LayoutInflater.from(baseView.context).inflate(resource, null), baseView.view.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.baseView = baseView;
        context = baseView.context;
        this.setFocusable(true);
        this.setOutsideTouchable(true);

    }

    public void clean() {


    }

    /**
     * t_num picks which preset tab starts highlighted (0 to 3, any other value highlights none).
     * The dates still start as today whatever t_num is, and isDay keeps its current value.
     */
    public void initview(int t_num) {

        ll_time = (LinearLayout) this.getContentView().findViewById(R.id.ll_time);
        make_ll_time(t_num);
        dateStartStr = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
        dateEndStr = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
        TextView btn_1 = (TextView) this.getContentView().findViewById(R.id.btn_1);
        TextView btn_2 = (TextView) this.getContentView().findViewById(R.id.btn_2);
        btn_1.setOnClickListener(onClickListener);
        btn_2.setOnClickListener(onClickListener);
        btn_time_start = (TextView) this.getContentView().findViewById(R.id.btn_time_start);
        btn_time_end = (TextView) this.getContentView().findViewById(R.id.btn_time_end);
        btn_time_start.setOnClickListener(onClickListener);
        btn_time_end.setOnClickListener(onClickListener);

    }

    private TextView btn_time_start, btn_time_end;
    /**
     * The range sent on confirm. A preset overwrites both ends, and a custom pick overwrites one
     * end.
     */
    private String dateStartStr = "";
    private String dateEndStr = "";
    /**
     * The last dates chosen in the custom pickers. Each bounds the other picker's range, and both
     * stay set even after a preset tab is tapped.
     */
    private String diy_dateStartStr = "";
    private String diy_dateEndStr = "";
    /**
     * Tab labels in display order. Each label's index becomes its tag and is the value
     * make_ll_time compares with its index argument.
     */
    private String[] dayarr = new String[]{"今日", "昨日", "近一周", "近一个月"};

    private boolean isDay = true;

    /**
     * Clears and rebuilds the whole tab row on every call, highlighting the tab whose position
     * equals index; -1 highlights none. Tabs share the width by equal weight, each with a 10 dp
     * right margin.
     */
    private void make_ll_time(int index) {
        ll_time.removeAllViews();
        LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dp2px(context, 40),
                1
        );
        lp_item.setMargins(0, 0, Utils.dp2px(context, 10), 0);
        int num = 0;
        for (String s : dayarr) {
            TextView item_num = FQUtils.make_txt(context,
                    s,
                    13,
                    0xff333333,
                    lp_item);
            item_num.setGravity(Gravity.CENTER);
            item_num.setTextColor(index == num ? 0xffffffff : 0xff333333);
            item_num.setBackgroundColor(index == num ? 0xff2191f9 : 0xfff0f0f0);
            item_num.setTag(num);
            ll_time.addView(item_num);
            item_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preset is chosen by comparing the tab text with the labels, so these
                    // strings must match dayarr. For example, 近一周 asks
                    // TimeUtils.getSpecifiedDayTime for offsets -6 and 0, and 近一个月 asks for -29
                    // with today as the end.
                    TextView item_num = (TextView) view;
                    if (item_num.getText().equals("今日")) {
                        isDay = true;
                        dateStartStr = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                        dateEndStr = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                    } else if (item_num.getText().equals("昨日")) {
                        isDay = true;
                        dateStartStr = TimeUtils.getSpecifiedDayTime(-1, "yyyy-MM-dd");
                        dateEndStr = TimeUtils.getSpecifiedDayTime(-1, "yyyy-MM-dd");
                    } else if (item_num.getText().equals("近一周")) {
                        isDay = false;
                        dateStartStr = TimeUtils.getSpecifiedDayTime(-6, "yyyy-MM-dd");
                        dateEndStr = TimeUtils.getSpecifiedDayTime(0, "yyyy-MM-dd");
                    } else if (item_num.getText().equals("近一个月")) {
                        isDay = false;
                        dateStartStr = TimeUtils.getSpecifiedDayTime(-29, "yyyy-MM-dd");
                        dateEndStr = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                    }
                    // A preset resets the custom buttons to their placeholder labels. It then
                    // redraws the row with the tapped tab highlighted, using its tag.
                    btn_time_start.setText("开始时间");
                    btn_time_end.setText("结束时间");
                    make_ll_time((Integer) view.getTag());
                }
            });
            num++;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // btn_1 and tv_cancel close without reporting. btn_2 reports the range only to an
            // AIData owner and closes either way.
            if (v.getId() == R.id.btn_1 || v.getId() == R.id.tv_cancel) {
                dismiss();
            } else if (v.getId() == R.id.btn_2) {
                if (baseView instanceof AIData) {
                    ((AIData) baseView).handler_date(dateStartStr, dateEndStr, isDay);
                }
                dismiss();
            } else if (v.getId() == R.id.btn_time_start || v.getId() == R.id.btn_time_end) {
                // The callback checks v, the button that opened the picker, to decide which end to
                // set. A custom pick changes only that end, so the other keeps its preset or
                // earlier custom value.
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        if (v.getId() == R.id.btn_time_start) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            diy_dateStartStr = sdf.format(date);
                            dateStartStr = diy_dateStartStr;
                            btn_time_start.setText(diy_dateStartStr);
                        } else if (v.getId() == R.id.btn_time_end) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            diy_dateEndStr = sdf.format(date);
                            dateEndStr = diy_dateEndStr;
                            btn_time_end.setText(dateEndStr);
                        }
                    }
                });
                timePickerBuilder.setLabel("年", "月", "日", "", "", "");
                // Shows only year, month and day columns, with no time-of-day columns.
                timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
                timePickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
                timePickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
                timePickerBuilder.isDialog(true);
                timePickerBuilder.setDate(Calendar.getInstance());
                Calendar selectedDate2 = Calendar.getInstance();
                selectedDate2.add(Calendar.DAY_OF_MONTH, -1);
                Calendar calendar = Calendar.getInstance();
                // Range limits: the start picker can't go past the chosen custom end date, or past
                // now when there is none. The end picker can't go before the chosen custom start
                // date and never goes past now.
                if (v.getId() == R.id.btn_time_start) {
                    if (!TextUtils.isEmpty(diy_dateEndStr)) {
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(new Date(Utils.getStringToDate(diy_dateEndStr, "yyyy-MM-dd")));
                        timePickerBuilder.setRangDate(null, calendar2);
                    } else {
                        timePickerBuilder.setRangDate(null, calendar);
                    }
                } else if (v.getId() == R.id.btn_time_end) {
                    if (!TextUtils.isEmpty(diy_dateStartStr)) {
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(new Date(Utils.getStringToDate(diy_dateStartStr, "yyyy-MM-dd")));
                        timePickerBuilder.setRangDate(calendar2, calendar);
                    } else {
                        timePickerBuilder.setRangDate(null, calendar);
                    }
                }
                // The picker dialog is adjusted after show(). Its view with the given id is
                // resized to the owner view's width at bottom-right, and its window is widened to
                // the screen, pinned bottom-right and given the stated animation.
                TimePickerView pvTime = timePickerBuilder.build();
                pvTime.show();
                Dialog mDialog = pvTime.getDialog();
                ViewGroup dialogView = (ViewGroup) mDialog.findViewById(2131230958);
                ViewGroup.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams(
                        baseView.view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT
                );
                dialogView.setLayoutParams(tempLayoutParams);
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.width = Utils.getScreenWidth(context);
                mDialog.getWindow().setAttributes(params);
                mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                mDialog.getWindow().setWindowAnimations(2131756053);
                // Opening a custom picker marks the range as multi-day and clears the tab
                // highlight at once, before any date is chosen. Cancelling the picker keeps that
                // state and the current dates.
                isDay = false;
                make_ll_time(-1);
            }
        }
    };
}
