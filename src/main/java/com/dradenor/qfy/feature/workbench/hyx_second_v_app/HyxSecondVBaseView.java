/*
 * Builds the two right-hand drawer panels of the second-version list pages: a sort panel and a
 * dynamic filter panel. Both are drawn into ll_menu_parent below its first child and closed
 * through drawerLayout. make_data must run before dynamicForSort_secondV so that sortItemList
 * holds the properties for the page type; the sort panel then sets sortType and sortCode and calls
 * callback.refresh(). The filter panel walks the shared FQUtils.filterItemList_SecondV and caches
 * each row's views and adapter on its EditItemSecondV, so input survives closing the drawer. On
 * confirm it turns that state into FQUtils.searchItemList, finding cached rows again through tags
 * built from field codes.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxFilterItemAdapter_SecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DynamicItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_tree;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds the sort and filter builders on top of HyxBaseView and uses its drawer, menu container,
 * context, content view, owner list and refresh callback directly.
 */
public class HyxSecondVBaseView extends HyxBaseView {

    protected TitleBar titleBar;
    
    protected boolean isreset = false;
    /**
     * Compared with 2 and 3 in the filter build: on a customer page either value drops the
     * ownerAcc row, and any other value keeps it.
     */
    protected int type;
    /**
     * Written the moment a mode button is tapped, not on confirm. Any value other than 0 or 1
     * leaves both buttons in their initial styles, which highlight descending.
     */
    protected int sortType = 1; // 0正序，1倒序
    /**
     * Written only by the sort panel's confirm handler, and only when it finds a selected item, so
     * it stays empty until the first such confirm.
     */
    protected String sortCode = "";
    /**
     * Filled by make_data and drawn by showSortItem. Confirm reads each item's isSelected() flag
     * to find the chosen property.
     */
    protected List<SortItem> sortItemList = new ArrayList<>();
    /**
     * Only takes effect together with type: the ownerAcc filter row is skipped when this is true
     * and type is 2 or 3.
     */
    protected boolean isCustomerView = false; // 标识客户页面
    
    
    /**
     * 新版本排序属性
     * @param ACType
     */
    public void make_data(String ACType) {

        // Cleared first so two page types never mix their properties. An ACType that matches no
        // case leaves the list empty, so the sort panel shows no properties and confirm leaves
        // sortCode unchanged.
        sortItemList.clear();

        // Each case passes true as the third SortItem argument for exactly one entry. The last
        // five cases use camel-case codes where the others use upper-case codes, and each code is
        // passed on exactly as written.
        switch (ACType) {
            case "orderForm":
                sortItemList.add(new SortItem("TRADE_DATE", "交易日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE", "生效日期", false));
                sortItemList.add(new SortItem("INVALID_DATE", "失效日期", false));
                break;
            case "customer":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", false));
                break;
            case "contract":
                sortItemList.add(new SortItem("SIGN_DATE", "签约日期", true));
                sortItemList.add(new SortItem("EFFECTIVE_DATE", "生效日期", false));
                sortItemList.add(new SortItem("INVALID_DATE", "失效日期", false));
                break;
            case "saleMoney":
                sortItemList.add(new SortItem("INPUT_TIME", "提交时间", true));
                sortItemList.add(new SortItem("SALE_TIME", "回款日期", false));
                sortItemList.add(new SortItem("SALE_MONEY", "回款金额", false));
                break;
            case "resource":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
                sortItemList.add(new SortItem("NEXTFOLLOW_DATE", "下次联系时间", false));
                sortItemList.add(new SortItem("INPUT_DATE", "创建时间", false));
                // Lists the same four codes as the customer case, but passes true for the
                // assignment-time entry instead of the last-contact entry.
                sortItemList.add(new SortItem("OWNER_START_DATE", "分配时间", true));
                break;
            case "businessOpportunity":
                sortItemList.add(new SortItem("EXPECTED_SIGN_TIME", "预期签单日期", false));
                sortItemList.add(new SortItem("LAST_FOLLOW_TIME", "最近跟进时间", true));
                sortItemList.add(new SortItem("INPUT_TIME", "商机创建时间", false));
                break;
            case "downRecord":
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", true));
                sortItemList.add(new SortItem("FOLLOW_DATE", "下次联系时间", false));
                break;
            case "pubsource":
                sortItemList.add(new SortItem("UPDATE_DATE", "放弃时间", true));
                sortItemList.add(new SortItem("ACTION_DATE", "最近联系时间", false));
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
            case "findCustFollowAuthListPage":
                sortItemList.add(new SortItem("inputDate", "申请日期", true));
                break;
            case "findCustMergeList":
                sortItemList.add(new SortItem("inputDate", "申请日期", true));
                break;
        }
    }


    /**
     * 动态生成排序界面内容   sortType 0 升序 1 降序
     */
    public void dynamicForSort_secondV() {

        // Rebuilds the whole sort panel on each call: a mode section with two toggle buttons and a
        // property section filled from sortItemList. It then rebinds the shared bottom buttons, so
        // cancel only closes the drawer and confirm copies the selected property code into
        // sortCode before refreshing.
        tv_menu_title.setText("排序");

        // Keeps index 0 as the panel's fixed first child and drops everything a previous sort or
        // filter build added.
        ll_menu_parent.removeViews(1, ll_menu_parent.getChildCount() - 1);//保留第一个子view，移除其余

        // 以下为详情内容
        int textViewHeight = (int) UiUtils.dpToPx(mContext, 50); // ViewHeight
        // Every size is converted from dp, so the spacing keeps the same proportions across screen
        // densities.
        int verticalPadding = (int) UiUtils.dpToPx(mContext, 8);
        int horizontalPadding = (int) UiUtils.dpToPx(mContext, 15);
        int buttonHorizontalPadding = (int) UiUtils.dpToPx(mContext, 10);

        // Used only by the descending button. It gives that button a 10 dp gap from the ascending
        // button on its left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) UiUtils.dpToPx(mContext, 10);

        // The two section titles share one style. They differ only in text, and where each is
        // added decides the section order.
        TextView tv_sort_mode = new TextView(mContext);
        tv_sort_mode.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textViewHeight));
        tv_sort_mode.setPadding(horizontalPadding, 0, 0, 0);
        tv_sort_mode.setGravity(Gravity.CENTER_VERTICAL);
        tv_sort_mode.setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
        tv_sort_mode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv_sort_mode.setText("排序方式");

        TextView tv_sort_prop = new TextView(mContext);
        tv_sort_prop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textViewHeight));
        tv_sort_prop.setPadding(horizontalPadding, 0, 0, 0);
        tv_sort_prop.setGravity(Gravity.CENTER_VERTICAL);
        tv_sort_prop.setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
        tv_sort_prop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv_sort_prop.setText("排序属性");

        // Add order sets the layout: mode title, mode buttons, property title, then the wrap area
        // of property chips.
        ll_menu_parent.addView(tv_sort_mode);
        // 0 升序 1 降序
        LinearLayout ll_sort_mode = new LinearLayout(mContext);
        ll_sort_mode.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_sort_mode.setPadding(horizontalPadding, 0, 0, 0);
        ll_sort_mode.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv_ascending_sort = new TextView(mContext);
        tv_ascending_sort.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_ascending_sort.setPadding(buttonHorizontalPadding, verticalPadding, buttonHorizontalPadding, verticalPadding);
        tv_ascending_sort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_ascending_sort.setTextColor(mContext.getResources().getColor(R.color.light_black));
        tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
        tv_ascending_sort.setText("正序排序");

        TextView tv_descending_sort = new TextView(mContext);
        tv_descending_sort.setLayoutParams(layoutParams);
        tv_descending_sort.setPadding(buttonHorizontalPadding, verticalPadding, buttonHorizontalPadding, verticalPadding);
        tv_descending_sort.setTextColor(mContext.getResources().getColor(R.color.white));
        tv_descending_sort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        tv_descending_sort.setText("倒序排序");
        // The buttons are built in the descending style. This block swaps the colours so the
        // button that matches the current sortType is highlighted when the panel reopens.
        if (sortType == 0) {
            tv_descending_sort.setTextColor(mContext.getResources().getColor(R.color.light_black));
            tv_descending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_ascending_sort.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_ascending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        } else if (sortType == 1) {
            tv_ascending_sort.setTextColor(mContext.getResources().getColor(R.color.light_black));
            tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_descending_sort.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
        }

        // The ascending button is added first and has no margin; the descending button's 10 dp
        // left margin separates the two.
        ll_sort_mode.addView(tv_ascending_sort);
        ll_sort_mode.addView(tv_descending_sort);
        ll_menu_parent.addView(ll_sort_mode);

        // Each tap restyles both buttons and sets sortType at once. Closing the panel with cancel
        // therefore keeps the mode last tapped.
        tv_ascending_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_ascending_sort.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_ascending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
                tv_descending_sort.setTextColor(mContext.getResources().getColor(R.color.light_black));
                tv_descending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                sortType = 0;

            }
        });

        tv_descending_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_descending_sort.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_descending_sort.setBackgroundResource(R.drawable.shape_blue_bg);
                tv_ascending_sort.setTextColor(mContext.getResources().getColor(R.color.light_black));
                tv_ascending_sort.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                sortType = 1;

            }
        });

        // The property title and its wrap container are added after the mode row, so the
        // properties appear below the mode buttons.
        ll_menu_parent.addView(tv_sort_prop);
        // The wrap container arranges the property chips; it takes the full width minus 15 dp on
        // each side.
        WrapView wrapView = new WrapView(mContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = horizontalPadding;
        layoutParams2.rightMargin = horizontalPadding;
        wrapView.setLayoutParams(layoutParams2);
        ll_menu_parent.addView(wrapView);


        // Must run after wrapView is attached and after make_data has filled sortItemList. An
        // empty list leaves the area blank.
        showSortItem(wrapView, sortItemList); //填充排序属性

        // These two buttons belong to contentView and are shared with the filter panel, so their
        // text, visibility and listeners are overwritten every time either panel is built.
        TextView btn_assign = (TextView) contentView.findViewById(R.id.btn_assign);
        TextView btn_reset = (TextView) contentView.findViewById(R.id.btn_reset);
        // Here the reset button is relabelled as a cancel button; the filter panel sets its label
        // back.
        btn_reset.setText("取消");
        btn_assign.setVisibility(View.VISIBLE);
        btn_reset.setVisibility(View.VISIBLE);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only closes the drawer. sortCode is left alone, but any sortType change
                // made by tapping a mode stays.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first item whose isSelected() is true. If none is selected, sortCode
                // keeps its earlier value, and refresh still runs with the current sortType.
                for (int i = 0; i < sortItemList.size(); i++) {
                    if (sortItemList.get(i).isSelected()) {
                        sortCode = sortItemList.get(i).getSortCode();
                        break;
                    }
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // When no callback is set, the drawer still closes but nothing is reloaded.
                if (null != callback) {
                    callback.refresh();
                }
            }
        });
    }




    /**
     * Rebuilds the filter panel from FQUtils.filterItemList_SecondV. Each row gets a title and
     * then widgets chosen by its data type, and rows reuse the views and adapter cached on their
     * item, so values entered before the drawer closed reappear. Confirm copies the chosen values
     * into FQUtils.searchItemList and refreshes. Reset reloads the item list and calls this method
     * again.
     */
    public void dynamicForFilter_secondV() {
        isreset = false;
        tv_menu_title.setText("筛选");
        // Removing the old rows also detaches the cached views, which is what lets them be added
        // again below; Android rejects adding a view that still has a parent.
        ll_menu_parent.removeViews(1, ll_menu_parent.getChildCount() - 1);

        // With no item list only the title changes, and the bottom buttons keep whatever text and
        // listeners the previous build gave them.
        if (FQUtils.filterItemList_SecondV != null) {

            int textViewHeight = (int) UiUtils.dpToPx(mContext, 50); // ViewHeight
            int verticalPadding_menu_item = (int) UiUtils.dpToPx(mContext, 20);  //文本四周的内边距
            int horizontalPadding = (int) UiUtils.dpToPx(mContext, 15);  // Margin
            int distance = (int) UiUtils.dpToPx(mContext, 10);  // Margin

            // Each row is added in list order. The confirm handler later walks the same list,
            // including items that were skipped here.
            for (EditItemSecondV v : FQUtils.filterItemList_SecondV) {
                // 客户页面的部分权限下 去除负责人筛选条件
                if (v.getFieldCode().equals("ownerAcc") && isCustomerView) {
                    // Only types 2 and 3 remove the owner row; other customer-page types still
                    // show it.
                    if (type == 2 || type == 3) {
                        continue;
                    }
                }

                // 跳过不参与筛选的字段类型
                if (v.getDataType() == 13 || v.getDataType() == 1
                        || v.getDataType() == 2) {
                    // These data types get no row at all. No branch further down handles them.
                    continue;
                }

                //标题
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Horizontal row holding the title and, for picker types, the "请选择" selector on
                // its right.
                LinearLayout ll_menu_item = new LinearLayout(mContext);
                ll_menu_item.setOrientation(LinearLayout.HORIZONTAL);
                ll_menu_item.setLayoutParams(layoutParams);
                ll_menu_parent.addView(ll_menu_item);

                TextView tv_menu_item = new TextView(mContext);
                // Weight 1 lets the title take the width the right-hand selector does not need.
                tv_menu_item.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, textViewHeight, 1.0f));
                tv_menu_item.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                tv_menu_item.setGravity(Gravity.CENTER_VERTICAL);
                tv_menu_item.setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
                tv_menu_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_menu_item.setText(v.getFieldName());
                ll_menu_item.addView(tv_menu_item);


                // Only one of the branches below runs for each row. Rows with options then also
                // get the options grid further down, unless their branch ends with continue.
                if (v.getDataType() == 3) {
                    // 输入框
                    tv_menu_item.setText(tv_menu_item.getText() + "：");
                    // Adds an EditText whose text is copied into the item's showId on every
                    // change; confirm reads that showId.
                    initInputDataUI(v, horizontalPadding);
                } else if (v.getDataType() == 7) { // 日期 生成时间区间选项
                    // Refills the options with four preset ranges and a custom entry at the end.
                    // The options block below shows them as a grid and adds the custom-time panel.
                    fillTimeList_SecondV(v);
                } else if (v.getDataType() == 6) {
                    // 中部选择区域
                    initMiddleUI(v, horizontalPadding, distance);
                } else if (v.getDataType() == 99 || v.getDataType() == 19) {
                    // The range row replaces the item's options with two bound values. Continue
                    // skips the options block, which would otherwise draw those two entries as
                    // grid chips.
                    init_Int_Range_UI(v);
                    continue;

                } else if (v.getDataType() == 10 || v.getDataType() == 8) {
                    // 人员选择
                    tv_menu_item.setBackgroundResource(R.drawable.touch_ripple_has_board); // 增加点击反馈

                    // Tapping this selector opens the picker. The chosen names appear in the line
                    // that initSelectDataUI adds below the row.
                    TextView tv_select = new TextView(mContext);
                    tv_select.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv_select.setTextColor(mContext.getResources().getColor(R.color.color_black33));
                    tv_select.setText("请选择 ");
                    tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sel_jt_right, 0);
                    tv_select.setPadding(0, 0, Utils.dp2px(mContext, 20), 0);
                    ll_menu_item.addView(tv_select);

                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the tapped item in a shared static so the code that handles
                            // the picker's result knows which item to fill.
                            FQUtils.selFilterItem = v;
                            // The request codes sort the results: 74 for the group picker, 75 for
                            // both tree launches, which differ only in the first element of the
                            // argument array, and 76 for the participant screen.
                            if (v.getDataType() == 8) {
                                ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 75, new Obj_page_view(Sel_tree.class, -1, v.getFieldName(),
                                        new Object[]{1, v.getFetchUrl(), v.getShowId()}));
                            } else if (v.getDataType() == 10) {
                                // Assumes a type-10 item always has a fetchUrl, because equals is
                                // called on it directly.
                                if (v.getFetchUrl().equals("getGroupJson")) {
                                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 74, new Obj_page_view(Sel_Group.class, -1, "选择部门", new Object[]{v.getFetchUrl()}));
                                } else if (v.getFetchUrl().equals("getResResourceJson")) {
                                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 75, new Obj_page_view(Sel_tree.class, -1, v.getFieldName(),
                                            new Object[]{0, v.getFetchUrl(), v.getShowId()}));
                                } else {
                                    // Splits the current showId into the accounts to preselect.
                                    // '、' is checked before ',', so "a、b,c" splits into "a" and
                                    // "b,c". An empty showId passes an empty array.
                                    String[] accArr = new String[]{};
                                    if (!TextUtils.isEmpty(v.getShowId())) {
                                        if (v.getShowId().contains("、")) {
                                            accArr = v.getShowId().split("、");
                                        } else if (v.getShowId().contains(",")) {
                                            accArr = v.getShowId().split(",");
                                        } else {
                                            accArr = new String[]{v.getShowId()};
                                        }
                                    }

                                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 76,
                                            new Pair<String, Object>("kind", "selectParticipantHome"), // 标识宿主页面
                                            new Pair<String, Object>("dataResource", 1), // 标识宿主页面
                                            new Pair<String, Object>("url", v.getFetchUrl()), // 请求该组织架构的接口
                                            new Pair<String, Object>("accArr", accArr)); // 动态筛选中
                                }
                            }

                        }
                    });

                    // Adds the line below the row that shows the picked names. It is cached as the
                    // item's showContentView.
                    initSelectDataUI(v, horizontalPadding, verticalPadding_menu_item); // 初始化以数据

                } else if(v.getDataType() == 9) {
                    // 区域选择
                    tv_menu_item.setBackgroundResource(R.drawable.touch_ripple_has_board); // 增加点击反馈

                    TextView tv_select = new TextView(mContext);
                    tv_select.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv_select.setTextColor(mContext.getResources().getColor(R.color.color_black33));
                    tv_select.setText("请选择 ");
                    tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sel_jt_right, 0);
                    tv_select.setPadding(0, 0, Utils.dp2px(mContext, 20), 0);
                    ll_menu_item.addView(tv_select);

                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Loads the area lists before the picker reads them. The three columns
                            // index provinceBeanList, cityList and districtList at the same
                            // positions.
                            FQUtils.initAreaData(mContext);
                            OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                                    StringBuilder sb = new StringBuilder();
                                    String cityName = "";
                                    // If the chosen city has districts, the value is the province,
                                    // city and district codes joined by commas and the text is the
                                    // three names joined by spaces. Otherwise both hold only
                                    // province and city, and options3 is ignored.
                                    if (FQUtils.districtList.get(options1).get(options2) != null && FQUtils.districtList.get(options1).get(options2).size() != 0) {
                                        // 有区县数据时显示 省 市 区
                                        cityName = FQUtils.provinceBeanList.get(options1).getName() + " " +
                                                FQUtils.cityList.get(options1).get(options2).getName() + " " +
                                                FQUtils.districtList.get(options1).get(options2).get(options3).getName();
                                        sb.append(FQUtils.provinceBeanList.get(options1).getCode());
                                        sb.append(",");
                                        sb.append(FQUtils.cityList.get(options1).get(options2).getCode());
                                        sb.append(",");
                                        sb.append(FQUtils.districtList.get(options1).get(options2).get(options3).getCode());

                                    } else { // 否则为 省-市
                                        cityName = FQUtils.provinceBeanList.get(options1).getName() + " " +
                                                FQUtils.cityList.get(options1).get(options2).getName();
                                        sb.append(FQUtils.provinceBeanList.get(options1).getCode());
                                        sb.append(",");
                                        sb.append(FQUtils.cityList.get(options1).get(options2).getCode());
                                    }
                                    ((TextView) v.getShowContentView()).setText(cityName);
                                    // showContentView here is the TextView created by
                                    // initSelectDataUI for this row, so the picker relies on that
                                    // call having run for the item.
                                    v.getShowContentView().setVisibility(View.VISIBLE);
                                    // showId carries the codes that confirm sends. showName keeps
                                    // the text so initSelectDataUI can show it again on the next
                                    // open.
                                    v.setShowId(sb.toString());
                                    v.setShowName(cityName);
                                }
                            });
                            pvOptions.setCancelColor(mContext.getResources().getColor(R.color.gray));
                            pvOptions.setSubmitColor(mContext.getResources().getColor(R.color.blue));
                            OptionsPickerView pvOptionsCity = pvOptions.build();
                            // Only names go to the picker. The codes are looked up again by index
                            // when a choice is made.
                            pvOptionsCity.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);
                            pvOptionsCity.show();
                        }
                    });

                    // Same shown-value line as the person and department rows. The area picker
                    // above writes its text and makes it visible.
                    initSelectDataUI(v, horizontalPadding, verticalPadding_menu_item);

                }

                // 展示选项部分
                if (v.getOptions() != null && v.getOptions().size() != 0) {
                    // 添加子元素的筛选条件
                    GridView gv_menu_item = new GridView(mContext);
                    // Three-column grid of option chips, inset 15 dp on each side. Its row and
                    // column spacing both use the 10 dp distance.
                    LinearLayout.LayoutParams layoutParams_gv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams_gv.leftMargin = horizontalPadding;
                    layoutParams_gv.rightMargin = horizontalPadding;
                    gv_menu_item.setLayoutParams(layoutParams_gv);
                    gv_menu_item.setNumColumns(3);  //设置列数

                    gv_menu_item.setHorizontalSpacing(distance); //列间距
                    gv_menu_item.setVerticalSpacing(distance);  //行间距
                    // 获取adapter 有则添加 无则创建
                    HyxFilterItemAdapter_SecondV filterItemAdapter = null;
                    // The adapter is created once per item and stored on it, so selectedPosition
                    // and selectedMap survive closing and reopening the drawer. Confirm reads them
                    // through the item, not through the grid.
                    if (v.getHyxFilterItemAdapter() != null) {
                        filterItemAdapter = v.getHyxFilterItemAdapter();
                    } else {
                        filterItemAdapter = new HyxFilterItemAdapter_SecondV(mContext, v.getOptions()); // 适配器
                        filterItemAdapter.setFilterItem(v); // 绑定
                        // Style 1 goes to types 4 and 7 and style 2 to type 5. Confirm reads one
                        // selectedPosition for types 4 and 7 and the whole selectedMap for type 5.
                        if (v.getDataType() == 4 || v.getDataType() == 7) {
                            filterItemAdapter.setStyle(1);
                        } else if (v.getDataType() == 5) {
                            filterItemAdapter.setStyle(2);
                        }

                        // Copy in an effectively final variable so the anonymous callback can
                        // refer to the adapter.
                        HyxFilterItemAdapter_SecondV finalFilterItemAdapter = filterItemAdapter;
                        filterItemAdapter.setCallback(new HyxFilterItemAdapter_SecondV.Callback() {
                            @Override
                            public void onClick(int position) {
                                // Only date rows react. Tapping the custom entry shows the panel
                                // tagged with this field code while an entry is selected and hides
                                // it otherwise; tapping a preset always hides it.
                                if (finalFilterItemAdapter.getFilterItem().getDataType() == 7) {
                                    if ("自定义时间".equals(finalFilterItemAdapter.getList().get(position).getOptionName())) {
                                        // The panel is found by its tag, which was set to the
                                        // field code when the panel was built, so the search stops
                                        // at the first child with that tag.
                                        for (int i = 0; i < ll_menu_parent.getChildCount(); i++) {
                                            if (finalFilterItemAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(i).getTag())) {
                                                View view = ll_menu_parent.getChildAt(i);
                                                if (finalFilterItemAdapter.selectedPosition != -1) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < ll_menu_parent.getChildCount(); i++) {
                                            // 自定义时间区域
                                            if (finalFilterItemAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(i).getTag())) {
                                                ll_menu_parent.getChildAt(i).setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        // Storing the adapter is what lets the next build reuse it instead of
                        // starting with nothing selected.
                        v.setHyxFilterItemAdapter(filterItemAdapter);

                    }

                    // 添加配置
                    gv_menu_item.setAdapter(filterItemAdapter);
                    UiUtils.setGridViewHeight(gv_menu_item, 3, 0);
                    ll_menu_parent.addView(gv_menu_item);

                    //日期显示时间自定义区域
                    if (v.getDataType() == 7) {
                        // 针对日期中的自定义时间
                        RelativeLayout ll_multi_time_sel;
                        // The custom-time panel is built once per item and cached in
                        // showContentView. Later builds add the cached panel back with whatever
                        // dates its text views still hold.
                        if (v.getShowContentView() == null) {
                            // 自定义时间区域
                            ll_multi_time_sel = new RelativeLayout(mContext);
                            // 10 px shorter than the title row height, with a 10 dp gap above it
                            // that separates it from the grid.
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textViewHeight - 10);
                            layoutParams2.leftMargin = horizontalPadding;
                            layoutParams2.rightMargin = horizontalPadding;
                            layoutParams2.topMargin = distance;
                            ll_multi_time_sel.setLayoutParams(layoutParams2);
                            ll_multi_time_sel.setBackgroundResource(R.drawable.shape_light_gray_3_bg);

                            TextView tv_begin_time = new TextView(mContext);
                            tv_begin_time.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            tv_begin_time.setPadding(verticalPadding_menu_item, 0, verticalPadding_menu_item, 0);
                            tv_begin_time.setGravity(Gravity.CENTER);
                            tv_begin_time.setTextColor(mContext.getResources().getColor(R.color.light_black));
                            tv_begin_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            tv_begin_time.setText("开始时间");

                            View v_line = new View(mContext);
                            // The dash between the two dates is 10 dp wide and 1 dp tall, centred
                            // in the panel.
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(distance, (int) UiUtils.dpToPx(mContext, 1));
                            v_line.setLayoutParams(layoutParams1);
                            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                            v_line.setBackgroundColor(mContext.getResources().getColor(R.color.gray)); // 分割线

                            TextView tv_end_time = new TextView(mContext);
                            RelativeLayout.LayoutParams layoutParams2_time = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            tv_end_time.setLayoutParams(layoutParams2_time);
                            layoutParams2_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            tv_end_time.setPadding(verticalPadding_menu_item, 0, verticalPadding_menu_item, 0);
                            tv_end_time.setGravity(Gravity.CENTER);
                            tv_end_time.setTextColor(mContext.getResources().getColor(R.color.light_black));
                            tv_end_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            tv_end_time.setText("结束时间");

                            // Birthday fields use their own chooser. Each chooser call passes the
                            // opposite end's view as well as its own target.
                            tv_begin_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (v.getFieldCode().equals("birthday")) {
                                        FQEditField.chooseBirthday(mContext, null, tv_end_time, tv_begin_time, 0);
                                    } else {
                                        FQEditField.chooseDate(mContext, null, tv_end_time, tv_begin_time, 0);
                                    }
                                }
                            });

                            tv_end_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (v.getFieldCode().equals("birthday")) {
                                        FQEditField.chooseBirthday(mContext, tv_begin_time, null, tv_end_time, 0);
                                    } else {
                                        FQEditField.chooseDate(mContext, tv_begin_time, null, tv_end_time, 0);
                                    }
                                }
                            });

                            // Add order fixes the child indexes: begin is 0 and end is 1, which
                            // confirm reads directly. The divider must stay last.
                            ll_multi_time_sel.addView(tv_begin_time);
                            ll_multi_time_sel.addView(tv_end_time);
                            ll_multi_time_sel.addView(v_line);

                            // Confirm and the adapter callback both find this panel through this
                            // tag.
                            ll_multi_time_sel.setTag(v.getFieldCode());

                            // Shown only when the last option, the custom entry, is selected. With
                            // the five options from fillTimeList_SecondV, that is selectedPosition
                            // 4.
                            if (filterItemAdapter.selectedPosition == v.getOptions().size() - 1) {
                                ll_multi_time_sel.setVisibility(View.VISIBLE);

                                // 赋值 以免丢失
                                if (!TextUtils.isEmpty(v.getCustomBeginTime())) {
                                    // The custom times are saved on the item only when confirm
                                    // succeeds, so a panel built after a reset, whose item is new,
                                    // shows the placeholders.
                                    tv_begin_time.setText(v.getCustomBeginTime());
                                }

                                if (!TextUtils.isEmpty(v.getCustomEndTime())) {
                                    tv_end_time.setText(v.getCustomEndTime());
                                }
                            } else {
                                ll_multi_time_sel.setVisibility(View.GONE);
                            }

                            v.setShowContentView(ll_multi_time_sel);

                        } else {
                            ll_multi_time_sel = (RelativeLayout) v.getShowContentView();
                        }

                        // Added straight after its grid so the panel appears under the date chips.
                        ll_menu_parent.addView(ll_multi_time_sel);
                    }

                }
            }

            // 重置与确定
            TextView btn_assign = (TextView) contentView.findViewById(R.id.btn_assign);
            TextView btn_reset = (TextView) contentView.findViewById(R.id.btn_reset);
            btn_reset.setText("重置");

            if (null != btn_assign) {
                btn_assign.setVisibility(View.VISIBLE);
                btn_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 提取筛选项
                        if (FQUtils.searchItemList == null) {
                            // The shared list is created on first use and cleared afterwards, so
                            // each confirm replaces every earlier condition.
                            FQUtils.searchItemList = new ArrayList<>();
                        } else {
                            FQUtils.searchItemList.clear();
                        }

                        // Walks every item, including those skipped when rows were drawn. An item
                        // adds a condition only when its branch finds a value.
                        for (int i = 0; i < FQUtils.filterItemList_SecondV.size(); i++) {
                            // Prepared with the field code and data type. It is added only by a
                            // branch that finds a value.
                            HyxSearchItem searchItem = new HyxSearchItem();
                            EditItemSecondV filterItem = FQUtils.filterItemList_SecondV.get(i);
                            searchItem.setItemCode(filterItem.getFieldCode());
                            searchItem.setDataType(filterItem.getDataType());

                            // The duration range is sent as two separate conditions,
                            // timeLengthBegin and timeLengthEnd, and only when both bounds are
                            // non-zero; for example 30 and 0 adds nothing. The prepared searchItem
                            // is never added for this field.
                            if (filterItem.getFieldCode().equals("rectTime")) { //时长范围
                                if (filterItem.getOptions().size() == 2) {
                                    Object value_beg = filterItem.getOptions().get(0).getObj_val();
                                    Object value_end = filterItem.getOptions().get(1).getObj_val();

                                    if (((int) value_beg != 0 && (int) value_end != 0)) {
                                        HyxSearchItem timeLengthBegin = new HyxSearchItem();
                                        timeLengthBegin.setItemCode("timeLengthBegin");
                                        timeLengthBegin.setObj_val(value_beg);
                                        FQUtils.searchItemList.add(timeLengthBegin);

                                        HyxSearchItem timeLengthEnd = new HyxSearchItem();
                                        timeLengthEnd.setItemCode("timeLengthEnd");
                                        timeLengthEnd.setObj_val(value_end);
                                        FQUtils.searchItemList.add(timeLengthEnd);
                                    }
                                }
                            } else if (filterItem.getDataType() == 10 ||   //人员、部门
                                    filterItem.getDataType() == 8 || filterItem.getDataType() == 3 //人员  数字
                                    || filterItem.getDataType() == 9) {  //区域
                                // These types keep their value in showId, written by the input
                                // watcher, the area picker or the handler of a picker result. An
                                // empty showId adds no condition.
                                if (!TextUtils.isEmpty(filterItem.getShowId())) {
                                    searchItem.setItemValue(filterItem.getShowId());
                                    FQUtils.searchItemList.add(searchItem);
                                }
                            } else if (filterItem.getDataType() == 4) {
                                if (filterItem.getHyxFilterItemAdapter() != null) {
                                    // A selectedPosition of -1 means nothing is chosen. Otherwise
                                    // both the option's object value and its string value are
                                    // sent.
                                    int selPosition = filterItem.getHyxFilterItemAdapter().selectedPosition;
                                    // 选中某项
                                    if (selPosition != -1) {
                                        searchItem.setObj_val(filterItem.getOptions().get(selPosition).getObj_val());
                                        searchItem.setItemValue(filterItem.getOptions().get(selPosition).getOptionValue()); // 设置 单选框的 itemValue
                                        FQUtils.searchItemList.add(searchItem);
                                    }
                                }
                            } else if (filterItem.getDataType() == 7) {
                                if (filterItem.getHyxFilterItemAdapter() != null) {
                                    int selPosition = filterItem.getHyxFilterItemAdapter().selectedPosition;
                                    if (selPosition != -1) { // 选择中
                                        // The last option is the custom entry appended by
                                        // fillTimeList_SecondV; any other position is a preset
                                        // whose range was computed when the options were filled.
                                        if (selPosition == filterItem.getOptions().size() - 1) { // 选中了最后一项——自定义时间
                                            // 寻找隐藏的时间选择
                                            for (int j = 0; j < ll_menu_parent.getChildCount(); j++) {
                                                // If either placeholder text is still showing,
                                                // confirm stops with a toast before the drawer
                                                // closes or refresh runs.
                                                if (filterItem.getFieldCode().equals(ll_menu_parent.getChildAt(j).getTag())) {
                                                    RelativeLayout relativeLayout = (RelativeLayout) ll_menu_parent.getChildAt(j);

                                                    // 选中了自定义时间 但没有填起始或终点时间
                                                    if ("开始时间".equals(((TextView) relativeLayout.getChildAt(0)).getText()) || "结束时间".equals(((TextView) relativeLayout.getChildAt(1)).getText())) {
                                                        Utils_alert.showToast(mContext, "有必填项未输入");
                                                        return;
                                                    } else {
                                                        // The custom entry's value becomes the begin text
                                                        // and the end text joined by a comma. It is written
                                                        // into the option itself before being copied to the
                                                        // condition.
                                                        filterItem.getOptions().get(selPosition).setOptionValue(((TextView) relativeLayout.getChildAt(0)).getText() + "," +
                                                                ((TextView) relativeLayout.getChildAt(1)).getText()); // 起始时间与结束时间
                                                        searchItem.setItemValue(filterItem.getOptions().get(selPosition).getOptionValue());
                                                        FQUtils.searchItemList.add(searchItem);
                                                        // Saved on the item so that a rebuilt panel can show
                                                        // these times again.
                                                        filterItem.setCustomBeginTime(((TextView) relativeLayout.getChildAt(0)).getText().toString());
                                                        filterItem.setCustomEndTime(((TextView) relativeLayout.getChildAt(1)).getText().toString());
                                                        break;
                                                    }
                                                }
                                            }
                                        } else { // 其他选项
                                            // Presets carry their "start,end" value from when the
                                            // options were last filled.
                                            searchItem.setItemValue(filterItem.getOptions().get(selPosition).getOptionValue());
                                            FQUtils.searchItemList.add(searchItem);
                                        }
                                    }
                                }
                            } else if (filterItem.getDataType() == 6) {
                                // Finds the type-6 date box by its field-code tag. The instanceof
                                // check makes sure it is the TextView from initMiddleUI.
                                for (int j = 0; j < ll_menu_parent.getChildCount(); j++) {
                                    if (filterItem.getFieldCode().equals(ll_menu_parent.getChildAt(j).getTag())) {
                                        if (ll_menu_parent.getChildAt(j) instanceof TextView) {
                                            String text = ((TextView) ll_menu_parent.getChildAt(j)).getText().toString();
                                            // The box starts out showing the field name, so text
                                            // equal to it means no date was picked and nothing is
                                            // sent.
                                            if (text != null && !text.equals(filterItem.getFieldName())) {
                                                filterItem.setShowId(text);
                                                filterItem.setShowName(text);

                                                searchItem.setItemValue(filterItem.getShowId());
                                                FQUtils.searchItemList.add(searchItem);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (filterItem.getDataType() == 19) {
                                // Sends "begin,end" and leaves the end empty when it is 0. For
                                // example, 100 and 0 give "100," and 0 and 500 give "0,500".
                                if (filterItem.getOptions() != null && filterItem.getOptions().size() == 2) {
                                    // 起始与终点值不相同 值不为0
                                    if (filterItem.getOptions().get(0).getObj_val() != filterItem.getOptions().get(1).getObj_val() ||
                                            (int) filterItem.getOptions().get(0).getObj_val() != 0) {

                                        searchItem.setItemValue(filterItem.getOptions().get(0).getObj_val() + "," +
                                                (((int) filterItem.getOptions().get(1).getObj_val() == 0) ? "" :
                                                        filterItem.getOptions().get(1).getObj_val()));
                                        FQUtils.searchItemList.add(searchItem);
                                    }
                                }
                            } else if (filterItem.getDataType() == 5) {
                                if (filterItem.getHyxFilterItemAdapter() != null) {
                                    // Joins the selectedMap values with commas in the map's
                                    // iteration order and drops the trailing comma: values A and B
                                    // give "A,B". An empty map adds nothing.
                                    Iterator<Map.Entry<Integer, String>> entries = filterItem.getHyxFilterItemAdapter().selectedMap.entrySet().iterator();

                                    StringBuilder stringBuilder = new StringBuilder();

                                    while (entries.hasNext()) {
                                        stringBuilder.append(entries.next().getValue()).append(",");
                                    }

                                    if (stringBuilder.length() != 0) {
                                        searchItem.setItemValue(stringBuilder.substring(0, stringBuilder.length() - 1));
                                        FQUtils.searchItemList.add(searchItem);
                                    }
                                }
                            }
                        }

                        // Reached only when no custom date check returned early; the drawer closes
                        // and the list reloads with the new conditions.
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        if (null != callback) {
                            callback.refresh();
                        }
                    }
                });
            }

            if (null != btn_reset) {
                btn_reset.setVisibility(View.VISIBLE);
                btn_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset throws away both shared lists and rebuilds the items, so cached
                        // views and adapters are lost and every row comes back empty.
                        FQUtils.filterItemList_SecondV.clear();
                        FQUtils.searchItemList.clear();
                        // Audit-center pages and the call log have their own rebuild routines.
                        // Other pages parse the items again from FQUtils.fieldList.
                        if (!FQUtils.ACType.isEmpty()){
                            FQUtils.handler_auditCenter(FQUtils.ACType);
                        }else if(FQUtils.currentface.equals("calllog")){
                            FQUtils.handler_calllog();
                        }else {
                            FQUtils.filterItemList_SecondV = FQJsonToObj.JsonToObj(FQUtils.fieldList, EditItemSecondV.class);
                        }
                        // When a default owner list exists, the ownerAcc item is set back to the
                        // current user and those owner conditions are added again, so reset keeps
                        // that owner filter.
                        if(ownerlist.size()>0){
                            for (EditItemSecondV v : FQUtils.filterItemList_SecondV) {
                                if(v.getFieldCode().equals("ownerAcc")){
                                    v.setShowName(FQUtils.myselfInformation.getUsername());
                                    v.setShowId(FQUtils.userId);
                                }
                            }
                            FQUtils.searchItemList.addAll(ownerlist);
                        }
                        // Redraws the panel from the fresh items. That call also rebinds both
                        // buttons.
                        dynamicForFilter_secondV();
                    }
                });
            }
        }
    }


    /**
     * Adds, below a picker row, the line that shows the picked names, reusing the view cached on
     * the item. It is visible only when showId is set, and then shows showName.
     */
    private void initSelectDataUI(EditItemSecondV v, int horizontalPadding, int verticalPadding) {
        TextView tv_hidden_content;
        if (v.getShowContentView() == null) {
            // 用于显示content
            tv_hidden_content = new TextView(mContext); // 用于显示隐藏文字
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = horizontalPadding;
            tv_hidden_content.setLayoutParams(layoutParams2);
            tv_hidden_content.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tv_hidden_content.setTextColor(mContext.getResources().getColor(R.color.blue));
            tv_hidden_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            v.setShowContentView(tv_hidden_content);
        } else {
            tv_hidden_content = (TextView) v.getShowContentView();
        }

        if (!TextUtils.isEmpty(v.getShowId())) { // 如果之前选择了直接显示，否则隐藏
            tv_hidden_content.setText(v.getShowName());
            tv_hidden_content.setVisibility(View.VISIBLE);
        } else {
            tv_hidden_content.setVisibility(View.GONE);
        }

        // This tag differs from the plain field code used by the date panels and type-6 boxes, so
        // the confirm handler's tag lookups do not match it.
        tv_hidden_content.setTag("selected_" + v.getFieldCode());
        ll_menu_parent.addView(tv_hidden_content);
    }


    /**
     * Builds the single date box used by type-6 rows. Its text starts as the field name, and
     * tapping it opens the date chooser, which writes the picked date into this view. The view is
     * cached on the item and tagged with the field code so confirm can read it back.
     */
    private void initMiddleUI(EditItemSecondV v, int horizontalPadding, int verticalPadding) {

        TextView tv_hidden_content;
        if (v.getShowContentView() == null) {

            tv_hidden_content = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(mContext, 40));
            layoutParams2.leftMargin = horizontalPadding;
            layoutParams2.rightMargin = horizontalPadding;
            tv_hidden_content.setLayoutParams(layoutParams2);
            tv_hidden_content.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tv_hidden_content.setTextColor(mContext.getResources().getColor(R.color.light_black));
            tv_hidden_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_hidden_content.setGravity(Gravity.CENTER);
            // Single line keeps a long date or field name inside the fixed 40 dp height.
            tv_hidden_content.setSingleLine();
            tv_hidden_content.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            tv_hidden_content.setText(v.getFieldName());

            // Copy in an effectively final variable so the click listener can pass this view to
            // the chooser.
            TextView  finalTv = tv_hidden_content;

            tv_hidden_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FQEditField.chooseDate(mContext,null,null,finalTv,0);
                }
            });

            v.setShowContentView(tv_hidden_content);
        } else {
            tv_hidden_content = (TextView) v.getShowContentView();
        }
        tv_hidden_content.setTag(v.getFieldCode());

        // Text is set only when it is empty, so a cached box keeps a picked date across opens. A
        // new box already holds the field name and skips this block.
        if (TextUtils.isEmpty(tv_hidden_content.getText().toString())) {
            if (!TextUtils.isEmpty(v.getShowId())) { // 如果之前选择了直接显示，否则显示字段名
                tv_hidden_content.setText(v.getShowName());
            } else {
                tv_hidden_content.setText(v.getFieldName());
            }
        }
        ll_menu_parent.addView(tv_hidden_content);
    }


    /**
     * 动态筛选中 初始化输入框 需要单独设置
     */
    private void initInputDataUI(EditItemSecondV filterItem, int horizontalPadding) {

        // Reuses the cached EditText when there is one, so its text watcher is attached only once.
        EditText edt_hidden_content;
        if (filterItem.getShowContentView() == null) {// 从没添加过
            // 用于显示content
            edt_hidden_content = new EditText(mContext); // 用于显示隐藏文字
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = horizontalPadding;
            edt_hidden_content.setLayoutParams(layoutParams2);
            edt_hidden_content.setTextColor(mContext.getResources().getColor(R.color.light_black));
            edt_hidden_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            edt_hidden_content.setHintTextColor(mContext.getResources().getColor(R.color.light_gray_6));
            UiUtils.setEditTextHintTextSize(mContext.getString(R.string.please_input), 14, edt_hidden_content);
            // Removing the default EditText background leaves only the text and hint.
            edt_hidden_content.setBackground(null);

            // 数字类型使用数字键盘
            if (filterItem.getDataType() == 3) {
                // Only type 3 reaches this method, so the box always opens the number keyboard.
                edt_hidden_content.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            }

            // Every edit overwrites showId and showName. Clearing the box leaves showId empty,
            // which confirm treats as no condition.
            edt_hidden_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 以输入内容作为筛选值
                    filterItem.setShowId(charSequence.toString());
                    filterItem.setShowName(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            filterItem.setShowContentView(edt_hidden_content);
        } else {
            edt_hidden_content = (EditText) filterItem.getShowContentView();
        }

        // setText fires the watcher above, which writes the same text back into showId and
        // showName.
        if (!TextUtils.isEmpty(filterItem.getShowId())) { // 如果之前输入过直接显示
            edt_hidden_content.setText(filterItem.getShowName());
        }

        ll_menu_parent.addView(edt_hidden_content);
    }

    // 初始化数值范围选择
    private void init_Int_Range_UI(EditItemSecondV filterItem) {
        // Unlike the other rows, this one is rebuilt on every open. The bound values survive in
        // the item's two options, not in a cached view.
        if (filterItem.getShowContentView() != null) {
            filterItem.setShowContentView(null);  //直接将该条目重新生成
        }

        LinearLayout ll_parent_time_sel = new LinearLayout(mContext);
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
        ll_parent_time_sel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ll_parent_time_sel.setOrientation(LinearLayout.HORIZONTAL);
        ll_parent_time_sel.setGravity(Gravity.CENTER);
        ll_parent_time_sel.setPadding(Utils.dp2px(mContext, 10), 0, Utils.dp2px(mContext, 10), 0);

        ll_menu_parent.addView(ll_parent_time_sel);

        Object value_beg = null, value_end = null;
        // Any other options list is replaced by two zero entries: index 0 holds the start and
        // index 1 the end. Both text watchers depend on there being exactly two entries.
        if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
            filterItem.setOptions(new ArrayList<>());
            filterItem.getOptions().add(new DynamicItemSecondV.Option("未知", 0));
            filterItem.getOptions().add(new DynamicItemSecondV.Option("未知", 0));
        } else {
            value_beg = filterItem.getOptions().get(0).getObj_val();
            value_end = filterItem.getOptions().get(1).getObj_val();
        }

        // XX 起始值
        LinearLayout ll_beg_time_sel = new LinearLayout(mContext);
        // Weight 1 on both boxes splits the row evenly on either side of the divider.
        ll_beg_time_sel.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(mContext, 36), 1.0f));
        ll_beg_time_sel.setOrientation(LinearLayout.HORIZONTAL);
        ll_beg_time_sel.setGravity(Gravity.CENTER_VERTICAL);
        ll_beg_time_sel.setBackgroundResource(R.drawable.input_line);

        ll_parent_time_sel.addView(ll_beg_time_sel);

        EditText edt_begin_time = new EditText(mContext);
        edt_begin_time.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        edt_begin_time.setGravity(Gravity.CENTER);
        edt_begin_time.setPadding(Utils.dp2px(mContext, 10), 0, Utils.dp2px(mContext, 10), 0);
        edt_begin_time.setTextColor(mContext.getResources().getColor(R.color.light_black));
        edt_begin_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        edt_begin_time.setHintTextColor(0xFFAAAAAA);
        edt_begin_time.setHint("请输入");
        edt_begin_time.setBackground(null); //设置edittext的背景

        // Zero counts as unset, so the box shows its hint instead of "0".
        if (value_beg != null && ((int) value_beg) != 0) {
            edt_begin_time.setText(String.valueOf(value_beg));
        }

        edt_begin_time.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        ll_beg_time_sel.addView(edt_begin_time);

        TextView tv_time_beg_hint = new TextView(mContext);
        tv_time_beg_hint.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        tv_time_beg_hint.setTextColor(Color.parseColor("#333333"));

        // Unit shown after the number: times for againwashCount, days for days, yuan for type 19,
        // and nothing otherwise.
        if (filterItem.getFieldCode().equals("againwashCount")) {
            tv_time_beg_hint.setText("次 ");
        }else  if (filterItem.getFieldCode().equals("days")) {
            tv_time_beg_hint.setText("天 ");
        }else if(filterItem.getDataType() == 19){
            tv_time_beg_hint.setText("元 ");
        }else {
            tv_time_beg_hint.setText("");
        }
        ll_beg_time_sel.addView(tv_time_beg_hint);

        edt_begin_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Guards the index access below. If the list has changed shape, the edit is only
                // logged and no bound is stored.
                if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
                    Utils.println("------filterItem.getOptions()==null||filterItem.getOptions().size()!=2----");
                } else {
                    // An empty box stores 0, which confirm treats as no bound.
                    if (TextUtils.isEmpty(charSequence)) {
                        filterItem.getOptions().get(0).setObj_val(0);
                    } else {
                        try {
                            // Values above max are clamped and written back. For example, 12345 in
                            // a days field shows a toast, replaces the text with 9999 and stores
                            // 9999. setText calls this watcher again with 9999, which passes the
                            // check, so it does not loop.
                            int value_input = Integer.valueOf(charSequence.toString());
                            int max = 99999999;
                            if (filterItem.getFieldCode().equals("againwashCount")||filterItem.getFieldCode().equals("days")) {
                                max = 9999;
                            }
                            if (value_input > max) {
                                Utils_alert.showToast(mContext, "范围0-" + max);
                                edt_begin_time.setText(String.valueOf(max));
                                edt_begin_time.setSelection(edt_begin_time.getText().length());
                                value_input = max;
                            }
                            filterItem.getOptions().get(0).setObj_val(value_input);
                        } catch (Exception e) {
                            // A number too large for int, such as 9999999999, fails to parse and
                            // stores 0 while the typed text stays on screen.
                            filterItem.getOptions().get(0).setObj_val(0);
                            e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        View v_line = new View(mContext);
        // The dash between the two boxes is 20 dp wide and 1 dp tall, with 10 dp on each side.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 20), (int) UiUtils.dpToPx(mContext, 1));
        layoutParams1.setMargins(Utils.dp2px(mContext, 10), 0, Utils.dp2px(mContext, 10), 0);
        v_line.setLayoutParams(layoutParams1);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        v_line.setBackgroundColor(0xFFF0F0F0);// 分割线
        ll_parent_time_sel.addView(v_line);


        // YY 终点值
        LinearLayout ll_end_time_sel = new LinearLayout(mContext);
        ll_end_time_sel.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(mContext, 36), 1.0f));
        ll_end_time_sel.setOrientation(LinearLayout.HORIZONTAL);
        ll_end_time_sel.setGravity(Gravity.CENTER_VERTICAL);
        ll_end_time_sel.setBackgroundResource(R.drawable.input_line);
        ll_parent_time_sel.addView(ll_end_time_sel);

        EditText edt_end_time = new EditText(mContext);
        edt_end_time.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        edt_end_time.setGravity(Gravity.CENTER);
        edt_end_time.setTextColor(mContext.getResources().getColor(R.color.light_black));
        edt_end_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        edt_end_time.setPadding(Utils.dp2px(mContext, 10), 0, Utils.dp2px(mContext, 10), 0);
        edt_end_time.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        edt_end_time.setBackground(null); //设置edittext的背景
        ll_end_time_sel.addView(edt_end_time);
        edt_end_time.setHint("请输入");
        edt_end_time.setHintTextColor(0xFFAAAAAA);
        // As for the start box, a zero end value leaves the hint showing.
        if (value_end != null && ((int) value_end) != 0) {
            edt_end_time.setText(String.valueOf(value_end));
        }

        TextView tv_time_end_hint = new TextView(mContext);
        tv_time_end_hint.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        tv_time_end_hint.setTextColor(Color.parseColor("#333333"));
        if (filterItem.getFieldCode().equals("againwashCount")) {
            tv_time_end_hint.setText("次 ");
        }else  if (filterItem.getFieldCode().equals("days")) {
            tv_time_end_hint.setText("天 ");
        }else if(filterItem.getDataType() == 19){
            tv_time_end_hint.setText("元 ");
        }else {
            tv_time_end_hint.setText("");
        }
        ll_end_time_sel.addView(tv_time_end_hint);
        // Same parse, clamp and fallback as the start watcher, but writes option index 1.
        edt_end_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (filterItem.getOptions() == null || filterItem.getOptions().size() != 2) {
                    Utils.println("------filterItem.getOptions()==null||filterItem.getOptions().size()!=2----");
                } else {
                    if (TextUtils.isEmpty(charSequence)) {
                        filterItem.getOptions().get(1).setObj_val(0);
                    } else {
                        try {
                            int value_input = Integer.valueOf(charSequence.toString());
                            int max = 99999999;
                            if (filterItem.getFieldCode().equals("againwashCount")||filterItem.getFieldCode().equals("days")) {
                                max = 9999;
                            }
                            if (value_input > max) {
                                Utils_alert.showToast(mContext, "范围0-" + max);
                                edt_end_time.setText(String.valueOf(max));
                                edt_end_time.setSelection(edt_end_time.getText().length());
                                value_input = max;
                            }
                            filterItem.getOptions().get(1).setObj_val(value_input);
                        } catch (Exception e) {
                            filterItem.getOptions().get(1).setObj_val(0);
                            e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The next build clears this reference at the top of the method and creates a new row.
        filterItem.setShowContentView(ll_parent_time_sel);

    }


    // 填充日期选项，末尾为自定义时间
    public void fillTimeList_SecondV(EditItemSecondV v) {
        // The options are cleared and refilled on every build, so the preset ranges are recomputed
        // from the current date each time the drawer opens.
        if (v.getOptions() == null) {
            v.setOptions(new ArrayList<>());
        }
        v.getOptions().clear();
        // Birthday fields get month-day ranges. The custom entry always goes last with no value;
        // confirm fills it from the panel.
        v.getOptions().add(getTimeElement_SecondV("今天",v.getFieldCode().equals("birthday")));
        v.getOptions().add(getTimeElement_SecondV("本周",v.getFieldCode().equals("birthday")));
        v.getOptions().add(getTimeElement_SecondV("本月",v.getFieldCode().equals("birthday")));
        v.getOptions().add(getTimeElement_SecondV("本季度",v.getFieldCode().equals("birthday")));
        // The adapter callback, the panel build and confirm all find the custom entry by its last
        // position.
        v.getOptions().add(getTimeElement_SecondV("自定义时间",false));
    }

    /**
     * Returns an option named by hint. The four presets get a "start,end" value; any other hint,
     * including the custom entry, gets only its name.
     */
    private DynamicItemSecondV.Option getTimeElement_SecondV(String hint,boolean isBirthday){
        DynamicItemSecondV.Option option = new DynamicItemSecondV.Option();
        option.setOptionName(hint);
        switch (hint) {
            case "今天":
                if (isBirthday){
                    // Today is sent as the same day twice, in MM-dd form for birthdays and
                    // yyyy-MM-dd otherwise.
                    option.setOptionValue(TimeUtils.getDateFormat(new Date(), "MM-dd")+","+TimeUtils.getDateFormat(new Date(), "MM-dd"));
                }else {
                    option.setOptionValue(TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd")+","+TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd"));
                }
                break;
            case "本周": {
                // For birthdays the array is replaced with the result of a second helper. Both
                // branches then build the value the same way, from elements 0 and 1.
                String[] strings = TimeUtils.getTheWeek2();

                if (isBirthday){
                    strings = TimeUtils.getTheWeek3();
                    option.setOptionValue(strings[0]+","+strings[1]);
                }else {
                    option.setOptionValue(strings[0]+","+strings[1]);
                }

                break;
            }
            case "本月": {
                String[] strings = TimeUtils.getTheMonth2();
                if (isBirthday){
                    strings = TimeUtils.getTheMonth3();
                    option.setOptionValue(strings[0]+","+strings[1]);
                }else {
                    option.setOptionValue(strings[0]+","+strings[1]);
                }
                break;
            }
            case "本季度": {
                String[] strings = TimeUtils.getTheSeason2();
                if (isBirthday){
                    strings = TimeUtils.getTheSeason3();
                    option.setOptionValue(strings[0]+","+strings[1]);
                }else {
                    option.setOptionValue(strings[0]+","+strings[1]);
                }
                break;
            }
            default:
                break;
        }
        return option;
    }
}
