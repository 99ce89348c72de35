/*
 * Shows a sales statistics report for one person or one department, by week or by month, depending
 * on the type string passed as the page's first argument. init binds the views, attaches grid
 * adapters to their backing lists, sets the period to the previous week or month, and calls
 * loadData. loadData asks HandlerNet_hyx for a personal or team report, and the reply comes back
 * through HandlerNet. HandlerNet converts it to SaReportBeanResponse and hands it to setData,
 * which rebuilds the grid lists and draws the order and payback line charts. Picking a date in the
 * dialog, or a department through request code 87, rewrites the shared fields currentCalendar,
 * beginTime, endTime and groupId before reloading.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxSaReportDataGridAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.SaReportBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.SaReportGridItemData;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.dradenor_library.widget.date_picker.DatePickerBuilder;
import com.dradenor.qfy.dradenor_library.widget.date_picker.DatePickerDialog;
import com.dradenor.qfy.dradenor_library.widget.date_picker.OnDateSelectListener;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Nearly every branch in this class compares the type field against "personWeekReport",
 * "personMonthReport", "groupWeekReport" or "groupMonthReport". Any other value falls into the
 * team branch of loadData.
 */
public class StatisticAnalysisReportView extends BaseView {
    private TitleBar titleBar;
    /**顶部view
     * 个人：头像+姓名+部门
     * 部门：头像+部门
     */
    public TextView tv_avatar; //头像
    public TextView tv_name; //姓名
    public TextView tv_department; //部门
    /**
     * Made visible only for group reports, where a click opens the department picker and its text
     * shows the chosen department name.
     */
    public TextView tv_group; //部门：点击跳转选择部门
    public LinearLayout ll_date;
    public TextView tv_selected_date;
    /**
     * 商机
     */
    public LinearLayout ll_business_opp;
    public GridView gv_business_opp;
    /**
     * The adapter keeps the same list object that setData clears and refills, so setData calls
     * notifyDataSetChanged after each rebuild.
     */
    public HyxSaReportDataGridAdapter businessOppDataAdapter; //商机Grid视图的数据适配器
    public List<SaReportGridItemData> businessOppDataList;//商机Grid视图的数据列表
    /**
     * 客户
     */
    public LinearLayout ll_customer;
    public GridView gv_customer;
    public HyxSaReportDataGridAdapter customerDataAdapter; //客户Grid视图的数据适配器
    public List<SaReportGridItemData> customerDataList;//客户Grid视图的数据列表

    /**
     * The down grid, its list and its adapter are created only for personal reports and stay null
     * for group reports, which hide ll_down. setData touches them only inside its personal-report
     * branch.
     */
    public LinearLayout ll_down;
    public GridView gv_down;
    public HyxSaReportDataGridAdapter downDataAdapter; //Grid视图的数据适配器
    public List<SaReportGridItemData> downDataList;//Grid视图的数据列表

    /**
     * init tags this chart "order" and saleLineChart "sale". getLineDataSet reads the tag to
     * decide which pair of summary text views to fill.
     */
    public LineChart orderLineChart;
    public LineChart saleLineChart;
    /**
     * These two text tabs are turned visible only for personal reports, matching the branch in
     * getLineDataSet that fills tv_order_top, tv_order_avg, tv_sale_top and tv_sale_avg.
     */
    public LinearLayout ll_order_money_text_tab;
    public LinearLayout ll_payback_money_text_tab;
    public TextView tv_order_top;
    public TextView tv_order_avg;
    public TextView tv_sale_top;
    public TextView tv_sale_avg;

    public LinearLayout ll_order_money; //订单金额
    public LinearLayout ll_payback_money; //回款金额


    //日期选择器
    public DatePickerDialog datePickerDialog;
    /**
     * Starts one week or one month before now, and is replaced by the calendar returned from the
     * date picker. It is also the picker's initial date.
     */
    public Calendar currentCalendar; //当前时间日历实例
    /**
     * Formatted as yyyy-MM-dd by funForTime. loadData sends it joined with endTime as "begin,end".
     */
    public String beginTime; //请求接口的周或月的开始日期
    public String endTime; //请求接口的周或月的结束日期
    /**
     * 报表类型：个人或小组的周报、月报
     */
    public String type;
    /**
     * Set only for personal reports, from FQUtils.userId, and sent as the account in
     * getPersonalReport.
     */
    public String reportAcc; //个人周月报汇报帐号

    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat2; //格式化开始和结束日期
    /**
     * Set only for group reports. When the source value holds comma-separated ids, only the first
     * is kept, so "12,34" becomes "12".
     */
    private String groupId; //部门id

    /**
     * The steps run in this order: bind the views, attach the adapters, work out the default
     * period, fill the header, style the title bar, fill colorResIds, and finally request data.
     */
    @Override
    public void init(Context context, View view, Obj_page_view value) {
        super.init(context, view, value);
        // The cast needs args[0] to be a String, and all later branching depends on this value.
        type = (String) value.getArgs()[0];
        titleBar = view.findViewById(R.id.titleBar);
        tv_avatar = view.findViewById(R.id.tv_avatar);
        tv_name = view.findViewById(R.id.tv_name);
        tv_department = view.findViewById(R.id.tv_department);
        tv_group = view.findViewById(R.id.tv_group);
        ll_date = view.findViewById(R.id.ll_date);
        tv_selected_date = view.findViewById(R.id.tv_selected_date);
        ll_business_opp = view.findViewById(R.id.ll_business_opp);
        ll_customer = view.findViewById(R.id.ll_customer);
        ll_down = view.findViewById(R.id.ll_down);
        ll_order_money = view.findViewById(R.id.ll_order_money);
        ll_payback_money = view.findViewById(R.id.ll_payback_money);
        gv_customer = view.findViewById(R.id.gv_customer);
        gv_business_opp = view.findViewById(R.id.gv_business_opp);
        gv_down = view.findViewById(R.id.gv_down);
        orderLineChart = view.findViewById(R.id.orderLineChart);
        saleLineChart = view.findViewById(R.id.saleLineChart);
        // These tags are the only way getLineDataSet tells the two charts apart when it fills the
        // personal top and average labels.
        orderLineChart.setTag("order");
        saleLineChart.setTag("sale");
        ll_order_money_text_tab = view.findViewById(R.id.ll_order_money_text_tab);
        ll_payback_money_text_tab = view.findViewById(R.id.ll_payback_money_text_tab);
        tv_order_top = view.findViewById(R.id.tv_order_top);
        tv_order_avg = view.findViewById(R.id.tv_order_avg);
        tv_sale_top = view.findViewById(R.id.tv_sale_top);
        tv_sale_avg = view.findViewById(R.id.tv_sale_avg);
        /**
         * 商机Grid视图
         */
        businessOppDataList = new ArrayList<>();
        businessOppDataAdapter=new HyxSaReportDataGridAdapter(context,businessOppDataList);
        gv_business_opp.setAdapter(businessOppDataAdapter);
        /**
         * 客户Grid视图
         */
        customerDataList = new ArrayList<>();
        customerDataAdapter=new HyxSaReportDataGridAdapter(context,customerDataList);
        gv_customer.setAdapter(customerDataAdapter);
        /**
         * down Grid视图
         */
        if ("personWeekReport".equals(type) || "personMonthReport".equals(type)) {
            downDataList = new ArrayList<>();
            downDataAdapter = new HyxSaReportDataGridAdapter(context, downDataList);
            gv_down.setAdapter(downDataAdapter);
            ll_order_money_text_tab.setVisibility(View.VISIBLE);
            ll_payback_money_text_tab.setVisibility(View.VISIBLE);
        }


        // The first pattern gives the request dates. The second gives the short range shown in
        // tv_selected_date, for example "03.04-03.10".
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat2 = new SimpleDateFormat("MM.dd");
        //默认是当前日历的上周或上月
        currentCalendar = Calendar.getInstance();
        // Moves the calendar back one period so the default report covers the last complete week
        // or month. Types that match neither branch leave it at the current time.
        if ("personWeekReport".equals(type) || "groupWeekReport".equals(type)) {
            currentCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else if ("personMonthReport".equals(type) || "groupMonthReport".equals(type)) {
            currentCalendar.add(Calendar.MONTH, -1);
        }
        String title = "";
        String date = "";
        Date[] dates = null;
        if ("personWeekReport".equals(type) || "personMonthReport".equals(type)) { //个人周月报(小组周月报不走这个type)
            // The week label subtracts 1 from WEEK_OF_YEAR when
            // TimeUtils.isCurrentYearForFirstWeekDay() is false, and leaves it unchanged
            // otherwise. The same formula is repeated in the date picker callback.
            title = "personWeekReport".equals(type) ? "个人周报" : "个人月报";
            //做数据格式化 然后刷新界面展示
            date = ("personWeekReport".equals(type)) ? currentCalendar.get(Calendar.YEAR) + "年第" + (currentCalendar.get(Calendar.WEEK_OF_YEAR)-(TimeUtils.isCurrentYearForFirstWeekDay()?0:1)) + "周" : currentCalendar.get(Calendar.YEAR) + "年" + (currentCalendar.get(Calendar.MONTH) + 1) + "月";
            // funForTime reads index 0 of this array as the start of the range and index 1 as the
            // end.
            dates = "personWeekReport".equals(type) ? TimeUtils.getTheWeekFirstAndLastDayDate(currentCalendar) : TimeUtils.getTheMonthFirstAndLastDayDate(currentCalendar);

            tv_name.setVisibility(View.VISIBLE);
            tv_department.setVisibility(View.VISIBLE);
            tv_name.setText(FQUtils.userName);
            tv_avatar.setText(UiUtils.getIconName2(FQUtils.userName));
            tv_department.setText(FQUtils.groupName);

            // Personal reports always query the logged-in user's account until something else
            // changes reportAcc.
            reportAcc = FQUtils.userId; //初始化用户id
        } else if ("groupWeekReport".equals(type) || "groupMonthReport".equals(type)) { //小组周月报
            title = "groupWeekReport".equals(type) ? "小组周报" : "小组月报";
            //做数据格式化 然后刷新界面展示
            date = ("groupWeekReport".equals(type)) ? currentCalendar.get(Calendar.YEAR) + "年第" + (currentCalendar.get(Calendar.WEEK_OF_YEAR)-(TimeUtils.isCurrentYearForFirstWeekDay()?0:1)) + "周" : currentCalendar.get(Calendar.YEAR) + "年" + (currentCalendar.get(Calendar.MONTH) + 1) + "月";
            dates = "groupWeekReport".equals(type) ? TimeUtils.getTheWeekFirstAndLastDayDate(currentCalendar) : TimeUtils.getTheMonthFirstAndLastDayDate(currentCalendar);
            //小组周月报
            tv_group.setVisibility(View.VISIBLE);
            tv_group.setMaxWidth((int) UiUtils.dpToPx(context,120));
            ll_down.setVisibility(View.GONE);

            tv_group.setText(FQUtils.groupName);
            tv_avatar.setText(UiUtils.getIconName2(FQUtils.groupName));

            groupId = FQUtils.groupId; //初始化部门id
            // For example, "5,8" is reduced to "5" so the team request carries a single department
            // id.
            if (groupId.contains(","))
                groupId = groupId.split(",")[0];
        }
        // Must run before loadData, because loadData builds its period string from the beginTime
        // and endTime set here. If dates is null, only the label text changes.
        funForTime(dates,date);
        titleBar.setBackgroundNull().setViewVisible(true
                , false, false, false, false)
                .setTitleTvText(title)
                .setTitleTvColor(context.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);

        // Three colors, which getLineDataSet cycles through with index % 3. They are filled before
        // loadData because drawing a chart indexes this array.
        colorResIds = new int[]{context.getResources().getColor(R.color.blue), context.getResources().getColor(R.color.yellow),
                context.getResources().getColor(R.color.green)};
        loadData();
    }

    /**
     * Routes clicks by view id: the back arrow finishes the activity, the department label opens
     * the picker, and the date row opens the date dialog.
     */
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id){
            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_group://部门组号点击
                ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,new Obj_page_view(new Sel_Group(), -1, "选择部门", new Object[]{"getGroupJson"}));
                break;
            case R.id.ll_date:
                showDatePickerDialog();
                break;

        }
    }

    /**
     * Only an OK result carrying data is used. The picker returns the department as the extras
     * "itemId" and "itemName".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("itemName");
            String id = data.getStringExtra("itemId");
            switch (requestCode){
                case 87:
                    //选择部门
                    funForGroup(id,name);
                    // funForGroup runs first so that the request sent by loadData carries the
                    // newly chosen groupId.
                    loadData();//触发网络交互进行刷新界面
                    break;

            }
        }
    }

    /**
     * The dialog is built once on first use and then reused. Its range limits and field flags are
     * therefore fixed from the type and time at that first call.
     */
    public void showDatePickerDialog() {
        if (datePickerDialog == null) {
            // Three flags passed to setType. Unknown types keep {true,false,false}, month reports
            // set the second flag, and week reports set the third.
            boolean[] types = new boolean[]{true, false, false};
            switch (type) {
                case "personMonthReport": //个人月报
                case "groupMonthReport": //小组月报
                    types = new boolean[]{true, true, false};
                    break;
                case "personWeekReport": //个人周报
                case "groupWeekReport": //小组周报
                    types = new boolean[]{true, false, true};
                    break;
            }
            DatePickerBuilder builder = new DatePickerBuilder(context, new OnDateSelectListener() {
                @Override
                public void onDateSelect(Calendar calendar) {
                    // The picked calendar replaces the field, so later opens of the same dialog
                    // and later label math all use the user's choice.
                    currentCalendar = calendar;
                    String date = "";
                    Date[] dates = null;
                    switch (type) {
                        case "personMonthReport": //个人月报
                        case "groupMonthReport": //小组月报
                            date = currentCalendar.get(Calendar.YEAR) + "年" + (currentCalendar.get(Calendar.MONTH) + 1) + "月";
                            dates = TimeUtils.getTheMonthFirstAndLastDayDate(currentCalendar);
                            break;
                        case "personWeekReport": //个人周报
                        case "groupWeekReport": //小组周报
                            // Same week-number adjustment as in init, so labels built at start-up
                            // and labels built after picking agree.
                            date = currentCalendar.get(Calendar.YEAR) + "年第" + (currentCalendar.get(Calendar.WEEK_OF_YEAR)-(TimeUtils.isCurrentYearForFirstWeekDay()?0:1)) + "周";
                            dates = TimeUtils.getTheWeekFirstAndLastDayDate(currentCalendar);
                            break;
                    }
                    funForTime(dates,date);
                    //更新界面数据
                    loadData();
                }
            })
                    .setDialogStyle(R.style.FirstDialogAnimationStyle)
                    .setType(types)/*类型选择*/
                    //起始默认日期
                    .setCalendar(currentCalendar);
            // Upper limit for the picker. For month reports it is one month back. For week reports
            // it is one or two weeks back, depending on the same TimeUtils check that adjusts the
            // week label.
            Calendar calendar = Calendar.getInstance();
            switch (type) {
                case "personMonthReport": //个人月报
                case "groupMonthReport": //小组月报
                    calendar.add(Calendar.MONTH, -1);
                    break;
                case "personWeekReport": //个人周报
                case "groupWeekReport": //小组周报
                    calendar.add(Calendar.WEEK_OF_YEAR, (TimeUtils.isCurrentYearForFirstWeekDay()?-1:-2));
                    break;
            }
            // Passes null as the first bound and the computed calendar as the second.
            builder.setRangDate(null, calendar);
            datePickerDialog = builder.build();
            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Turns the arrow, the second child of ll_date, back to 0 degrees, undoing the
                    // -180 degree turn applied when the dialog opens.
                    ll_date.getChildAt(1).animate().setDuration(500).rotation(0).start();
                }
            });
        }
        datePickerDialog.show();
        // Flips the arrow while the dialog is showing. The dismiss listener turns it back.
        ll_date.getChildAt(1).animate().setDuration(500).rotation(-180).start();

    }

    //选择部门后相关的界面刷新
    public void funForGroup(String id,String name){
        // Keeps only the first id of a comma-separated value, as init does, for example "3,9"
        // becomes "3". Both the label and the avatar text then show the chosen name.
        groupId = id;
        if (id.contains(","))
            groupId = groupId.split(",")[0];
        tv_group.setText(name);
        tv_avatar.setText(UiUtils.getIconName2(name));
    }

    /**
     * The report kind is 0 for week and 1 for month. The period is sent as
     * "yyyy-MM-dd,yyyy-MM-dd". The reply is handled in HandlerNet under the same method name.
     */
    public void loadData() {
        if (type.equals("personWeekReport") || type.equals("personMonthReport")) {
            HandlerNet_hyx.getPersonalReport(context,
                    type.equals("personWeekReport") ? 0 : 1,
                    beginTime + "," + endTime, reportAcc);
        } else {
            HandlerNet_hyx.getTeamReport(context,
                    type.equals("groupWeekReport") ? 0 : 1,
                    beginTime + "," + endTime, groupId);
        }
    }

    /**
     * Rebuilds the three grids from scratch on every response, then draws the charts. Each grid
     * gets clear, add, notifyDataSetChanged and a height recalculation, in that order.
     */
    public void setData(SaReportBeanResponse saReportBeanResponse) {
        businessOppDataList.clear();
        SaReportBeanResponse.BusinessInv businessInv = saReportBeanResponse.getBusinessInv();
        //商机实时库存
        SaReportGridItemData itemData = new SaReportGridItemData("商机实时库存", businessInv.getBusinessStock(), "0");
        businessOppDataList.add(itemData);
        // An empty or missing description is replaced with "0" so that parseInt below still
        // succeeds and the item is kept.
        if (businessInv.getAddCountDesc()==null || businessInv.getAddCountDesc().isEmpty()){
            businessInv.setAddCountDesc("0");
        }
        // Defaulted to 0.0 so that intValue below has a value to unbox.
        if(businessInv.getCompAddCount()==null){
            businessInv.setCompAddCount(0.0);
        }
        //新增商机量
        itemData = new SaReportGridItemData("新增商机量", businessInv.getAddCount(), "0");
        int compAddCount = businessInv.getCompAddCount().intValue();
        try {
            int i = Integer.parseInt(businessInv.getAddCountDesc());
            // The comparison flag sets the sign of the difference. Flag 0 negates the description,
            // flags 1 and 2 keep it, and any other flag gives 0. For example, "5" with flag 0
            // gives -5, with flag 2 gives 5, and with flag 3 gives 0.
            itemData.setDifference(compAddCount==0?0-i:(compAddCount==1||compAddCount==2)?i:0);
            // The add sits inside the try, so a description that is not a whole number, such as
            // "2.5", drops this item from the grid.
            businessOppDataList.add(itemData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //商机进阶数
        if (businessInv.getBusinessAdvanceDesc()==null || businessInv.getBusinessAdvanceDesc().isEmpty()){
            businessInv.setBusinessAdvanceDesc("0");
        }
        itemData = new SaReportGridItemData("商机进阶数", businessInv.getBusinessAdvance(), "0");
        int compBusinessAdvance = businessInv.getCompBusinessAdvance();
        try {
            int i = Integer.parseInt(businessInv.getBusinessAdvanceDesc());
            itemData.setDifference(compBusinessAdvance==0?0-i:(compBusinessAdvance==1||compBusinessAdvance==2)?i:0);
            businessOppDataList.add(itemData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Prefix for the "未联系" and "阶段停滞" item titles. Only month types get "本月"; every other type
        // gets "本周".
        String weekOrMonth = "";
        if ("personMonthReport".equals(type) || "groupMonthReport".equals(type)) {
            weekOrMonth = "本月";
        } else {
            weekOrMonth = "本周";
        }
        //商机未联系
        if (businessInv.getNotContactDesc()==null || businessInv.getNotContactDesc().isEmpty()){
            businessInv.setNotContactDesc("0");
        }
        itemData = new SaReportGridItemData(weekOrMonth + "未联系", businessInv.getNotContact(), "0");
        int compNotContact = businessInv.getCompNotContact();
        try {
            int i = Integer.parseInt(businessInv.getNotContactDesc());
            itemData.setDifference(compNotContact==0?0-i:(compNotContact==1||compNotContact==2)?i:0);
            businessOppDataList.add(itemData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //商机阶段停滞
        if (businessInv.getStageStagnantDesc()==null || businessInv.getStageStagnantDesc().isEmpty()){
            businessInv.setStageStagnantDesc("0");
        }
        itemData = new SaReportGridItemData(weekOrMonth + "阶段停滞", businessInv.getStageStagnant(), "0");
        int compStageStagnant = businessInv.getCompStageStagnant();
        try {
            int i = Integer.parseInt(businessInv.getStageStagnantDesc());
            itemData.setDifference(compStageStagnant==0?0-i:(compStageStagnant==1||compStageStagnant==2)?i:0);
            businessOppDataList.add(itemData);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // setGridViewHeight runs after the notify, so the grid height is measured from the
        // refreshed item count.
        businessOppDataAdapter.notifyDataSetChanged();
        //设置grid所有item总高度
        UiUtils.setGridViewHeight(gv_business_opp, 2,0);

        // The customer grid and, for personal reports, the down grid are both filled from this
        // object.
        SaReportBeanResponse.Inventory inventory = saReportBeanResponse.getInventory();
        //客户
        customerDataList.clear();
        //资源实时库存
        SaReportGridItemData inventoryData = new SaReportGridItemData("资源实时库存", inventory.getStockResNum(), "0");
        customerDataList.add(inventoryData);
        //未联系资源库存
        inventoryData = new SaReportGridItemData("未联系资源库存", inventory.getNotContactNumber(), "0");
        customerDataList.add(inventoryData);
        //联系资源数
        if (inventory.getContactResNum() != null && inventory.getLastContractNum() != null) {
            inventoryData = new SaReportGridItemData("联系资源数", inventory.getContactResNum(), "0");
            inventoryData.setDifference(inventory.getContactResNum() - inventory.getLastContractNum());
            customerDataList.add(inventoryData);
        }
        //淘到客户
        if (inventory.getTransferCustCount() != null && inventory.getLastTransferCustCount() != null) {
            inventoryData = new SaReportGridItemData("淘到客户", inventory.getTransferCustCount(), "0");
            inventoryData.setDifference(inventory.getTransferCustCount() - inventory.getLastTransferCustCount());
            customerDataList.add(inventoryData);
        }
        //淘客成功率
        if (inventory.getSuccessNum() != null && inventory.getLastSuccessNum() != null) {
            // Shown with two decimals and the percent flag set. The difference is a plain
            // subtraction of the two rates.
            inventoryData = new SaReportGridItemData("淘客成功率", inventory.getSuccessNum(), "0.00");
            inventoryData.setDifference(inventory.getSuccessNum() - inventory.getLastSuccessNum());
            inventoryData.setPercentShow(true);
            customerDataList.add(inventoryData);
        }
        customerDataAdapter.notifyDataSetChanged();
        //设置grid所有item总高度
        UiUtils.setGridViewHeight(gv_customer, 2,0);

        //个人周月报走
        if ("personWeekReport".equals(type) || "personMonthReport".equals(type)) {
            // Runs only for personal types, the only case where downDataList and downDataAdapter
            // exist.
            downDataList.clear();
            //赢单数量
            if (inventory.getWinNumber() != null && inventory.getLastWinNumber() != null) {
                SaReportGridItemData data = new SaReportGridItemData("赢单数量", inventory.getWinNumber(), "0");
                data.setDifference(inventory.getWinNumber() - inventory.getLastWinNumber());
                downDataList.add(data);
            }
            //订单金额
            if (inventory.getOrderMoney() != null && inventory.getLastOrderMoney() != null) {
                // Money values are divided by 100.00 before display in 元. For example, 12345
                // becomes 123.45, and the difference is taken after both values are divided.
                SaReportGridItemData data = new SaReportGridItemData("订单金额", inventory.getOrderMoney() / 100.00, "0.00");
                data.setUnit("元");
                data.setDifference((inventory.getOrderMoney() / 100.00) - (inventory.getLastOrderMoney() / 100.00));
                downDataList.add(data);
            }
            //客单价
            if (inventory.getUnitPrice() != null && inventory.getLastUnitPrice() != null) {
                SaReportGridItemData data = new SaReportGridItemData("客单价", inventory.getUnitPrice() / 100.00, "0.00");
                data.setUnit("元");
                data.setDifference((inventory.getUnitPrice() / 100.00) - (inventory.getLastUnitPrice() / 100.00));
                downDataList.add(data);
            }
            //回款金额
            if (inventory.getSaleMoney() != null && inventory.getLastSaleMoney() != null) {
                SaReportGridItemData data = new SaReportGridItemData("回款金额", inventory.getSaleMoney() / 100.00, "0.00");
                data.setUnit("元");
                data.setDifference((inventory.getSaleMoney() / 100.00) - (inventory.getLastSaleMoney() / 100.00));
                downDataList.add(data);
            }
            //赢单平均跟进周期
            SaReportGridItemData data = new SaReportGridItemData("赢单平均跟进周期", inventory.getAvgFollowPeriod(), "0.0");
            data.setUnit("天");
            downDataList.add(data);
            //最短赢单跟进周期
            data = new SaReportGridItemData("最短赢单跟进周期", inventory.getMinFollowPeriod(), "0");
            data.setUnit("天");
            downDataList.add(data);
            //输单数
            data = new SaReportGridItemData("输单数", inventory.getLoseNumber(), "0");
            downDataList.add(data);
            //输单金额
            data = new SaReportGridItemData("输单金额", inventory.getLoseMoney() == null ? null : inventory.getLoseMoney() / 100.00, "0.00");
            data.setUnit("元");
            downDataList.add(data);
            downDataAdapter.notifyDataSetChanged();
            //设置grid所有item总高度
            UiUtils.setGridViewHeight(gv_down, 2,0);
        }


        //订单走势图
        SaReportBeanResponse.OrderSale orderSale = saReportBeanResponse.getOrderSale();
        // Each chart is redrawn only when its series list is non-empty. Otherwise the chart keeps
        // whatever it showed before.
        SaReportBeanResponse.OrderSale.OrderCharDto orderCharDto = orderSale.getOrderCharDto();
        if (orderCharDto != null) {
            String[] reportDate = orderCharDto.getReportDate();
            JSONArray charList = orderCharDto.getCharList();
            if (charList!=null && charList.size()!=0) {
                drawLineChart(orderLineChart, reportDate, charList);
            }
        }
        //回款金额走势图
        SaReportBeanResponse.OrderSale.SaleCharDto saleCharDto = orderSale.getSaleCharDto();
        if (saleCharDto != null) {
            String[] reportDate = saleCharDto.getReportDate();
            JSONArray charList = saleCharDto.getCharList();
            if (charList!=null && charList.size()!=0) {
                drawLineChart(saleLineChart, reportDate, charList);
            }
        }
    }

    //格式化开始和结束日期 还有拼接好周几或者月几
    private void funForTime(Date[] dates,String date){
        //设置请求接口的时间
        if (dates!=null) {
            // With dates present, this sets the request bounds and the short range label. With
            // dates null, the old bounds remain and only the period label in the first child of
            // ll_date changes.
            beginTime = simpleDateFormat.format(dates[0]);
            endTime = simpleDateFormat.format(dates[1]);
            tv_selected_date.setText(simpleDateFormat2.format(dates[0])
                    + "-" + simpleDateFormat2.format(dates[1]));
        }
        ((TextView) ll_date.getChildAt(0)).setText(date);
    }

    /**
     * Shared between drawLineChart and getLineDataSet. It is reset before a chart's series are
     * built and raised by every parsed point across all of that chart's series.
     */
    private float maxCount;//记录当前折线图最大值
    /**
     * Filled in init. Series colors repeat every three series.
     */
    private int[] colorResIds;
    /**
     * Configures the chart's look and axes, builds one data set per object in jsonArray, sets the
     * left axis top from the largest value, and then sets the data.
     */
    private void drawLineChart(final LineChart lineChart, final String[] xValues, JSONArray jsonArray) {

        //设置边线
        lineChart.setDrawBorders(false);
        //设置折线子标题隐藏
        Legend legend =lineChart.getLegend();
        legend.setEnabled(false);
        //隐藏description
        lineChart.getDescription().setEnabled(false);
        //不可以缩放
        lineChart.setScaleEnabled(false);
        //设置点击折线点显示数值的marker
        MPAChartMarkerView markerViewMinYuan = new MPAChartMarkerView(context, R.layout.content_mpachart_marker_view, lineChart, xValues);
        // The marker receives xValues so that a tapped point can be matched to its axis label.
        lineChart.setMarker(markerViewMinYuan);

        //设置空数据字符串
        lineChart.setNoDataText("暂无数据");
        //设置延时动画
        lineChart.animateX(500, Easing.EasingOption.EaseInOutQuad);
        //设置底部额外偏移
        lineChart.setExtraBottomOffset(10);

        //X轴坐标
        XAxis xAxis = lineChart.getXAxis();
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //标签的间隔
        xAxis.setGranularity(1f);
        xAxis.setAxisMaximum(0f);
        xAxis.setAxisMaximum(7f);
        //设置文本颜色
        xAxis.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        //设置文本大小
        xAxis.setTextSize(8);
        //是否显示辅助设置的轴线
        xAxis.setDrawGridLines(false);
        //轴线颜色
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.light_gray_6));
        //设置旋转角度
        xAxis.setLabelRotationAngle(-60f);
        //设置标签的值如何被格式化
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are used as indexes into xValues. For example, 2.0 shows xValues[2],
                // and any value at or past the end shows nothing.
                if (value < xValues.length) {
                    return xValues[(int) value];
                }
                return "";
            }
        });
        //获取左侧Y轴
        YAxis leftYAxis = lineChart.getAxisLeft();
        //是否显示网格线
        leftYAxis.setDrawGridLines(true);
        //标签的间隔
        leftYAxis.setGranularity(1f);
        //设置最小值为0
        leftYAxis.setAxisMinimum(0);
        //设置文本颜色
        leftYAxis.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        //设置文本大小
        leftYAxis.setTextSize(8);
        //轴线颜色
        leftYAxis.setAxisLineColor(context.getResources().getColor(R.color.light_gray_6));
        //网格线颜色
        leftYAxis.setGridColor(context.getResources().getColor(R.color.light_gray_12));
        //进入Y坐标的偏距
        leftYAxis.setXOffset(10);

        //获取右侧Y轴
        YAxis rightYAxis = lineChart.getAxisRight();
        //设置文本颜色
        rightYAxis.setTextColor(Color.TRANSPARENT);
        //轴线颜色
        rightYAxis.setAxisLineColor(Color.TRANSPARENT);
        //是否显示网格线
        rightYAxis.setDrawGridLines(false);
        //进入Y坐标的偏距
        rightYAxis.setXOffset(10);

        // Reset here so that the maximum from a previous chart or response does not inflate this
        // chart's Y axis.
        maxCount = 0;
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // The loop index selects the series color, and the chart tag tells getLineDataSet
            // which summary labels it may fill.
            lineDataSets.add(getLineDataSet(xValues, jsonArray.getJSONObject(i), i,(String) lineChart.getTag()));
        }
        //Y轴
        //设置Y轴总格子数
        leftYAxis.setLabelCount(6);
        // Rounds up to the next multiple of 6 so that six label steps come out even. For example,
        // 20 gives 20+(6-2)=24, 18 gives 24 because an exact multiple still adds 6, and 0 gives 6.
        float maxY=maxCount + (6-maxCount%6);
        //Y轴最大值取大于当前数据最大值的6的倍数
        leftYAxis.setAxisMaximum(maxY);
        //创建多条折线的数据集
        LineData lineData = new LineData(lineDataSets);
        //是否绘制线条上的文字
        lineData.setDrawValues(true);
        // Values are enabled here, but each data set's formatter returns an empty string, so no
        // numbers appear on the lines.
        lineChart.setData(lineData);
    }

    /**
     * Reads "name" as the series label and "data" as string values. Points are taken up to the
     * shorter of xValues and data.
     */
    private LineDataSet getLineDataSet(String[] xValues, JSONObject jsonObject, int index, String tag) {
        String legend = jsonObject.getString("name");
        JSONArray data = jsonObject.getJSONArray("data");
        List<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < xValues.length; i++) {
            if (i>=data.size()) {
                break;
            }
            String s = data.getString(i);
            // Only the last value of the "组内最高" or "组内均值" series fills the summary labels, and
            // only in personal reports. If data is longer than xValues, the loop stops before
            // reaching that value.
            if(i==(data.size()-1) && (("personWeekReport".equals(type) || "personMonthReport".equals(type)))){
                if ("组内最高".equals(legend)) {
                    if ("order".equals(tag)) {
                        tv_order_top.setText(s+"元");
                    }else if ("sale".equals(tag)) {
                        tv_sale_top.setText(s+"元");
                    }
                } else if ("组内均值".equals(legend)) {
                    if ("order".equals(tag)) {
                        tv_order_avg.setText(s+"元");
                    }else if ("sale".equals(tag)) {
                        tv_sale_avg.setText(s+"元");
                    }
                }
            }
            // Null or non-numeric values are skipped, but x stays at the loop index, so later
            // points keep their place and a gap is left.
            if (s!=null) {
                try {
                    float v = Float.parseFloat(s);
                    // Raises the chart-wide maximum that drawLineChart uses for the Y axis top.
                    maxCount = v > maxCount ? v : maxCount;
                    yValues.add(new Entry(i, v));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        //y轴数据集
        LineDataSet lineDataSet = new LineDataSet(yValues, legend);
        //用代码设置好需要的属性
        lineDataSet.setColor(colorResIds[index % colorResIds.length]);
        //折线宽度
        lineDataSet.setLineWidth(2f);
        //设置绘制点
        lineDataSet.setDrawCircles(true);
        //设置点的空心
        lineDataSet.setDrawCircleHole(true);
        //设置点的颜色
        lineDataSet.setCircleColor(colorResIds[index % colorResIds.length]);
        //设置高亮
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        //设置折现模式
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //线上不显示数值文字
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Returning an empty string hides each point's value text on the line.
                return "";
            }
        });
        return lineDataSet;
    }

    /**
     * Both report methods return the same structure under the "data" key, so they share one
     * conversion path into setData.
     */
    @Override
    public void HandlerNet(String method, JSONObject _data) {
        super.HandlerNet(method, _data);
        switch (method){
            case "getPersonalReport"://请求个人周月报接口
            case "getTeamReport"://请求小组周月报接口
                SaReportBeanResponse saReportBeanResponse = (SaReportBeanResponse) FQJsonToObj.JsonToObj(_data.getJSONObject("data"), SaReportBeanResponse.class);
                setData(saReportBeanResponse);
                break;

        }
    }
}
