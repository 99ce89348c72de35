/*
 * Builds a right-side panel that can show one of three modes inside one inflated layout: a sort
 * chooser, a field filter built from data, and a time-and-person filter. initview must run first
 * to inflate the layout and bind its views. Then make_data followed by show_sort, or showFilter,
 * or show_work_filter, fills ll_menu_parent or the log section. Sort choices are written into the
 * BaseView's sortType and sortCode. The field filter turns the static
 * FQUtils.filterItemList_SecondV into FQUtils.searchItemList and then calls baseView.OnReflush().
 * The time-and-person mode reports through the onWorkBack callback, which the modes also use to
 * close the panel.
 */
package com.dradenor.qfy.widget.popup_window;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.FilterItemAdapter;
import com.dradenor.qfy.adpter.SelectedContactsAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxFilterItemAdapter_SecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_tree;
import com.dradenor.qfy.feature.workbench.shuzhi.AIMark;
import com.dradenor.qfy.feature.workbench.shuzhi.AISelWorker;
import com.dradenor.qfy.feature.workbench.shuzhi.AIView;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps little filter data of its own, only the sort list and the contacts preview. Field state
 * lives on the EditItemSecondV items and on static FQUtils lists, so showFilter can rebuild every
 * row from them at any time.
 */
public class FilterRightView extends LinearLayout {
    /**
     * Container that show_sort and showFilter rebuild. Child 0 is kept and every later child is
     * removed on each rebuild. The filter confirm step finds views by walking its direct children
     * and matching their tags.
     */
    private LinearLayout ll_menu_parent;
    /**
     * Shared by the sort and filter modes. Each show method replaces their text and click
     * listeners, so the mode shown last decides what these two buttons do.
     */
    private TextView btn_reset,btn_sure;
    private TextView tv_menu_title;
    private LinearLayout ll_work,ll_log;
    private Context context;
    /**
     * Receives sortType and sortCode, supplies ownerlist when the filter is reset, and is
     * refreshed through OnReflush after a sort or filter is confirmed. It is also handed to the
     * FQEditField date choosers.
     */
    private BaseView baseView=null;

    /**
     * Filled by make_data and shared with the chips drawn by showSortItem. The selected flag on
     * each SortItem is the only record of which chip is highlighted.
     */
    private List<SortItem> sortItemList=new ArrayList<>();//排序列表

    private boolean isCustomerView=false;

    private GridView gv_filter_config,gv_filter_time, gv_filter_person;
    /**
     * show_work_filter reads the first two children of this container as the start and end date
     * TextViews, in that order.
     */
    private ConstraintLayout cl_filter_time_period;
    private RelativeLayout rl_filter_person;
    /**
     * Single-date field used when show_work_filter runs with from equal to 2 and the third option
     * is picked. It starts hidden.
     */
    private TextView tv_filter_time_point,tv_filter_confirm,tv_filter_reset;

    /**
     * Created again on every show_work_filter call. Its selectedPosition decides which date range
     * the confirm button reports.
     */
    private FilterItemAdapter timeFilterItemAdapter; // filter 单选
    /**
     * Adapter over contactsFilterItemList. It is created in show_work_filter and told to show at
     * most 10 entries.
     */
    private SelectedContactsAdapter contactsFilterItemAdapter; // filter 多选

    /**
     * Preview list for the person grid. It holds at most the first 10 entries of
     * FQUtils.selContactsList and stays null until show_work_filter creates it.
     */
    private List<ContactsBeanResponse> contactsFilterItemList;// filter 多选
    private LinearLayout ll_filter_config,cl_bg;


    /**
     * Only stores the two references. No child view exists until initview runs, so every other
     * public method needs initview to be called first.
     */
    public FilterRightView(Context context, BaseView baseView) {
        super(context);
        this.context = context;
        this.baseView = baseView;

    }


    /**
     * Inflates the panel layout, adds it as the single child, and binds the views that the three
     * modes share.
     */
    public void initview() {

        View view = View.inflate(context, R.layout.popup_filter, null);//弹框的布局

        // getLayoutParams() is read here, so this view must already have layout params before
        // initview is called. The inflated layout takes the same width and height.
        addView(view, getLayoutParams().width, getLayoutParams().height);//这里是给布局加个宽高

        ll_menu_parent = view.findViewById(R.id.ll_menu_parent);
        tv_menu_title = view.findViewById(R.id.tv_menu_title);
        ll_work = view.findViewById(R.id.ll_work);
        ll_log = view.findViewById(R.id.ll_log);
        btn_sure = view.findViewById(R.id.btn_assign);
        btn_reset = view.findViewById(R.id.btn_reset);

        cl_bg=view.findViewById(R.id.cl_bg);
        // Tapping the background area closes the panel through the callback. If no callback has
        // been set, the tap does nothing.
        cl_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) {
                    callback.close();
                }
            }
        });
        // filter
        ll_filter_config = view.findViewById(R.id.ll_filter_config);
        gv_filter_config=view.findViewById(R.id.gv_filter_config);
        gv_filter_time=view.findViewById(R.id.gv_filter_time);
        gv_filter_person=view.findViewById(R.id.gv_filter_person);
        cl_filter_time_period=view.findViewById(R.id.cl_filter_time_period);
        // The period range and the single-date field start hidden. show_work_filter makes them
        // visible depending on its mode and on the option picked.
        cl_filter_time_period.setVisibility(GONE);
        tv_filter_time_point=view.findViewById(R.id.tv_filter_time_point);
        tv_filter_time_point.setVisibility(GONE);
        rl_filter_person = view.findViewById(R.id.rl_filter_person);
        tv_filter_confirm=view.findViewById(R.id.tv_filter_confirm);
        tv_filter_reset=view.findViewById(R.id.tv_filter_reset);
    }

    // 初始化排序
    public void make_data(String type){
        // Clears the list first so that repeated calls do not pile up entries. Each case adds
        // chips in display order, and the third argument marks the default selection. An unknown
        // type leaves the list empty, so show_sort then draws no property chips.
        sortItemList.clear();
        switch (type){

            case "jcust":
            case "jcust_yy":
                // One case serves both types. For "jcust", ACTION_DATE starts selected. For
                // "jcust_yy", the flags flip, so APPOINT_DATE starts selected instead.
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", !type.equals("jcust_yy")));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", false));
                sortItemList.add(new SortItem("APPOINT_DATE","预约时间",type.equals("jcust_yy")));
                sortItemList.add(new SortItem("SIGN_DATE","签单时间",false));
                break;

            case "toder":
                sortItemList.add(new SortItem("arriveTimeStr","到店时间",true));
                break;

            case "jyy":
                sortItemList.add(new SortItem("applyTimeStr","预约时间",true));
                sortItemList.add(new SortItem("arriveTimeStr","到店时间",false));
                break;

            case "jsign":
                sortItemList.add(new SortItem("signTimeStr","签单时间",true));
                break;

            case "jsalemoney":
                sortItemList.add(new SortItem("saleDate","回款日期",true));
                break;

            case "jresource":
            // Both resource types share these four entries, and OWNER_START_DATE is the default.
            case "resource":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE","下次联系时间",false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE","分配时间",true));
                break;

            case "orderForm":
                sortItemList.add(new SortItem("TRADE_DATE", "交易日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE","生效日期",false));
                sortItemList.add(new SortItem("INVALID_DATE","失效日期",false));
                break;

            case "contract":
                sortItemList.add(new SortItem("SIGN_DATE", "签约日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE","生效日期",false));
                sortItemList.add(new SortItem("INVALID_DATE","失效日期",false));
                break;
            case "saleMoney":
                sortItemList.add(new SortItem("INPUT_TIME", "提交时间", true));
                sortItemList.add(new SortItem("SALE_TIME","回款日期",false));
                sortItemList.add(new SortItem("SALE_MONEY","回款金额",false));
                break;

            case "businessOpportunity":
                sortItemList.add(new SortItem("EXPECTED_SIGN_TIME", "预期签单日期", false));
                sortItemList.add(new SortItem("LAST_FOLLOW_TIME", "最近跟进时间", true));
                sortItemList.add(new SortItem("INPUT_TIME", "商机创建时间", false));
                break;
            case "pubsource":
                sortItemList.add(new SortItem("UPDATE_DATE", "放弃时间", true));
                sortItemList.add(new SortItem("ACTION_DATE","最近联系时间",false));
                break;
            case "downRecord":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("FOLLOW_DATE","下次联系时间",false));
                break;
            case "jpubres":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                sortItemList.add(new SortItem("GIVE_UP_TIME","放弃时间",true));
                sortItemList.add(new SortItem("INPUT_DATE","创建时间",false));
                break;
            case "customer":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE","下次联系时间",false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE","分配时间",false));
                break;
            case "aiCust":
                sortItemList.add(new SortItem("disTime", "分配时间", false));
                sortItemList.add(new SortItem("contactTime","最近联系时间",true));
                break;

            case "aiSeaCust":
                sortItemList.add(new SortItem("giveUpTime", "放弃时间", false));
                sortItemList.add(new SortItem("contactTime","最近联系时间",true));
                break;
            case "findCustFollowAuthListPage":
            case "findCustMergeList":
                sortItemList.add(new SortItem("inputDate", "申请日期", true));
                break;
            case "authCenterBackList":
                sortItemList.add(new SortItem("backTime", "申请日期", true));
                break;
            case "findContractAuthListPage":
                sortItemList.add(new SortItem("signDate", "签约日期", true));
                break;
            case "findOrderAuthListPage":
                sortItemList.add(new SortItem("tradeDate", "交易日期", true));
                break;
            case "findOrderSignAuthListPage":
                sortItemList.add(new SortItem("signTimeStr", "签单日期", true));
                break;
            case "findSaleAuthListPage":
                sortItemList.add(new SortItem("saleTime", "回款日期", true));
                break;
            case "findResultAuthListPage":
                sortItemList.add(new SortItem("resultAuthTime", "申请时间", true));
                break;
            default:

                break;
        }
    }


    //排序
    public void show_sort() {
        // Shows the work section and rebuilds the menu for sorting. make_data should already have
        // filled sortItemList, or no property chips are drawn.
        ll_work.setVisibility(VISIBLE);
        tv_menu_title.setText("排序");
        // Keeps child 0 and removes everything after it, so opening the sort view again does not
        // stack a second copy of the rows.
        ll_menu_parent.removeViews(1,ll_menu_parent.getChildCount()-1);

        int item_height = (int) UiUtils.dpToPx(context,50);
        int padding=(int) UiUtils.dpToPx(context,8);
        int left_padding = (int) UiUtils.dpToPx(context,15);
        int right_padding=(int) UiUtils.dpToPx(context,10);
        // The left margin puts a gap between the ascending and descending buttons. Only the
        // descending button gets these params.
        LinearLayout.LayoutParams btna_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btna_params.leftMargin=(int)UiUtils.dpToPx(context,10);
        //1.排序方式
        TextView tv_sort_title = new TextView(context);
        tv_sort_title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height));
        tv_sort_title.setPadding(left_padding, 0, 0, 0);
        tv_sort_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_sort_title.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_sort_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv_sort_title.setText("排序方式");
        //2.排序属性
        TextView tv_property_title = new TextView(context);
        tv_property_title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height));
        tv_property_title.setPadding(left_padding, 0, 0, 0);
        tv_property_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_property_title.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_property_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv_property_title.setText("排序属性");

        // 添加parent ——view
        ll_menu_parent.addView(tv_sort_title);
        //排序方式
        LinearLayout ll_sort_way=new LinearLayout(context);
        ll_sort_way.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll_sort_way.setPadding(left_padding, 0, 0, 0);
        ll_sort_way.setOrientation(LinearLayout.HORIZONTAL);

       final TextView tv_ascending_sort = new TextView(context);//正序
        tv_ascending_sort.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        tv_ascending_sort.setPadding(right_padding, padding, right_padding, padding);
        tv_ascending_sort.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        tv_ascending_sort.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
        tv_ascending_sort.setText("正序排序");
     final TextView tv_descending_sort = new TextView(context);//倒序
        tv_descending_sort.setLayoutParams(btna_params);
        tv_descending_sort.setPadding(right_padding, padding, right_padding, padding);
        tv_descending_sort.setTextColor(context.getResources().getColor(R.color.white));
        tv_descending_sort.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // The descending button is drawn highlighted by default. The check below repaints both
        // buttons when sortType is 0 or 1, and any other sortType keeps this default look.
        tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        tv_descending_sort.setText("倒序排序");
        if (((BaseView)baseView).sortType==0){//正序
            tv_descending_sort.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_descending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_ascending_sort.setTextColor(context.getResources().getColor(R.color.white));
            tv_ascending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        }else if (((BaseView)baseView).sortType==1){//倒序
            tv_ascending_sort.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_descending_sort.setTextColor(context.getResources().getColor(R.color.white));
            tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        }
        ll_sort_way.addView(tv_ascending_sort);
        ll_sort_way.addView(tv_descending_sort);

        ll_menu_parent.addView(ll_sort_way);

        //点击事件
        tv_ascending_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //正序
                tv_ascending_sort.setTextColor(context.getResources().getColor(R.color.white));
                tv_ascending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
                tv_descending_sort.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_descending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                ((BaseView)baseView).sortType=0;
            }
        });
        // Mirror of the ascending handler: it highlights descending, greys out ascending, and
        // stores sortType 1.
        tv_descending_sort.setOnClickListener(new OnClickListener() {//倒序
            @Override
            public void onClick(View view) {
                //倒序
                tv_descending_sort.setTextColor(context.getResources().getColor(R.color.white));
                tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
                tv_ascending_sort.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                ((BaseView)baseView).sortType=1;
            }
        });

        // 添加
        ll_menu_parent.addView(tv_property_title);

        // WrapView holds the property chips. Its margins match the left padding used by the titles
        // above it.
        final WrapView wrapView = new WrapView(context);//排序属性
        LinearLayout.LayoutParams config_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        config_params.leftMargin=left_padding;
        config_params.rightMargin=left_padding;
        wrapView.setLayoutParams(config_params);
        ll_menu_parent.addView(wrapView);
        // Selection is set again from baseView.sortCode each time the sort view opens, so the
        // flags left over from make_data or from an earlier visit are overwritten. If no code
        // matches, no chip is highlighted.
        for (SortItem sortItem:sortItemList){
            if (sortItem.getSortCode()==((BaseView)baseView).sortCode){
                sortItem.setSelected(true);
            }else {
                sortItem.setSelected(false);
            }
        }
        showSortItem(wrapView,sortItemList);

        // In sort mode the left button reads "取消" and only closes. It does not undo sortType,
        // which was already written when the direction was tapped.
        btn_reset.setText("取消");
        btn_sure.setVisibility(VISIBLE);
        btn_reset.setVisibility(VISIBLE);

        btn_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消按钮
                if (callback!=null){
                    callback.close();
                }
            }
        });

        // Copies the code of the first selected chip into sortCode. If nothing is selected,
        // sortCode keeps its old value. The panel is closed first, and then the BaseView reloads
        // through OnReflush.
        btn_sure.setOnClickListener(new OnClickListener() {//确认按钮
            @Override
            public void onClick(View view) {
                //确定排序
                for (int i=0;i<sortItemList.size();i++){
                    if (sortItemList.get(i).isSelected()){
                        ((BaseView)baseView).sortCode=sortItemList.get(i).getSortCode();
                        break;
                    }
                }

                if (callback!=null){
                    callback.close();
                }
                baseView.OnReflush();
            }
        });
    }

    /**
     * Redraws every chip from itemList each time it is called, so a click can just change the
     * flags and call this method again. Selected chips get the blue background and white text; the
     * others get the grey style.
     */
    public void showSortItem(final WrapView wrapView,final List<SortItem> itemList) {
        wrapView.removeAllViews();
        for (final SortItem sortItem : itemList) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding((int) UiUtils.dpToPx(context,10), (int) UiUtils.dpToPx(context,7), (int) UiUtils.dpToPx(context,10), (int) UiUtils.dpToPx(context,7));

            textView.setText(sortItem.getSortName());

            if (!sortItem.isSelected()) {
                textView.setTextColor(context.getResources().getColor(R.color.light_black));
                textView.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            textView.setTextSize(13);
            // The spacing values are reassigned on every pass of the loop. They are the same each
            // time, so the last assignment is what the WrapView uses.
            wrapView.space_hor = 20;
            wrapView.space_ver = 20;
            wrapView.addView(textView);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gives single selection. Every flag is cleared, then the tapped item is
                    // toggled, which makes it always true. Tapping an already selected chip
                    // therefore keeps it selected rather than clearing it.
                    for (SortItem item : itemList) {
                        item.setSelected(false);
                    }
                    sortItem.setSelected(!sortItem.isSelected());
                    showSortItem(wrapView,itemList);
                }
            });

        }

    }


    // 筛选
    public void showFilter() {
        // Rebuilds the filter form from the static FQUtils.filterItemList_SecondV. Each
        // EditItemSecondV decides its row widgets through its dataType, and the confirm button
        // later reads the values back out of those items and views.
        ll_work.setVisibility(VISIBLE);
        tv_menu_title.setText("筛选");
        // Child 0 of the menu survives. If FQUtils.filterItemList_SecondV is null, the menu stays
        // empty and the two buttons keep whatever listeners they had before.
        ll_menu_parent.removeViews(1,ll_menu_parent.getChildCount()-1);
        // 构建筛选数据
        if (FQUtils.filterItemList_SecondV != null ) {
            int item_height = (int) UiUtils.dpToPx(context, 50);
            int item_content_padding = (int) UiUtils.dpToPx(context, 20);
            int left_padding = (int) UiUtils.dpToPx(context, 15);
            int right_padding = (int) UiUtils.dpToPx(context, 10);
            // Items with dataType 0 get no widget here, but they are still read by confirm, which
            // passes their fieldValue through as a search item.
            for (final EditItemSecondV filterItem : FQUtils.filterItemList_SecondV) {
                if (filterItem.getDataType()==0){
                    continue;
                }
                // The cached views are dropped on every rebuild, so the helpers below always
                // create fresh views. The old views went away when the menu was cleared.
                filterItem.setTv_key(null);
                filterItem.setTv_val(null);
                filterItem.setShowContentView(null);
                // These dataTypes get no row at all, and the cleared view references above are all
                // that happens to them here.
                if (filterItem.getDataType()==13||filterItem.getDataType()==1||filterItem.getDataType()==2||filterItem.getDataType()==3){
                    continue;
                }

                //fieldCode必须唯一
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                // Each row starts with a horizontal line holding the field name. The widgets for
                // the value are added after it, directly into ll_menu_parent.
                LinearLayout ll_row = new LinearLayout(context);
                ll_row.setOrientation(LinearLayout.HORIZONTAL);
                ll_row.setLayoutParams(params);
                ll_menu_parent.addView(ll_row);

                final TextView tv_item_name = new TextView(context);
                LinearLayout.LayoutParams param1 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height,1);
                tv_item_name.setLayoutParams(param1);
                tv_item_name.setPadding(left_padding, 0, left_padding, 0);
                tv_item_name.setGravity(Gravity.CENTER_VERTICAL);
                tv_item_name.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                tv_item_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                 tv_item_name.setText(filterItem.getFieldName());
                ll_row.addView(tv_item_name);

                // Types 8 and 10 open a separate selection page. The chosen value comes back into
                // the item's showId and showName, and initSelectDataUI shows that name under the
                // row.
                if (filterItem.getDataType()==10||filterItem.getDataType()==8){
                    tv_item_name.setBackgroundResource(R.drawable.touch_ripple_has_board);

                    final TextView tv_item_value=new TextView(context);
                    LinearLayout.LayoutParams params2 =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    tv_item_value.setLayoutParams(params2);
                    tv_item_value.setTextColor(0xff333333);
                    tv_item_value.setText("请选择 ");
                    tv_item_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.sel_jt_right,0);
                    tv_item_value.setPadding(0,0, Utils.dp2px(context,20),0);
                    ll_row.addView(tv_item_value);
                    tv_item_value.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item is stored in the static FQUtils.selFilterItem before any
                            // page is launched.
                            FQUtils.selFilterItem = filterItem;
                            Obj_page_view pv;
                            if (filterItem.getDataType() == 8) {
                                //选择管理分组
                                int ismutil = filterItem.getFetchUrl().equals("getResGroupJson") ? 0 : 1;
                                pv = new Obj_page_view(new Sel_tree(), -1, filterItem.getFieldName(), new Object[] { ismutil, filterItem.getFetchUrl(),filterItem.getShowId()});
                                ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 88, pv);
                            }  else  if (filterItem.getDataType() == 10) {
                                // Type 10 is routed by its fetch URL first: "getGroupJson" goes to
                                // Sel_Group, and the two resource URLs go to Sel_tree. The
                                // custPortrait field codes go to the tag page. Everything else
                                // opens a member picker.
                                if (filterItem.getFetchUrl().equals("getGroupJson")) {
                                    //选择部门
                                    pv = new Obj_page_view(new Sel_Group(), -1, "选择部门", new Object[] { filterItem.getFetchUrl()});
                                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 87, pv);
                                }else if (filterItem.getFetchUrl().equals("getResResourceJson")||filterItem.getFetchUrl().equals("getResGroupJson")){
                                    //选择管理分组
                                    pv = new Obj_page_view(new Sel_tree(), -1, filterItem.getFieldName(), new Object[] { 0, filterItem.getFetchUrl(),filterItem.getShowId()});
                                    ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 88, pv);
                                }else if (filterItem.getFieldCode().equals("custPortraitIds")||filterItem.getFieldCode().equals("custPortrait")){
                                    //客户标签
                                    pv = new Obj_page_view(new AIMark(), R.layout.fq_mark, "客户标签", new Object[] {});
                                    ((BaseActivity) baseView.context).launchActivityForResult(PublicActivity.class, 91, pv);
                                }else {
                                    //选择成员
                                    FQUtils.selContactsList.clear();
                                    // The current showId becomes the preselected array. For
                                    // example "a、b" gives ["a","b"], "a,b" gives the same, and "a"
                                    // gives ["a"]. An empty showId gives an empty array. "、" is
                                    // checked before ",".
                                    String[] s = new String[]{};
                                    if (!TextUtils.isEmpty(filterItem.getShowId())) {
                                        if (filterItem.getShowId().contains("、")) {
                                            s = filterItem.getShowId().split("、");
                                        } else if (filterItem.getShowId().contains(",")) {
                                            s = filterItem.getShowId().split(",");
                                        } else {
                                            s = new String[]{filterItem.getShowId()};
                                        }
                                    }
                                    // The member picker depends on the activity's current view:
                                    // AISelWorker when that view is an AIView, otherwise
                                    // SelectParticipantHomeView. Both get the same arguments and
                                    // request code 89.
                                    if (((BaseActivity)context).currentview instanceof AIView){
                                        pv = new Obj_page_view(new AISelWorker(), R.layout.module_select_participant_home, new Object[]{filterItem.getFetchUrl(), 1, false, 0,s});
                                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 89, pv);
                                    }else {
                                        pv = new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home, new Object[]{filterItem.getFetchUrl(), 1, false, 0,s});
                                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 89, pv);
                                    }
                                }
                            }
                        }
                    });
                    // Adds the blue value label under the row. The pickers and result handling
                    // fill it later through getShowContentView.
                    initSelectDataUI(filterItem,left_padding,right_padding);
                }else if (filterItem.getDataType()==3||filterItem.getDataType()==16) {//float  int输入
                    // A colon is appended to the name, and a numeric EditText is placed beneath
                    // it.
                    tv_item_name.setText(tv_item_name.getText()+"：");
                    initInputDataUI(filterItem, left_padding);
                } else if (filterItem.getDataType() == 07) {
                    fillTimeList_SecondV(filterItem);
                } else if(filterItem.getDataType()==6){
                    initMiddleUI(filterItem,left_padding,right_padding);
                } else if (filterItem.getDataType() == 99|| filterItem.getDataType() == 19) {
                    // Range types call continue so that their two bound values, which are stored
                    // as options, are not drawn again as a choice grid below.
                    init_Int_Range_UI(filterItem);
                    continue;
                } else if (filterItem.getDataType() == 98) {
                    init_date_Range_UI(filterItem);
                    continue;
                } else if (filterItem.getDataType() ==9){//行政区域
                    // Type 9 opens a cascading area picker, and its result is shown through the
                    // same select label as types 8 and 10.
                    tv_item_name.setBackgroundResource(R.drawable.touch_ripple_has_board);

                    final TextView tv_item_value=new TextView(context);
                    LinearLayout.LayoutParams params2 =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    tv_item_value.setLayoutParams(params2);
                    tv_item_value.setTextColor(0xff333333);
                    tv_item_value.setText("请选择 ");
                    tv_item_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.sel_jt_right,0);
                    tv_item_value.setPadding(0,0,Utils.dp2px(context,20),0);
                    ll_row.addView(tv_item_value);

                    tv_item_value.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Area data is loaded into the static FQUtils lists before the picker
                            // is built, because the picker columns and the selection handler both
                            // read them.
                            FQUtils.initAreaData(context);//初始化地区数据
                            OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                                    String tx = "";
                                    String s = "";
                                    // With areaType 0, a city whose district list is null or empty
                                    // yields only province and city. For example, codes p and c
                                    // with names P and C give showId "p,c" and label "P C". A city
                                    // with districts adds a third part.
                                    if (filterItem.getAreaType() == 0) {//行政区域 省市区
                                        if (FQUtils.districtList.get(options1).get(options2) == null || FQUtils.districtList.get(options1).get(options2).size() == 0) {//省市
                                            s = FQUtils.provinceBeanList.get(options1).getName() + " " + FQUtils.cityList.get(options1).get(options2).getName();
                                            tx = tx + FQUtils.provinceBeanList.get(options1).getCode() + "," + FQUtils.cityList.get(options1).get(options2).getCode();
                                        } else {
                                            s = FQUtils.provinceBeanList.get(options1).getName() + " " + FQUtils.cityList.get(options1).get(options2).getName() + " " + FQUtils.districtList.get(options1).get(options2).get(options3).getName();
                                            tx = tx + FQUtils.provinceBeanList.get(options1).getCode() + "," + FQUtils.cityList.get(options1).get(options2).getCode() + "," + FQUtils.districtList.get(options1).get(options2).get(options3).getCode();
                                        }
                                    } else if (filterItem.getAreaType() == 1) {//行政区域 省市
                                        s = FQUtils.provinceBeanList.get(options1).getName() + " " + FQUtils.cityList.get(options1).get(options2).getName();
                                        tx = tx + FQUtils.provinceBeanList.get(options1).getCode() + "," + FQUtils.cityList.get(options1).get(options2).getCode();
                                    }
                                    ((TextView) filterItem.getShowContentView()).setText(s);
                                    filterItem.getShowContentView().setVisibility(VISIBLE);
                                    filterItem.setShowId(tx);
                                    filterItem.setShowName(s);

                                }
                            });
                            builder.setCancelColor(context.getResources().getColor(R.color.gray));
                            builder.setSubmitColor(context.getResources().getColor(R.color.blue));


                            OptionsPickerView pvOptions = builder.build();
                            // The number of picker columns follows areaType: three for 0 and two
                            // for 1. Any other areaType leaves the picker without data.
                            if (filterItem.getAreaType() == 0) {//省市区
                                pvOptions.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);
                            } else if (filterItem.getAreaType() == 1) {//省市
                                pvOptions.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList);
                            }
                            pvOptions.show();
                        }
                    });
                    initSelectDataUI(filterItem,left_padding,right_padding);
                }

                // Items without options get no option grid. For types 8, 10 and 9 this is the end
                // of their setup.
                if (filterItem.getOptions() == null || filterItem.getOptions().size() == 0) {
                    continue;
                }
                // Finds the first option whose value matches the item's fieldValue. The field code
                // "sex", or an empty or null fieldValue, stops the search at once and leaves -1.
                int selectedPosition = -1;
                for (int i = 0; i < filterItem.getOptions().size(); i++) {
                    if (filterItem.getFieldCode().equals("sex")) {
                        break;
                    }
                    if (filterItem.getFieldValue() == null || TextUtils.isEmpty(String.valueOf(filterItem.getFieldValue()))) {
                        break;
                    }
                    if (filterItem.getOptions().get(i).getOptionValue() instanceof Integer && filterItem.getOptions().get(i).getOptionValue() == filterItem.getFieldValue() ||
                            filterItem.getOptions().get(i).getOptionValue() instanceof String && filterItem.getOptions().get(i).getOptionValue().equals(filterItem.getFieldValue())) {
                        selectedPosition = i;
                        break;
                    }

                }

                // The grid has three columns. Its spacing reuses right_padding, and its height is
                // set through UiUtils.setGridViewHeight after the adapter is attached.
                GridView gv = new GridView(context);//initGridView
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params3.leftMargin = left_padding;
                params3.rightMargin=left_padding;
                gv.setLayoutParams(params3);
                gv.setNumColumns(3);
                gv.setHorizontalSpacing(right_padding);
                gv.setVerticalSpacing(right_padding);
                HyxFilterItemAdapter_SecondV adapter = null;
                // The adapter is cached on the item, so a selection made earlier survives a
                // rebuild of the form. A new adapter is made only when the item has none, such as
                // after a reset.
                if (filterItem.getHyxFilterItemAdapter() != null) {
                    adapter = filterItem.getHyxFilterItemAdapter();
                } else {
                    adapter = new HyxFilterItemAdapter_SecondV(context, filterItem.getOptions());
                    adapter.setFilterItem(filterItem);
                    // Style 1 is used for single-choice types 4 and 7, and style 2 for the
                    // multi-choice type 5.
                    if (filterItem.getDataType() == 4 || filterItem.getDataType() == 07) {
                        adapter.setStyle(1);
                    } else if (filterItem.getDataType() == 5) {
                        adapter.setStyle(2);
                    }

                    final HyxFilterItemAdapter_SecondV finalAdapter = adapter;
                    adapter.setCallback(new HyxFilterItemAdapter_SecondV.Callback() {
                        @Override
                        public void onClick(int position) {
                            // Only time items react to clicks. Picking "自定义时间" shows the range
                            // container tagged with this fieldCode when the adapter reports a
                            // selection, and hides it when selectedPosition is -1. Any other
                            // option hides the container.
                            if (finalAdapter.getFilterItem().getDataType() == 07) {
                                if ("自定义时间".equals(finalAdapter.getList().get(position).getOptionName())) {
                                    for (int i = 0; i < ll_menu_parent.getChildCount(); i++) {
                                        if (finalAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(i).getTag())) {
                                            View view = ll_menu_parent.getChildAt(i);
                                            if (finalAdapter.selectedPosition != -1) {
                                                view.setVisibility(VISIBLE);
                                            } else {
                                                view.setVisibility(GONE);
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < ll_menu_parent.getChildCount(); i++) {
                                        if (finalAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(i).getTag())) {
                                            View view = ll_menu_parent.getChildAt(i);
                                            view.setVisibility(GONE);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });

                    filterItem.setHyxFilterItemAdapter(adapter);
                }
                // A match found from fieldValue overrides the adapter's current selection.
                // Otherwise a reused adapter keeps its own selectedPosition.
                if (selectedPosition != -1) {
                    adapter.selectedPosition = selectedPosition;
                }
                gv.setAdapter(adapter);
                UiUtils.setGridViewHeight(gv, 3, 0);
                ll_menu_parent.addView(gv);

                // Type 7 gets a begin/end container tagged with its fieldCode, so both the grid
                // callback and the confirm step can find it among the menu's children.
                if (filterItem.getDataType() == 07) {
                    RelativeLayout cl = null;
                    if (filterItem.getShowContentView() == null) {
                        cl = new RelativeLayout(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height - 10);
                        params1.leftMargin = left_padding;
                        params1.rightMargin = left_padding;
                        params1.topMargin = right_padding;
                        cl.setLayoutParams(params1);
                        cl.setBackgroundResource(R.drawable.shape_light_gray_3_bg);

                        TextView tv_begin_time = new TextView(context);
                        tv_begin_time.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                        tv_begin_time.setPadding(item_content_padding, 0, item_content_padding, 0);
                        tv_begin_time.setGravity(Gravity.CENTER);
                        tv_begin_time.setTextColor(context.getResources().getColor(R.color.light_black));
                        tv_begin_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv_begin_time.setText("开始时间");

                        View view1 = new View(context);
                        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(right_padding, (int) UiUtils.dpToPx(context, 1));
                        view1.setLayoutParams(params5);
                        params5.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view1.setBackgroundColor(context.getResources().getColor(R.color.gray));

                        TextView tv_end_time = new TextView(context);
                        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                        tv_end_time.setLayoutParams(params6);
                        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        tv_end_time.setPadding(item_content_padding, 0, item_content_padding, 0);
                        tv_end_time.setGravity(Gravity.CENTER);
                        tv_end_time.setTextColor(context.getResources().getColor(R.color.light_black));
                        tv_end_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv_end_time.setText("结束时间");
                        // Birthday fields use chooseBirthday with the context, and other fields
                        // use chooseDate with the BaseView. Both receive the other end of the
                        // range, and the view to fill comes next-to-last.
                        tv_begin_time.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (filterItem.getFieldCode().equals("birthday")) {
                                    FQEditField.chooseBirthday(context, null, tv_end_time,tv_begin_time, 0);
                                } else {
                                    FQEditField.chooseDate(baseView, null, tv_end_time,tv_begin_time, 0);
                                }
                            }
                        });
                        tv_end_time.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (filterItem.getFieldCode().equals("birthday")) {
                                    FQEditField.chooseBirthday(context,tv_begin_time,null, tv_end_time,  0);
                                } else {
                                    FQEditField.chooseDate(baseView, tv_begin_time,null, tv_end_time, 0);
                                }
                            }
                        });
                        // The order in which children are added matters. The confirm step reads
                        // child 0 as the begin time and child 1 as the end time, and the divider
                        // is added last.
                        cl.addView(tv_begin_time);
                        cl.addView(tv_end_time);
                        cl.addView(view1);
                        cl.setTag(filterItem.getFieldCode());

                        // The container is visible only when the last option, the custom one, is
                        // selected. The last saved custom begin and end times replace the
                        // placeholders.
                        if (adapter.selectedPosition == filterItem.getOptions().size() - 1) {
                            cl.setVisibility(VISIBLE);
                            if (!TextUtils.isEmpty(filterItem.getCustomBeginTime())) {
                                tv_begin_time.setText(filterItem.getCustomBeginTime());
                            }
                            if (!TextUtils.isEmpty(filterItem.getCustomEndTime())) {
                                tv_end_time.setText(filterItem.getCustomEndTime());
                            }
                        } else {
                            cl.setVisibility(GONE);
                        }
                        filterItem.setShowContentView(cl);
                    } else {
                        cl = (RelativeLayout) filterItem.getShowContentView();
                    }
                    ll_menu_parent.addView(cl);
                }


            }
            // In filter mode the left button reads "重置". Confirm and reset are rebound on every
            // rebuild.
            btn_reset.setText("重置");
            if (btn_sure!=null){
                // 重置/确定
                btn_sure.setVisibility(VISIBLE);
                btn_sure.setOnClickListener(new OnClickListener() {//确认按钮
                    @Override
                    public void onClick(View view) {
                        // Rebuilds FQUtils.searchItemList from scratch out of every item,
                        // including type 0 and items without a row. Each dataType decides whether
                        // and how it adds entries.
                        if (FQUtils.searchItemList==null){
                            FQUtils.searchItemList=new ArrayList<>();
                        }else {
                            FQUtils.searchItemList.clear();
                        }

                        for (int i=0;i< FQUtils.filterItemList_SecondV.size();i++){
                            HyxSearchItem itemSearch = new HyxSearchItem();
                            EditItemSecondV secondV= FQUtils.filterItemList_SecondV.get(i);
                            itemSearch.setItemCode(secondV.getFieldCode());
                            itemSearch.setDataType(secondV.getDataType());

                            // Type 0 values are passed through as they are whenever fieldValue is
                            // not null.
                            if (secondV.getDataType() == 0) {//服务端返回的搜索
                                if (secondV.getFieldValue() != null) {
                                    itemSearch.setItemValue(secondV.getFieldValue());
                                    FQUtils.searchItemList.add(itemSearch);
                                }
                            } else if (secondV.getDataType() == 99) {//通话时长
                                // For the call-length field, each bound becomes its own search
                                // item. For example, options "10" and "60" add timeLengthBegin 10
                                // and timeLengthEnd 60.
                                if (secondV.getFieldCode() != null && secondV.getFieldCode().equals("rectTime")) {
                                    Object beginObj = null, endObj = null;
                                    if (secondV.getOptions().size() == 2) {
                                        beginObj = secondV.getOptions().get(0).getOptionValue();
                                        endObj = secondV.getOptions().get(1).getOptionValue();
                                        if (beginObj == null || beginObj != endObj || !(beginObj instanceof Integer) || (int) beginObj != 0) {
                                            if (!TextUtils.isEmpty(String.valueOf(beginObj))) {
                                                HyxSearchItem item1 = new HyxSearchItem();
                                                item1.setItemCode("timeLengthBegin");
                                                item1.setItemValue(Integer.parseInt(String.valueOf(beginObj)));
                                                FQUtils.searchItemList.add(item1);
                                            }
                                            if (!TextUtils.isEmpty(String.valueOf(endObj))) {
                                                HyxSearchItem item1 = new HyxSearchItem();
                                                item1.setItemCode("timeLengthEnd");
                                                item1.setItemValue(Integer.parseInt(String.valueOf(endObj)));
                                                FQUtils.searchItemList.add(item1);
                                            }
                                        }
                                    }
                                } else if (secondV.getFieldCode() != null && secondV.getFieldCode().equals("days")) {//天数
                                    Object beginObj = null, endObj = null;
                                    if (secondV.getOptions().size() == 2) {
                                        beginObj = secondV.getOptions().get(0).getOptionValue();
                                        endObj = secondV.getOptions().get(1).getOptionValue();
                                        if (beginObj == null || beginObj != endObj || !(beginObj instanceof Integer) || (int) beginObj != 0) {
                                            Integer begin = null, end = null;
                                            if (!TextUtils.isEmpty(String.valueOf(beginObj))) {
                                                begin = Integer.valueOf(Integer.parseInt(String.valueOf(beginObj)));
                                            }
                                            if (!TextUtils.isEmpty(String.valueOf(endObj))) {
                                                end = Integer.valueOf(Integer.parseInt(String.valueOf(endObj)));
                                            }

                                        }
                                    }
                                }
                            } else if (
                                    secondV.getDataType() == 10
                                            || secondV.getDataType() == 8
                                            || secondV.getDataType() == 3
                                            || secondV.getDataType() == 16
                                            || secondV.getDataType() == 9
                            ) {//选择/输入类：取showId
                                // Select and input types all send their showId, and only when it
                                // is non-empty.
                                if (!TextUtils.isEmpty(secondV.getShowId())) {
                                    itemSearch.setItemValue(secondV.getShowId());
                                    FQUtils.searchItemList.add(itemSearch);
                                }
                            } else if (secondV.getDataType() ==4) {//获取GridView选中值 单选
                                if (secondV.getHyxFilterItemAdapter() != null) {
                                    int selectedPosition = secondV.getHyxFilterItemAdapter().selectedPosition;
                                    if (selectedPosition != -1) {
                                        // The chosen value is also written back to fieldValue, so
                                        // the next showFilter finds the same option and preselects
                                        // it.
                                        secondV.setFieldValue(secondV.getOptions().get(selectedPosition).getOptionValue());
                                        itemSearch.setItemValue(secondV.getOptions().get(selectedPosition).getOptionValue());
                                        // For "diy_type", the option value is Base64 text holding
                                        // a JSON object. Each key becomes its own search item with
                                        // its value, in place of a single diy_type entry.
                                        if (secondV.getFieldCode().equals("diy_type")) {//自定义类型==多个属性值
                                            String base64Str = String.valueOf(secondV.getFieldValue());
                                            if (!TextUtils.isEmpty(base64Str)) {
                                                byte[] b = Base64.decode(base64Str);
                                                JSONObject obj = JSONObject.parseObject(new String(b));
                                                Iterator<String> it = obj.keys();
                                                while (it.hasNext()) {
                                                    String key = (String) it.next();
                                                    Object value = obj.get(key);
                                                    HyxSearchItem item1 = new HyxSearchItem();
                                                    item1.setItemCode(key);
                                                    item1.setItemValue(value);
                                                    FQUtils.searchItemList.add(item1);
                                                }
                                            }
                                        } else {
                                            FQUtils.searchItemList.add(itemSearch);
                                        }
                                    }
                                }
                            } else if (secondV.getDataType() ==19) {//Int_Range
                                // A range is skipped when it has no options, when the count
                                // differs from two, or when both options hold the same object and
                                // the first is 0, which is the initial empty state.
                                if (secondV.getOptions() == null || secondV.getOptions().size() != 2 ||
                                        (secondV.getOptions().get(0).getOptionValue() == secondV.getOptions().get(1).getOptionValue()
                                                &&(int)secondV.getOptions().get(0).getOptionValue()==0)){
                                    continue;
                                }
                                // The value is "begin,end", and end is left empty when it prints
                                // as "0". For example, begin "5" with end 0 gives "5,", and begin
                                // 0 with end "20" gives "0,20".
                                StringBuilder sb=new StringBuilder();
                                sb.append(secondV.getOptions().get(0).getOptionValue()).append(",") ;
                                sb.append(String.valueOf(secondV.getOptions().get(1).getOptionValue()).equals("0") ? "" : secondV.getOptions().get(1).getOptionValue());
                                itemSearch.setItemValue(sb.toString());
                                FQUtils.searchItemList.add(itemSearch);
                            } else if (secondV.getDataType() == 07) {//获取GridView选中值 单选
                                if (secondV.getHyxFilterItemAdapter() != null) {
                                    int selectedPosition = secondV.getHyxFilterItemAdapter().selectedPosition;
                                    if (selectedPosition != -1) {
                                        // The last option is the custom one, and its dates are
                                        // read from the container tagged with this fieldCode.
                                        if (selectedPosition == secondV.getOptions().size() - 1) {//自定义
                                            for (int i1 = 0; i1 < ll_menu_parent.getChildCount(); i1++) {
                                                if (secondV.getFieldCode().equals(ll_menu_parent.getChildAt(i1).getTag())) {
                                                    RelativeLayout cl = (RelativeLayout) ll_menu_parent.getChildAt(i1);
                                                    // If either side still shows its placeholder, a
                                                    // toast appears and the handler returns. The panel
                                                    // stays open, and searchItemList keeps only the
                                                    // entries added before this item.
                                                    if ("开始时间".equals(((TextView) cl.getChildAt(0)).getText()) || "结束时间".equals(((TextView) cl.getChildAt(1)).getText())) {
                                                        Utils_alert.showToast(context, "有必填项未输入");
                                                        return;
                                                    } else {
                                                        // The custom option's value becomes "begin,end". The
                                                        // two dates are also saved on the item, so the
                                                        // container shows them again the next time the form
                                                        // is built.
                                                        secondV.getOptions().get(selectedPosition).setOptionValue(((TextView) cl.getChildAt(0)).getText() + "," + ((TextView) cl.getChildAt(1)).getText());
                                                        itemSearch.setItemValue(String.valueOf(secondV.getOptions().get(selectedPosition).getOptionValue()));
                                                        FQUtils.searchItemList.add(itemSearch);
                                                        secondV.setCustomBeginTime(((TextView) cl.getChildAt(0)).getText().toString());
                                                        secondV.setCustomEndTime(((TextView) cl.getChildAt(1)).getText().toString());
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            itemSearch.setItemValue(String.valueOf(secondV.getOptions().get(selectedPosition).getOptionValue()));
                                            FQUtils.searchItemList.add(itemSearch);
                                        }
                                    }
                                }
                            } else if (secondV.getDataType() == 98) {//date_range
                                // Every date-range item must have both dates chosen. A placeholder
                                // on either side stops confirm in the same way as the custom time
                                // above.
                                RelativeLayout  cl = (RelativeLayout) secondV.getShowContentView();
                                if ("开始时间".equals(((TextView) cl.getChildAt(0)).getText()) || "结束时间".equals(((TextView) cl.getChildAt(1)).getText())) {
                                    Utils_alert.showToast(context, "有必填项未输入");
                                    return;
                                } else {
                                    secondV.getOptions().get(0).setOptionValue(((TextView) cl.getChildAt(0)).getText() + "," + ((TextView) cl.getChildAt(1)).getText());
                                    itemSearch.setItemValue(String.valueOf(secondV.getOptions().get(0).getOptionValue()));
                                    FQUtils.searchItemList.add(itemSearch);
                                    secondV.setCustomBeginTime(((TextView) cl.getChildAt(0)).getText().toString());
                                    secondV.setCustomEndTime(((TextView) cl.getChildAt(1)).getText().toString());
                                }
                            } else if(secondV.getDataType() == 6){
                                // The single-date view is found by its fieldCode tag. The
                                // instanceof check passes over other views carrying the same tag.
                                // Text equal to the field name is the placeholder, so nothing is
                                // added.
                                for (int i1 = 0; i1 < ll_menu_parent.getChildCount(); i1++) {
                                    if (!secondV.getFieldCode().equals(ll_menu_parent.getChildAt(i1).getTag()) ) {
                                        continue;
                                    }
                                    if (!(ll_menu_parent.getChildAt(i1) instanceof TextView)){
                                        continue;
                                    }
                                    String showDate = ((TextView) ll_menu_parent.getChildAt(i1)).getText().toString();
                                    if (showDate!=null&&!showDate.equals(secondV.getFieldName())){
                                        secondV.setShowId(showDate);
                                        secondV.setShowName(showDate);
                                        itemSearch.setItemValue(secondV.getShowId());
                                        FQUtils.searchItemList.add(itemSearch);
                                    }
                                    break;
                                }
                            } else if(secondV.getDataType() == 5){//获取GridView选中值 多选
                                if(secondV.getHyxFilterItemAdapter() != null){
                                    // Multi-select values are joined with commas and the trailing
                                    // comma is removed. For example, entries "a" and "c" give
                                    // "a,c". An empty map adds nothing.
                                    Set<Map.Entry<Integer, String>> entrySet = secondV.getHyxFilterItemAdapter().selectedMap.entrySet();
                                    Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
                                    StringBuilder sb = new StringBuilder();
                                    while (iterator.hasNext()){
                                        sb.append(iterator.next().getValue());
                                        sb.append(",");
                                    }
                                    if (sb.length() != 0) {
                                        itemSearch.setItemValue(sb.substring(0,sb.length()-1));
                                        FQUtils.searchItemList.add(itemSearch);
                                    }
                                }
                            }
                        }
                        // Closes the panel first and then asks the BaseView to reload with the new
                        // search items.
                        if (callback!=null){
                            callback.close();
                        }
                        baseView.OnReflush();
                    }
                });
            }

            if (btn_reset!=null){// reset
                btn_reset.setVisibility(VISIBLE);
                btn_reset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清空筛选所有条件模块
                        FQUtils.filterItemList_SecondV.clear();
                        // Reset discards every filter and selection. The item list is rebuilt from
                        // FQUtils.fieldList, so the cached adapters and views on the old items are
                        // gone as well.
                        FQUtils.searchItemList.clear();
                        FQUtils.selWorkerList.clear();
                        FQUtils.selContactsList.clear();
                        FQUtils.filterItemList_SecondV = FQJsonToObj.JsonToObj(FQUtils.fieldList, EditItemSecondV.class);

                        //有所有者条件时，所有者默认为自己
                        if (((BaseView)baseView).ownerlist.size()>0){
                            // When the BaseView has owner conditions, the ownerAcc field is preset
                            // to the current user, and the owner search items are put back right
                            // away.
                            for (EditItemSecondV secondV :FQUtils.filterItemList_SecondV){
                                if (secondV.getFieldCode().equals("ownerAcc")){
                                    secondV.setShowName(FQUtils.myselfInformation.getUsername());
                                    secondV.setShowId(FQUtils.userId);
                                }
                            }
                            // No reload happens here. The cleared form is only redrawn, and the
                            // search runs when confirm is pressed.
                            FQUtils.searchItemList.addAll(((BaseView)baseView).ownerlist);
                        }
                        //调用显示筛选模块
                        showFilter();

                    }
                });
            }

        }
    }


    /**
     * Adds the blue label that shows a chosen name under a select row. It is visible only while
     * the item has a non-empty showId.
     */
    private void initSelectDataUI(final EditItemSecondV filterItem, int left_padding,int right_padding) {
        TextView tv_select;
        if (filterItem.getShowContentView()==null){
            tv_select=new TextView(context);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin=left_padding;
            tv_select.setLayoutParams(params);
            tv_select.setPadding(left_padding,right_padding,left_padding,right_padding);

            tv_select.setTextColor(context.getResources().getColor(R.color.blue));
            tv_select.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            filterItem.setShowContentView(tv_select);
        }else {
            tv_select=(TextView)filterItem.getShowContentView();
        }

        if (!TextUtils.isEmpty(filterItem.getShowId())){
            tv_select.setText(filterItem.getShowName());
            tv_select.setVisibility(VISIBLE);
        }else {
            tv_select.setVisibility(GONE);
        }
        // The "selected_" prefix keeps this label's tag apart from the plain fieldCode tags that
        // the type 6 and type 7 lookups match.
        tv_select.setTag("selected_"+filterItem.getFieldCode());
        ll_menu_parent.addView(tv_select);
    }


    // 单个日期选择
    private void initMiddleUI(final EditItemSecondV filterItem, int left_padding, int right_padding) {
        // Builds a single-date field whose placeholder is the field name. Confirm treats any other
        // text as a chosen date.
        TextView tv_select;
        if (filterItem.getShowContentView()==null){
            tv_select=new TextView(context);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context,40));
            params.leftMargin=left_padding;
            params.rightMargin=left_padding;
            tv_select.setLayoutParams(params);
            tv_select.setPadding(left_padding,right_padding,left_padding,right_padding);

            tv_select.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_select.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tv_select.setGravity(Gravity.CENTER);
            tv_select.setSingleLine();
            tv_select.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_select.setText(filterItem.getFieldName());
            final TextView finalTv = tv_select;
            tv_select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date chooser writes straight into this TextView. No range partner is
                    // passed.
                    FQEditField.chooseDate(baseView,  null,null, finalTv, 0);

                }
            });
            filterItem.setShowContentView(tv_select);
        }else {
            tv_select=(TextView)filterItem.getShowContentView();
        }

        tv_select.setTag(filterItem.getFieldCode());
        // A fresh view has empty text, so this sets either the saved showName or the field name as
        // the placeholder.
        if (TextUtils.isEmpty(tv_select.getText().toString())){
            if (!TextUtils.isEmpty(filterItem.getShowId())){
                tv_select.setText(filterItem.getShowName());
            }else {
                tv_select.setText(filterItem.getFieldName());
            }
        }

        ll_menu_parent.addView(tv_select);
    }

    // 筛选中通用的输入框初始化

    private void initInputDataUI(final EditItemSecondV filterItem, int left_padding) {
        // Builds a borderless EditText whose text is mirrored into the item on every change, which
        // is where confirm reads it.
        EditText editText;

        if (filterItem.getShowContentView()==null){
            editText=new EditText(context);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin=left_padding;
            editText.setLayoutParams(params);
            editText.setTextColor(context.getResources().getColor(R.color.light_black));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            editText.setHintTextColor(context.getResources().getColor(R.color.light_gray_6));
            UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input),14,editText);
            editText.setBackground(null);
            // Number input is set only for types 3 and 16.
            if (filterItem.getDataType()==3||filterItem.getDataType()==16){//float/int
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // showId and showName both hold the raw text. Clearing the field leaves showId
                    // empty, and confirm then skips it.
                    filterItem.setShowId(s.toString());
                    filterItem.setShowName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {



                }
            });
            filterItem.setShowContentView(editText);
        }else {
            editText=(EditText) filterItem.getShowContentView();
        }
        // Restoring the text fires the watcher above, which writes the same value back into the
        // item.
        if (!TextUtils.isEmpty(filterItem.getShowId())){
            editText.setText(filterItem.getShowName());
        }
        ll_menu_parent.addView(editText);
    }

    // 日期范围：开始时间,结束时间
    private void init_date_Range_UI(EditItemSecondV filterItem) {
        int item_height = (int) UiUtils.dpToPx(context,50);
        int item_content_padding=(int) UiUtils.dpToPx(context,20);
        int left_padding = (int) UiUtils.dpToPx(context,15);
        int right_padding=(int)UiUtils.dpToPx(context,10);

        RelativeLayout cl=null;
        if (filterItem.getShowContentView()==null){
            cl = new RelativeLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_height - 10);
            params.leftMargin = left_padding;
            params.rightMargin = left_padding;
            params.topMargin = right_padding;
            cl.setLayoutParams(params);
            cl.setBackgroundResource(R.drawable.shape_light_gray_3_bg);

            TextView tv_begin_time = new TextView(context);
            tv_begin_time.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tv_begin_time.setPadding(item_content_padding, 0, item_content_padding, 0);
            tv_begin_time.setGravity(Gravity.CENTER);
            tv_begin_time.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_begin_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_begin_time.setText("开始时间");

            View view1 = new View(context);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(right_padding, (int) UiUtils.dpToPx(context, 1));
            view1.setLayoutParams(params5);
            params5.addRule(RelativeLayout.CENTER_IN_PARENT);
            view1.setBackgroundColor(context.getResources().getColor(R.color.gray));

            TextView tv_end_time = new TextView(context);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tv_end_time.setLayoutParams(params6);
            params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv_end_time.setPadding(item_content_padding, 0, item_content_padding, 0);
            tv_end_time.setGravity(Gravity.CENTER);
            tv_end_time.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_end_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_end_time.setText("结束时间");
            tv_begin_time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterItem.getFieldCode().equals("birthday")) {
                        FQEditField.chooseBirthday(context, null, tv_end_time,tv_begin_time, 0);
                    } else {
                        FQEditField.chooseDate(baseView, null, tv_end_time,tv_begin_time, 0);
                    }
                }
            });
            tv_end_time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterItem.getFieldCode().equals("birthday")) {
                        FQEditField.chooseBirthday(context,tv_begin_time,null, tv_end_time,  0);
                    } else {
                        FQEditField.chooseDate(baseView, tv_begin_time,null, tv_end_time, 0);
                    }
                }
            });
            cl.addView(tv_begin_time);
            cl.addView(tv_end_time);
            cl.addView(view1);
            cl.setTag(filterItem.getFieldCode());
            filterItem.setShowContentView(cl);
        }else {
            cl=(RelativeLayout)filterItem.getShowContentView();
        }

        ll_menu_parent.addView(cl);
    }


    // 数值范围输入框
    //约定：Option:optionValue[0]=输入一，optionValue[1]=输入二
    private void init_Int_Range_UI(final EditItemSecondV filterItem) {
        // The range row is always built again. Any earlier view reference is dropped, and
        // ll_content becomes the new one at the end.
        if (filterItem.getShowContentView()!=null){
            filterItem.setShowContentView(null);
        }
        LinearLayout.LayoutParams params_ll_content = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout ll_content=new LinearLayout(context);
        ll_content.setLayoutParams(params_ll_content);
        ll_content.setOrientation(LinearLayout.HORIZONTAL);
        ll_content.setGravity(Gravity.CENTER);
        ll_content.setPadding(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
        ll_menu_parent.addView(ll_content);

        Object begin_value = null;
        Object end_value = null;
        // The range keeps its bounds as exactly two options: index 0 for the begin and index 1 for
        // the end. Missing or malformed options are replaced by two placeholders with value 0,
        // which means empty.
        if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
            filterItem.setOptions(new ArrayList<EditItemSecondV.Option>());
            filterItem.getOptions().add(new EditItemSecondV.Option("未知", 0));
            filterItem.getOptions().add(new EditItemSecondV.Option("未知", 0));
        }else {
            begin_value = filterItem.getOptions().get(0).getOptionValue();
            end_value = filterItem.getOptions().get(1).getOptionValue();
        }

        LinearLayout ll_beiginPart =new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context,36),1);
        ll_beiginPart.setLayoutParams(params1);
        ll_beiginPart.setOrientation(LinearLayout.HORIZONTAL);
        ll_beiginPart.setGravity(Gravity.CENTER_VERTICAL);
        ll_beiginPart.setBackgroundResource(R.drawable.input_line);
        ll_content.addView(ll_beiginPart);

        final EditText et_beiginPart = new EditText(context);
        final EditText et_end_value= new EditText(context);

        params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
        et_beiginPart.setLayoutParams(params1);
        et_beiginPart.setGravity(Gravity.CENTER);
        et_beiginPart.setPadding(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
        et_beiginPart.setTextColor(context.getResources().getColor(R.color.light_black));
        et_beiginPart.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        et_beiginPart.setHintTextColor(0xffaaaaaa);
        et_beiginPart.setHint("请输入");
        et_beiginPart.setBackground(null);

        // A value that prints as "0" counts as empty, and the hint is left showing.
        if (begin_value != null && !String.valueOf(begin_value).equals("0")) {
            et_beiginPart.setText(String.valueOf(begin_value));
        }
        et_beiginPart.setInputType(InputType.TYPE_CLASS_NUMBER);
        ll_beiginPart.addView(et_beiginPart);

        if (!TextUtils.isEmpty(filterItem.getUnit())) {
            TextView tv1 = new TextView(context);
            params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv1.setLayoutParams(params1);
            tv1.setTextColor(0xff333333);
            tv1.setText(filterItem.getUnit());
            ll_beiginPart.addView(tv1);
        }

        et_beiginPart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watchers only write into the two options. If the options are no longer two,
                // the change is just logged.
                if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
                    Utils.println("------filterItem.getOptions()==null||filterItem.getOptions().size()!=2----");
                } else {
                    if (TextUtils.isEmpty(s)) {
                        // Clearing the field stores 0, the empty marker that confirm checks for.
                        filterItem.getOptions().get(0).setOptionValue(0);
                    } else {
                        try {
                            double beginValue = Double.valueOf(s.toString());
                            // Clamping applies only when limit_min differs from limit_max; equal
                            // limits, including both 0, mean no limit. With a range of 1 to 100,
                            // typing 150 turns the text into "100". A value below the minimum is
                            // raised only once no further digit could reach it, else on focus loss.
                            if (filterItem.getLimit_min() != filterItem.getLimit_max()) {
                                if (beginValue < filterItem.getLimit_min() && beginValue * 10 > filterItem.getLimit_max()) {
                                    beginValue = filterItem.getLimit_min();
                                    Utils_alert.showToast(context, "范围" + filterItem.getLimit_min() + "-" + filterItem.getLimit_max());
                                    et_beiginPart.setText("" + (int) beginValue);
                                    et_beiginPart.setSelection(et_beiginPart.getText().length());
                                } else if (beginValue > filterItem.getLimit_max()) {
                                    beginValue = filterItem.getLimit_max();
                                    Utils_alert.showToast(context, "范围" + filterItem.getLimit_min() + "-" + filterItem.getLimit_max());
                                    et_beiginPart.setText("" + (int) beginValue);
                                    et_beiginPart.setSelection(et_beiginPart.getText().length());
                                }
                            }

                            // The stored value is the field text, so after clamping it is a
                            // whole number string such as "100"; the confirm step later calls
                            // Integer.parseInt on this value.
                            filterItem.getOptions().get(0).setOptionValue(et_beiginPart.getText().toString());
                        } catch (Exception e) {
                            // Text that cannot be parsed, or any other failure, stores 0 for the
                            // begin bound.
                            filterItem.getOptions().get(0).setOptionValue(0);
                            e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });

        et_beiginPart.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                } else {
                    // When focus leaves the begin field, a begin below the minimum is raised to
                    // it. Then, when both fields are filled, a begin greater than end is pulled
                    // down to end. For example, begin 50 and end 20 makes begin 20.
                    if (filterItem.getLimit_min() != filterItem.getLimit_max() && !TextUtils.isEmpty(et_beiginPart.getText().toString()) && Double.parseDouble(et_beiginPart.getText().toString()) < filterItem.getLimit_min()) {
                        et_beiginPart.setText("" + (int) filterItem.getLimit_min());
                    }
                    if (!TextUtils.isEmpty(et_beiginPart.getText().toString()) && !TextUtils.isEmpty(et_end_value.getText().toString())) {
                        if (Double.parseDouble(et_beiginPart.getText().toString()) > Double.parseDouble(et_end_value.getText().toString())) {
                            et_beiginPart.setText(et_end_value.getText().toString());
                        }
                    }
                }
            }
        });

        // A short grey divider between the two input boxes.
        View view1 = new View(context);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(Utils.dp2px(context,20), (int) UiUtils.dpToPx(context, 1));
        params6.setMargins(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
        view1.setLayoutParams(params6);
        params6.addRule(RelativeLayout.CENTER_IN_PARENT);
        view1.setBackgroundColor(0xfff0f0f0);
        ll_content.addView(view1);

        // 第二个框，只有输入框

        LinearLayout ll_endPart =new LinearLayout(context);
        params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context,36),1);
        ll_endPart.setLayoutParams(params1);
        ll_endPart.setOrientation(LinearLayout.HORIZONTAL);
        ll_endPart.setGravity(Gravity.CENTER_VERTICAL);
        ll_endPart.setBackgroundResource(R.drawable.input_line);
        ll_content.addView(ll_endPart);

        // The end box is built like the begin box. It also takes the same unit suffix when a unit
        // is set.
        et_end_value.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
        et_end_value.setGravity(Gravity.CENTER);
        et_end_value.setTextColor(context.getResources().getColor(R.color.light_black));
        et_end_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        et_end_value.setPadding(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
        et_end_value.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_end_value.setBackground(null);

        ll_endPart.addView(et_end_value);


        et_end_value.setHint("请输入");
        et_end_value.setHintTextColor(0xffaaaaaa);
        // As with the begin box, an end value printing as "0" leaves the hint visible.
        if (end_value != null && !String.valueOf(end_value).equals("0")) {
            et_end_value.setText(String.valueOf(end_value));
        }

        if (!TextUtils.isEmpty(filterItem.getUnit())) {
            TextView tv1 = new TextView(context);
            params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv1.setLayoutParams(params1);
            tv1.setTextColor(0xff333333);
            tv1.setText(filterItem.getUnit());
            ll_endPart.addView(tv1);
        }

        et_end_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
                    Utils.println("------filterItem.getOptions()==null||filterItem.getOptions().size()!=2----");
                } else {
                    if (TextUtils.isEmpty(s)) {
                        filterItem.getOptions().get(1).setOptionValue(0);
                    } else {
                        try {
                            double beginValue = Double.valueOf(s.toString());
                            // Same clamping rules as the begin box, applied to option 1. With a
                            // range of 10 to 40, typing "5" jumps to "10" because 50 already
                            // exceeds 40. With a range of 10 to 500, "5" is kept while more digits
                            // are typed.
                            if (filterItem.getLimit_min() != filterItem.getLimit_max()) {
                                if (beginValue < filterItem.getLimit_min() && beginValue * 10 > filterItem.getLimit_max()) {
                                    beginValue = filterItem.getLimit_min();
                                    Utils_alert.showToast(context, "范围" + filterItem.getLimit_min() + "-" + filterItem.getLimit_max());
                                    et_end_value.setText("" + (int) beginValue);
                                    et_end_value.setSelection(et_end_value.getText().length());
                                } else if (beginValue > filterItem.getLimit_max()) {
                                    beginValue = filterItem.getLimit_max();
                                    Utils_alert.showToast(context, "范围" + filterItem.getLimit_min() + "-" + filterItem.getLimit_max());
                                    et_end_value.setText("" + (int) beginValue);
                                    et_end_value.setSelection(et_end_value.getText().length());
                                }
                            }

                            // The setText calls above fire this watcher again. The clamped text is
                            // inside the range, so the second pass stores it without clamping
                            // further.
                            filterItem.getOptions().get(1).setOptionValue(et_end_value.getText().toString());
                        } catch (Exception e) {
                            filterItem.getOptions().get(1).setOptionValue(0);
                            e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        et_end_value.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                } else {
                    // The end field mirrors this: an end below the minimum, then an end smaller
                    // than begin, is raised when focus leaves.
                    if (filterItem.getLimit_min() != filterItem.getLimit_max() && !TextUtils.isEmpty(et_end_value.getText().toString()) && Double.parseDouble(et_end_value.getText().toString()) < filterItem.getLimit_min()) {
                        et_end_value.setText("" + (int) filterItem.getLimit_min());
                    }
                    if (!TextUtils.isEmpty(et_beiginPart.getText().toString()) && !TextUtils.isEmpty(et_end_value.getText().toString())) {
                        if (Double.parseDouble(et_beiginPart.getText().toString()) > Double.parseDouble(et_end_value.getText().toString())) {
                            et_end_value.setText(et_beiginPart.getText().toString());
                        }
                    }
                }
            }
        });
        // The container is stored as the item's view, for the next rebuild and for the empty check
        // at the top of this method.
        filterItem.setShowContentView(ll_content);
    }






    public void fillTimeList_SecondV(EditItemSecondV item) {
        // Options are built only once per item. Later calls keep the existing list, including a
        // saved custom range value.
        if (item.getOptions()!=null&&item.getOptions().size()>0){
            return;
        }
        item.setOptions(new ArrayList<EditItemSecondV.Option>());

        // Each range is taken as a two-element array of begin and end dates and joined as
        // "begin,end" below.
        String[] thisWeek = TimeUtils.getTheWeek2();// 本周
        String[] lastWeek = TimeUtils.getTheLastWeek();
        String[] thisMonth = TimeUtils.getTheMonth2();
        String[] lastMonth = TimeUtils.getTheLastMonth();
        String[] thisSJ = TimeUtils.getTheSeason2();
        String dateFormat = "yyyy-MM-dd";

        // Birthday fields switch to the variants ending in 3 and the "MM-dd" format for week,
        // month and quarter. The last-week and last-month ranges keep the full format.
        if (item.getFieldCode().equals("birthday")) {
            thisWeek = TimeUtils.getTheWeek3();
            thisMonth = TimeUtils.getTheMonth3();
            thisSJ = TimeUtils.getTheSeason3();
            dateFormat = "MM-dd";
        }
        // When the item brings no labels, defaults depend on the field code. Each default list
        // ends with "自定义时间", which makes the custom option the last one, as confirm expects.
        if (item.getLb_date() == null || item.getLb_date().length == 0) {
            if (item.getFieldCode().equals("expectLoanTime")) {
                item.setLb_date(new String[]{"7天", "15天", "30天", "本月", "自定义时间"});
            } else if(item.getFieldCode().equals("appointDate")||item.getFieldCode().equals("nextActionTime")){
                item.setLb_date(new String[]{"今日", "明日", "本周", "本月", "自定义时间"});
            } else {
                item.setLb_date(new String[]{"今日","昨日", "本周", "本月", "自定义时间"});
            }
        }
        for (String time : item.getLb_date()) {
            int bl = 0;
            // bl is 1 only for the label equal to the item's default label. It is passed as the
            // third argument of the option constructor.
            if (item.getDf_lb_date().equals(time)) {
                bl = 1;
            }
            if (time.equals("全部")) {
                item.getOptions().add(new EditItemSecondV.Option(time, "", bl));
            } else if (time.equals("7天")) {
                // For example, "7天" becomes today's date and getSpecifiedDayTime(7, dateFormat),
                // joined by a comma. "15天" and "30天" follow the same pattern with 15 and 30.
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getDateFormat(new Date(), dateFormat) + "," + TimeUtils.getSpecifiedDayTime(7, dateFormat), bl));
            } else if (time.equals("15天")) {
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getDateFormat(new Date(), dateFormat) + "," + TimeUtils.getSpecifiedDayTime(15, dateFormat), bl));
            }else if (time.equals("30天")) {
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getDateFormat(new Date(), dateFormat) + "," + TimeUtils.getSpecifiedDayTime(30, dateFormat), bl));
            } else if (time.equals("今日")) {
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getDateFormat(new Date(), dateFormat) + "," + TimeUtils.getDateFormat(new Date(), dateFormat), bl));
            } else if(time.equals("昨日")) {
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getSpecifiedDayTime(-1, dateFormat) + "," + TimeUtils.getSpecifiedDayTime(-1, dateFormat), bl));
            } else if (time.equals("明日")){
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getSpecifiedDayTime(1, dateFormat) + "," + TimeUtils.getSpecifiedDayTime(1, dateFormat), bl));
            } else if (time.equals("明天")){
                item.getOptions().add(new EditItemSecondV.Option(time, TimeUtils.getSpecifiedDayTime(1, dateFormat) + "," + TimeUtils.getSpecifiedDayTime(1, dateFormat), bl));
            } else if (time.equals("本周")) {
                item.getOptions().add(new EditItemSecondV.Option(time, thisWeek[0] + "," + thisWeek[1], bl));
            } else if (time.equals("上周")) {
                item.getOptions().add(new EditItemSecondV.Option(time, lastWeek[0] + "," + lastWeek[1], bl));
            } else if (time.equals("本月")) {
                item.getOptions().add(new EditItemSecondV.Option(time, thisMonth[0] + "," + thisMonth[1], bl));
            } else if (time.equals("上月")) {
                item.getOptions().add(new EditItemSecondV.Option(time, lastMonth[0] + "," + lastMonth[1], bl));
            } else if (time.equals("本季度")) {
                item.getOptions().add(new EditItemSecondV.Option(time, thisSJ[0] + "," + thisSJ[1], bl));
            } else  if (time.equals("自定义时间")){
                // The custom option starts with an empty value. Confirm fills it with the chosen
                // "begin,end".
                item.getOptions().add(new EditItemSecondV.Option("自定义时间",""));
            }
        }
    }

    // 时间与人员筛选栏
    // from: 2 时间单选(今天/昨天/自定义), 3 自定义时间段, 4 无时间选项, 其他 完整时间选项
    public void show_work_filter(final int from) {
        // Switches to the log section. The sort and filter area is hidden, and the date and person
        // widgets from the inflated layout are used instead.
        ll_work.setVisibility(GONE);
        ll_log.setVisibility(VISIBLE);

        List<String> list=new ArrayList<>();//时间内容
        // With from 2 the list has three choices, so position 2 means custom. With from 3 or 4 the
        // list stays empty. Any other value gives seven choices, where position 6 is custom.
        if (from==2){
            list.add("今天");
            list.add("昨天");
            list.add("自定义");
        }else if(from==3){
            // In mode 3 only the start/end period is shown. The time grid, the person grid and the
            // person row are hidden.
            gv_filter_time.setVisibility(GONE);
            gv_filter_person.setVisibility(GONE);
            cl_filter_time_period.setVisibility(VISIBLE);
            rl_filter_person.setVisibility(GONE);
        }else if (from!=4){
            list.add("今天");
            list.add("昨天");
            list.add("本周");
            list.add("上周");
            list.add("本月");
            list.add("上月");
            list.add("自定义");
        }

        timeFilterItemAdapter=new FilterItemAdapter(context,list);
        Objects.requireNonNull(timeFilterItemAdapter);
        timeFilterItemAdapter.setStyle(2);
        // Mode 2 starts with "今天" selected. Every other mode starts with nothing selected.
        if (from==2){
            timeFilterItemAdapter.selectedPosition=0;
        }else {
            timeFilterItemAdapter.selectedPosition=-1;
        }
        timeFilterItemAdapter.setCallback(new FilterItemAdapter.Callback() {
            @Override
            public void onClick(int position) {
                 // The position checks match the two list sizes: position 6 opens the custom
                 // period for the seven-item list, and position 2 shows the single date in mode 2.
                 if (from!=2){
                    if (timeFilterItemAdapter.selectedPosition!=6){//不是自定义时间选择
                        cl_filter_time_period.setVisibility(GONE);
                    }else {
                        cl_filter_time_period.setVisibility(VISIBLE);//show 自定义时间
                    }
                }else {
                    if (timeFilterItemAdapter.selectedPosition!=2){//指定具体日期
                        tv_filter_time_point.setVisibility(GONE);
                    }else {
                        tv_filter_time_point.setVisibility(VISIBLE);
                    }
                }

            }
        });

        gv_filter_time.setAdapter(timeFilterItemAdapter);
        UiUtils.setGridViewHeight(gv_filter_time,3,0);
        //自定义时间段：默认内容
        String dateFormat="yyyy-MM-dd";
        // The date format contains no ":", so split returns the whole pattern. The single-date
        // field starts at today's date.
        String startPoint= TimeUtils.getDateFormat(new Date(), dateFormat.split(":")[0]);
        ((TextView)cl_filter_time_period.getChildAt(0)).setText("开始时间");
        ((TextView)cl_filter_time_period.getChildAt(1)).setText("结束时间");
        tv_filter_time_point.setText(startPoint);
        // Each end of the period opens the chooser with the opposite end as its partner and mode
        // 1. Confirm reads the start from child 0 and the end from child 1.
        cl_filter_time_period.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FQEditField.chooseDate(baseView, null, (TextView) cl_filter_time_period.getChildAt(1), (TextView) cl_filter_time_period.getChildAt(0), 1);


            }
        });
        cl_filter_time_period.getChildAt(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FQEditField.chooseDate(baseView, (TextView) cl_filter_time_period.getChildAt(0),null, (TextView) cl_filter_time_period.getChildAt(1), 1);
            }
        });
        tv_filter_time_point.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FQEditField.chooseDate(baseView,  null,null,tv_filter_time_point, 1);
            }
        });
        // 人员列表
        contactsFilterItemList=new ArrayList<>();
        // The grid shows at most 10 people, and the full selection stays in
        // FQUtils.selContactsList.
        contactsFilterItemAdapter=new SelectedContactsAdapter(context,contactsFilterItemList);
        contactsFilterItemAdapter.setShowMaxCount(10);
        gv_filter_person.setAdapter(contactsFilterItemAdapter);
        UiUtils.setGridViewHeight(gv_filter_person,5,0);
        gv_filter_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With more than 10 selected, the tenth cell (index 9) opens the full
                // selected-participant page. Any other tap removes that person. For example, with
                // 12 selected, tapping index 3 leaves 11, and the grid again shows the first 10.
                if (i==9&& FQUtils.selContactsList.size()>10){
                    ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 62,
                            new Obj_page_view(new SelectedParticipantView(), R.layout.module_selected_participant));
                }else {
                    FQUtils.selContactsList.get(i).setSelected(false);
                    FQUtils.selContactsList.remove(i);
                    contactsFilterItemList.clear();
                    if (FQUtils.selContactsList.size() > 10) {
                        contactsFilterItemList.addAll(FQUtils.selContactsList.subList(0, 10));
                    } else {
                        contactsFilterItemList.addAll(FQUtils.selContactsList);
                    }
                    contactsFilterItemAdapter.notifyDataSetChanged();
                    UiUtils.setGridViewHeight(gv_filter_person, 5, 0);
                    if (contactsFilterItemList.size() > 0) {
                        gv_filter_person.setVisibility(VISIBLE);
                    } else {
                        gv_filter_person.setVisibility(GONE);
                    }
                }
            }
        });
        // Child 1 of the person row opens the participant picker with request code 62.
        rl_filter_person.getChildAt(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 62,
                        new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));

            }
        });

        tv_filter_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 确定
                String startDate = null,endDate = null;
                // Every selected person's userId is sent, not only the 10 shown in the grid.
                List<String> employeesCode = new ArrayList<>();
                // When from is 2, index 2 means "自定义", and the single-date text is used for both
                // start and end.
                switch (timeFilterItemAdapter.selectedPosition){
                    // Positions 0 and 1 give a single day, today or yesterday, as both start and
                    // end, in "yyyy-MM-dd".
                    case 0:
                        startDate = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                        endDate = startDate;
                        break;
                    case 1:
                        startDate = TimeUtils.getSpecifiedDayTime(-1, "yyyy-MM-dd");
                        endDate = startDate;
                        break;
                    case 2:
                        if (from==2){
                            startDate = tv_filter_time_point.getText().toString();
                            endDate = startDate;
                            break;
                        }
                        // In the seven-item list, positions 2 to 5 map to this week, last week,
                        // this month and last month, each taken from a TimeUtils range pair.
                        String[] thisWeek2 = TimeUtils.getTheWeek();
                        startDate = thisWeek2[0];
                        endDate = thisWeek2[1];
                        break;
                    case 3:
                        String[] theLastWeek = TimeUtils.getTheLastWeek();
                        startDate = theLastWeek[0];
                        endDate = theLastWeek[1];
                        break;
                    case 4:
                        String[] thisMonth2 = TimeUtils.getTheMonth();
                        startDate = thisMonth2[0];
                        endDate = thisMonth2[1];
                        break;
                    case 5:
                        String[] theLastMonth = TimeUtils.getTheLastMonth();
                        startDate = theLastMonth[0];
                        endDate = theLastMonth[1];
                        break;
                    // Position 6 reads the period. Either placeholder still showing stops confirm
                    // with a toast, and the panel stays open.
                    case 6:
                        startDate = ((TextView) cl_filter_time_period.getChildAt(0)).getText().toString();
                        endDate= ((TextView) cl_filter_time_period.getChildAt(1)).getText().toString();
                        if ("开始时间".equals(startDate)) {
                            Utils_alert.showToast(context, "请选择开始时间");
                            return;
                        }
                        if ("结束时间".equals(endDate)) {
                            Utils_alert.showToast(context, "请选择结束时间");
                            return;
                        }
                        break;
                        // With no selection, meaning position -1, both dates stay null.
                        default:
                            break;
                }

                for(int i=0; i < FQUtils.selContactsList.size(); i++){
                    employeesCode.add(FQUtils.selContactsList.get(i).getUserId());
                }
                // The filter result is delivered first and the panel is closed after it. Both
                // calls are skipped when no callback is set.
                if (callback != null) {
                    callback.filter(startDate, endDate, employeesCode);
                }
                if (callback!=null){
                    callback.close();
                }
            }
        });
        tv_filter_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //重置
                if (from==1){
                    // Reset selects "今天" only for mode 1 and clears the selection in every other
                    // mode.
                    timeFilterItemAdapter.selectedPosition=0;
                }else {
                    timeFilterItemAdapter.selectedPosition=-1;
                }
                timeFilterItemAdapter.notifyDataSetChanged();
                if (from==1){
                    tv_filter_time_point.setVisibility(GONE);
                }else if (from!=2&&from!=3) {
                    cl_filter_time_period.setVisibility(GONE);
                }

                // People are cleared in every mode except 2. Their selected flags are reset before
                // the shared list is emptied.
                if (from!=2){
                    for (int i=0;i<FQUtils.selContactsList.size(); i++){
                        FQUtils.selContactsList.get(i).setSelected(false);
                    }
                    FQUtils.selContactsList.clear();
                    contactsFilterItemList.clear();
                    contactsFilterItemAdapter.notifyDataSetChanged();
                    UiUtils.setGridViewHeight(gv_filter_person,5,0);
                }

                ((TextView) cl_filter_time_period.getChildAt(0)).setText("开始时间");
                ((TextView) cl_filter_time_period.getChildAt(1)).setText("结束时间");

            }
        });


    }

    /**
     * Refreshes the person preview from FQUtils.selContactsList, for example after the picker
     * returns. show_work_filter must have run first, because it creates the list and the adapter.
     */
    public void updateContactsFilterItemGridView(){
        contactsFilterItemList.clear();
        if (FQUtils.selContactsList.size() > 10) {
            contactsFilterItemList.addAll(FQUtils.selContactsList.subList(0, 10));
        } else {
            contactsFilterItemList.addAll(FQUtils.selContactsList);
        }
        UiUtils.setGridViewHeight(gv_filter_person, 5, 0);
        if (contactsFilterItemList.size() > 0) {
            gv_filter_person.setVisibility(VISIBLE);
        } else {
            gv_filter_person.setVisibility(GONE);
        }
        contactsFilterItemAdapter.notifyDataSetChanged();
    }




    /**
     * Receives close requests from every mode and the filter result from the time-and-person mode.
     * While it is null, all those calls are skipped.
     */
    private onWorkBack callback;
    public void setOnWorkBack(onWorkBack callback){
        this.callback=callback;
    }

    /**
     * Callback that the panel's owner implements to close the panel and receive time-and-person
     * results.
     */
    public interface onWorkBack {

        void close();
        /**
         * Called only from the time-and-person confirm. Start and end are null when no time option
         * was picked, and employeesCode may be empty.
         */
        void filter(String start, String end, List<String> employeesCode);

    }
}
