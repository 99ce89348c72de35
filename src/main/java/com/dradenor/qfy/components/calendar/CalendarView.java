package com.dradenor.qfy.components.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历页：7 列，每个子 View 对应 data 中同位置的一天
 */
public class CalendarView extends ViewGroup {

    private List<CalendarBean> data;
    private CalendarAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no day is selected.
     */
    private int selectPosition = -1;
    private int itemHeight;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean);
    }

    public CalendarView(Context context) {
        super(context);
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The adapter must be set first, and data must not be null; every cell is built anew.
     */
    public void setData(List<CalendarBean> data) {
        this.data = data;
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            View view = adapter.getView(null, this, data.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onItemClickListener != null) {
                        // Reads data at click time, so the bean matches the current list.
                        onItemClickListener.onItemClick(v, position, CalendarView.this.data.get(position));
                    }
                }
            });
            addView(view);
        }
        // The old index pointed at removed views, so it is dropped before reset picks a new day.
        selectPosition = -1;
        reset();
    }

    public List<CalendarBean> getData() {
        return data;
    }

    /**
     * 选中今天（本页为当前月时），否则选中本月 1 号
     */
    public void reset() {
        if (data == null) {
            return;
        }
        Calendar today = Calendar.getInstance();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            CalendarBean bean = data.get(i);
            if (bean.monthFlag == 0) {
                // The first this-month cell is the 1st; today replaces it only when found. With no
                // this-month cell, nothing is selected.
                if (position == -1) {
                    position = i;
                }
                if (bean.year == today.get(Calendar.YEAR) && bean.month == today.get(Calendar.MONTH) + 1
                        && bean.day == today.get(Calendar.DAY_OF_MONTH)) {
                    position = i;
                    break;
                }
            }
        }
        select(position);
    }

    /**
     * Positions outside the cells are still stored, so -1 clears the selection.
     */
    public void select(int position) {
        if (selectPosition >= 0 && selectPosition < getChildCount()) {
            getChildAt(selectPosition).setSelected(false);
        }
        selectPosition = position;
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).setSelected(true);
        }
    }

    public CalendarBean getSelectedBean() {
        return selectPosition >= 0 ? data.get(selectPosition) : null;
    }

    public View getSelectedView() {
        return selectPosition >= 0 ? getChildAt(selectPosition) : null;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: 1080 px gives 154 px cells with 2 px left over at the right.
        int itemWidth = width / 7;
        itemHeight = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first pass only finds the tallest cell.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        // Cells that report no height become square.
        if (itemHeight == 0) {
            itemHeight = itemWidth;
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        // The second pass gives every cell the same height.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        // Rounds up: 35 cells make 5 rows, 36 make 6.
        int rows = (getChildCount() + 6) / 7;
        setMeasuredDimension(width, itemHeight * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemWidth = (r - l) / 7;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % 7) * itemWidth;
            // Uses itemHeight from the last onMeasure.
            int top = (i / 7) * itemHeight;
            getChildAt(i).layout(left, top, left + itemWidth, top + itemHeight);
        }
    }
}
