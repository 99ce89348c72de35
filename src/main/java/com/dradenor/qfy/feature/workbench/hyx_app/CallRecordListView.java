/*
 * Builds the call-record list screen: a titled list with swipe-to-refresh, paging, and a filter
 * drawer opened from the top-right button. Rows live in callRecordList, the same list the adapter
 * renders, and update() changes that list in place. Taps, load-more and refresh requests are
 * handed to the host through Callback, and the host answers by calling update(). refresh() resets
 * currentPage and isEnd, so the next update() replaces the rows instead of appending.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCallRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.FilterItem;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CallRecordListView extends HyxBaseView implements HyxBaseView.Callback {
    /**
     * Handed to HyxCallRecordAdapter as its backing list, so clearing or appending here changes
     * what the adapter shows; don't swap in a new list instance.
     */
    public List<CallRecordBeanResponse> callRecordList;
    /**
     * While false, the filter button asks the host to load filter options; once true, it builds
     * the filter panel with dynamicForFilter() instead.
     */
    public boolean filterItemOptionsLoaded;
    private CallRecordListView.Callback callback;

    public CallRecordListView(Context context) {
        // Empties the shared static search list each time this view is built, when that list
        // exists.
        if (FQUtils.searchItemList != null) {
            FQUtils.searchItemList.clear();
        }
        contentView = initializeView(context, R.layout.app_hyx_base_common);
        this.context = context;
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(context.getString(R.string.call_record));
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_add = contentView.findViewById(R.id.iv_add);
        iv_add.setImageResource(R.drawable.filter);
        iv_search = contentView.findViewById(R.id.iv_search);
        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);
        defaultImg = contentView.findViewById(R.id.default_img);
        contentView.findViewById(R.id.ll_sort).setVisibility(View.GONE);
        contentView.findViewById(R.id.ll_filter).setVisibility(View.GONE);
        contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);
        callRecordList = new ArrayList<>();
        HyxCallRecordAdapter adapter = new HyxCallRecordAdapter(context, callRecordList, 1);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        // The adapter is set up through loadMoreWrapper, which was created first on the line
        // above, using the given drawable as the row divider.
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        // Row taps and call taps are forwarded only when a host callback is set; taps before
        // setCallback() do nothing.
        adapter.setCallback(new HyxCallRecordAdapter.Callback() {
            @Override
            public void onItemClick(int pos) {
                if (callback != null) {
                    callback.callRecordItemClick(pos);
                }
            }

            @Override
            public void call(int pos) {
                if (callback != null) {
                    callback.call(pos);
                }
            }
        });
        // Registers this view as the base view's callback, so the loadMore() and refresh()
        // overrides below are the ones that run.
        setCb(this);
        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        // The drawer starts locked closed, so a user swipe cannot pull it open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ll_menu_parent = contentView.findViewById(R.id.ll_menu_parent);
        tv_menu_title = contentView.findViewById(R.id.tv_menu_title);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first taps the host is asked to load options; after that the panel is
                // built. toggleFilter() runs in both cases.
                if (!filterItemOptionsLoaded) {
                    if (callback != null) {
                        callback.loadFilterItemOptions();
                    }
                } else {
                    dynamicForFilter();
                }
                toggleFilter();
            }
        });
        // The filter fields are added in a fixed order. The owner field ("ownerAcc") is added only
        // when the common settings report role 1.
        filterItemList = new ArrayList<>();
        filterItemList.add(getFilterItem("客户状态"));
        filterItemList.add(getFilterItem("销售进程"));
        filterItemList.add(getFilterItem("呼叫类型"));
        filterItemList.add(getFilterItem("通话日期"));
        if (FQUtils.commonSet.getRole() == 1) {
            filterItemList.add(getFilterItem("所有者"));
        }
        enableSwipeRefresh();
    }

    /**
     * Maps a display label to a FilterItem with its field code, data type and, for some fields,
     * preset options whose first entry has value "-1". "saleProcess" (type 3) and "ownerAcc" (type
     * 5) get no option list here. A label that matches no branch returns an item with only its
     * name set.
     */
    private FilterItem getFilterItem(String fieldName) {
        FilterItem item = new FilterItem();
        item.setFieldName(fieldName);
        if ("客户状态".equals(fieldName)) {
            item.setFieldCode("cusState");
            item.setDataType(3);
            item.setOptionList(new ArrayList<FilterItem.Option>());
            item.getOptionList().add(new FilterItem.Option("-1", "不限", 0));
            item.getOptionList().add(new FilterItem.Option("0", "访客", 0));
            item.getOptionList().add(new FilterItem.Option("1", "资源", 0));
            item.getOptionList().add(new FilterItem.Option("2", "意向客户", 0));
            item.getOptionList().add(new FilterItem.Option("3", "签约客户", 0));
            item.getOptionList().add(new FilterItem.Option("4", "沉默客户", 0));
            item.getOptionList().add(new FilterItem.Option("5", "流失客户", 0));
            item.getOptionList().add(new FilterItem.Option("6", "公海客户", 0));
        } else if ("销售进程".equals(fieldName)) {
            item.setFieldCode("saleProcess");
            item.setDataType(3);
        } else if ("呼叫类型".equals(fieldName)) {
            item.setFieldCode("callType");
            item.setDataType(3);
            item.setOptionList(new ArrayList<FilterItem.Option>());
            item.getOptionList().add(new FilterItem.Option("-1", "不限", 0));
            item.getOptionList().add(new FilterItem.Option("1", "已接来电", 0));
            item.getOptionList().add(new FilterItem.Option("2", "已接去电", 0));
            item.getOptionList().add(new FilterItem.Option("3", "未接来电", 0));
            item.getOptionList().add(new FilterItem.Option("4", "未接去电", 0));
        } else if ("通话日期".equals(fieldName)) {
            item.setFieldCode("callDate");
            item.setDataType(2);
            item.setOptionList(new ArrayList<FilterItem.Option>());
            item.getOptionList().add(new FilterItem.Option("-1", "不限", 0));
        } else if ("所有者".equals(fieldName)) {
            item.setFieldCode("ownerAcc");
            item.setDataType(5);
        }
        return item;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
    }

    /**
     * Page 0 replaces the rows and later pages append. For example, 3 rows on page 0 followed by 2
     * rows on the next page shows 5 rows. An empty result swaps the list for the default image.
     */
    public void update(List<CallRecordBeanResponse> list) {
        if (currentPage == 0) {
            callRecordList.clear();
        }
        callRecordList.addAll(list);
        // judgeIsEnd() is given only the page just received, not the combined list.
        judgeIsEnd(list);
        if (callRecordList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    @Override // com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView.Callback
    public void loadMore() {
        if (isEnd) {
            LoadMoreWrapper loadMoreWrapper = this.loadMoreWrapper;
            Objects.requireNonNull(loadMoreWrapper);
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
            return;
        }
        LoadMoreWrapper loadMoreWrapper = this.loadMoreWrapper;
        Objects.requireNonNull(loadMoreWrapper);
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
        Callback callback = this.callback;
        if (callback != null) {
            callback.loadMore();
        }
    }

    @Override // com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView.Callback
    public void refresh() {
        currentPage = 0;
        isEnd = false;
        LoadMoreWrapper loadMoreWrapper = this.loadMoreWrapper;
        Objects.requireNonNull(loadMoreWrapper);
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        Callback callback = this.callback;
        if (callback != null) {
            callback.refresh();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host that fetches data and places calls; the int arguments are row
     * positions passed on from the adapter.
     */
    public interface Callback {
        void call(int i);

        void callRecordItemClick(int i);

        void loadFilterItemOptions();

        void loadMore();

        void refresh();
    }
}
