/*
 * Shows the paged contract list with pull-to-refresh, sorting, filtering, search and an add
 * button, and tapping a row opens ContractDetailsView. init sets an owner filter for the current
 * user, copies it into the shared search list and requests the filter options. OnResume reloads
 * the first page only while the static Refresh flag is set. Other screens set that flag after
 * changing a contract, and it starts out true so the first resume loads data.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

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
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

public class ContractView extends BaseListView {
    /**
     * Static so that screens such as ContractDetailsView can request a reload before this list
     * resumes. OnResume clears it after reloading.
     */
    public static boolean Refresh = true;

    @Override
    public void init(Context context, View contentView, Obj_page_view page) {
        super.init(context, contentView, page);
        Refresh = true;
        // Sets the default filter to contracts owned by the current user, replacing whatever
        // search items an earlier screen left in the shared list.
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        initView("合同", "暂无数据", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) context).launchActivity(
                        com.dradenor.qfy.PublicActivity.class,
                        new Obj_page_view(new ContractDetailsView(), R.layout.app_hyx_contract_details, "", new Object[]{((ContractOrOrderFormBeanResponse) list.get(position)).getId()})
                );
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops paging once the loaded rows reach the server total. For example, a total
                // of 20 with 20 rows loaded shows a toast and ends the refresh without a request.
                if (total <= list.size()) {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                    return;
                }
                // Pages count from 0, so the first pull-up after a reload asks for page 1.
                currentPage++;
                HandlerNet_hyx.findContractListPage(context, sortCode, sortType, currentPage);
            }
        });
        adapter.action = "contract";
        // Sorts by sign date by default, and the sort menu can change this later.
        sortCode = "SIGN_DATE";
        FQUtils.handler_filter(context, "findParamsList", 4);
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
        // Resets paging so that later pull-ups continue from the first page again.
        currentPage = 0;
        HandlerNet_hyx.findContractListPage(context, sortCode, sortType, currentPage);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.iv_right_1:
                ((BaseActivity) context).launchActivity(
                        PublicActivity.class,
                        new Obj_page_view(new EditContract(), R.layout.fq_edit_common,"新增合同",new Object[]{})
                );
                break;
            case R.id.iv_right_2:
                ((BaseActivity) context).launchActivity(
                        PublicActivity.class,
                        new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"contract"})
                );
                break;
            case R.id.ll_sort:
                show_hyxsort(sortCode, "contract");
                break;
            case R.id.ll_filter:
                show_filter();
                break;
        }
    }
}
