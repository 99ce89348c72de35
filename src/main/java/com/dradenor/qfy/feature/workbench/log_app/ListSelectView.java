/*
 * Shows a full-screen picker for log-rule settings, with options chosen by businessType, the first
 * page argument. init reads the page arguments, builds the title bar and RecyclerView, and fills
 * itemList with fixed options; for end-time types 5, 7 and 9 it builds them from a start time
 * through initEndCommitTime, and for type 2 it preselects days through setForDayCommitTime. A
 * single tap returns one option at once, while in multi-choose mode the right title button returns
 * every selected option joined by "、". Either path hands an Intent with itemId, itemName and
 * businessType to the requesting view or to the Activity result, then finishes the current
 * activity.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.ListSelectAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ListSelectView extends BaseView {
    public int businessType;//1：提交类型，2：提交日期，3：提醒时间，4/6/8：提交开始时间（日/周/月），5/7/9：提交截止时间（日/周/月）
    /**
     * Passed to the adapter at creation and filled afterwards; each fill is followed by
     * notifyDataSetChanged so the list shows it.
     */
    public List<SelectBean> itemList;
    public ListSelectAdapter listSelectAdapter;
    /**
     * Second page argument, false when absent; it decides whether the title bar shows a confirm
     * button and is passed to the adapter.
     */
    public boolean isMultiChoose;
    /**
     * Start time string as received by initEndCommitTime.
     */
    private String beginCommitTime;

    private TitleBar titleBar;
    private RecyclerView rv;

    @Override
    public void init(Context context, View view, Obj_page_view pageView) {
        super.init(context, view, pageView);
        //运行时判断
        if (context == null || pageView == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // Arguments are read by position: [0] businessType, [1] isMultiChoose, [2] a start time
        // string or an Integer[] depending on type. A missing businessType stays 0, which gets the
        // generic title and no items.
        if (pageView.getArgs().length > 0) {
            businessType = (int) pageView.getArgs()[0];
        }
        if (pageView.getArgs().length > 1) {
            isMultiChoose = (boolean) pageView.getArgs()[1];
        }

        //布局初始化
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        //标题
        String title = "";
        if (businessType == 1) {
            title = "提交类型";
        } else if (businessType == 2) {
            title = "提交日期";
        } else if (businessType == 3) {
            title = "提醒时间";
        } else {
            title = "提交时间";
        }
        // The last flag shows the right text view only in multi-choose mode, where it acts as the
        // confirm button handled in HandlerClick.
        titleBar.setViewVisible(true, false, false, false, isMultiChoose)
                .setTitleTvText(title).setLeftImage(R.drawable.back).setLeftIvBackground(R.drawable.touch_ripple_has_board);
        if (isMultiChoose) {
            titleBar.setRightTvText(context.getString(R.string.confirm));
            titleBar.setRightTvTextColor(context.getResources().getColor(R.color.blue));
        }

        rv = (RecyclerView) view.findViewById(R.id.rv);
        //----------重要-----------recyclerView初始化
        itemList = new ArrayList<>();
        //----------重要-----------创建adapter
        listSelectAdapter = new ListSelectAdapter(context, itemList, isMultiChoose);
        //----------重要-----------设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        //----------重要-----------加入分割线
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        //设置分割线
        Drawable divider = context.getDrawable(R.drawable.inset_recycler_item_divider_3);
        customDividerItemDecoration.setDrawable(divider);
        rv.addItemDecoration(customDividerItemDecoration);
        //----------重要-----------给RecyclerView设置adapter
        rv.setAdapter(listSelectAdapter);

        //设置item点击的回调
        //----------重要-----------获取item点击事件
        listSelectAdapter.setCallback(new ListSelectAdapter.Callback() {
            // The argument is used as a position into itemList, so it must index the same list the
            // adapter shows.
            public void onItemClick(int viewType) {
                String id = itemList.get(viewType).getId();
                String name = itemList.get(viewType).getName();
                Intent selectTimeIntent = new Intent();
                selectTimeIntent.putExtra("itemId", id);
                selectTimeIntent.putExtra("itemName", name);
                selectTimeIntent.putExtra("businessType", businessType);
                // A requesting view gets the result directly through its onActivityResult with the
                // stored request code; otherwise the context is cast to Activity and the result is
                // set there before finishing.
                if (pageView.getRequestView() != null) {
                    pageView.getRequestView().onActivityResult(pageView.getRequestCode(), Activity.RESULT_OK, selectTimeIntent);
                } else {
                    ((Activity) context).setResult(Activity.RESULT_OK, selectTimeIntent);
                }
                ActivityManager.finishCurrentActivity();
            }
        });

        //数据初始化
        if (businessType == 1) {
            // Report types use ids 0, 1 and 2 for daily, weekly and monthly.
            itemList.add(new SelectBean("0", "日报"));
            itemList.add(new SelectBean("1", "周报"));
            itemList.add(new SelectBean("2", "月报"));
        } else if (businessType == 2) {
            // Weekdays use ids 1 to 7, Monday first; setForDayCommitTime matches preset Integer
            // values against these numeric ids.
            itemList.add(new SelectBean("1", "周一"));
            itemList.add(new SelectBean("2", "周二"));
            itemList.add(new SelectBean("3", "周三"));
            itemList.add(new SelectBean("4", "周四"));
            itemList.add(new SelectBean("5", "周五"));
            itemList.add(new SelectBean("6", "周六"));
            itemList.add(new SelectBean("7", "周日"));
        } else if (businessType == 3) {
            // Six reminder options, ids 1 to 6, each that many hours before the deadline.
            for (int i = 1; i < 7; i++) {
                itemList.add(new SelectBean(String.valueOf(i), "提交截止前" + i + "小时"));
            }
        } else if (businessType == 4) {
            // Daily start hours run 06 to 23, 18 items; for i = 6 the id is "当日 06" and the name
            // "06:00".
            for (int i = 6; i < 24; i++) {
                String hour = "";
                if (i < 10) {
                    hour = "0" + i;
                } else {
                    hour = String.valueOf(i);
                }
                itemList.add(new SelectBean("当日 " + hour, hour + ":00"));
            }
        } else if (businessType == 6) {
            // Weekly start days use ids "本周1" to "本周7", with names from
            // TimeUtils.indexToWeekString.
            for (int i = 1; i < 8; i++) {
                String dayOfWeek = TimeUtils.indexToWeekString(i);
                itemList.add(new SelectBean("本周" + i, dayOfWeek));
            }
        } else if (businessType == 8) {
            // Calendar.MONTH is zero-based, hence the + 1. Months 1, 3, 5, 7, 8, 10 and 12 get 31
            // entries and every other month gets 30; id and name are the same text, e.g. "本月05日".
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int dayOfMonth = 30;
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                dayOfMonth = 31;
            }
            for (int i = 1; i < dayOfMonth + 1; i++) {
                StringBuilder day = new StringBuilder();
                day.append("本月");
                if (i < 10) {
                    day.append("0");
                    day.append(i);
                } else {
                    day.append(i);
                }
                day.append("日");
                itemList.add(new SelectBean(day.toString(), day.toString()));
            }
        }
        listSelectAdapter.notifyDataSetChanged();

        // Type 2 preselection has to run after the weekday items exist; for types 5, 7 and 9 the
        // list is still empty at this point and initEndCommitTime fills it.
        if (pageView.getArgs().length > 2) {
            if (businessType == 5 || businessType == 7 || businessType == 9) {
                initEndCommitTime((String) pageView.getArgs()[2]);
            } else if (businessType == 2) {
                setForDayCommitTime((Integer[]) pageView.getArgs()[2]);
            }
        }
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        // The left icon closes the screen without setting any result.
        if (viewId == R.id.iv_left) {
            ActivityManager.finishCurrentActivity();
        } else if (viewId == R.id.tv_right) {
            Intent selectTimeIntent = new Intent();
            // Each id and name is followed by "、" and the last separator is cut off, so selected
            // ids "1" and "3" give itemId "1、3". The order follows selectedMap's iteration. With
            // nothing selected, empty strings are sent.
            if (listSelectAdapter.selectedMap.size() > 0) {
                StringBuilder itemId = new StringBuilder();
                StringBuilder itemName = new StringBuilder();
                for (Map.Entry<Integer, SelectBean> entry : listSelectAdapter.selectedMap.entrySet()) {
                    SelectBean selectBean = entry.getValue();
                    itemId.append(selectBean.getId());
                    itemId.append("、");
                    itemName.append(selectBean.getName());
                    itemName.append("、");
                }
                selectTimeIntent.putExtra("itemId", itemId.subSequence(0, itemId.length() - 1));
                selectTimeIntent.putExtra("itemName", itemName.subSequence(0, itemName.length() - 1));
            } else {
                selectTimeIntent.putExtra("itemId", "");
                selectTimeIntent.putExtra("itemName", "");
            }
            selectTimeIntent.putExtra("businessType", businessType);

            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, selectTimeIntent);
            } else {
                ((Activity) context).setResult(Activity.RESULT_OK, selectTimeIntent);
            }
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Appends end-time options that begin at the given start time and wrap into the next day, week
     * or month, then refreshes the adapter.
     */
    public void initEndCommitTime(String startCommitTime) {
        beginCommitTime = startCommitTime;
        if (businessType == 5) {//相对日
            // The hour lies between index 3 and the last three characters. For "当日 09:00" that is
            // "09", so sh = 9, giving "10:00" to "24:00" (ids "10" to "24"), then "次日 01:00" to
            // "次日 09:00".
            int sh = Integer.parseInt(startCommitTime.substring(3, startCommitTime.length() - 3));
            for (int i = sh + 1; i <= 24; i++) {
                String hour = "";
                if (i < 10) {
                    hour = "0" + i;
                } else {
                    hour = String.valueOf(i);
                }
                itemList.add(new SelectBean(hour, hour + ":00"));
            }
            for (int i = 1; i <= sh; i++) {
                String hour = "";
                if (i < 10) {
                    hour = "0" + i;
                } else {
                    hour = String.valueOf(i);
                }
                itemList.add(new SelectBean("次日 " + hour, "次日 " + hour + ":00"));
            }
        } else if (businessType == 7) {//相对周
            // The first two characters name the start weekday. Options run from that day to day 7
            // of this week, then from day 1 up to and including the start day of next week, with
            // ids "本周i" and "次周i".
            int weekOfSh = TimeUtils.weekStringToIndex(startCommitTime.substring(0, 2));
            for (int i = weekOfSh; i < 8; i++) {
                String dayOfWeek = TimeUtils.indexToWeekString(i);
                itemList.add(new SelectBean("本周" + i, dayOfWeek));
            }
            for (int i = 1; i <= weekOfSh; i++) {
                String dayOfWeek = TimeUtils.indexToWeekString(i);
                itemList.add(new SelectBean("次周" + i, "次" + dayOfWeek));
            }
        } else if (businessType == 9) {//相对月
            // Characters 2 and 3 hold the start day, as in "本月15日" → 15. This month's options run
            // from 15 to its last day, then next month's from 01 to 15.
            int dayOfMonthSh = Integer.parseInt(startCommitTime.substring(2, 4));
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int dayOfMonth = 30;
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                dayOfMonth = 31;
            }
            int dayOfMonthCi = 30;
            // Next month's length uses the same 31-day list, with 13 standing for January of the
            // following year.
            if (month + 1 == 1 || month + 1 == 3 || month + 1 == 5 || month + 1 == 7 || month + 1 == 8 || month + 1 == 10 || month + 1 == 12 || month + 1 == 13) {
                dayOfMonthCi = 31;//次月的天数，次月记录到13
            }
            for (int i = dayOfMonthSh; i < dayOfMonth + 1; i++) {
                StringBuilder day = new StringBuilder();
                day.append("本月");
                if (i < 10) {
                    day.append("0");
                    day.append(i);
                } else {
                    day.append(i);
                }
                day.append("日");
                itemList.add(new SelectBean(day.toString(), day.toString()));
            }
            for (int i = 1; i <= dayOfMonthSh; i++) {
                // Stops once the day passes next month's length, so a start day of 31 before a
                // 30-day month ends at "次月30日".
                if (i > dayOfMonthCi) {
                    break;
                }
                StringBuilder day = new StringBuilder();
                day.append("次月");
                if (i < 10) {
                    day.append("0");
                    day.append(i);
                } else {
                    day.append(i);
                }
                day.append("日");
                itemList.add(new SelectBean(day.toString(), day.toString()));
            }
        }
        listSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Marks preselected items by storing position → bean in the adapter's selectedMap. Each value
     * is compared with the item ids parsed as integers, and only the first matching item is
     * marked. Null input changes nothing.
     */
    public void setForDayCommitTime(Integer[] forDayCommitTime) {
        if (forDayCommitTime != null) {
            for (int i = 0; i < forDayCommitTime.length; i++) {
                for (int j = 0; j < itemList.size(); j++) {
                    try {
                        // The Integer element is unboxed to compare with the parsed id; an item
                        // whose id is not numeric is logged by the catch and skipped.
                        if (forDayCommitTime[i] == Integer.parseInt(itemList.get(j).getId())) {
                            listSelectAdapter.selectedMap.put(j, itemList.get(j));
                            break;
                        }
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            listSelectAdapter.notifyDataSetChanged();
        }
    }
}
