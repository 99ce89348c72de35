/*
 * Shows a paged, pull-to-refresh list of orders filtered to the current user, and opens the
 * detail, new-order, sort, filter and search pages from it. init puts an owner filter into the
 * shared FQUtils.searchItemList. Every page request passes that list, together with sortCode,
 * sortType and currentPage, to HandlerNet_hyx.findOrderListPage. Pull-down and OnReflush restart
 * at page 0, and pull-up asks for the next page. OnResume reloads only when the static Refresh
 * flag is set.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

public class OrderFormView extends BaseListView {
    /**
     * Public and static, so any code can set it to true to make the next OnResume reload from page
     * 0; OnResume clears it after reloading.
     */
    public static boolean Refresh = true;

    @Override
    public void init(Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);
        Refresh = true;
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        // Clearing first keeps items from an earlier list out of the shared search criteria that
        // every request below sends.
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        initView("订单", "暂无数据", new AdapterView.OnItemClickListener() {
            // The clicked order's id is passed as the only argument of the details page.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new OrderFormDetailsView(), R.layout.app_hyx_order_form_details, "",
                                new Object[]{((ContractOrOrderFormBeanResponse) list.get(position)).getId()}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads more only while the server total exceeds the rows already held. For
                // example, total 45 with 40 rows fetches page currentPage+1, while total 40 with
                // 40 rows shows the "no more data" toast.
                if (total > list.size()) {
                    currentPage++;
                    HandlerNet_hyx.findOrderListPage(context, sortCode, sortType, FQUtils.searchItemList, currentPage);
                } else {
                    Utils_alert.showToast(context, "没有更多数据");
                    // No request is sent on this branch, so the pull-up indicator has to be
                    // stopped here.
                    listView.onRefreshComplete();
                }
            }
        });

        adapter.action = "orderForm";
        sortCode = "TRADE_DATE";
        FQUtils.handler_filter(context, "findParamsList", 5);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // init sets the flag, so the first resume after init always reloads.
        if (Refresh) {
            OnReflush();
            Refresh = false;
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        currentPage = 0;
        HandlerNet_hyx.findOrderListPage(context, sortCode, sortType, FQUtils.searchItemList, currentPage);

    }

    @Override
    public void HandlerClick(int res_id) {
        super.HandlerClick(res_id);
        switch (res_id) {
            case R.id.iv_right_1:
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new EditOrder(), R.layout.fq_edit_common, "新增订单"));
                break;
            case R.id.ll_sort:
                show_hyxsort(sortCode, "orderForm");
                break;
            case R.id.ll_filter:
                show_filter();
                break;
            case R.id.iv_right_2:
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"orderForm"}));
                break;
        }
    }

}
