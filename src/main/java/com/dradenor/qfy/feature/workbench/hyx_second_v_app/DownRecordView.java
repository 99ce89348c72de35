/*
 * Lists the current user's follow-up records as a paged, pull-to-refresh list sorted by action
 * date. init adds an owner filter for FQUtils.userId, copies the owner filters into the shared
 * FQUtils.searchItemList, sets up the title bar, and requests the filter parameters and the first
 * page. Pulling down reloads from page 0; pulling up asks for the next page until the list holds
 * total items. Tapping a row opens DownRecordDetailsViewSecondV with that row's id.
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

public class DownRecordView extends BaseListView {

    @Override
    public void init(Context context, View contentView, Obj_page_view objpage) {
        super.init(context, contentView, objpage);
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        // The shared list is cleared before copying, so entries left by other pages are dropped
        // and only these owner filters remain.
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        initView("跟进记录", "暂无数据", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new DownRecordDetailsViewSecondV(), R.layout.app_hyx_down_record_details_second_v,"跟进记录详情", new Object[]{((DownRecordBeanResponseSecondV)list.get(position)).getId()}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops paging once everything is loaded. With total 25 and 25 rows, it shows "no
                // more data" and ends the refresh spinner without sending a request.
                if(total<=list.size()) {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                    return;
                }
                // The page number is advanced before the request, so the reply fills the next
                // page.
                currentPage++;
                HandlerNet_hyx.getDownRecordList(context, sortCode,sortType,currentPage);
            }
        });
        titleBar.setViewVisible(true, true, false, false, false)
                .setTitleTvText("跟进记录")
                .setLeftImage(R.drawable.back)
                .setRight1Image(R.drawable.search_2)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                .setRightIv1Background(R.drawable.touch_ripple_has_board);
        // Set after initView but before the first request, so the first page comes back sorted by
        // ACTION_DATE.
        sortCode="ACTION_DATE";

        FQUtils.handler_filter(context,"findParamsList",3);
        HandlerNet_hyx.getDownRecordList(context, sortCode,sortType,currentPage);
    }
    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if(id==R.id.ll_sort) {
            show_hyxsort(sortCode, "downRecord");
        }else if(id==R.id.ll_filter) {
            show_filter();
        }else if(id==R.id.iv_left) {
            ActivityManager.finishCurrentActivity();
        }else if(id==R.id.iv_right_1) {
            ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search,new Object[]{"downRecord"}));
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
    }
    @Override
    public void OnReflush() {
        super.OnReflush();
        // Resetting to 0 makes a refresh reload from the first page, the same zero-based start
        // init uses.
        currentPage=0;
        HandlerNet_hyx.getDownRecordList(context, sortCode,sortType,currentPage);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
