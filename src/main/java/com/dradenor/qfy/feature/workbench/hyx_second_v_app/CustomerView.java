/*
 * Builds the customer list screen. A title drop-down picks which customer category to show, and a
 * paged RecyclerView is filled through the hosting activity's presenter. Tapping a customer either
 * opens its detail page or, when choose is set, returns it to the caller as an activity result.
 * The category code in type, currentPage and the sort fields drive every getCustomerList request.
 * The owner filter in ownerlist is copied into the global FQUtils.searchItemList whenever the
 * category changes. The presenter delivers each page back through update, and loadMore and refresh
 * issue the follow-up requests.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustomerAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HyxBaseView.Callback so that the base view can call loadMore and refresh once the
 * constructor registers this object through setCb.
 */
public class CustomerView extends HyxSecondVBaseView implements HyxBaseView.Callback {
    /**
     * Created once in the constructor and handed to the adapter. Later, update clears it and
     * appends to it rather than replacing it, and item clicks index into it by adapter position.
     */
    private List<CustomerBeanResponseSecondV> beanResponseList;

    public List<CustomerBeanResponseSecondV> getBeanResponseList() {
        return beanResponseList;
    }

    private LinearLayout view_null;

    /**
     * Each entry is {label, category code}, and a popup row's position selects the entry. Codes 2
     * and 3 are always present, 4 and 5 only when the role is 1, and 6 only when the shared switch
     * is 1.
     */
    private List<Object[]> list_title = new ArrayList<>();
    private FilterItemPopupWindow typeItemPopupWindow;


    public boolean choose = false;
    public String fieldCode = "";
    /**
     * Passed as the last argument when launching the add-customer page. It is 1 by default and
     * becomes 2 while the category with code 3 is selected.
     */
    private int isAddCust = 1;

    public CustomerView(Context mContext) {
        // Seeds the owner filter with the current user and mirrors it into the global search list,
        // because the screen starts on category 2, a personal list.
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        isCustomerView = true;
        contentView = initializeView(mContext, R.layout.app_hyx_second_v_base_common);
        this.mContext = mContext;


        titleBar = contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(true, true, true, false, false)
                .setTitleTvText("我跟进的客户")
                .setLeftImage(R.drawable.back)
                .setRight1Image(R.drawable.add_4)
                .setRight2Image(R.drawable.search_2)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                .setRightIv1Background(R.drawable.touch_ripple_has_board);

        divider_top = contentView.findViewById(R.id.divider_top);
        // The down arrow beside the title marks it as a menu. showFilterPopupWindow flips it to an
        // up arrow, and the dismiss listener restores it.
        titleBar.getTitleTextView().setCompoundDrawablePadding((int) UiUtils.dpToPx(mContext, 5));
        titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);

        typeItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(mContext).inflate(R.layout.popup_window_filter_item, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);


        // For example, role 1 with the shared switch on yields five entries with codes 2 to 6. Any
        // other role with the switch off yields only codes 2 and 3.
        list_title.add(new Object[]{"我跟进的客户", 2});
        list_title.add(new Object[]{"我签约的客户", 3});
        if (FQUtils.commonSet.getRole() == 1) {
            list_title.add(new Object[]{"下属跟进的客户", 4});
            list_title.add(new Object[]{"下属签约的客户", 5});
            if (FQUtils.commonSet.getCommonSetOnOff() == 1)
                list_title.add(new Object[]{"与我共享的客户", 6});
        } else {
            if (FQUtils.commonSet.getCommonSetOnOff() == 1)
                list_title.add(new Object[]{"与我共享的客户", 6});
        }
        typeItemPopupWindow.initData(mContext, list_title);

        typeItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });

        // Switches category: updates the add button and filters, relabels the title, and reloads
        // from page 0.
        typeItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object[] os = list_title.get(position);
                int intValue = (Integer) os[1];

                // Picking code 3 sets isAddCust to 2, and any other pick resets it to 1.
                isAddCust = 1;
                if (intValue == 3)
                    isAddCust = 2;

                // The add button is shown only for codes 2 and 3.
                titleBar.setRight1ImageVisible(intValue == 2 || intValue == 3);

                // Filters are reset only when the category actually changes. Re-picking the
                // current entry still re-fetches page 0 below.
                if (intValue != type) {
                    type = intValue;

                    // Personal categories keep an owner filter and restore the current user if it
                    // was cleared. The other categories drop the owner filter entirely.
                    if(type == 2 || type == 3){
                        if (ownerlist.size() == 0) {
                            ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
                        }
                        FQUtils.searchItemList.clear();
                        FQUtils.searchItemList.addAll(ownerlist);
                    }else {
                        ownerlist.clear();
                        FQUtils.searchItemList.clear();
                    }

                    FQUtils.handler_filter(mContext, "findCustParamsList",type);
                }

                typeItemPopupWindow.dismiss();
                titleBar.getTitleTextView().setText(String.valueOf(list_title.get(position)[0]));
                // Resetting to page 0 makes update clear the old rows before adding the new ones.
                currentPage = 0;
                rv.scrollToPosition(0);

                ((HyxSecondVersionActivity) CustomerView.this.mContext).hyxSecondVPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                        FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
                        type,
                        sortCode,
                        sortType,
                        currentPage);
            }
        });


        ll_sort = contentView.findViewById(R.id.ll_sort);
        ll_filter = contentView.findViewById(R.id.ll_filter);
        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(mContext.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);

        view_null = contentView.findViewById(R.id.default_img);

        beanResponseList = new ArrayList<>();
        HyxCustomerAdapterSecondV customerAdapterSecondV = new HyxCustomerAdapterSecondV(mContext, beanResponseList, 1);
        // Wrapped in LoadMoreWrapper, whose footer state update sets after each page.
        loadMoreWrapper = new LoadMoreWrapper(customerAdapterSecondV);
        initAdapter(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));

        customerAdapterSecondV.setCallback(new HyxCustomerAdapterSecondV.Callback() {
            @Override
            public void onItemClick(int index_cust) {
                // The tapped index is stored globally before any navigation happens.
                FQUtils.index_cust = index_cust;
                CustomerBeanResponseSecondV custItem = getBeanResponseList().get(index_cust);

                // In normal mode this opens the detail page, passing the customer id, the code 17,
                // and the current sort and category.
                if(!choose)
                    ((HyxSecondVersionActivity) CustomerView.this.mContext).launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class,
                            R.layout.fq_cust_info,
                            new Object[]{custItem.getResCustId(), 17, sortType, sortCode,type}));
                else{
                    // In choose mode the customer id, name and fieldCode are returned as result
                    // extras, and the screen then finishes.
                    Intent intent = new Intent();
                    intent.putExtra("itemId", custItem.getResCustId());
                    intent.putExtra("itemName", custItem.getName());
                    intent.putExtra("fieldCode", fieldCode);
                    ((HyxSecondVersionActivity) CustomerView.this.mContext).setResult(Activity.RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            }
        });

        setCb(this);

        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        // Locked closed so the sort and filter drawer cannot be swiped open by hand.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ll_menu_parent = contentView.findViewById(R.id.ll_menu_parent);
        tv_menu_title = contentView.findViewById(R.id.tv_menu_title);

        ll_sort.setOnClickListener(clickListener);
        ll_filter.setOnClickListener(clickListener);

        // Default sort field.
        sortCode = "ACTION_DATE";

        make_data("customer");

        enableSwipeRefresh();
        type = 2;

        titleBar.setClickListener(clickListener);
        titleBar.getTitleTextView().setOnClickListener(clickListener);

        // Loads the filter parameters for the starting category, 2, which matches the first title
        // entry.
        FQUtils.handler_filter(mContext, "findCustParamsList",type);
    }

    /**
     * Toggles the category popup. Before showing, it sizes the dismiss area from 51dp plus the
     * current height of the list, then drops the popup below the top divider.
     */
    public void showFilterPopupWindow() {
        if (!typeItemPopupWindow.isShowing()) {

            typeItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.calculatePopupWindowDismissHeight(mContext, (int) (UiUtils.dpToPx(mContext, 51) + typeItemPopupWindow.lv_item.getHeight()))));
            typeItemPopupWindow.showAsDropDown(divider_top);
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            typeItemPopupWindow.dismiss();
        }
    }

    /**
     * Shared by the title bar, the title text and the sort and filter rows; each is told apart by
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    ActivityManager.finishCurrentActivity();
                    break;
                // Opens the add-customer form, passing the current isAddCust value.
                case R.id.iv_right_1:
                    ((HyxSecondVersionActivity) CustomerView.this.mContext)
                            .launchActivity(PublicActivity.class, new Obj_page_view(EditCust.class,
                                    R.layout.fq_edit_common,
                                    "新增客户",
                                    new Object[]{4, "", "", isAddCust}));
                    break;
                // Starts a new instance of the activity in search mode, carrying the current
                // activity's kind and the selected category.
                case R.id.iv_right_2:
                    ((BaseActivity) CustomerView.this.mContext).launchActivity(HyxSecondVersionActivity.class,
                            new Pair<String, Object>("kind", "search"),
                            new Pair<String, Object>("type", ((BaseActivity) CustomerView.this.mContext).kind),
                            new Pair<String, Object>("custType", type));
                    break;
                // Rebuilds the filter panel content before toggling it; the sort case below does
                // the same for the sort panel.
                case R.id.ll_filter:
                    dynamicForFilter_secondV();
                    toggleFilter();
                    break;
                case R.id.ll_sort:
                    dynamicForSort_secondV();
                    toggleFilter();
                    break;
                case R.id.tv_title:
                    showFilterPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Page 0 replaces the list, and later pages append to it. For example, if currentPage is 0 and
     * the response is empty, the list ends up empty and the placeholder is shown.
     */
    public void update(List<CustomerBeanResponseSecondV> customerBeanResponseList) {
        if (currentPage == 0)
            beanResponseList.clear();
        beanResponseList.addAll(customerBeanResponseList);

        // 3: all loaded, 2: more pages available
        loadMoreWrapper.setLoadState(isEnd ? loadMoreWrapper.LOADING_END : loadMoreWrapper.LOADING_COMPLETE);

        if (beanResponseList.size() == 0) {
            rv.setVisibility(View.GONE);
            view_null.setVisibility(View.VISIBLE);

            // Old placeholder views are removed first so repeated empty results do not stack
            // placeholders.
            view_null.removeAllViews();
            view_null.addView(Utils.getNullView(mContext, R.drawable.qfy_null, "暂无客户\n点击右上角加号添加客户"));
        } else {
            rv.setVisibility(View.VISIBLE);
            if (view_null.getVisibility() == View.VISIBLE)
                view_null.setVisibility(View.GONE);
        }
    }

    //上拉加载
    @Override
    public void loadMore() {
        ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
                type,
                sortCode,
                sortType,
                currentPage);
    }

    /**
     * Resets to page 0 so the next update replaces the list instead of appending.
     */
    @Override
    public void refresh() {
        currentPage = 0;
        ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
                type,
                sortCode,
                sortType,
                currentPage);
    }
}
