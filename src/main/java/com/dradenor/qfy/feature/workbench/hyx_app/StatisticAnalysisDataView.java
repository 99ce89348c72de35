/*
 * Builds one statistics screen whose title, date range and visible header fields depend on a type
 * string given once at construction, then fills four grids from a response object. The constructor
 * inflates the layout, gives each GridView its own adapter over a list this view keeps, and sets
 * default dates. init later clears and refills those same lists, notifies each adapter and resizes
 * each grid. The type decides which grid items and units appear, and setClickListener hands taps
 * on the date and group fields to the caller.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxStatisticAnalysisDataGridAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.StatisticAnalysisDataBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.StatisticAnalysisGridItemData;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticAnalysisDataView extends HyxBaseView {

    public TextView tv_avatar;
    public TextView tv_name;
    public TextView tv_department;
    public TextView tv_group;
    public TextView tv_date;

    public GridView gv_call_data;
    public GridView gv_resource_contact_data;
    public GridView gv_customer_contact_data;
    public GridView gv_transaction_data;

    public String groupId;
    /**
     * Each list is created once in the constructor and handed to its adapter; init clears and
     * refills this same instance and then notifies that adapter, so assigning a new list object to
     * the field would leave the grid's adapter on the old one.
     */
    public List<StatisticAnalysisGridItemData> callDataList;
    public HyxStatisticAnalysisDataGridAdapter callDataAdapter;
    public List<StatisticAnalysisGridItemData> resourceContactDataList;
    public HyxStatisticAnalysisDataGridAdapter resourceContactDataAdapter;
    public List<StatisticAnalysisGridItemData> customerContactDataList;
    public HyxStatisticAnalysisDataGridAdapter customerContactDataAdapter;
    public List<StatisticAnalysisGridItemData> transactionDataList;
    public HyxStatisticAnalysisDataGridAdapter transactionDataAdapter;
    /**
     * Compared against the four strings personToday, personHistory, groupToday and groupHistory;
     * it drives both the header setup in the constructor and which items init adds and with which
     * units.
     */
    public String type;
    /**
     * Both ends are "yyyy.MM.dd" strings. The today types keep today's date for both, and the
     * history types take them from getTheSpecifiedWeek. Only the constructor writes tv_date's
     * text, so later changes to these fields do not show until tv_date is set again.
     */
    public String beginTime;
    public String endTime;

    public StatisticAnalysisDataView(Context context, String type) {
        // contentView must be assigned before any findViewById below, because every view lookup in
        // this constructor goes through it.
        contentView = initializeView(context, R.layout.app_hyx_statistic_analysis_data);

        this.context = context;
        this.type = type;

        iv_back = contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });

        tv_title = contentView.findViewById(R.id.tv_title);
        tv_avatar = contentView.findViewById(R.id.tv_avatar);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_department = contentView.findViewById(R.id.tv_department);
        tv_group = contentView.findViewById(R.id.tv_group);
        tv_date = contentView.findViewById(R.id.tv_date);
        gv_call_data = contentView.findViewById(R.id.gv_call_data);
        gv_resource_contact_data = contentView.findViewById(R.id.gv_resource_contact_data);
        gv_customer_contact_data = contentView.findViewById(R.id.gv_customer_contact_data);
        gv_transaction_data = contentView.findViewById(R.id.gv_transaction_data);

        callDataList = new ArrayList<>();
        callDataAdapter = new HyxStatisticAnalysisDataGridAdapter(context, callDataList);
        gv_call_data.setAdapter(callDataAdapter);

        resourceContactDataList = new ArrayList<>();
        resourceContactDataAdapter = new HyxStatisticAnalysisDataGridAdapter(context, resourceContactDataList);
        gv_resource_contact_data.setAdapter(resourceContactDataAdapter);

        customerContactDataList = new ArrayList<>();
        customerContactDataAdapter = new HyxStatisticAnalysisDataGridAdapter(context, customerContactDataList);
        gv_customer_contact_data.setAdapter(customerContactDataAdapter);

        transactionDataList = new ArrayList<>();
        transactionDataAdapter = new HyxStatisticAnalysisDataGridAdapter(context, transactionDataList);
        gv_transaction_data.setAdapter(transactionDataAdapter);

        // Both ends default to today's date; the switch below replaces them only for the two
        // history types.
        beginTime = TimeUtils.getDateFormat(new Date(), "yyyy.MM.dd");
        endTime = TimeUtils.getDateFormat(new Date(), "yyyy.MM.dd");
        // Fetched for every type, although only the history cases read it; element 0 becomes
        // beginTime and element 1 becomes endTime.
        String[] theSpecifiedWeek = TimeUtils.getTheSpecifiedWeek();
        // A switch on a String throws NullPointerException when type is null. A type matching no
        // case leaves the title unset, both dates at today, and the name, department and group
        // fields as the layout defines them.
        switch (type) {
            case "personToday":
                tv_title.setText("个人今日数据");
                // A disabled tv_date does not invoke the listener given to setClickListener, so
                // the today screens cannot change their single date.
                tv_date.setEnabled(false);
                tv_date.setText(beginTime);
                tv_name.setVisibility(View.VISIBLE);
                tv_department.setVisibility(View.VISIBLE);
                break;
            case "personHistory":
                tv_title.setText("个人历史数据");
                tv_date.setEnabled(true);
                beginTime = theSpecifiedWeek[0];
                endTime = theSpecifiedWeek[1];
                tv_date.setText(beginTime + "~" + endTime);
                tv_name.setVisibility(View.VISIBLE);
                tv_department.setVisibility(View.VISIBLE);
                break;
            case "groupHistory":
                tv_title.setText("小组历史数据");
                tv_date.setEnabled(true);
                beginTime = theSpecifiedWeek[0];
                endTime = theSpecifiedWeek[1];
                tv_date.setText(beginTime + "~" + endTime);
                tv_group.setVisibility(View.VISIBLE);
                // Group history caps the group label at 70 dp, against 120 dp for group today.
                tv_group.setMaxWidth((int) UiUtils.dpToPx(context, 70));
                break;
            case "groupToday":
                tv_title.setText("小组今日数据");
                tv_date.setEnabled(false);
                tv_date.setText(beginTime);
                tv_group.setVisibility(View.VISIBLE);
                tv_group.setMaxWidth((int) UiUtils.dpToPx(context, 120));
                break;
        }
    }

    /**
     * One listener serves both tv_date and tv_group, so the caller must tell them apart by the
     * clicked view. tv_group is made visible here only for the group types.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        tv_date.setOnClickListener(onClickListener);
        tv_group.setOnClickListener(onClickListener);
    }

    /**
     * Must run after the constructor, which creates the lists and adapters. It calls getters on
     * the response and on both nested DTOs without checks, so each must be non-null. Every section
     * repeats the same steps: clear its list, build items of label, value text and unit, add them
     * in display order, notify the adapter, then resize the grid.
     */
    public void init(StatisticAnalysisDataBeanResponse response) {

        // 通话数据
        callDataList.clear();
        // Packs two counts into one text, answered over total; for example, 12 answered out of 30
        // placed gives "12/30".
        StatisticAnalysisGridItemData d1 = new StatisticAnalysisGridItemData("呼出已接/呼出总数", response.getCallOutAnswer() + "/" + response.getCallOutTotal(), "次");
        StatisticAnalysisGridItemData d2 = new StatisticAnalysisGridItemData("有效呼叫", response.getValidCalls() + "", "次");
        StatisticAnalysisGridItemData d3 = new StatisticAnalysisGridItemData("呼出时长", response.getCallOutTime() + "", "分钟");
        StatisticAnalysisGridItemData d4 = new StatisticAnalysisGridItemData("呼入时长", response.getCallInTime() + "", "分钟");
        StatisticAnalysisGridItemData d5 = new StatisticAnalysisGridItemData("计费时长", response.getBillingTime() + "", "分钟");
        StatisticAnalysisGridItemData d6 = new StatisticAnalysisGridItemData("微信通话总时长", response.getWeChatTime() + "", "分钟");
        StatisticAnalysisGridItemData d7 = new StatisticAnalysisGridItemData("钉钉通话总时长", response.getDingTalkTime() + "", "分钟");
        StatisticAnalysisGridItemData d8 = new StatisticAnalysisGridItemData("通话总时长", response.getWeChatDingTime() + "", "分钟");
        // Unlike the other items, the rate is passed as returned, without appending "", and it
        // gets an empty unit.
        StatisticAnalysisGridItemData d9 = new StatisticAnalysisGridItemData("行动完成率", response.getActionCompletionRate(), "");

        callDataList.add(d1);
        callDataList.add(d2);
        callDataList.add(d3);
        callDataList.add(d4);
        callDataList.add(d5);
        callDataList.add(d6);
        callDataList.add(d7);
        callDataList.add(d8);
        // Only personToday shows this ninth item, so its call grid has 9 items while the other
        // three types have 8.
        if (type.equals("personToday")) {
            callDataList.add(d9);
        }

        callDataAdapter.notifyDataSetChanged();

        // Called only after the list is refilled and the adapter notified; all four grids pass the
        // same arguments.
        UiUtils.setGridViewHeight(gv_call_data, 3, 0);

        // 资源联系数据
        resourceContactDataList.clear();
        // A null contacts DTO throws NullPointerException at the first getter below, after the
        // call grid has already been refilled and resized.
        StatisticAnalysisDataBeanResponse.ContactsDto contactsDto = response.getContactsDto();
        StatisticAnalysisGridItemData d10 = new StatisticAnalysisGridItemData("计划联系数", contactsDto.getPlanNum() + "", "个");
        StatisticAnalysisGridItemData d11 = new StatisticAnalysisGridItemData("实际联系数", contactsDto.getActualNum() + "", "个");
        StatisticAnalysisGridItemData d12 = new StatisticAnalysisGridItemData("添加资源数", contactsDto.getAddResCount() + "", "个");
        StatisticAnalysisGridItemData d13 = new StatisticAnalysisGridItemData("转签约", contactsDto.getSignNum() + "", "个");
        StatisticAnalysisGridItemData d14 = new StatisticAnalysisGridItemData("转意向", contactsDto.getCustNum() + "", "个");
        StatisticAnalysisGridItemData d15 = new StatisticAnalysisGridItemData("转公海", contactsDto.getPoolNum() + "", "个");
        StatisticAnalysisGridItemData d16 = new StatisticAnalysisGridItemData("联系无变化", contactsDto.getNoNum() + "", "个");
        StatisticAnalysisGridItemData d17 = new StatisticAnalysisGridItemData("计划未联系", contactsDto.getNoConNum() + "", "个");

        resourceContactDataList.add(d10);
        resourceContactDataList.add(d11);
        resourceContactDataList.add(d12);
        resourceContactDataList.add(d13);
        resourceContactDataList.add(d14);
        resourceContactDataList.add(d15);
        resourceContactDataList.add(d16);
        resourceContactDataList.add(d17);

        resourceContactDataAdapter.notifyDataSetChanged();

        UiUtils.setGridViewHeight(gv_resource_contact_data, 3, 0);

        // 客户联系数据
        customerContactDataList.clear();
        // The customer grid has seven items and no counterpart to the added-resource count in the
        // resource grid. A null DTO fails here in the same way, after the first two grids are
        // already updated.
        StatisticAnalysisDataBeanResponse.CustContactsDto custContactsDto = response.getCustContactsDto();
        StatisticAnalysisGridItemData d18 = new StatisticAnalysisGridItemData("计划联系数", custContactsDto.getPlanNum() + "", "个");
        StatisticAnalysisGridItemData d19 = new StatisticAnalysisGridItemData("实际联系数", custContactsDto.getActualNum() + "", "个");
        StatisticAnalysisGridItemData d21 = new StatisticAnalysisGridItemData("转签约", custContactsDto.getSignNum() + "", "个");
        StatisticAnalysisGridItemData d22 = new StatisticAnalysisGridItemData("意向变更", custContactsDto.getCustNum() + "", "个");
        StatisticAnalysisGridItemData d23 = new StatisticAnalysisGridItemData("转公海", custContactsDto.getPoolNum() + "", "个");
        StatisticAnalysisGridItemData d24 = new StatisticAnalysisGridItemData("联系无变化", custContactsDto.getNoNum() + "", "个");
        StatisticAnalysisGridItemData d25 = new StatisticAnalysisGridItemData("计划未联系", custContactsDto.getNoConNum() + "", "个");

        customerContactDataList.add(d18);
        customerContactDataList.add(d19);
        customerContactDataList.add(d21);
        customerContactDataList.add(d22);
        customerContactDataList.add(d23);
        customerContactDataList.add(d24);
        customerContactDataList.add(d25);

        customerContactDataAdapter.notifyDataSetChanged();

        UiUtils.setGridViewHeight(gv_customer_contact_data, 3, 0);

        // 交易数据
        transactionDataList.clear();
        StatisticAnalysisGridItemData d26 = new StatisticAnalysisGridItemData("新增签约数", response.getSignNum() + "", "个");
        StatisticAnalysisGridItemData d27 = new StatisticAnalysisGridItemData("新增订单数", response.getOrderNum() + "", "个");
        StatisticAnalysisGridItemData d28 = new StatisticAnalysisGridItemData("回款金额", response.getMoney() + "", "元");
        StatisticAnalysisGridItemData d29 = new StatisticAnalysisGridItemData("签单金额", response.getSignMoney() + "", "元");
        StatisticAnalysisGridItemData d30 = new StatisticAnalysisGridItemData("预期签单金额", response.getWillSignMoney() + "", "元");

        // For the history types only the unit label changes; the numbers are shown as the response
        // gives them.
        if (type.equals("personHistory")||type.equals("groupHistory")) {
            d28.setUnit("万元");
            d29.setUnit("万元");
            d30.setUnit("万元");
        }

        transactionDataList.add(d26);
        // The new-order count appears only for the today types. personToday and groupToday
        // therefore show 5 transaction items, and the history types show 4: the sign count plus
        // the three amounts.
        if (type.equals("personToday")||type.equals("groupToday")) {
            transactionDataList.add(d27);
        }
        transactionDataList.add(d28);
        transactionDataList.add(d29);
        transactionDataList.add(d30);

        transactionDataAdapter.notifyDataSetChanged();

        UiUtils.setGridViewHeight(gv_transaction_data, 3, 0);
    }
}
