package com.dradenor.qfy.components.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 可左右滑动切换月份的日历。第 MIDDLE 页是当前月，前后各页依次为前后各月。
 */
public class CalendarDateView extends ViewPager {

    /**
     * Start page. Integer.MAX_VALUE / 2 = 1073741823 leaves about a billion months (some 89
     * million years) either way, so paging never reaches an end.
     */
    private static final int MIDDLE = Integer.MAX_VALUE / 2;

    /**
     * Holds only the pages the pager currently has, keyed by position. It is filled in
     * instantiateItem and emptied in destroyItem, so a far page looks up as null.
     */
    private final HashMap<Integer, CalendarView> views = new HashMap<>();
    private CalendarAdapter calendarAdapter;
    private CalendarView.OnItemClickListener onItemClickListener;
    private PageChangeCallback pageChangeCallback;
    /**
     * Rows of cells used for the pager height. 6 fits any month laid out in weeks: 31 days plus up
     * to 6 leading days is 37 cells.
     */
    private int row = 6;

    public interface PageChangeCallback {
        void onPageChange(CalendarBean bean, CalendarView view);
    }

    public CalendarDateView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarDateView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarDateView);
        row = a.getInteger(R.styleable.CalendarDateView_calendar_row, 6);
        a.recycle();

        // Turning to a month reports that page's selected day (today or the 1st, from reset) as if
        // it were clicked, so listeners follow the shown month.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page may not be instantiated yet.
                CalendarView view = views.get(position);
                if (view == null) {
                    return;
                }
                CalendarBean bean = view.getSelectedBean();
                if (bean == null) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view.getSelectedView(), view.getSelectPosition(), bean);
                }
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageChange(bean, view);
                }
            }
        });
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.calendarAdapter = adapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                CalendarView view = new CalendarView(getContext());
                // Must come before setData, which builds every cell with the adapter.
                view.setAdapter(calendarAdapter);
                view.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int p, CalendarBean bean) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, p, bean);
                        }
                    }
                });
                views.put(position, view);
                // Stepping from the 1st means today's day cannot affect the month reached. MONTH
                // is 0-based, hence the + 1; position MIDDLE - 1 gives last month.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, position - MIDDLE);
                view.setData(CalendarFactory.getMonthOfDayList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                views.remove(position);
            }
        });
        // Opens on the current month without scrolling through the pages between.
        setCurrentItem(MIDDLE, false);
    }

    public HashMap<Integer, CalendarView> getViews() {
        return views;
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPageChangeCallback(PageChangeCallback pageChangeCallback) {
        this.pageChangeCallback = pageChangeCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the tallest cell times row, e.g. 48 px * 6 = 288 px, unless the parent fixed
        // it. With no cells measured yet, the ViewPager's own measuring stands.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child instanceof CalendarView) {
                itemHeight = Math.max(itemHeight, ((CalendarView) child).getItemHeight());
            }
        }
        if (itemHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * row, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
