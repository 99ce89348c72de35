/*
 * Builds the work-order list screen: a titled list with swipe refresh and load-more paging, plus a
 * right-hand filter drawer whose choices are copied into public query fields. The view fetches
 * nothing itself. It raises refresh, loadMore, item-click and accept events through its Callback,
 * and the owner loads data and passes each page back through update, which reads currentPage and
 * totalPage from the base class. Confirming or resetting the filter copies the drawer state into
 * the fields, sets currentPage to 1 and asks for a refresh, so the next update replaces the list
 * instead of appending to it.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.FilterItemAdapter;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.WorkOrderAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderBeanResponse;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQEditField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself to setCb in the constructor, so the base view's refresh and load-more triggers
 * reach refresh and loadMore below, which forward them to the owner's callback.
 */
public class WorkOrderListView extends HfwBaseView implements
        HfwBaseView.Callback {
    // 控件
    public TextView tv_filter_type;
    /**
     * Label views for the type, receiver-group, receiver-account and input-account choices; reset
     * clears their text and hides them together with the matching id field.
     */
    public TextView tv_filter_receiver_group;
    public TextView tv_filter_receiver_acc;
    public TextView tv_filter_input_acc;
    // 数据
    private List<WorkOrderBeanResponse> workOrderList;
    // 单选条件
    public int workOrderStatus = -1;
    /**
     * Both hold grid positions rather than codes: -1 means nothing chosen, otherwise the index of
     * the tapped item, 0..3 for status and 0..2 for level.
     */
    public int workOrderLevel = -1;
    /**
     * Both are null when no time item is chosen; today gives the same yyyy-MM-dd string for both
     * ends, and the week, month and quarter items take a pair from TimeUtils.
     */
    public String beginDate;
    public String endDate;
    /**
     * These ids are not set anywhere in this class; reset nulls only those that are non-empty.
     */
    public String workOrderTypeId;
    public String receiverGroupId;
    public String receiverAcc;
    public String inputAcc;
    public boolean staffSkillGroupsCalled;
    /**
     * May be null, so every forwarding call below checks it first and does nothing without it.
     */
    private WorkOrderListView.Callback callback;
    // 筛选控制视图
    private ImageView iv_filter;
    private TextView tv_search;
    // 筛选视图
    private RelativeLayout rl_filter_type;
    private GridView gv_filter_status;
    private GridView gv_filter_level;
    private FilterItemAdapter statusFilterItemAdapter;
    private FilterItemAdapter levelFilterItemAdapter;
    private RelativeLayout rl_filter_receiver_group;
    private RelativeLayout rl_filter_receiver_acc;
    private RelativeLayout rl_filter_input_acc;

    /**
     * Binds the views in order, and initForFilter runs last because it uses the filter grids, the
     * time-period container and the reset and confirm buttons bound just above it.
     */
    public WorkOrderListView(final Context context) {
        super();
        this.context = context;
        contentView = initializeView(context, R.layout.app_hfw_work_order_list);
        titleBar = contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(true, true, false, false, false).setTitleTvText(this.context.getString(R.string.work_order_center))
                .setLeftImage(R.drawable.back).setRight1Image(R.drawable.add_4)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                .setRightIv1Background(R.drawable.touch_ripple_has_board);

        iv_filter = contentView.findViewById(R.id.iv_filter);
        tv_search = contentView.findViewById(R.id.tv_search);

        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);
        defaultImg = contentView.findViewById(R.id.default_img);

        // update clears and refills this same list instance; it is never reassigned.
        workOrderList = new ArrayList<>();
        WorkOrderAdapter workOrderAdapter = new WorkOrderAdapter(this.context, workOrderList);
        loadMoreWrapper = new LoadMoreWrapper(workOrderAdapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
        // Forwards item taps and accept taps with the adapter position; a tap is dropped while no
        // callback is set.
        workOrderAdapter.setCallback(new WorkOrderAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (WorkOrderListView.this.callback != null) {
                    WorkOrderListView.this.callback.workOrderItemClick(position);
                }
            }

            @Override
            public void acceptOrder(int position) {
                if (WorkOrderListView.this.callback != null) {
                    WorkOrderListView.this.callback.acceptOrder(position);
                }
            }
        });
        setCb(this);
        enableSwipeRefresh();

        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        // Locked closed, so the drawer cannot be swiped open; getFilterResultAndFiltering closes
        // it in code once a filter is applied.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rl_filter_type = contentView.findViewById(R.id.rl_filter_type);
        tv_filter_type = contentView.findViewById(R.id.tv_filter_type);
        gv_filter_status = contentView.findViewById(R.id.gv_filter_status);
        gv_filter_level = contentView.findViewById(R.id.gv_filter_level);
        gv_filter_time = contentView.findViewById(R.id.gv_filter_time);
        cl_filter_time_period = contentView.findViewById(R.id.cl_filter_time_period);
        rl_filter_receiver_group = contentView.findViewById(R.id.rl_filter_receiver_group);
        tv_filter_receiver_group = contentView.findViewById(R.id.tv_filter_receiver_group);
        rl_filter_receiver_acc = contentView.findViewById(R.id.rl_filter_receiver_acc);
        tv_filter_receiver_acc = contentView.findViewById(R.id.tv_filter_receiver_acc);
        rl_filter_input_acc = contentView.findViewById(R.id.rl_filter_input_acc);
        tv_filter_input_acc = contentView.findViewById(R.id.tv_filter_input_acc);
        tv_filter_reset = contentView.findViewById(R.id.tv_filter_reset);
        tv_filter_confirm = contentView.findViewById(R.id.tv_filter_confirm);
        initForFilter();
    }

    private void initForFilter() {
        List<String> stringList = new ArrayList<>();
        //待受理/受理中/已完成/已关闭
        stringList.add("待受理");
        stringList.add("受理中");
        stringList.add("已完成");
        stringList.add("已关闭");
        statusFilterItemAdapter = new FilterItemAdapter(context, stringList);
        statusFilterItemAdapter.setStyle(2);
        gv_filter_status.setAdapter(statusFilterItemAdapter);
        UiUtils.setGridViewHeight(gv_filter_status, 3, 0);

        stringList = new ArrayList<>();
        // Same rule for level: position 0, 1 or 2 becomes workOrderLevel unchanged.
        stringList.add("低");
        stringList.add("中");
        stringList.add("高");
        levelFilterItemAdapter = new FilterItemAdapter(context, stringList);
        levelFilterItemAdapter.setStyle(2);
        gv_filter_level.setAdapter(levelFilterItemAdapter);
        UiUtils.setGridViewHeight(gv_filter_level, 3, 0);

        stringList = new ArrayList<>();
        // Positions 0 to 4 match the cases of the switch in getFilterResultAndFiltering; position
        // 4 is the custom range.
        stringList.add("今天");
        stringList.add("本周");
        stringList.add("本月");
        stringList.add("本季度");
        stringList.add("自定义时间");
        timeFilterItemAdapter = new FilterItemAdapter(context, stringList);
        timeFilterItemAdapter.setCallback(new FilterItemAdapter.Callback() {
            @Override
            public void onClick(int position) {
                // Only the custom-range item shows the start and end pickers; tapping any other
                // item hides them again.
                if (timeFilterItemAdapter.selectedPosition != 4) {
                    cl_filter_time_period.setVisibility(View.GONE);
                } else {
                    cl_filter_time_period.setVisibility(View.VISIBLE);
                }
            }
        });
        timeFilterItemAdapter.setStyle(2);
        gv_filter_time.setAdapter(timeFilterItemAdapter);
        UiUtils.setGridViewHeight(gv_filter_time, 3, 0);

        ((TextView) cl_filter_time_period.getChildAt(0)).setText("开始时间");
        ((TextView) cl_filter_time_period.getChildAt(1)).setText("结束时间");
        // Child 0 is the start field and child 1 the end field, and their placeholder texts are
        // how getFilterResultAndFiltering tells that a date was never picked.
        cl_filter_time_period.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker fills child 0 and is also given the end field; the end picker
                // below mirrors this with the start field.
                FQEditField.chooseDate(context, null,
                        ((TextView) cl_filter_time_period.getChildAt(1)),
                        ((TextView) cl_filter_time_period.getChildAt(0)), 1);
            }
        });
        cl_filter_time_period.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FQEditField.chooseDate(context, ((TextView) cl_filter_time_period.getChildAt(0)),
                        null,
                        ((TextView) cl_filter_time_period.getChildAt(1)), 1);
            }
        });

        // Confirm applies the current drawer state and, if the custom range is complete, closes
        // the drawer and refreshes.
        tv_filter_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilterResultAndFiltering();
            }
        });
        tv_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts all three grids back to no selection, restores the placeholder dates
                // and hides the custom range before applying.
                statusFilterItemAdapter.selectedPosition = -1;
                levelFilterItemAdapter.selectedPosition = -1;
                timeFilterItemAdapter.selectedPosition = -1;
                statusFilterItemAdapter.notifyDataSetChanged();
                levelFilterItemAdapter.notifyDataSetChanged();
                timeFilterItemAdapter.notifyDataSetChanged();
                ((TextView) cl_filter_time_period.getChildAt(0)).setText("开始时间");
                ((TextView) cl_filter_time_period.getChildAt(1)).setText("结束时间");
                cl_filter_time_period.setVisibility(View.GONE);

                // An id and its label are cleared only when the id is non-empty, and the label is
                // then hidden.
                if (!TextUtils.isEmpty(receiverGroupId)) {
                    receiverGroupId = null;
                    tv_filter_receiver_group.setText("");
                    tv_filter_receiver_group.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(receiverAcc)) {
                    receiverAcc = null;
                    tv_filter_receiver_acc.setText("");
                    tv_filter_receiver_acc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(inputAcc)) {
                    inputAcc = null;
                    tv_filter_input_acc.setText("");
                    tv_filter_input_acc.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(workOrderTypeId)) {
                    workOrderTypeId = null;
                    tv_filter_type.setText("");
                    tv_filter_type.setVisibility(View.GONE);
                }
                // Applies the reset at once; with no time selection the switch takes case -1, so
                // the drawer closes and an unfiltered refresh follows.
                getFilterResultAndFiltering();
            }
        });
    }

    public List<WorkOrderBeanResponse> getWorkOrderList() {
        return workOrderList;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
        iv_filter.setOnClickListener(clickListener);
        tv_search.setOnClickListener(clickListener);
        rl_filter_type.setOnClickListener(clickListener);
        rl_filter_receiver_group.setOnClickListener(clickListener);
        rl_filter_receiver_acc.setOnClickListener(clickListener);
        rl_filter_input_acc.setOnClickListener(clickListener);
    }

    /**
     * On page 1 the old rows are cleared first, and later pages are appended, so refresh and
     * filtering depend on currentPage having been reset to 1.
     */
    public void update(List<WorkOrderBeanResponse> workOrderList) {
        if (currentPage == 1) {
            this.workOrderList.clear();
        }
        this.workOrderList.addAll(workOrderList);
        // With totalPage 3, page 3 sets LOADING_END and page 1 or 2 sets LOADING_COMPLETE, so
        // load-more stops only on the last page.
        if (currentPage >= totalPage) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        }
        // The check uses the merged list, so an empty later page still keeps the rows loaded
        // before it visible.
        if (this.workOrderList.size() == 0) {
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
     * Copies the drawer state into the public query fields, then restarts paging and asks the
     * owner to refresh.
     */
    private void getFilterResultAndFiltering() {
        workOrderStatus = statusFilterItemAdapter.selectedPosition;
        workOrderLevel = levelFilterItemAdapter.selectedPosition;
        // Maps the time-grid position to a date range; -1 clears both dates.
        switch (timeFilterItemAdapter.selectedPosition) {
            case -1:
                beginDate = null;
                endDate = null;
                break;
            case 0:
                beginDate = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd");
                endDate = beginDate;
                break;
            case 1:
                String[] theWeek = TimeUtils.getTheWeek();
                beginDate = theWeek[0];
                endDate = theWeek[1];
                break;
            case 2:
                String[] theMonth = TimeUtils.getTheMonth();
                beginDate = theMonth[0];
                endDate = theMonth[1];
                break;
            case 3:
                String[] theSeason = TimeUtils.getTheSeason();
                beginDate = theSeason[0];
                endDate = theSeason[1];
                break;
            case 4:
                // The custom range reads the picker texts directly, so these are whatever strings
                // the date picker wrote there.
                beginDate = ((TextView) cl_filter_time_period.getChildAt(0)).getText().toString();
                endDate = ((TextView) cl_filter_time_period.getChildAt(1)).getText().toString();
                // An unpicked date shows a toast and returns before the drawer closes, so there is
                // no refresh and currentPage is unchanged, though status and level have already
                // been copied.
                if ("开始时间".equals(beginDate)) {
                    Utils_alert.showToast(context, "请选择开始时间");
                    return;
                }
                if ("结束时间".equals(endDate)) {
                    Utils_alert.showToast(context, "请选择结束时间");
                    return;
                }
                break;
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Resetting to page 1 makes the next update clear the list rather than append to it.
        currentPage = 1;
        if (callback != null) {
            callback.refresh();
        }
    }

    /**
     * Reveals the receiver-group, receiver-account and input-account filter rows, which are
     * otherwise left as the layout defines them.
     */
    public void showControlView() {
        rl_filter_receiver_group.setVisibility(View.VISIBLE);
        rl_filter_receiver_acc.setVisibility(View.VISIBLE);
        rl_filter_input_acc.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the base list's load-more trigger; the owner should advance currentPage and pass
     * the page to update.
     */
    @Override
    public void loadMore() {
        if (callback != null) {
            callback.loadMore();
        }
    }

    /**
     * Forwards a swipe refresh; currentPage is not reset here.
     */
    @Override
    public void refresh() {
        if (callback != null) {
            callback.refresh();
        }
    }

    public void setCallback(WorkOrderListView.Callback callback) {
        this.callback = callback;
    }

    /**
     * The owner implements this interface; refresh is also called after a filter is applied, when
     * currentPage is already 1.
     */
    public interface Callback {
        void loadMore();

        void refresh();

        void workOrderItemClick(int workOrderPosition);

        void acceptOrder(int workOrderPosition);
    }
}
