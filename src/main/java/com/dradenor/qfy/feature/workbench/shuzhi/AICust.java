package com.dradenor.qfy.feature.workbench.shuzhi;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCust;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiSeaCust;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQUtils;

/**
 * 数智的列表页（AIView 的标签页）：参数 0 为列表类型，1 客户，2 资源，4 公海池
 */
public class AICust extends BaseListView {

    /**
     * 其他页面改动了客户后置为 true，回到本页时重新加载
     */
    public static boolean Refresh = true;

    /**
     * Stays 1 (客户) when no argument is passed.
     */
    private int type = 1;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Set so the first OnResume loads the list. OnResume clears it again.
        Refresh = true;
        if (obj_page_view.getArgs().length > 0) {
            // args[0] must be an Integer; any other type throws ClassCastException.
            type = (Integer) obj_page_view.getArgs()[0];
        }
        FQUtils.searchItemList.clear();

        String title = type == 2 ? "资源" : type == 4 ? "公海池" : "客户";
        initView(title, "暂无数据", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 列表带下拉头，position 从 1 开始
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                // Taps on the pull header or past the data rows fall outside the list and are
                // ignored.
                if (index < 0 || index >= list.size()) {
                    return;
                }
                FQUtils.index_cust = index;
                Object item = list.get(index);
                // Rows are Bean_aiCust or Bean_aiSeaCust. Any other item type throws
                // ClassCastException here.
                String custId = item instanceof Bean_aiCust ? ((Bean_aiCust) item).getId() : ((Bean_aiSeaCust) item).getId();
                ((BaseActivity) AICust.this.context).launchActivity(PublicActivity.class,
                        new Obj_page_view(new AICustInfo(), R.layout.ai_cust_info, new Object[]{custId, 17, sortType, sortCode}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging stops once loaded rows reach total. onRefreshComplete is still needed to
                // close the pull-up spinner.
                if (total <= list.size()) {
                    listView.onRefreshComplete();
                    Utils_alert.showToast(AICust.this.context, "没有更多数据");
                    return;
                }
                // The page index moves before the request. Pages count from 0, as OnReflush resets
                // to 0.
                currentPage++;
                load();
            }
        });
        titleBar.setRight1ImageVisible(false);
        titleBar.setClickListener((BaseActivity) context);

        // The sort field and response handler are chosen here, before any load reads sortCode. The
        // pool sorts by giveUpTime, the other lists by contactTime.
        if (type == 4) {
            sortCode = "giveUpTime";
            FQUtils.handler_aiSea();
        } else {
            sortCode = "contactTime";
            FQUtils.handler_aiCust();
        }
    }

    private void load() {
        if (type == 4) {
            HandlerNet_shuzhi.seaCustList(context, sortCode, sortType, currentPage);
        } else {
            // List type 2 (资源) is sent to the server as 4; type 1 is sent as 1.
            HandlerNet_shuzhi.custPageList(context, sortCode, sortType, type == 2 ? 4 : 1, currentPage);
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // A refresh restarts from the first page.
        currentPage = 0;
        load();
    }

    @Override
    public void OnResume() {
        super.OnResume();
        if (Refresh) {
            // Cleared before reloading, so one flag set triggers one reload.
            Refresh = false;
            OnReflush();
        }
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        if (viewId == R.id.ll_sort) {
            // The pool uses its own sort key set ("aiSeaCust"). 客户 and 资源 share "aiCust".
            show_hyxsort(sortCode, type == 4 ? "aiSeaCust" : "aiCust");
        } else if (viewId == R.id.ll_filter) {
            show_filter();
        } else if (viewId == R.id.iv_right_2) {
            ((BaseActivity) context).launchActivity(PublicActivity.class,
                    new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{type == 4 ? "aiSeaCust" : type == 2 ? "aiRes" : "aiCust"}));
        }
    }
}
