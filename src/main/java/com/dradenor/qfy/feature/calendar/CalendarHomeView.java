/*
 * Drives a month-calendar screen: a paged calendar, a year-and-month header, a reset button and a
 * schedule list, kept in step through two server requests made via SchedulePresenter. Swiping to
 * another month recomputes beginDate and endDate and asks for that month's day statuses. Tapping a
 * day or pressing reset updates selectedDate and asks for that day's schedules. Replies arrive in
 * HandlerNet, which paints status markers onto the page held in selectedCalendarView or refills
 * the list. OnResume repeats both requests, so handlerinit must have set the three date fields
 * before the page resumes.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ScheduleAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ScheduleBeanResponse;
import com.dradenor.qfy.components.calendar.CalendarAdapter;
import com.dradenor.qfy.components.calendar.CalendarBean;
import com.dradenor.qfy.components.calendar.CalendarDateView;
import com.dradenor.qfy.components.calendar.CalendarView;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarHomeView extends BaseView {

    /**
     * 进度条
     */
    public ProgressBar pb;

    private Context context;

    private TextView tv_reset;

    private TextView tv_time;

    private CalendarDateView calendarDateView;

    private RecyclerView rv;

    /**
     * 日程列表数据，与adapter共用
     */
    private List<ScheduleBeanResponse> scheduleBeanResponseList;

    private ScheduleAdapter scheduleAdapter;

    private ImageView iv_default;

    /**
     * Today's year, month (1-12) and day, captured once in handlerinit; onItemClick compares a
     * tapped day against them to decide whether the reset button is shown.
     */
    private int currentYear;

    private int currentMonth;

    private int currentDay;

    /**
     * 查询日历状态的开始日期
     */
    public String beginDate;

    /**
     * 查询日历状态的结束日期
     */
    public String endDate;

    /**
     * 选中的日期
     */
    public String selectedDate;

    /**
     * Page whose day cells HandlerNet paints; the calendar adapter sets it on its first getView
     * call, and each page change replaces it.
     */
    public CalendarView selectedCalendarView;

    /**
     * The constructor taking a context and view routes to the same handlerinit, so either entry
     * point needs a content view containing every id looked up there.
     */
    @Override
    public void init(Context context, View content_view, Obj_page_view view) {
        super.init(context, content_view, view);

        handlerinit(context, content_view);
    }

    public CalendarHomeView() {
    }

    public CalendarHomeView(Context context, View content_view) {
        handlerinit(context, content_view);
    }

    /**
     * Binds the views, records today's date, computes the current month range and wires the
     * calendar adapter, the day-click, page-change and reset listeners, and the schedule list with
     * its item click.
     */
    private void handlerinit(Context context, View content_view) {
        this.context = context;

        tv_time = content_view.findViewById(R.id.tv_time);
        // The cast requires tv_time to sit directly in a ConstraintLayout; the top margin is the
        // status bar height plus 10dp converted to pixels, which keeps the header below the status
        // bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_time.getLayoutParams();
        layoutParams.topMargin = (int) (UiUtils.getStatusBarHeight(this.context) + UiUtils.dpToPx(this.context, 10));
        tv_time.setLayoutParams(layoutParams);

        tv_reset = content_view.findViewById(R.id.tv_reset);

        calendarDateView = content_view.findViewById(R.id.calendarDateView);

        rv = content_view.findViewById(R.id.rv);

        iv_default = content_view.findViewById(R.id.iv_default);

        pb = (ProgressBar) content_view.findViewById(R.id.pb);

        Calendar instance = Calendar.getInstance();
        currentYear = instance.get(Calendar.YEAR);
        // Calendar对象的月份是0-11，所以+1
        currentMonth = instance.get(Calendar.MONTH) + 1;
        currentDay = instance.get(Calendar.DAY_OF_MONTH);
        tv_time.setText(currentYear + "年" + currentMonth + "月");

        // The initial selection is today in yyyy-MM-dd, the same form used for every
        // findScheduleByDate request and passed on to the detail page.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());

        SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM");
        // 计算当前月份的开始时间和结束时间
        calculateBeginDateAndEndDate(instance, yyyyMM, currentMonth);

        calendarDateView.setAdapter(new CalendarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parent, CalendarBean bean) {
                // The first getView call fixes selectedCalendarView to the page at index
                // 1073741823, the same page the reset button scrolls back to, so a status reply
                // has a target before any swipe.
                if (selectedCalendarView == null) {
                    selectedCalendarView = (CalendarView) calendarDateView.getViews().get(1073741823);
                }
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, null);
                }
                TextView text = view.findViewById(R.id.text);
                text.setText("" + bean.day);
                // Cells with a nonzero monthFlag are drawn light gray and the rest black.
                if (bean.monthFlag != 0) {
                    text.setTextColor(context.getResources().getColor(R.color.light_gray));
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.black));
                }
                return view;
            }
        });
        // 显示日历
        calendarDateView.setVisibility(View.VISIBLE);

        // 监听，当某一天被点击时
        calendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBean bean) {
                tv_time.setText(bean.year + "年" + bean.month + "月");

                // 选择今日时隐藏重置，否则显示重置
                if (bean.year == currentYear && bean.month == currentMonth && bean.day == currentDay) {
                    tv_reset.setVisibility(View.GONE);
                } else {
                    tv_reset.setVisibility(View.VISIBLE);
                }

                Calendar instance = Calendar.getInstance();
                // Calendar对象的月份是0~11，所以要减一
                instance.set(bean.year, bean.month - 1, bean.day);
                // Stored before the request so that a later list-item click and OnResume both use
                // the tapped day.
                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());

                SchedulePresenter.findScheduleByDate(context, selectedDate);
            }
        });
        // 监听页面滑动，更新日历状态
        calendarDateView.setPageChangeCallback(new CalendarDateView.PageChangeCallback() {
            @Override
            public void onPageChange(CalendarBean bean, CalendarView view) {
                // 记录当前页的日历
                selectedCalendarView = view;
                // 重新计算可改变日历状态的时间段
                Calendar instance = Calendar.getInstance();
                // Calendar对象的月份是0~11，所以要减一
                instance.set(bean.year, bean.month - 1, bean.day);
                SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM");
                // bean.month is passed as the month argument and matches the month just set on
                // instance; calculateBeginDateAndEndDate relies on the two agreeing.
                calculateBeginDateAndEndDate(instance, yyyyMM, bean.month);
                SchedulePresenter.calendarStatus(context, beginDate, endDate);
            }
        });
        // 点击重置回到当前月份
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the same page index the adapter used first, calls reset on that
                // page, hides the button and reselects today.
                calendarDateView.setCurrentItem(1073741823, true);
                ((CalendarView) calendarDateView.getViews().get(1073741823)).reset();
                tv_reset.setVisibility(View.GONE);

                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                SchedulePresenter.findScheduleByDate(context, selectedDate);
            }
        });

        // One list instance serves the adapter, the item click and updateScheduleList for the
        // page's whole lifetime.
        scheduleBeanResponseList = new ArrayList<>();
        scheduleAdapter = new ScheduleAdapter(context, scheduleBeanResponseList);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.setAdapter(scheduleAdapter);

        scheduleAdapter.setCallback(new ScheduleAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // 打开日程详情页
                Class<PublicActivity> activityClass = PublicActivity.class;
                ScheduleDetailsView publicView = new ScheduleDetailsView();
                // position indexes scheduleBeanResponseList, which updateScheduleList refills
                // before notifying the adapter; the detail page receives the schedule id and the
                // currently selected date as its arguments.
                Object[] obj = {scheduleBeanResponseList.get(position).getId(), selectedDate};
                // The cast below requires context to be a BaseActivity, as in HandlerClick.
                Obj_page_view pageView = new Obj_page_view(publicView, R.layout.module_schedule_details, obj);
                ((BaseActivity) context).launchActivity(activityClass, pageView);
            }
        });

        // Rows are separated by a vertical divider drawn with the inset drawable.
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(decoration);
    }

    /**
     * 添加按钮新建日程
     */
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        // Only the create button is handled here; every other id is left to the superclass.
        if (id == R.id.fab_create) {
            Class<PublicActivity> activityClass = PublicActivity.class;
            NewScheduleView newScheduleView = new NewScheduleView();
            Obj_page_view pageView = new Obj_page_view(newScheduleView, R.layout.module_new_schedule);
            ((BaseActivity) context).launchActivity(activityClass, pageView);
        }
    }

    /**
     * 回到本页面时
     */
    @Override
    public void OnResume() {
        super.OnResume();

        // Both requests reuse the last computed month range and selected date, so coming back from
        // a detail or create page refreshes the markers and the list for the same month and day.
        SchedulePresenter.calendarStatus(context, beginDate, endDate);

        SchedulePresenter.findScheduleByDate(context, selectedDate);
    }

    /**
     * 加载日程
     */
    public void updateScheduleList(List<ScheduleBeanResponse> scheduleBeanResponseList) {
        // Clearing and refilling keeps the same list instance the adapter was built with and that
        // onItemClick reads, instead of replacing the field.
        this.scheduleBeanResponseList.clear();
        this.scheduleBeanResponseList.addAll(scheduleBeanResponseList);

        scheduleAdapter.notifyDataSetChanged();

        // An empty result shows the default image; a non-empty one hides it if it is visible.
        if (this.scheduleBeanResponseList.size() == 0)
            iv_default.setVisibility(View.VISIBLE);
        else {
            if (iv_default.getVisibility() == View.VISIBLE)
                iv_default.setVisibility(View.GONE);
        }
    }

    /**
     * 计算这个月第一天到这个月最后一天之间的日期
     */
    private void calculateBeginDateAndEndDate(Calendar instance, SimpleDateFormat simpleDateFormat, int month) {
        // For a Calendar in April, the yyyy-MM text is yyyy-04, so beginDate becomes yyyy-04-01
        // and endDate yyyy-04-30; February takes the instance's actual maximum, giving 28 or 29
        // depending on the year.
        beginDate = simpleDateFormat.format(instance.getTime()) + "-01";
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            endDate = simpleDateFormat.format(instance.getTime()) + "-31";
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            endDate = simpleDateFormat.format(instance.getTime()) + "-30";
        } else {
            // 二月，闰年为29天
            endDate = simpleDateFormat.format(instance.getTime()) + "-" + instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    public void HandlerNet(String method, JSONObject jo) {
        super.HandlerNet(method, jo);

        // Replies are dispatched on the method string; any other method is left to the superclass.
        if (method.equals("calendarStatus")) {
            JSONArray data = jo.getJSONArray("data");
            if (selectedCalendarView != null) {
                // Beans of the displayed page; their status is updated in place, and then every
                // cell is repainted from them.
                List<CalendarBean> calendarBeans = selectedCalendarView.getData();
                Calendar instance = Calendar.getInstance();
                // Each reply date is parsed including the time of day; a ParseException skips that
                // entry and leaves the other entries to be applied.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < data.size(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String date = jsonObject.getString("date");
                    int status = jsonObject.getIntValue("status");
                    try {
                        // 改变相应的calendarStatus状态
                        instance.setTime(sdf.parse(date));
                        // Only month and day are compared, not year, and the loop stops at the
                        // first matching bean, so each reply entry sets at most one cell.
                        for (int j = 0; j < calendarBeans.size(); j++) {
                            CalendarBean bean = calendarBeans.get(j);
                            // Calendar对象的月份是0~11，所以+1
                            if (instance.get(Calendar.MONTH) + 1 == bean.month && instance.get(Calendar.DAY_OF_MONTH) == bean.day) {
                                bean.setStatus(status);
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // 改变布局
                for (int i = 0; i < calendarBeans.size(); i++) {
                    // Repainting relies on child i of the page being the cell for bean i; status
                    // -1 gives a gray marker, 1 an orange one, 0 clears it, and any other value
                    // leaves the marker as it was.
                    CalendarBean bean = calendarBeans.get(i);
                    switch (bean.getStatus()) {
                        case -1:
                            selectedCalendarView.getChildAt(i).findViewById(R.id.schedule_tag).setBackground(context.getDrawable(R.drawable.shape_light_gray_round_bg));
                            break;
                        case 0:
                            // setBackground传入的参数可以为空，相当于不设置背景
                            selectedCalendarView.getChildAt(i).findViewById(R.id.schedule_tag).setBackground(null);
                            break;
                        case 1:
                            selectedCalendarView.getChildAt(i).findViewById(R.id.schedule_tag).setBackground(context.getDrawable(R.drawable.shape_light_orange_round_bg));
                            break;
                        default:
                    }
                }
            } else {
                // No page has been recorded yet, so the statuses in this reply are dropped.
                Utils.println("calendarView为空！");
            }
        } else if (method.equals("findScheduleByDate")) {
            // The progress bar is hidden as soon as the day's schedules arrive, before the list is
            // refilled.
            pb.setVisibility(View.GONE);

            JSONArray dataArray = jo.getJSONArray("data");
            // The data array is converted to ScheduleBeanResponse objects and replaces the list's
            // contents.
            updateScheduleList(dataArray.toJavaList(ScheduleBeanResponse.class));
        }
    }
}
