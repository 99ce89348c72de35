/*
 * Shows one user's sales report for a chosen day: sale and order amounts for the day and the month
 * so far, progress toward a minimum target, the user's rank, a KPI table, a weekly plan table and
 * two ranking tables. init binds the views, sets queryDate to today and starts a chain of four
 * requests through handler_net. Each successful response fills its part of the screen and then
 * sends the next action, in the order getPersionalAchievement, getPersionalKpiAchievement,
 * findPlanUserReport, findOrderSaleRank. Picking a date in HandlerClick replaces queryDate and
 * restarts the chain from its first step. Table rows live in list fields that are cleared and
 * refilled in place, so later loads refresh the adapters made on the first load.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ChartAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Report_one extends BaseView {
    /**
     * The label views are filled by the first chain step, and the four ListView_noscroll tables by
     * the later steps.
     */
    private TextView tv_date, tv_newbk, tv_month_newbk, tv_neworder, tv_month_neworder, tv_undone, tv_rankindex, tv_undonekpi, tv_ordertitle, tv_saletitle;
    private ListView_noscroll tb_myselfdata, tb_month_plan, tb_rank_order, tb_rank_bk;
    /**
     * Day sent as queryDate in every request, in yyyy-MM-dd form; init sets it to today, the date
     * picker replaces it, and tv_date always shows the same string.
     */
    private String queryDate = "";
    /**
     * Each list holds table rows whose first row is a header; the list objects are never replaced,
     * only cleared and refilled, because each one is the instance passed to its ChartAdapter
     * constructor on the first load.
     */
    private List<List<String>> list_kpi = new ArrayList<>();
    private List<List<String>> list_plan = new ArrayList<>();
    private List<List<String>> list_rank_order = new ArrayList<>();
    private List<List<String>> list_rank_bk = new ArrayList<>();

    @Override
    public void init(Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);
        queryDate = Utils.getCurrentTime("yyyy-MM-dd");
        tv_newbk = (TextView) view.findViewById(R.id.tv_newbk);
        tv_month_newbk = (TextView) view.findViewById(R.id.tv_month_newbk);
        tv_neworder = (TextView) view.findViewById(R.id.tv_neworder);
        tv_month_neworder = (TextView) view.findViewById(R.id.tv_month_neworder);
        tv_undone = (TextView) view.findViewById(R.id.tv_undone);
        tv_rankindex = (TextView) view.findViewById(R.id.tv_rankindex);
        tv_undonekpi = (TextView) view.findViewById(R.id.tv_undonekpi);
        tv_ordertitle = (TextView) view.findViewById(R.id.tv_ordertitle);
        tv_saletitle = (TextView) view.findViewById(R.id.tv_saletitle);
        tb_myselfdata = (ListView_noscroll) view.findViewById(R.id.tb_myselfdata);
        tb_month_plan = (ListView_noscroll) view.findViewById(R.id.tb_month_plan);
        tb_rank_order = (ListView_noscroll) view.findViewById(R.id.tb_rank_order);
        tb_rank_bk = (ListView_noscroll) view.findViewById(R.id.tb_rank_bk);
        // The date label has the id btn_date, the same id that HandlerClick tests for.
        tv_date = (TextView) view.findViewById(R.id.btn_date);
        tv_date.setText(queryDate);
        // Only the first action is requested here; each response handler requests the next one.
        handler_net("getPersionalAchievement");
    }

    @Override
    public void HandlerClick(int click_id) {
        super.HandlerClick(click_id);
        if (click_id == R.id.btn_date) {
            long time;
            // Seeds the picker with the date now shown; if the label does not parse as yyyy-MM-dd,
            // the current time is used instead.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                time = format.parse(tv_date.getText().toString()).getTime();
            } catch (Exception e) {
                time = System.currentTimeMillis();
            }
            Utils_alert.showalerttime(context, true, false, time, new Utils_alert.OnTimeModuleClick() {
                @Override
                public void OnResult(int year, int month, int day, int hour, int minute) {
                    // The month from the picker is increased by one before formatting, so a picker
                    // value of 0 becomes month 1; hour and minute are ignored.
                    queryDate = year + "-" + Utils.formatAA(month + 1) + "-" + Utils.formatAA(day);
                    tv_date.setText(queryDate);
                    // A new date restarts the whole chain, so every section is reloaded for that
                    // day.
                    handler_net("getPersionalAchievement");
                }
            });
        }
    }

    // 网络访问
    public void handler_net(String action) {
        // The request body has the form {"action": action, "data": {compid, userId, queryDate,
        // searchType: 0}}, and the company and account come from
        // FQUtils.selectedCompanyBeanResponse.
        JSONObject object = new JSONObject();
        object.put("action", action);
        JSONObject ob = new JSONObject();
        ob.put("compid", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        ob.put("userId", FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        ob.put("queryDate", queryDate);
        ob.put("searchType", 0);
        object.put("data", ob);
        AsyncTaskLibrary library = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> hook) {
                // Any exception thrown in this block is caught and dropped with no message, and
                // the later steps of the chain are then not requested.
                try {
                    // The branch is chosen by the action stored in the hook, not by the
                    // handler_net parameter that this local shadows.
                    String action = (String) hook.get("action");
                    String body = (String) hook.get("responseBody");
                    // A missing body ends handling silently, so the later requests of the chain
                    // are not sent and the sections they fill keep their earlier content.
                    if (body == null) {
                        return;
                    }
                    JSONObject res = new JSONObject(body);
                    int result = res.getInt("result");
                    // A result of 1 is success, 403 is treated as an expired login, and any other
                    // value shows the server's msg or a generic error toast.
                    if (result == 1) {
                        if (action.equals("getPersionalAchievement")) {
                            JSONObject data = res.getJSONObject("data");
                            tv_newbk.setText(data.getString("todaySaleMoney"));
                            // Money values are shown as the server sends them; only the month
                            // totals get a fixed prefix.
                            tv_month_newbk.setText("本月累计￥" + data.getString("thisMonthSaleMoney"));
                            tv_neworder.setText(data.getString("todayOrderMoney"));
                            tv_month_neworder.setText("本月累计￥" + data.getString("thisMonthOrderMoney"));
                            boolean achievementSet = data.getBoolean("achievementSet");
                            // The target line appears only when a target is set; it shows either a
                            // done message or the amount still missing, taken from completeMoney.
                            if (achievementSet) {
                                tv_undone.setVisibility(View.VISIBLE);
                                boolean completeMoneyStatus = data.getBoolean("completeMoneyStatus");
                                if (completeMoneyStatus) {
                                    tv_undone.setText("已完成本月保底业绩");
                                } else {
                                    tv_undone.setText("离完成保底业绩还差" + data.getString("completeMoney") + "元");
                                }
                            } else {
                                // Views hidden here are shown again when a later date has
                                // achievementSet true.
                                tv_undone.setVisibility(View.GONE);
                            }
                            boolean rankSet = data.getBoolean("rankSet");
                            if (rankSet) {
                                tv_rankindex.setVisibility(View.VISIBLE);
                                int rank = data.getInt("rank");
                                // Rank 1 shows only the position; for example rank 3 with
                                // lastMoney "200" gives 当前业绩排第3名，距离前一名差200元.
                                tv_rankindex.setText("当前业绩排第" + rank + "名" + (rank == 1 ? "" : "，距离前一名差" + data.getString("lastMoney") + "元"));
                            } else {
                                tv_rankindex.setVisibility(View.GONE);
                            }
                            // The divider lines are hidden only when both the achievement and the
                            // rank lines are hidden, and line1 is shown again otherwise.
                            if (!achievementSet && !rankSet) {
                                ((ImageView) view.findViewById(R.id.line)).setVisibility(View.GONE);
                                ((ImageView) view.findViewById(R.id.line1)).setVisibility(View.GONE);
                            } else {
                                ((ImageView) view.findViewById(R.id.line1)).setVisibility(View.VISIBLE);
                            }
                            // The next step is requested only after this response has been
                            // applied, so the sections always load in this order.
                            handler_net("getPersionalKpiAchievement");
                        } else if (action.equals("getPersionalKpiAchievement")) {
                            JSONObject data = res.getJSONObject("data");
                            boolean kpiSetStatus = data.getBoolean("kpiSetStatus");
                            // The rows are cleared before the status check, so when kpiSetStatus
                            // is false the list stays empty while the table is hidden.
                            list_kpi.clear();
                            if (kpiSetStatus) {
                                tv_undonekpi.setVisibility(View.VISIBLE);
                                tb_myselfdata.setVisibility(View.VISIBLE);
                                ((ImageView) view.findViewById(R.id.line)).setVisibility(View.GONE);
                                boolean kpiComplateStatus = data.getBoolean("kpiComplateStatus");
                                if (kpiComplateStatus) {
                                    tv_undonekpi.setText("恭喜您已完成当日KPI考核");
                                } else {
                                    tv_undonekpi.setText("您未完成当日的KPI考核");
                                }
                                JSONArray array = data.getJSONArray("data");
                                JSONArray title = data.getJSONArray("title");
                                // One header row with three cells, then one row for each title
                                // entry: its display name and unit, followed by one integer per
                                // object in the data array, read with that title's checkName as
                                // the key; with 2 title entries and 2 data objects the table has 3
                                // rows of 3 cells.
                                list_kpi.add(Arrays.asList("", "目标值", "实际值"));
                                for (int i = 0; i < title.length(); i++) {
                                    JSONObject ob = title.getJSONObject(i);
                                    List<String> l = new ArrayList<>();
                                    l.add(ob.getString("checkShowName") + "(" + ob.getString("checkUnit") + ")");
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject json = array.getJSONObject(j);
                                        String s = ob.getString("checkName");
                                        l.add("" + json.getInt(s));
                                    }
                                    list_kpi.add(l);
                                }
                                // An existing adapter is only refreshed, since it was built on
                                // this same list; the first load creates it with showBgColor on.
                                if (tb_myselfdata.getAdapter() != null) {
                                    ((ChartAdapter) tb_myselfdata.getAdapter()).notifyDataSetChanged();
                                } else {
                                    ChartAdapter adapter = new ChartAdapter(context, list_kpi);
                                    adapter.showBgColor = true;
                                    tb_myselfdata.setAdapter(adapter);
                                }
                            } else {
                                tv_undonekpi.setVisibility(View.GONE);
                                tb_myselfdata.setVisibility(View.GONE);
                                ((ImageView) view.findViewById(R.id.line)).setVisibility(View.GONE);
                            }
                            handler_net("findPlanUserReport");
                        } else if (action.equals("findPlanUserReport")) {
                            // The data array holds one object per week, and each becomes a row of
                            // week, plan, actual and completion rate below a four-cell header.
                            JSONArray array = res.getJSONArray("data");
                            list_plan.clear();
                            List<String> monthList = new ArrayList<>();
                            // monthList starts with an empty entry that pairs with the header row,
                            // then gets one entry per week: "(W1)" for a weekStr of W1, or an
                            // empty string when weekStr is empty.
                            monthList.add("");
                            list_plan.add(Arrays.asList("", "计划(元)", "执行(元)", "完成率"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                List<String> l = new ArrayList<>();
                                l.add(ob.getString("week"));
                                l.add(ob.getString("planMoney"));
                                l.add(ob.getString("actualMoney"));
                                l.add(ob.getString("completionRate"));
                                String s = ob.getString("weekStr");
                                monthList.add(s.isEmpty() ? "" : "(" + s + ")");
                                list_plan.add(l);
                            }
                            if (tb_month_plan.getAdapter() != null) {
                                ChartAdapter adapter = (ChartAdapter) tb_month_plan.getAdapter();
                                // monthList is a fresh list on each load, so it must be assigned
                                // to the existing adapter again before the refresh.
                                adapter.list_second_hor = monthList;
                                adapter.notifyDataSetChanged();
                            } else {
                                ChartAdapter adapter = new ChartAdapter(context, list_plan);
                                // The secondary header is attached when the adapter is created,
                                // and later loads pass their new monthList to the adapter.
                                adapter.list_second_hor = monthList;
                                adapter.showBgColor = true;
                                tb_month_plan.setAdapter(adapter);
                            }
                            // Last step of the chain; the ranking branch requests nothing further.
                            handler_net("findOrderSaleRank");
                        } else if (action.equals("findOrderSaleRank")) {
                            JSONObject data = res.getJSONObject("data");
                            // This local first holds orderRankList and is reused for saleRankList
                            // further down.
                            JSONArray saleRankList = data.getJSONArray("orderRankList");
                            list_rank_order.clear();
                            list_rank_bk.clear();
                            String orderTitle = data.getString("orderTitle");
                            tv_ordertitle.setText(orderTitle);
                            // The header's last column title comes from orderHead, and each row
                            // gives ranking, name, group name and rankNum, all as strings.
                            list_rank_order.add(Arrays.asList("排名", "姓名", "部门", data.getString("orderHead")));
                            for (int i = 0; i < saleRankList.length(); i++) {
                                JSONObject ob = saleRankList.getJSONObject(i);
                                List<String> l = new ArrayList<>();
                                l.add(ob.getString("ranking"));
                                l.add(ob.getString("name"));
                                l.add(ob.getString("groupName"));
                                l.add(ob.getString("rankNum"));
                                list_rank_order.add(l);
                            }
                            if (tb_rank_order.getAdapter() != null) {
                                ((ChartAdapter) tb_rank_order.getAdapter()).notifyDataSetChanged();
                            } else {
                                ChartAdapter adapter = new ChartAdapter(context, list_rank_order);
                                adapter.showLine = false;
                                adapter.showRank = true;
                                // Both ranking tables hide lines and show rank styling, but this
                                // one is left-aligned and vertically centred while the other sets
                                // only Gravity.LEFT.
                                adapter.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                                tb_rank_order.setAdapter(adapter);
                            }
                            // The second ranking table is built the same way from saleRankList,
                            // with saleTitle and saleHead.
                            saleRankList = data.getJSONArray("saleRankList");
                            String saleTitle = data.getString("saleTitle");
                            tv_saletitle.setText(saleTitle);
                            list_rank_bk.add(Arrays.asList("排名", "姓名", "部门", data.getString("saleHead")));
                            for (int i = 0; i < saleRankList.length(); i++) {
                                JSONObject ob = saleRankList.getJSONObject(i);
                                List<String> l = new ArrayList<>();
                                l.add(ob.getString("ranking"));
                                l.add(ob.getString("name"));
                                l.add(ob.getString("groupName"));
                                l.add(ob.getString("rankNum"));
                                list_rank_bk.add(l);
                            }
                            if (tb_rank_bk.getAdapter() != null) {
                                ((ChartAdapter) tb_rank_bk.getAdapter()).notifyDataSetChanged();
                            } else {
                                ChartAdapter adapter = new ChartAdapter(context, list_rank_bk);
                                adapter.showLine = false;
                                adapter.showRank = true;
                                adapter.gravity = Gravity.LEFT;
                                tb_rank_bk.setAdapter(adapter);
                            }
                        }
                    } else if (result == 403) {
                        // An expired login shows a toast and then calls logout on the hosting
                        // PublicActivity, so this view must sit in one.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else {
                        // The server's msg is shown when present, otherwise a generic
                        // unknown-error toast.
                        if (res.has("msg")) {
                            Utils_alert.showToast(context, res.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Network errors are ignored with no message, which also stops the chain at this step.
            @Override
            public void error() {

            }
        }, false);
        // The action is sent along with the serialized body, and the hook later returns it so
        // complete can pick its branch.
        library.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, object.toString());
    }

    @Override
    public void clean() {
        // Only the base cleanup runs; the row lists and adapters are left as they are.
        super.clean();
    }
}
