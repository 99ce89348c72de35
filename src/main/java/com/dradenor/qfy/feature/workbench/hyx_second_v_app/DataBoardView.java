package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.RankingDataSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据看板: the sales briefing of the user's group (customer stock, customers added this week,
 * completion of the month's plan) from getSaleReportData, then the month ranking from monthRank,
 * switchable between today, this week and this month (searchType 0, 1, 2).
 */
public class DataBoardView extends BaseView {
    private LinearLayout ll_body;
    private LinearLayout ll_report;
    private LinearLayout ll_head;
    private ListView_noscroll listview;
    private Adapter_hyx adapter;
    /**
     * The adapter holds this very list; it is cleared and refilled in place and must never be
     * reassigned.
     */
    private List<RankingDataSecondV.itemChild> rankList = new ArrayList<>();
    /**
     * Starts at 2 (本月); it indexes names in showRankHead and is sent as the ranking period.
     */
    private int searchType = 2;

    @Override
    public void init(Context context, View v, Obj_page_view page_view) {
        super.init(context, v, page_view);
        ll_body = v.findViewById(R.id.ll_view);

        ll_report = new LinearLayout(context);
        ll_report.setOrientation(LinearLayout.VERTICAL);
        // Added first so the briefing sits above the ranking header and the list.
        ll_body.addView(ll_report);
        // Must come after ll_report exists; shows dashes until the report reply arrives.
        showReport(null);

        ll_head = new LinearLayout(context);
        ll_body.addView(ll_head);

        listview = new ListView_noscroll(context);
        listview.setDivider(null);
        listview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ll_body.addView(listview);
        adapter = new Adapter_hyx(context, rankList, 0);
        adapter.mKind = 1;
        listview.setAdapter(adapter);

        // The reply comes back through HandlerNet as "getSaleReportData".
        HandlerNet_hyx.getSaleReportData(context, FQUtils.groupId);
        // This also sends the first ranking request, for the default period.
        showRankHead();
    }

    /**
     * Draws the three briefing figures; a null report shows dashes until the reply arrives.
     */
    private void showReport(JSONObject data) {
        ll_report.removeAllViews();
        String stock = data == null ? "-" : data.getString("stock");
        String weekAdd = data == null ? "-" : data.getString("weekAdd");
        String rate = data == null ? "-" : data.getString("completionRate");
        ll_report.addView(Utils.make_item(context,
                "{str:\"" + context.getString(R.string.sales_briefing) + "\",font:15,cor:0xff000000,pl:" + Utils.dp10 + ",pt:" + Utils.dp15 + ",pb:" + Utils.dp15 + "}"));
        ll_report.addView(Utils.make_item(context, "["
                + "{str:\"客户库存\\n" + stock + "\",icont:" + R.drawable.data_board_stock + ",iconp:10,weight:1,gravity:17},"
                + "{str:\"本周新增\\n" + weekAdd + "\",icont:" + R.drawable.data_board_week_add + ",iconp:10,weight:1,gravity:17},"
                + "{str:\"本月完成率\\n" + rate + "\",icont:" + R.drawable.data_board_completion_rate + ",iconp:10,weight:1,gravity:17}"
                + "]"));
    }

    /**
     * Rebuilds the ranking header with the chosen period highlighted and asks for that ranking.
     */
    private void showRankHead() {
        ll_head.removeAllViews();
        String[] names = {"今日", "本周", "本月"};
        String tabs = "";
        for (int i = 0; i < names.length; i++) {
            // Tags run 1010, 1011, 1012; onClick subtracts the same 1010, so tapping 本周 gives
            // searchType 1. Both offsets must change together.
            tabs += ",{str:\"" + names[i] + "\",font:12,tag:" + (1010 + i) + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10
                    + (i == searchType ? ",cor:0xff3e7bf8,stroke:1,strokecor:0xff3e7bf8,radius:" + Utils.dp5 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 : "") + "}";
        }
        ll_head.addView(Utils.make_item(context,
                "[{str:\"" + context.getString(R.string.month_ranking_list) + "\",font:15,cor:0xff000000,width:-1,weight:1,pl:" + Utils.dp10 + ",pt:" + Utils.dp15 + ",pb:" + Utils.dp15 + "}" + tabs + "]",
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                searchType = (int) view.getTag() - 1010;
                                // Redraws the highlight and requests the ranking again, even when
                                // the tapped period was already selected.
                                showRankHead();
                            }
                        }
                }));
        HandlerNet_hyx.getMonthRank(context, FQUtils.groupId, searchType);
    }

    @Override
    public void HandlerNet(String action, JSONObject resultData) {
        super.HandlerNet(action, resultData);
        if (action.equals("getSaleReportData")) {
            showReport(resultData.getJSONObject("data"));
        } else if (action.equals("monthRank")) {
            // Cleared first so each reply replaces the ranking instead of appending; the adapter
            // is notified only after the list has changed.
            rankList.clear();
            rankList.addAll(resultData.getJSONArray("data").toJavaList(RankingDataSecondV.itemChild.class));
            adapter.notifyDataSetChanged();
        }
    }
}
