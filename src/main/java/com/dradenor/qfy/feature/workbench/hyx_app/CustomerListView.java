/*
 * Builds a list screen for the "customerList" or "resourceList" kind. It wires a paged adapter, a
 * customer-type filter popup (customer kind only) and a right-side drawer menu for sorting. Page
 * data comes in through update, which fills the list shared with the adapter. refresh and loadMore
 * reset or advance paging state and hand the actual request to the registered Callback. Sort
 * choices are held in sortType and sortCode for the caller to read, and the drawer's confirm
 * button commits sortCode and triggers refresh. Row clicks, type changes and paging are relayed
 * only while a Callback is set.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户和资源
 */
public class CustomerListView extends HyxBaseView implements HyxBaseView.Callback {

    /**
     * Compared against "customerList" and "resourceList" in the constructor and setClickListener;
     * any other value leaves customerType at 0 and gets the "资源" title.
     */
    private String kind;

    /**
     * 是否是可选择的
     */
    public boolean choose;

    /**
     * 客户集合
     */
    private List<CustomerBeanResponse> customerList;
    /**
     * Listener owned by the hosting screen; null until setCallback runs, and every forwarding site
     * checks for null, so events before that are dropped.
     */
    private Callback callback;

    /**
     * 筛选客户
     */
    private FilterItemPopupWindow typeItemPopupWindow;
    /**
     * Each entry is a two-element array of display title (String) and type code (Integer), read
     * back by index in the popup click handler; only built for the customer kind.
     */
    private List<Object[]> typeItemList;
    /**
     * 客户类型
     */
    public int customerType;

    /**
     * 排序方式
     * 1=倒序，0=正序
     */
    public int sortType = 1;
    /**
     * 排序属性集合
     */
    public List<SortItem> sortItemList;
    /**
     * Code of the chosen SortItem; stays empty until the sort drawer is first built, when
     * dynamicForSort defaults it to the first item's code.
     */
    public String sortCode;

    /**
     * The shared search item list in FQUtils is cleared first so a new screen does not start with
     * leftover search state. kind must be non-null because kind.equals is called on it, and
     * contentView must be inflated before the findViewById calls below.
     */
    public CustomerListView(Context context, String kind, boolean choose) {
        if (FQUtils.searchItemList != null) {
            FQUtils.searchItemList.clear();
        }
        contentView = initializeView(context, R.layout.app_hyx_base_common);
        this.context = context;
        this.kind = kind;
        this.choose = choose;
        if (kind.equals("customerList")) {
            customerType = 1;
        } else if (kind.equals("resourceList")) {
            customerType = 4;
        }

        defaultImg = contentView.findViewById(R.id.default_img);
        tv_title = contentView.findViewById(R.id.tv_title);
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_add = contentView.findViewById(R.id.iv_add);
        iv_search = contentView.findViewById(R.id.iv_search);
        // 如果是可选择的，隐藏顶栏添加和搜索按钮
        if (choose) {
            iv_add.setVisibility(View.GONE);
            iv_search.setVisibility(View.GONE);
        }
        divider_top = contentView.findViewById(R.id.divider_top);
        ll_sort = contentView.findViewById(R.id.ll_sort);
        ll_filter = contentView.findViewById(R.id.ll_filter);
        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);
        // Created once and handed to the adapter, so update mutates this same instance; assigning
        // a new list later would detach it from what the adapter shows.
        customerList = new ArrayList<>();
        HyxCustomerAdapter customerAdapter = new HyxCustomerAdapter(context, customerList, kind, choose);
        // The adapter is wrapped in LoadMoreWrapper, whose load state loadMore and refresh set
        // below.
        loadMoreWrapper = new LoadMoreWrapper(customerAdapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        customerAdapter.setCallback(new HyxCustomerAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.customerItemClick(position);
                }
            }

            @Override
            public void call(int position) {
                if (callback != null) {
                    callback.call(position);
                }
            }
        });
        // Registers this view with the base class as its HyxBaseView.Callback, whose loadMore and
        // refresh are overridden below.
        setCb(this);

        if (kind.equals("customerList")) {
            tv_title.setText("全部客户");
            tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);

            typeItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item,null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            typeItemList = new ArrayList<>();
            typeItemList.add(new Object[]{"全部客户", 1});
            typeItemList.add(new Object[]{"意向客户", 2});
            typeItemList.add(new Object[]{"签约客户", 3});
            typeItemList.add(new Object[]{"沉默客户", 5});
            typeItemList.add(new Object[]{"流失客户", 6});
            // The entry with code 7 is offered only when the common-set switch reads 1; update
            // applies an extra row filter for that code.
            if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                typeItemList.add(new Object[]{"共有客户", 7});
            }

            typeItemPopupWindow.initData(context, typeItemList);
            typeItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                }
            });
            // Picking an entry copies its title into the header and its code into customerType,
            // e.g. position 3 gives "沉默客户" and 5, then asks the caller to reload through
            // changeCustomerType.
            typeItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    typeItemPopupWindow.dismiss();
                    tv_title.setText(String.valueOf(typeItemList.get(position)[0]));
                    customerType = (Integer) typeItemList.get(position)[1];
                    if (callback != null) {
                        callback.changeCustomerType();
                    }
                }
            });
        } else {
            tv_title.setText("资源");
        }

        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        // Locked closed so swipe gestures cannot open it; the sort and filter buttons reach it
        // through toggleFilter.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ll_menu_parent = contentView.findViewById(R.id.ll_menu_parent);
        tv_menu_title = contentView.findViewById(R.id.tv_menu_title);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_filter:
                        dynamicForFilter();
                        break;
                    case R.id.ll_sort:
                        dynamicForSort();
                        break;
                }
                // Runs for both ids after the drawer content for that button has been rebuilt.
                toggleFilter();
            }
        };
        ll_sort.setOnClickListener(onClickListener);
        ll_filter.setOnClickListener(onClickListener);

        enableSwipeRefresh();
    }

    /**
     * Rebuilds the sort drawer on every call and keeps only the first child of ll_menu_parent. It
     * then adds a "排序方式" header, the ascending/descending pair, a "排序属性" header, a WrapView of
     * sort items and a confirm button. While sortItemList is null nothing is added after the
     * reset.
     */
    public void dynamicForSort() {
        tv_menu_title.setText("排序");
        // Keeps index 0 and removes everything after it; with only that first child present the
        // count is 0 and nothing is removed.
        ll_menu_parent.removeViews(1, ll_menu_parent.getChildCount() - 1);

        // 排序
        if (sortItemList != null) {
            // Despite its name this is a 50dp row height used by both header rows.
            int text_size_small = (int) UiUtils.dpToPx(context, 50);
            int padding_small = (int) UiUtils.dpToPx(context, 8);
            int padding_small_15 = (int) UiUtils.dpToPx(context, 15);
            int padding = (int) UiUtils.dpToPx(context, 10);
            LinearLayout.LayoutParams sort_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sort_params.leftMargin = (int) UiUtils.dpToPx(context, 10);

            // 标题
            TextView tv_sort_way = new TextView(context);
            tv_sort_way.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, text_size_small));
            tv_sort_way.setPadding(padding_small_15, 0, 0, 0);
            tv_sort_way.setGravity(Gravity.CENTER_VERTICAL);
            tv_sort_way.setTextColor(context.getResources().getColor(R.color.light_gray_6));
            tv_sort_way.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_sort_way.setText("排序方式");
            TextView tv_sort_property = new TextView(context);
            tv_sort_property.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, text_size_small));
            tv_sort_property.setPadding(padding_small_15, 0, 0, 0);
            tv_sort_property.setGravity(Gravity.CENTER_VERTICAL);
            tv_sort_property.setTextColor(context.getResources().getColor(R.color.light_gray_6));
            tv_sort_property.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_sort_property.setText("排序属性");
            ll_menu_parent.addView(tv_sort_way);

            // 排序方式
            LinearLayout ll_sort_way = new LinearLayout(context);
            ll_sort_way.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_sort_way.setPadding(padding_small_15, 0, 0, 0);
            ll_sort_way.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_sort_up = new TextView(context);

            LinearLayout.LayoutParams wrapContentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_sort_up.setLayoutParams(wrapContentParam);
            tv_sort_up.setPadding(padding, padding_small, padding, padding_small);
            tv_sort_up.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_sort_up.setText("正序排序");
            TextView tv_sort_down = new TextView(context);
            tv_sort_down.setLayoutParams(sort_params);
            tv_sort_down.setPadding(padding, padding_small, padding, padding_small);
            tv_sort_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_sort_down.setText("倒序排序");
            // Highlights the current sortType: 1 (descending) marks tv_sort_down blue, 0 marks
            // tv_sort_up blue, and any other value leaves both unstyled.
            if (sortType == 1) {
                tv_sort_up.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_sort_up.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                tv_sort_down.setTextColor(context.getResources().getColor(R.color.white));
                tv_sort_down.setBackgroundResource(R.drawable.shape_blue_bg);
            } else if (sortType == 0) {
                tv_sort_down.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_sort_down.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                tv_sort_up.setTextColor(context.getResources().getColor(R.color.white));
                tv_sort_up.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            ll_sort_way.addView(tv_sort_up);
            ll_sort_way.addView(tv_sort_down);
            ll_menu_parent.addView(ll_sort_way);
            // The toggles only change colours and sortType; nothing reloads until confirm is
            // tapped.
            tv_sort_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_sort_up.setTextColor(context.getResources().getColor(R.color.white));
                    tv_sort_up.setBackgroundResource(R.drawable.shape_blue_bg);
                    tv_sort_down.setTextColor(context.getResources().getColor(R.color.light_black));
                    tv_sort_down.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                    sortType = 0;
                }
            });
            tv_sort_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_sort_down.setTextColor(context.getResources().getColor(R.color.white));
                    tv_sort_down.setBackgroundResource(R.drawable.shape_blue_bg);
                    tv_sort_up.setTextColor(context.getResources().getColor(R.color.light_black));
                    tv_sort_up.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                    sortType = 1;
                }
            });

            ll_menu_parent.addView(tv_sort_property);

            // 排序属性
            WrapView wv_sort_item = new WrapView(context);
            LinearLayout.LayoutParams wrapViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapViewParam.leftMargin = padding_small_15;
            wrapViewParam.rightMargin = padding_small_15;
            wv_sort_item.setLayoutParams(wrapViewParam);
            ll_menu_parent.addView(wv_sort_item);

            // When no code has been chosen yet, the first item is marked selected and its code
            // taken. Selection lives on the SortItem objects themselves, so it survives each
            // rebuild of the drawer.
            if (sortItemList != null && sortItemList.size() != 0) {
                if (TextUtils.isEmpty(sortCode)) {
                    sortItemList.get(0).setSelected(true);
                    sortCode = sortItemList.get(0).getSortCode();
                }
            }
            // The item chips come from this same list, whose selected flags the confirm handler
            // reads.
            showSortItem(wv_sort_item ,sortItemList);

            // 确认按钮
            RelativeLayout rl_confirm = new RelativeLayout(context);
            rl_confirm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rl_confirm.setPadding(0, (int) UiUtils.dpToPx(context, 40), padding_small_15, (int) UiUtils.dpToPx(context, 20));
            ll_menu_parent.addView(rl_confirm);
            TextView tv_confirm = new TextView(context);
            RelativeLayout.LayoutParams tv_confirm_params = new RelativeLayout.LayoutParams((int) UiUtils.dpToPx(context, 120), (int) UiUtils.dpToPx(context, 40));
            tv_confirm_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv_confirm.setLayoutParams(tv_confirm_params);
            tv_confirm.setGravity(Gravity.CENTER);
            tv_confirm.setTextColor(context.getResources().getColor(R.color.white));
            tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_confirm.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_confirm.setText(context.getString(R.string.confirm));
            rl_confirm.addView(tv_confirm);

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the first item flagged selected; if none is flagged, sortCode keeps
                    // its previous value. It then closes the drawer and calls this view's refresh,
                    // which resets paging and asks the callback to reload with the current
                    // sortType and sortCode.
                    for (int i = 0; i < sortItemList.size(); i++) {
                        if (sortItemList.get(i).isSelected()) {
                            sortCode = sortItemList.get(i).getSortCode();
                            break;
                        }
                    }
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    CustomerListView.this.refresh();
                }
            });
        }
    }

    /**
     * Returns the field itself, the same list the adapter renders, so a clicked position maps
     * directly to its row.
     */
    public List<CustomerBeanResponse> getCustomerList() {
        return customerList;
    }


    /**
     * One listener serves back, search and add; the title gets it only for the customer kind, the
     * only kind that builds the filter popup.
     */
    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        if (kind.equals("customerList")) {
            tv_title.setOnClickListener(onClickListener);
        }
        iv_back.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
        iv_add.setOnClickListener(onClickListener);
    }

    /**
     * 显示筛选客户PopupWindow
     */
    public void showFilterPopupWindow() {
        // Requires the customer kind, since typeItemPopupWindow is built only there. The dismiss
        // area is sized by calculatePopupWindowDismissHeight from 51dp plus the list's current
        // height. The popup then drops below divider_top and the title arrow points up until
        // onDismiss restores it.
        typeItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.calculatePopupWindowDismissHeight(context, (int) (UiUtils.dpToPx(context, 51) + typeItemPopupWindow.lv_item.getHeight()))));
        typeItemPopupWindow.showAsDropDown(divider_top);
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
    }

    /**
     * 更新数据
     *
     * @param customerBeanResponseList data
     */
    public void update(List<CustomerBeanResponse> customerBeanResponseList) {
        // Page 0 replaces the contents and later pages append. For type 7 only rows with isCommon
        // 0 are kept, so a page of 10 rows with 3 such rows adds 3. judgeIsEnd still receives the
        // whole unfiltered page. An empty result hides rv and shows the default image.
        if (currentPage == 0) {
            customerList.clear();
        }
        if (customerType != 7) {
            customerList.addAll(customerBeanResponseList);
        } else {
            for (int i = 0; i < customerBeanResponseList.size(); i++) {
                if (customerBeanResponseList.get(i).getIsCommon() == 0) {
                    customerList.add(customerBeanResponseList.get(i));
                }
            }
        }
        judgeIsEnd(customerBeanResponseList);
        // 判断默认图显示
        if (customerList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With isEnd set, the wrapper shows its end state and no request is made; otherwise it shows
     * loading and asks the callback for the next page.
     */
    @Override
    public void loadMore() {
        if (isEnd) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
            if (callback != null) {
                callback.loadMore();
            }
        }
    }

    @Override
    public void refresh() {
        // Resetting currentPage to 0 makes the next update clear the list, and clearing isEnd lets
        // loadMore request again.
        currentPage = 0;
        isEnd = false;
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        if (callback != null) {
            callback.refresh();
        }
    }

    /**
     * Implemented by the hosting screen, which does the loading; positions are passed on unchanged
     * from the adapter callbacks.
     */
    public interface Callback {
        void loadMore();

        void refresh();

        void customerItemClick(int position);

        void call(int position);

        /**
         * 切换客户类型
         */
        void changeCustomerType();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
