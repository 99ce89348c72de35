/*
 * Builds a full-screen horizontal overlay with a flexible see-through strip on the left and a
 * fixed 320dp panel on the right. The panel stacks a title, a filter list and a row of two
 * buttons. The list is backed by an FQFilterItemAdapter, and showFilter redraws it. make_data
 * fills the view's own sort list for a page type, and showSortItem draws any SortItem list into a
 * WrapView as single-choice chips. A tap on the strip goes to the host through the onWorkBack
 * callback set with setOnWorkBack.
 */
package com.dradenor.qfy.widget.popup_window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.FQFilterItemAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class FQFilterRightView extends LinearLayout {


    /**
     * Stays null until setOnWorkBack is called; the strip's tap handler checks for null, so with
     * no listener a tap does nothing.
     */
    private onWorkBack callback = null;

    //对应界面

    private BaseView baseView = null;
    /**
     * The title, list and button row are added to this panel in that order, so it must be created
     * before those blocks run.
     */
    private LinearLayout llRight = null;
    private ListView listView = null;
    private FQFilterItemAdapter adapter = null;


    //排序
    private List<SortItem> sortItemList = new ArrayList<>();

    private Context context;

    /**
     * 提供给访问者的相关预设方法
     **/
    public interface onWorkBack {
        /**
         * filter carries a cloud id, service name and app list to the host; close is the request
         * sent when the see-through strip is tapped.
         */
        void filter(String cloudId, String serviceName, List<String> queryApp);

        void close();
    }


    public FQFilterRightView(Context ctx, BaseView _baseView, String baseName) {
        super(ctx);

        baseView = _baseView;

        context = ctx;
        setOrientation(HORIZONTAL);
        // ARGB color with partial alpha, so the page behind stays visible through the left strip.
        setBackgroundColor(0x40000000);

        //左侧 透明空白区
        {
            LinearLayout llLeft = new LinearLayout(ctx);
            // Width MATCH_PARENT with weight 1 next to a fixed-width sibling makes the strip take
            // whatever width is left. Example: a 1080px parent with the panel at 960px (320dp at
            // density 3) leaves the strip 120px.
            LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            llLeft.setLayoutParams(lpParent);
            addView(llLeft);

            // The view does not hide or remove itself here; closing is left to the host's close().
            llLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.close();
                    }
                }
            });

        }

        //右侧 内容区域
        {
            llRight = new LinearLayout(ctx);
            // 320dp converted to pixels for the device density; the panel spans the full height.
            LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(Utils.dp2px(ctx, 320), ViewGroup.LayoutParams.MATCH_PARENT);
            llRight.setLayoutParams(lpParent);
            llRight.setOrientation(VERTICAL);

            addView(llRight);


        }

        //右侧 标题
        {

            TextView tvTitle = new TextView(ctx);

            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(ctx, 50)));


            tvTitle.setText(baseName);
            tvTitle.setBackgroundColor(0xFFF1F2F6);

            llRight.addView((tvTitle));
        }

        //右侧 列表
        {

            listView = new ListView(ctx);
            // Height MATCH_PARENT with weight 1 gives the list the height left after the 50dp
            // title and the wrap-content button row, so the buttons stay on screen however long
            // the list is.
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            llRight.addView(listView);
            // The adapter is given the shared FQUtils.filterItemList_SecondV rather than a list
            // owned by this view, together with the page passed in.
            adapter = new FQFilterItemAdapter(baseView, FQUtils.filterItemList_SecondV);
            listView.setAdapter(adapter);

            listView.setDivider(null);

        }
        //底部操作
        {
            LinearLayout llOperate = new LinearLayout(ctx);
            llOperate.setOrientation(HORIZONTAL);
            llOperate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            llOperate.setPadding(0, Utils.dp2px(ctx, 10), 0, Utils.dp2px(ctx, 10));


            llRight.addView(llOperate);

            TextView tvReset = new TextView(ctx);
            tvReset.setText("重置");
            tvReset.setTextColor(0xFF2191F9);
            // Both buttons are a fixed 120dp by 50dp, so together they use 240dp of the 320dp
            // panel and the rest of the row stays empty on the right.
            tvReset.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(ctx, 120), Utils.dp2px(ctx, 50)));
            tvReset.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
            llOperate.addView(tvReset);
            tvReset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            TextView tvDetermine = new TextView(ctx);
            tvDetermine.setText("确认");
            tvDetermine.setTextColor(0xFFFFFFFF);
            tvDetermine.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(ctx, 120), Utils.dp2px(ctx, 50)));
            tvDetermine.setBackgroundResource(R.drawable.shape_blue_bg_3);
            llOperate.addView(tvDetermine);
            tvDetermine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }


    }


    /**
     * Rebuilds sortItemList for a page type. It clears first, so repeated calls never stack
     * entries, then adds that page's fields in display order as (key, label, selected). Every
     * listed type marks exactly one item as selected as its default sort. An unknown type reaches
     * default and leaves the list empty; a null type throws NullPointerException because a switch
     * on a String calls hashCode.
     */
    public void make_data(String type) {
        sortItemList.clear();

        switch (type) {
            case "customer":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", false));
                break;
            // The two types share one list and differ only in the default. For jcust, ACTION_DATE
            // is true and APPOINT_DATE false; for jcust_yy the two flags swap, so exactly one is
            // still true.
            case "jcust":
            case "jcust_yy":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", !type.equals("jcust_yy")));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", false));
                sortItemList.add(new SortItem("APPOINT_DATE", "预约时间", type.equals("jcust_yy")));
                sortItemList.add(new SortItem("SIGN_DATE", "签单时间", false));
                break;
            case "jsign":
                sortItemList.add(new SortItem("signTimeStr", "签单时间", true));
                break;
            case "jsalemoney":
                sortItemList.add(new SortItem("saleDate", "回款日期", true));
                break;
            // Same four fields as customer, but with OWNER_START_DATE as the default instead of
            // ACTION_DATE.
            case "resource":
            case "jresource":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", true));
                break;
            case "toder":
                sortItemList.add(new SortItem("arriveTimeStr", "到店时间", true));
                break;
            case "contract":
                sortItemList.add(new SortItem("SIGN_DATE", "签约日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE", "生效日期", false));
                sortItemList.add(new SortItem("INVALID_DATE", "失效日期", false));
                break;
            case "orderForm":
                sortItemList.add(new SortItem("TRADE_DATE", "交易日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE", "生效日期", false));
                sortItemList.add(new SortItem("INVALID_DATE", "失效日期", false));
                break;
            case "saleMoney":
                sortItemList.add(new SortItem("INPUT_TIME", "提交时间", true));
                sortItemList.add(new SortItem("SALE_TIME", "回款日期", false));
                sortItemList.add(new SortItem("SALE_MONEY", "回款金额", false));
                break;
            case "jyy":
                sortItemList.add(new SortItem("applyTimeStr", "预约时间", true));
                sortItemList.add(new SortItem("arriveTimeStr", "到店时间", false));
                break;
            case "pubsource":
                sortItemList.add(new SortItem("UPDATE_DATE", "放弃时间", true));
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                break;
            case "downRecord":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("FOLLOW_DATE", "下次联系时间", false));
                break;
            case "findOrderAuthListPage":
                sortItemList.add(new SortItem("tradeDate", "交易日期", true));

                break;
            case "findContractAuthListPage":
                sortItemList.add(new SortItem("signDate", "签约日期", true));
                break;
            case "findSaleAuthListPage":
                sortItemList.add(new SortItem("saleTime", "回款日期", true));

                break;
            case "findOrderSignAuthListPage":
                sortItemList.add(new SortItem("signTimeStr", "签单日期", true));
                break;

            case "authCenterBackList":
                sortItemList.add(new SortItem("backTime", "申请日期", true));
                break;
            case "findCustMergeList":
            case "findCustFollowAuthListPage":
                sortItemList.add(new SortItem("inputDate", "申请日期", true));

                break;
            case "findResultAuthListPage":
                sortItemList.add(new SortItem("resultAuthTime", "申请时间", true));
                break;

            // The default here is the second entry, LAST_FOLLOW_TIME, so list order does not
            // decide which item starts selected.
            case "businessOpportunity":
                sortItemList.add(new SortItem("EXPECTED_SIGN_TIME", "预期签单日期", false));
                sortItemList.add(new SortItem("LAST_FOLLOW_TIME", "最近跟进时间", true));
                sortItemList.add(new SortItem("INPUT_TIME", "商机创建时间", false));
                break;

            case "aiCust":
                sortItemList.add(new SortItem("disTime", "分配时间", false));
                sortItemList.add(new SortItem("contactTime", "最近联系时间", true));
                break;
            case "aiSeaCust":

                sortItemList.add(new SortItem("giveUpTime", "放弃时间", false));
                sortItemList.add(new SortItem("contactTime", "最近联系时间", true));
                break;
            case "jpubres":

                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                sortItemList.add(new SortItem("GIVE_UP_TIME", "放弃时间", true));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                break;
            default:

                break;


        }
    }

    //显示排序项
    public void showSortItem(WrapView wrapView, List<SortItem> itemList) {
        // Every call removes all chips first and rebuilds the whole row. itemList is used
        // directly, not copied: clicks change its SortItem objects in place, so the caller's list
        // holds the current choice.
        wrapView.removeAllViews();
        for (SortItem sortItem : itemList) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int leftPadding = (int) UiUtils.dpToPx(context, 10);
            int topPadding = (int) UiUtils.dpToPx(context, 7);
            int rightPadding = (int) UiUtils.dpToPx(context, 10);
            int bottomPadding = (int) UiUtils.dpToPx(context, 7);
            tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            tv.setText(sortItem.getSortName());
            // The selected chip gets white text on the blue shape and the others get light-black
            // text on the gray shape.
            if (!sortItem.isSelected()) {
                tv.setTextColor(context.getResources().getColor(R.color.light_black));
                tv.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            tv.setTextSize(13);
            wrapView.space_hor = 20;
            wrapView.space_ver = 20;
            wrapView.addView(tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Single choice: all flags are cleared first, so the toggle below always ends
                    // with the clicked item selected. Example: with A selected and B not, clicking
                    // B clears both and then sets B true; clicking B again leaves B true.
                    for (SortItem i : itemList) {
                        i.setSelected(false);
                    }
                    sortItem.setSelected(!sortItem.isSelected());
                    // Rebuilds every chip so the old highlight is drawn in the unselected style;
                    // new listeners come with the new views.
                    showSortItem(wrapView, itemList);
                }
            });
        }
    }

    public void show_sort() {


    }

    //显示筛选
    public void showFilter() {
        // Makes the ListView query the adapter again and redraw its rows; no data is changed here.
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null stops close requests from reaching a host.
     */
    public void setOnWorkBack(onWorkBack _onDo) {
        callback = _onDo;
    }


}
