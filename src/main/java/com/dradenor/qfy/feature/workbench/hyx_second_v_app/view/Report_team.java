/*
 * Shows a team performance report for one group and one day. On init it first fetches the group
 * and user tree, finds the group the current user belongs to, and only then runs the six report
 * requests. Every request goes through handler_net and shares one callback that dispatches on the
 * returned action name to fill text views or build grid and list adapters. The date picker and the
 * group selector both change the shared queryDate and groupId fields and then refresh all reports.
 * A result of 1 is handled as success, 403 logs out, and any other result shows a toast.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.GridView_noscroll;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartGridAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A screen view hosted by PublicActivity. The layout comes in through init, and clicks and
 * activity results are routed back to this class through the BaseView overrides.
 */
public class Report_team extends BaseView {
    private TextView tv_newbk, tv_month_newbk, tv_neworder, tv_month_neworder, tv_undone, tv_rankindex, tv_week, tv_ordertitle, tv_saletitle;
    private GridView_noscroll tb_week_plan, tb_cust_plan, tb_bs_plan;
    private ListView_noscroll tb_month_plan, tb_rank_order, tb_rank_bk;
    private TextView tv_date, tv_group;
    /**
     * Shared request state. It goes into every report request and into the detail screens. groupId
     * stays empty until getGroupId finds the user's group or a group is picked. queryDate always
     * holds a yyyy-MM-dd string.
     */
    private String groupId = "", queryDate = "";
    /**
     * Each container is expected to hold a label TextView at child index 0 and a value TextView at
     * child index 1, which the weekReportExecDetail branch fills.
     */
    private LinearLayout ll_week_plan1, ll_week_plan2, ll_week_plan3;
    private TextView btn_unbk_info, btn_unkh_info;

    @Override
    public void init(Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);
        // Defaults to today in the same yyyy-MM-dd pattern the date picker parses and formats, so
        // the picker can read the label back.
        queryDate = Utils.getCurrentTime("yyyy-MM-dd");

        tv_newbk = view.findViewById(R.id.tv_newbk);
        tv_month_newbk = view.findViewById(R.id.tv_month_newbk);
        tv_neworder = view.findViewById(R.id.tv_neworder);
        tv_month_neworder = view.findViewById(R.id.tv_month_neworder);
        tv_undone = view.findViewById(R.id.tv_undone);
        tv_rankindex = view.findViewById(R.id.tv_rankindex);
        tv_week = view.findViewById(R.id.tv_week);

        tv_ordertitle = view.findViewById(R.id.tv_ordertitle);
        tv_saletitle = view.findViewById(R.id.tv_saletitle);

        tb_week_plan = view.findViewById(R.id.tb_week_plan);
        tb_cust_plan = view.findViewById(R.id.tb_cust_plan);
        tb_bs_plan = view.findViewById(R.id.tb_bs_plan);
        tb_month_plan = view.findViewById(R.id.tb_month_plan);
        tb_rank_order = view.findViewById(R.id.tb_rank_order);
        tb_rank_bk = view.findViewById(R.id.tb_rank_bk);

        tv_date = view.findViewById(R.id.btn_date);
        tv_group = view.findViewById(R.id.tv_group);

        ll_week_plan1 = view.findViewById(R.id.ll_week_plan1);
        ll_week_plan2 = view.findViewById(R.id.ll_week_plan2);
        ll_week_plan3 = view.findViewById(R.id.ll_week_plan3);
        btn_unbk_info = view.findViewById(R.id.btn_unbk_info);
        btn_unkh_info = view.findViewById(R.id.btn_unkh_info);
        tv_date.setText(queryDate);
        // Only the group tree is requested here. Its success branch derives groupId and then calls
        // reflush, so the report requests carry the user's group. If that request fails or returns
        // a non-1 result, no report is requested until the user picks a date or group.
        handler_net("getAllGroupUserJson");
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Each detail button opens a new PublicActivity page and passes the current groupId and
        // queryDate as page arguments, so the detail matches the report on screen.
        if (id == R.id.btn_unbk_info) {
            ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Report_unbk_info(), R.layout.fq_report_unbk_info, "查看", new Object[]{groupId, queryDate}));
        } else if (id == R.id.btn_unkh_info) {
            ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Report_unkh_info(), R.layout.fq_report_undone_info, "查看", new Object[]{groupId, queryDate}));
        } else if (id == R.id.btn_info) {
            ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Report_team_info(), R.layout.fq_report_team_info, "查看", new Object[]{groupId, queryDate}));
        } else if (id == R.id.ll_date) {
            // Must use the same pattern as queryDate: it formats the chosen date and also parses
            // the current label to set the picker's start date.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Runs when the user confirms a date. It stores the new date, updates the label, and
            // re-runs all report requests.
            TimePickerBuilder pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
                queryDate = timeFormat.format(date);
                tv_date.setText(queryDate);
                reflush();
            });
            // Shows only the year, month and day wheels. The time wheels are turned off, matching
            // the date-only format.
            pvTime.setType(new boolean[]{true, true, true, false, false, false});
            pvTime.setCancelColor(context.getResources().getColor(R.color.gray));
            pvTime.setSubmitColor(context.getResources().getColor(R.color.blue));
            pvTime.setLabel("年", "月", "日", "时", "分", "秒");
            Calendar lastDate = Calendar.getInstance();
            try {
                // Opens the picker on the date that is on screen. If the label cannot be parsed,
                // the exception is printed and the picker falls back to the current time from
                // Calendar.getInstance().
                lastDate.setTime(timeFormat.parse(tv_date.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pvTime.setDate(lastDate);
            TimePickerView pickerView = pvTime.build();
            pickerView.show();
        } else if (id == R.id.ll_group) {
            ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 87, new Obj_page_view(new Sel_Group(), -1, "选择部门", new Object[]{"getGroupJson"}));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 87 is the one used when the ll_group click launches the group selector. On
        // RESULT_OK the returned itemId becomes the new groupId, and itemName becomes the label.
        if (resultCode == Activity.RESULT_OK && requestCode == 87) {
            String itemName = data.getStringExtra("itemName");
            groupId = data.getStringExtra("itemId");
            tv_group.setText(itemName);
            reflush();
        }
    }

    /**
     * Walks the tree depth first. Type "M" entries are members and type "G" entries are groups.
     * The walk goes down only into groups whose authority is null or 1 and that have children, and
     * passes that group as the parent. When a member's id equals FQUtils.userId and a parent
     * exists, that parent becomes groupId. For example, in G(id 5, authority 1) containing
     * M(current user), groupId becomes "5". A match at the top level has a null parent and is
     * ignored. If the user is listed under several groups, the last one visited wins.
     */
    private void getGroupId(List<Bean_Worker> list, Bean_Worker group) {
        for (Bean_Worker worker : list) {
            if (worker.getType().equals("M")) {
                if (worker.getId().equals(FQUtils.userId) && group != null) {
                    groupId = group.getId();
                    tv_group.setText(group.getName());
                }
            } else if (worker.getType().equals("G")) {
                if (worker.getAuthority() == null || worker.getAuthority() == 1) {
                    if (worker.getChildren() != null && worker.getChildren().size() > 0) {
                        getGroupId(worker.getChildren(), worker);
                    }
                }
            }
        }
    }

    /**
     * Starts six separate requests. Responses can come back in any order, and each one updates
     * only its own widgets, so there is no ordering between them.
     */
    public void reflush() {
        handler_net("getTeamAchievement");
        handler_net("getDayGroup");
        handler_net("findGroupStageDistribReport");
        handler_net("weekReportExecDetail");
        handler_net("findPlanGroupReport");
        handler_net("findOrderSaleRank");
    }

    /**
     * Builds the request envelope {"action": action, "data": {...}}. Every request carries the
     * company and user ids. Report actions also carry queryDate, send groupId under both groupId
     * and groupIds, and set searchType to 1.
     */
    public void handler_net(final String action) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", action);
        JSONObject actionObj = new JSONObject();
        actionObj.put("compid", FQUtils.companyId);
        actionObj.put("userId", FQUtils.userId);
        if (!action.equals("getAllGroupUserJson")) {
            actionObj.put("queryDate", queryDate);
            actionObj.put("groupId", groupId);
            actionObj.put("groupIds", groupId);
            actionObj.put("searchType", 1);
        }
        jsonObject.put("data", actionObj);
        // The URL, the action name and the serialized envelope are handed to execute. The callback
        // gets the action name back in the result map, which is how it tells responses apart.
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void complete(Map<String, Object> itemMap) {
                // Any exception in parsing, such as a missing key or wrong type, ends the handling
                // of that response. Views already updated in that branch keep their new values,
                // and the rest keep their old ones.
                try {
                    String ac = (String) itemMap.get("action");
                    String responseBody = (String) itemMap.get("responseBody");
                    // A missing response body is ignored without any message.
                    if (responseBody == null) return;

                    JSONObject json = new JSONObject(responseBody);
                    int result = json.getInt("result");
                    if (result == 1) {//成功
                        if (ac.equals("getAllGroupUserJson")) {
                            List<Bean_Worker> list = FQJsonToObj.JsonToObj(json.getJSONArray("data"), Bean_Worker.class);
                            // Starts with a null parent, so only members nested in a group can set
                            // groupId. The reports are requested only after that.
                            getGroupId(list, null);
                            reflush();
                        } else if (ac.equals("getTeamAchievement")) {
                            JSONObject dataJson = json.getJSONObject("data");
                            tv_newbk.setText(dataJson.getString("todaySaleMoney"));
                            tv_month_newbk.setText("本月累计￥" + dataJson.getString("thisMonthSaleMoney"));
                            tv_neworder.setText(dataJson.getString("todayOrderMoney"));
                            tv_month_neworder.setText("本月累计￥" + dataJson.getString("thisMonthOrderMoney"));
                            // The minimum-sales block is shown only when achievementSet is true.
                            // The detail button appears only when noComplete is above 0. For
                            // example, noComplete 3 shows the button and a count of 3; 0 hides the
                            // button and shows the all-complete text.
                            boolean achievementSet = dataJson.getBoolean("achievementSet");
                            if (achievementSet) {//设置了保底业绩才展示
                                int noComplete = dataJson.getInt("noComplete");
                                btn_unbk_info.setVisibility(noComplete > 0 ? View.VISIBLE : View.GONE);
                                tv_undone.setVisibility(View.VISIBLE);
                                if (noComplete > 0) {
                                    tv_undone.setText("截止到当前，未完成销售保底业绩的共" + noComplete + "人");
                                } else {
                                    tv_undone.setText("截止到当前，全部销售均已完成保底业绩");
                                }
                            } else {
                                btn_unbk_info.setVisibility(View.GONE);
                                tv_undone.setVisibility(View.GONE);
                            }
                            // Same pattern for the daily assessment block. todayNoComplete above 0
                            // shows the detail button and the count; 0 shows the all-done text
                            // with the button hidden.
                            boolean kpiSetStatus = dataJson.getBoolean("kpiSetStatus");
                            if (kpiSetStatus) {//设置了考核才展示
                                int todayNoComplete = dataJson.getInt("todayNoComplete");
                                btn_unkh_info.setVisibility(todayNoComplete > 0 ? View.VISIBLE : View.GONE);
                                tv_rankindex.setVisibility(View.VISIBLE);
                                if (todayNoComplete > 0) {
                                    tv_rankindex.setText("今日未完成当日考核共" + todayNoComplete + "人");
                                } else {
                                    tv_rankindex.setText("今日全部完成当日考核");
                                }
                            } else {
                                tv_rankindex.setVisibility(View.GONE);
                                btn_unkh_info.setVisibility(View.GONE);
                            }
                            // The divider is hidden only when both blocks above are hidden, and
                            // shown again on a later refresh that has either.
                            if (!achievementSet && !kpiSetStatus) {
                                ((ImageView) view.findViewById(R.id.line1)).setVisibility(View.GONE);
                            } else {
                                ((ImageView) view.findViewById(R.id.line1)).setVisibility(View.VISIBLE);
                            }
                        } else if (ac.equals("getDayGroup")) {
                            // Each entry becomes a three-string row {fieldValue, "个", fieldName}
                            // for ChartGridAdapter. An empty array sets an adapter with no rows.
                            JSONArray fieldValueList = json.getJSONArray("data");
                            List<String[]> list = new ArrayList<>();
                            for (int i = 0; i < fieldValueList.length(); i++) {
                                JSONObject item = fieldValueList.getJSONObject(i);
                                list.add(new String[]{item.getString("fieldValue"), "个", item.getString("fieldName")});
                            }
                            ChartGridAdapter gridAdapter = new ChartGridAdapter(context, list);
                            tb_cust_plan.setAdapter(gridAdapter);
                        } else if (ac.equals("findGroupStageDistribReport")) {
                            JSONArray fieldValueList = json.getJSONArray("data");
                            List<String[]> list = new ArrayList<>();
                            for (int i = 0; i < fieldValueList.length(); i++) {
                                JSONObject item = fieldValueList.getJSONObject(i);
                                list.add(new String[]{item.getString("value"), "个", item.getString("name")});
                            }
                            ChartGridAdapter gridAdapter = new ChartGridAdapter(context, list);
                            tb_bs_plan.setAdapter(gridAdapter);
                        } else if (ac.equals("findPlanGroupReport")) {
                            JSONArray fieldValueList = json.getJSONArray("data");
                            List<List<String>> list = new ArrayList<>();
                            List<String> week = new ArrayList<>();
                            week.add("");
                            // Row 0 is a header. The week list also starts with an empty entry, so
                            // index i+1 in week lines up with data row i+1 in list.
                            list.add(Arrays.asList("", "计划(元)", "执行(元)", "完成率"));
                            for (int i = 0; i < fieldValueList.length(); i++) {
                                JSONObject item = fieldValueList.getJSONObject(i);
                                List<String> list_item = new ArrayList<>();
                                list_item.add(item.getString("week"));
                                list_item.add(item.getString("planMoney"));
                                list_item.add(item.getString("actualMoney"));
                                list_item.add(item.getString("completionRate"));
                                String weekStr = item.getString("weekStr");
                                // An empty weekStr adds "" instead of "()". For example, "W2"
                                // becomes "(W2)".
                                week.add(weekStr.isEmpty() ? "" : "(" + weekStr + ")");
                                list.add(list_item);
                            }
                            ChartAdapter chartAdapter = new ChartAdapter(context, list);
                            // Passes the week labels as a second row under each first-column cell.
                            // Its length always equals the row count, including the header.
                            chartAdapter.list_second_hor = week;
                            chartAdapter.showBgColor = true;
                            tb_month_plan.setAdapter(chartAdapter);
                        } else if (ac.equals("weekReportExecDetail")) {
                            JSONObject data = json.getJSONObject("data");
                            JSONArray fieldValueList = data.getJSONArray("list");
                            // The period text is wrapped in parentheses next to the weekly title.
                            String weekStr = data.getString("weekStr");
                            tv_week.setText("(" + weekStr + ")");
                            List<String[]> list = new ArrayList<>();
                            for (int i = 0; i < fieldValueList.length(); i++) {
                                JSONObject item = fieldValueList.getJSONObject(i);
                                // The codes planMoney, actualMoney and completionRate fill the
                                // three fixed summary boxes in place. Every other item becomes a
                                // grid row {name, "元", value}.
                                if (item.getString("code").equals("planMoney")) {
                                    ((TextView) ll_week_plan1.getChildAt(0)).setText(item.getString("name"));
                                    ((TextView) ll_week_plan1.getChildAt(1)).setText(item.getString("value"));
                                } else if (item.getString("code").equals("actualMoney")) {
                                    ((TextView) ll_week_plan2.getChildAt(0)).setText(item.getString("name"));
                                    ((TextView) ll_week_plan2.getChildAt(1)).setText(item.getString("value"));
                                } else if (item.getString("code").equals("completionRate")) {
                                    ((TextView) ll_week_plan3.getChildAt(0)).setText(item.getString("name"));
                                    ((TextView) ll_week_plan3.getChildAt(1)).setText(item.getString("value"));
                                } else {
                                    list.add(new String[]{item.getString("name"), "元", item.getString("value")});
                                }
                            }
                            ChartGridAdapter gridAdapter = new ChartGridAdapter(context, list);
                            // Turns on the adapter's planb flag for this grid only. The other two
                            // grids leave it at its default.
                            gridAdapter.planb = true;
                            tb_week_plan.setAdapter(gridAdapter);
                        } else if (ac.equals("findOrderSaleRank")) {
                            JSONObject fieldValueList = json.getJSONObject("data");
                            JSONArray orderRankList = fieldValueList.getJSONArray("orderRankList");
                            List<List<String>> list = new ArrayList<>();
                            String orderTitle = fieldValueList.getString("orderTitle");
                            tv_ordertitle.setText(orderTitle);
                            // The header's last column title comes from the response (orderHead),
                            // so the ranked value's meaning is set by the server.
                            list.add(Arrays.asList("排名", "姓名", "部门", fieldValueList.getString("orderHead")));
                            for (int i = 0; i < orderRankList.length(); i++) {
                                JSONObject item = orderRankList.getJSONObject(i);
                                List<String> list_item = new ArrayList<>();
                                list_item.add(item.getString("ranking"));
                                list_item.add(item.getString("name"));
                                list_item.add(item.getString("groupName"));
                                list_item.add(item.getString("rankNum"));
                                list.add(list_item);
                            }
                            ChartAdapter chartAdapter = new ChartAdapter(context, list);
                            chartAdapter.showLine = false;
                            chartAdapter.showRank = true;
                            // Rank tables have no row lines, show rank styling, and align cells
                            // left and vertically centered.
                            chartAdapter.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                            tb_rank_order.setAdapter(chartAdapter);

                            // The sale ranking is built the same way from saleRankList and
                            // saleHead. The list variable gets a new list and a new adapter, so
                            // the order table keeps its own data.
                            JSONArray saleRankList = fieldValueList.getJSONArray("saleRankList");
                            list = new ArrayList<>();
                            String saleTitle = fieldValueList.getString("saleTitle");
                            tv_saletitle.setText(saleTitle);
                            list.add(Arrays.asList("排名", "姓名", "部门", fieldValueList.getString("saleHead")));
                            for (int i = 0; i < saleRankList.length(); i++) {
                                JSONObject item = saleRankList.getJSONObject(i);
                                List<String> list_item = new ArrayList<>();
                                list_item.add(item.getString("ranking"));
                                list_item.add(item.getString("name"));
                                list_item.add(item.getString("groupName"));
                                list_item.add(item.getString("rankNum"));
                                list.add(list_item);
                            }
                            chartAdapter = new ChartAdapter(context, list);
                            chartAdapter.showLine = false;
                            chartAdapter.showRank = true;
                            chartAdapter.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                            tb_rank_bk.setAdapter(chartAdapter);
                        }
                    } else if (result == 403) {//登录信息失效，重新登录
                        // Result 403 shows a re-login toast and calls logout on the hosting
                        // PublicActivity.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else {
                        // For any other result, the server's msg is shown when present, and a
                        // fixed unknown-error text otherwise.
                        if (json.has("msg")) {
                            Utils_alert.showToast(context, json.getString("msg"));
                        } else
                            Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {
                }
            }

            // Network errors are ignored, and the widgets keep whatever they showed before.
            @Override
            public void error() {
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jsonObject.toString());
    }

    /**
     * Nothing here to release beyond what BaseView.clean handles.
     */
    @Override
    public void clean() {
        super.clean();
    }
}
