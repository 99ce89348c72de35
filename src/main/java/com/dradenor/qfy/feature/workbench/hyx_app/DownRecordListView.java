package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxDownRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.FilterItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录：paged follow-up records with a sort drawer (next or last follow-up time) and a filter
 * drawer whose customer types and sales processes are loaded on first use.
 */
public class DownRecordListView extends HyxBaseView implements HyxBaseView.Callback {

    /**
     * 排序方式 1=倒序，0=正序
     */
    public int sortType = 1;
    /**
     * 排序编码 2 下次跟进时间 3 最后跟进时间
     */
    public String sortCode = "3";
    /**
     * Set once the customer types and sales processes are in filterItemList.
     */
    public boolean filterItemOptionsLoaded;

    private List<SortItem> sortItemList;
    private List<DownRecordBeanResponse> downRecordList;
    private Callback callback;

    public DownRecordListView(Context context) {
        // The shared search list is static, so criteria left by an earlier screen are dropped.
        if (FQUtils.searchItemList != null) {
            FQUtils.searchItemList.clear();
        }
        contentView = initializeView(context, R.layout.app_hyx_base_common);
        this.context = context;

        defaultImg = contentView.findViewById(R.id.default_img);
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("跟进记录");
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_add = contentView.findViewById(R.id.iv_add);
        iv_search = contentView.findViewById(R.id.iv_search);
        ll_sort = contentView.findViewById(R.id.ll_sort);
        ll_filter = contentView.findViewById(R.id.ll_filter);
        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);

        downRecordList = new ArrayList<>();
        HyxDownRecordAdapter adapter = new HyxDownRecordAdapter(context, downRecordList, 1);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        adapter.setCallback(new HyxDownRecordAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.downRecordItemClick(position);
                }
            }

            @Override
            public void play(int position) {
                if (callback != null) {
                    callback.play(position);
                }
            }
        });
        setCb(this);

        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ll_menu_parent = contentView.findViewById(R.id.ll_menu_parent);
        tv_menu_title = contentView.findViewById(R.id.tv_menu_title);

        sortItemList = new ArrayList<>();
        sortItemList.add(new SortItem("3", "最后跟进时间", true));
        sortItemList.add(new SortItem("2", "下次跟进时间", false));

        filterItemList = new ArrayList<>();
        filterItemList.add(getFilterItem("客户状态"));
        filterItemList.add(getFilterItem("客户类型"));
        filterItemList.add(getFilterItem("有效性"));
        filterItemList.add(getFilterItem("销售进程"));
        filterItemList.add(getFilterItem("最后跟进时间"));
        filterItemList.add(getFilterItem("下次跟进时间"));
        filterItemList.add(getFilterItem("跟进人"));
        // The owner filter is offered to managers only, as on the call record list.
        if (FQUtils.commonSet.getRole() == 1) {
            filterItemList.add(getFilterItem("所有者"));
        }

        ll_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicForSort();
                toggleFilter();
            }
        });
        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap asks for the customer types and sales processes; the drawer is
                // filled when they arrive. Later taps rebuild it from what is loaded.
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

        enableSwipeRefresh();
    }

    /**
     * Customer types and sales processes get their options from the server; the other choice
     * lists are fixed here and start with "-1" meaning no limit.
     */
    private FilterItem getFilterItem(String fieldName) {
        FilterItem item = new FilterItem();
        item.setFieldName(fieldName);
        if ("客户状态".equals(fieldName)) {
            item.setFieldCode("cusState");
            item.setDataType(3);
            item.setOptionList(new ArrayList<FilterItem.Option>());
            item.getOptionList().add(new FilterItem.Option("-1", "不限", 0));
            item.getOptionList().add(new FilterItem.Option("1", "资源", 0));
            item.getOptionList().add(new FilterItem.Option("2", "意向客户", 0));
            item.getOptionList().add(new FilterItem.Option("3", "签约客户", 0));
            item.getOptionList().add(new FilterItem.Option("4", "沉默客户", 0));
            item.getOptionList().add(new FilterItem.Option("5", "流失客户", 0));
        } else if ("客户类型".equals(fieldName)) {
            item.setFieldCode("cusType");
            item.setDataType(3);
        } else if ("有效性".equals(fieldName)) {
            item.setFieldCode("effectiveness");
            item.setDataType(3);
            item.setOptionList(new ArrayList<FilterItem.Option>());
            item.getOptionList().add(new FilterItem.Option("1", "有效联系", 0));
            item.getOptionList().add(new FilterItem.Option("0", "无效联系", 0));
        } else if ("销售进程".equals(fieldName)) {
            item.setFieldCode("saleProcess");
            item.setDataType(3);
        } else if ("最后跟进时间".equals(fieldName)) {
            item.setFieldCode("lastFollowTime");
            item.setDataType(2);
            item.setOptionList(new ArrayList<FilterItem.Option>());
        } else if ("下次跟进时间".equals(fieldName)) {
            item.setFieldCode("nextFollowTime");
            item.setDataType(2);
            item.setOptionList(new ArrayList<FilterItem.Option>());
        } else if ("跟进人".equals(fieldName)) {
            item.setFieldCode("followPeople");
            item.setDataType(5);
        } else if ("所有者".equals(fieldName)) {
            item.setFieldCode("ownerAcc");
            item.setDataType(5);
        }
        return item;
    }

    /**
     * Rebuilds the drawer as a sort panel: the order direction and the sort attribute, applied on
     * confirm.
     */
    private void dynamicForSort() {
        tv_menu_title.setText("排序");
        ll_menu_parent.removeViews(1, ll_menu_parent.getChildCount() - 1);
        int rowHeight = (int) UiUtils.dpToPx(context, 50);
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);

        ll_menu_parent.addView(getMenuLabel("排序方式", rowHeight, padding15Dp));
        List<SortItem> wayList = new ArrayList<>();
        wayList.add(new SortItem("0", "正序排序", sortType == 0));
        wayList.add(new SortItem("1", "倒序排序", sortType == 1));
        WrapView wv_sort_way = getMenuWrapView(padding15Dp);
        ll_menu_parent.addView(wv_sort_way);
        showSortItem(wv_sort_way, wayList);

        ll_menu_parent.addView(getMenuLabel("排序属性", rowHeight, padding15Dp));
        for (SortItem sortItem : sortItemList) {
            sortItem.setSelected(sortItem.getSortCode().equals(sortCode));
        }
        WrapView wv_sort_item = getMenuWrapView(padding15Dp);
        ll_menu_parent.addView(wv_sort_item);
        showSortItem(wv_sort_item, sortItemList);

        RelativeLayout rl_confirm = new RelativeLayout(context);
        rl_confirm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rl_confirm.setPadding(0, (int) UiUtils.dpToPx(context, 40), padding15Dp, (int) UiUtils.dpToPx(context, 20));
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
                for (SortItem way : wayList) {
                    if (way.isSelected()) {
                        sortType = Integer.parseInt(way.getSortCode());
                    }
                }
                for (SortItem sortItem : sortItemList) {
                    if (sortItem.isSelected()) {
                        sortCode = sortItem.getSortCode();
                    }
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                refresh();
            }
        });
    }

    private TextView getMenuLabel(String text, int rowHeight, int padding) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        textView.setPadding(padding, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText(text);
        return textView;
    }

    private WrapView getMenuWrapView(int padding) {
        WrapView wrapView = new WrapView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.rightMargin = padding;
        wrapView.setLayoutParams(params);
        return wrapView;
    }

    public List<DownRecordBeanResponse> getDownRecordList() {
        return downRecordList;
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
        iv_add.setOnClickListener(onClickListener);
    }

    /**
     * Page 0 replaces the rows and later pages are appended; an empty list shows the default image.
     */
    public void update(List<DownRecordBeanResponse> downRecordBeanResponseList) {
        if (currentPage == 0) {
            downRecordList.clear();
        }
        downRecordList.addAll(downRecordBeanResponseList);
        judgeIsEnd(downRecordBeanResponseList);
        if (downRecordList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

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
        currentPage = 0;
        isEnd = false;
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        if (callback != null) {
            callback.refresh();
        }
    }

    public interface Callback {
        void downRecordItemClick(int position);

        void refresh();

        void loadMore();

        void loadFilterItemOptions();

        void play(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
