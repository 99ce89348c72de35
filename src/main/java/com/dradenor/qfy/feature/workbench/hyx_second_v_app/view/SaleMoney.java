/*
 * Shows a paged, pull-to-refresh list of sale money records, using the list state inherited from
 * BaseListView. init sets the default sort and wires three actions: a row tap opens a detail page
 * for that row's id, pull-down reloads the list, and pull-up loads the next page. The first load
 * waits for OnResume and is gated by the static Refresh flag. Every request passes sortCode,
 * sortType, the shared FQUtils.searchItemList filters and currentPage to
 * HandlerNet_hyx.findSaleMoneyListPage.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

public class SaleMoney extends BaseListView {

    /**
     * Being public and static, it can be set from outside this class so that the next OnResume
     * reloads the list; it is cleared after each such reload.
     */
    public static boolean Refresh = true;

    @Override
    public void init(final Context context, View v, Obj_page_view obj_page_view) {
        super.init(context, v, obj_page_view);
        Refresh = true;
        // Empties the filter list shared through FQUtils, so filters left over from another screen
        // do not go into the first request.
        if (FQUtils.searchItemList != null)
            FQUtils.searchItemList.clear();
        initView("回款", "暂无数据", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AuditBackMoneyInfo(), R.layout.fq_audit_bkmoney_details,
                        "回款详情", new Object[]{((Bean_saleMoney) list.get(i)).getId()}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for another page only while the server total exceeds the rows held. For
                // example, total 25 with 20 rows moves currentPage from 0 to 1. Otherwise no
                // request will end the refresh, so the spinner is stopped here.
                if (total > list.size()) {
                    currentPage++;
                    HandlerNet_hyx.findSaleMoneyListPage(context, sortCode, sortType, FQUtils.searchItemList, currentPage);
                } else {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                }
            }
        });
        // Set before the first load, which happens in OnResume, so the initial request is sorted
        // by input time.
        sortCode = "INPUT_TIME";
        FQUtils.handler_filter(context, "findParamsList", 6);

    }

    @Override
    public void OnResume() {
        super.OnResume();
        if (Refresh) {
            OnReflush();
            Refresh = false;
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // Pages count from 0, so a reload always restarts at the first page.
        currentPage = 0;
        HandlerNet_hyx.findSaleMoneyListPage(context, sortCode, sortType, FQUtils.searchItemList, currentPage);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.ll_sort) {
            show_hyxsort(sortCode, "saleMoney");
        } else if (id == R.id.ll_filter) {
            show_filter();
        } else if (id == R.id.iv_right_1) {//新增回款
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditSaleMoney(), R.layout.fq_edit_common, "新增回款"));
        } else if (id == R.id.iv_right_2) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"saleMoney"}));
        } else if (id == R.id.iv_left) {
            ActivityManager.finishCurrentActivity();
        }
    }
}
