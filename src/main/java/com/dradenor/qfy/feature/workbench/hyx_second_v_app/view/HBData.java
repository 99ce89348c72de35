/*
 * Builds a data panel with two parts: a row of shortcut buttons that open detail pages, then a
 * ranking section whose period (today, this week, this month) is picked in a header. init lays out
 * the shortcuts, an empty header container, a tab strip and a non-scrolling list, then selects the
 * month period. handlerDate redraws the header and requests the ranking for that period's time
 * string. When the hbMonthRank reply reaches HandlerNet, its categories become tabs, and
 * handler_rank fills the shared list that the adapter shows.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.RankingDataSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class HBData extends BaseView {
    // Component
    private LinearLayout ll_body = null;

    // data
    private String[] appArr = {
            "个人今日数据", "个人历史数据", "小组今日数据", "小组历史数据"
    };

    private LinearLayout ll_head, tab_view = null;
    private ListView_noscroll listview = null;
    private TextView tv_month = null;

    private TextView tv_day = null;
    private TextView tv_week = null;
    /**
     * Format of the single-day time string sent with the today ranking request.
     */
    private String dateFml = "yyyy-MM-dd";

    private List<RankingDataSecondV> listRank = new ArrayList<>();
    /**
     * Backing list handed to the adapter once; handler_rank refills it in place instead of
     * replacing it.
     */
    private List<RankingDataSecondV.itemChild> listRankChild = new ArrayList<>();
    private Adapter_hyx adapter;

    @Override
    public void init(Context context, View v, Obj_page_view page_view) {
        super.init(context, v, page_view);
        ll_body = v.findViewById(R.id.ll_view);

        ll_body.setBackgroundColor(0xffffffff);

        // head layout
        String datajson = "{str:\"" + appArr[0] + "\",icont:2131165945,iconp:10,tag:" + (1000 + 0) + ",weight:1,gravity:17},"
                + "{str:\"" + appArr[1] + "\",icont:2131165943,iconp:10,tag:" + (1000 + 1) + ",weight:1,gravity:17}";
        // Only role 1 also gets the two group shortcuts; other roles see just the two personal
        // ones.
        int role = FQUtils.commonSet.getRole();
        if (role == 1) {
            datajson = datajson + (",{str:\"" + appArr[2] + "\",icont:2131165689,iconp:10,tag:" + (1000 + 2) + ",weight:1,gravity:17},"
                    + "{str:\"" + appArr[3] + "\",icont:2131165686,iconp:10,tag:" + (1000 + 3) + ",weight:1,gravity:17}");
        }

        // Each shortcut's tag is 1000 plus its index in appArr, so the click handler subtracts
        // 1000 to pass 0 to 3 to HBData_info; e.g. the group history button, tag 1003, opens with
        // argument 3.
        ll_body.addView(Utils.make_item(context,
                "[" + datajson + "]",
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();
                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new HBData_info(), R.layout.fq_info_common, new Object[]{tag - 1000}));
                            }
                        }
                }));

        // body

        ll_head = new LinearLayout(context);
        // Empty placeholder; handlerDate fills it with the title and the period buttons.
        ll_body.addView(ll_head);

        // 获取tv
        tv_day = (TextView) ll_body.findViewWithTag(1010);
        tv_week = (TextView) ll_body.findViewWithTag(1011);
        tv_month = (TextView) ll_body.findViewWithTag(1012);

        tab_view = new LinearLayout(context);
        tab_view.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 40)));
        tab_view.setOrientation(LinearLayout.HORIZONTAL);
        ll_body.addView(tab_view);

        // listview
        listview = new ListView_noscroll(context);
        listview.setDivider(null);
        listview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ll_body.addView(listview);

        // Starts on the month period.
        handlerDate(1012);
    }

    private void handlerDate(int mark) {
        // Cleared so each period click replaces the header instead of stacking a new one.
        ll_head.removeAllViews();
        String time = "";
        String tv_day_head = "", tv_week_head = "", tv_month_head = "";

        // The default time is today's date; the week and month branches overwrite it with the two
        // entries from TimeUtils joined by a comma.
        time = Utils.getCurrentTime(dateFml);
        tv_day_head = "{str:\"今日\",font:12,tag:1010,pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + "}";
        tv_week_head = "{str:\"本周\",font:12,tag:1011,pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + "}";
        tv_month_head = "{str:\"本月\",font:12,tag:1012,pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + "}";

        // Only the chosen period button gets the blue text, stroke and rounded corners; the other
        // two keep the plain style.
        if (mark == 1010) {
            tv_day_head = "{str:\"今日\",font:12,tag:1010,cor:0xff3e7bf8,stroke:1,strokecor:0xff3e7bf8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
        } else if (mark == 1011) {
            tv_week_head = "{str:\"本周\",font:12,tag:1011,cor:0xff3e7bf8,stroke:1,strokecor:0xff3e7bf8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";

            String[] arrWeek = TimeUtils.getTheSpecifiedWeek();
            time = arrWeek[0] + "," + arrWeek[1];
        } else if (mark == 1012) {
            tv_month_head = "{str:\"本月\",font:12,tag:1012,cor:0xff3e7bf8,stroke:1,strokecor:0xff3e7bf8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";

            String[] arrMonth = TimeUtils.getTheMonth();
            time = arrMonth[0] + "," + arrMonth[1];
        }

        ll_head.addView(Utils.make_item(context,
                "[" +
                        "{str:\"排行榜\",font:15,cor:0xff000000,width:-1,weight:1,iconl:2131165805,iconp:10,pl:" + Utils.dp10 + ",pt:" + Utils.dp15 + ",pb:" + Utils.dp15 + "}," +
                        "" + tv_day_head + "," +
                        "" + tv_week_head + "," +
                        "" + tv_month_head +
                "]", new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int tag = (int) view.getTag();

                                // The period buttons' tags 1010 to 1012 double as the mark, so a
                                // click redraws the header and requests the ranking again.
                                handlerDate(tag);
                            }
                        }
                }));

        // The reply is handled in HandlerNet under the hbMonthRank action.
        HandlerNet_hyx.hbMonthRank(context, time);
    }

    public void handler_rank(RankingDataSecondV bean) {
        // Tabs are cleared before the empty check, so an empty ranking leaves no tabs and the list
        // contents unchanged.
        tab_view.removeAllViews();
        if (listRank == null || listRank.isEmpty()) {
            return;
        }

        // A null bean means a fresh load, which selects the first category.
        if (bean == null) {
            bean = listRank.get(0);
        }

        for (RankingDataSecondV bean2 : listRank) {
            TextView tv_tab = new TextView(context);
            tv_tab.setPadding(Utils.dp25, Utils.dp15, Utils.dp25, Utils.dp15);
            tv_tab.setText(bean2.getName());

            tab_view.addView(tv_tab);

            tv_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler_rank(bean2);
                }
            });

            // Reference comparison works because the selected bean and the tab beans all come from
            // the same listRank.
            if (bean == bean2) {
                tv_tab.setTextColor(0xff3e7bf8);
                tv_tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
            } else {
                tv_tab.setTextColor(0xff666666);
                tv_tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_white_line_tag);
            }
        }

        // load
        listRankChild.clear();
        listRankChild.addAll(bean.getList());

        if (adapter == null) {
            adapter = new Adapter_hyx(context, listRankChild, 1);
            listview.setAdapter(adapter);
        }
        // The adapter's display kind follows the selected category's target type.
        adapter.mKind = bean.getTargetType();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String action, JSONObject resultData) {
        super.HandlerNet(action, resultData);

        if (action.equals("hbMonthRank")) {
            // Replaces listRank with the new categories and resets the selection to the first tab.
            listRank = resultData.getJSONArray("data").toJavaList(RankingDataSecondV.class);
            handler_rank(null);
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
