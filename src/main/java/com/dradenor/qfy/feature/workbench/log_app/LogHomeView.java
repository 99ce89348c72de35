/*
 * Runs the log module's home screen as three tabs (write, read, statistic) that share one content
 * area. loadPage inflates the chosen tab's layout into cl_content, wires its clicks and starts its
 * first request through LogFunctionPresenter. Responses come back through HandlerNet, which passes
 * parsed beans to updateLogList or updateLogRuleList to fill the list, set paging and toggle the
 * empty state. Paging and filter state (currentPage, totalLogPage, queryType, dates, user ids)
 * lives in fields that the scroll, refresh, chip and filter handlers change before each request.
 * Static FQUtils fields carry contact selections and the tapped log to and from launched screens,
 * and onActivityResult reloads or shares by request code 58 or 62.
 */
package com.dradenor.qfy.feature.workbench.log_app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.LogAdapter;
import com.dradenor.qfy.adpter.LogRuleAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogBeanResponse;
import com.dradenor.qfy.feature.workbench.log_app.bean.LogRuleBeanSimpleResponse;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields belonging to the read and statistic tabs are only assigned when that tab is built by
 * loadPage, so they stay null until the tab has been opened once.
 */
public class LogHomeView extends BaseListView {
    /******************** Common ********************/
    private TextView tv_function;
    private TextView tv_title;
    private ImageView iv_filter;

    /**
     * 底部table，区分每个页面
     */
    private TextView tv_write_log, tv_read_log, tv_statistic_log;
    /**
     * 内容区域
     */
    private ConstraintLayout cl_content;
    /**
     * 当前资源id
     */
    public int resId;

    /******************** Read LoG ********************/
    /**
     * srl、rv、缺省图、adapt
     */
    public SwipeRefreshLayout srl_log;
    private RecyclerView rv_log;
    private ViewStub defaultImg;
    public LoadMoreWrapper logLoadMoreWrapper;

    /**
     * 分页查询 当前页码、总页数
     */
    public int currentPage = 1;
    /**
     * Total page count from the last log-list response; load-more compares currentPage against it,
     * and reaching it puts the footer into its end state.
     */
    public int totalLogPage;
    /**
     * 日志筛选项
     */
    private LinearLayout ll_hsv_parent;
    // 当前筛选项对应的查询类型
    public int queryType = 0;

    /**
     * 日志搜索所选内容：时间、员工
     */
    private String beginDate = null;
    private String endDate = null;
    /**
     * User ids sent with every log-list request; OnReflush refills them from the shared
     * selected-contacts list when a user filter item is present, and the dates above stay null
     * until a filter result is applied.
     */
    private List<String> sendUserIds = new ArrayList<>();

    /******************** Statistic LoG ********************/
    /**
     * 规则srl、rv、缺省、adapt
     */
    public SwipeRefreshLayout srl_log_rule;
    private RecyclerView rv_log_rule;
    private ViewStub defaultRuleLayout;
    public LogRuleAdapter logRuleAdapter;

    /**
     * 数据源
     */
    public List<LogBeanResponse> logBeanResponseList = new ArrayList<>();
    /**
     * Rule list backing logRuleAdapter; a new list is made each time the statistic tab is built,
     * so the adapter and the callbacks read the same instance.
     */
    public List<LogRuleBeanSimpleResponse> logRuleBeanSimpleResponseList = new ArrayList<>();

    /**
     * 是否执行分享
     */
    public boolean executeShare;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        // The selected-contacts list is static and shared with other screens; clearing it and
        // resetting the date and user filters starts each opening of this view with no selection
        // or filter left over.
        FQUtils.selContactsList.clear();

        beginDate = null;
        endDate = null;
        sendUserIds.clear();

        /******************** Common ********************/
        tv_function = view.findViewById(R.id.tv_function);
        tv_title = view.findViewById(R.id.tv_title);
        iv_filter = view.findViewById(R.id.iv_filter);
        /**
         * 底部table，区分每个页面
         */
        tv_write_log = view.findViewById(R.id.tv_write_log);
        tv_read_log = view.findViewById(R.id.tv_read_log);
        tv_statistic_log = view.findViewById(R.id.tv_statistic_log);
        /**
         * 内容区域
         */
        cl_content = view.findViewById(R.id.cl_content);

        FQUtils.handler_log_checkIn();

        /**
         * 默认展示写日志页面
         */
        loadPage(R.id.tv_write_log);
    }

    @Override
    public void HandlerClick(int resId) {
        super.HandlerClick(resId);
        // tv_function, which is visible only on the statistic tab, and tv_add_rule both open the
        // add-rule screen; request code 58 makes onActivityResult reload the current tab's list on
        // return.
        if (resId == R.id.tv_function || resId == R.id.tv_add_rule) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58, new Obj_page_view(new AddLogRuleView(), R.layout.app_log_add_rule));
        } else if (resId == R.id.iv_filter) {
            show_filter();
        } else if (resId == R.id.tv_write_log || resId == R.id.tv_read_log || resId == R.id.tv_statistic_log) {
            // Tab buttons; loadPage does nothing when the tapped tab is already showing.
            loadPage(resId);
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();

        // logLoadMoreWrapper is null until the read tab has been built, so resuming before then
        // skips the redraw; otherwise changes made to the list's items while away are drawn.
        if (logLoadMoreWrapper != null) {
            logLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();

        // Paging restarts at 1 so the next log response replaces the list instead of appending to
        // it.
        currentPage = 1;
        loadPage(resId);

        // Rebuilds the query from the shared filter items; empty strings replace the dates, so a
        // result without a time item sends empty dates rather than null.
        if (FQUtils.searchItemList != null) {
            //开始时间、结束时间
            beginDate = "";
            endDate = "";
            //员工id
            sendUserIds.clear();

            for (HyxSearchItem item : FQUtils.searchItemList) {
                if (item.getItemValue() != null) {
                    if (item.getItemCode().equals("time")) {//时间
                        // A time value is split on commas and used only when it gives exactly two
                        // parts; any other count leaves both dates empty, and a value ending in a
                        // comma gives one part because trailing empty strings are dropped.
                        String[] split = String.valueOf(item.getItemValue()).split(",");
                        if (split.length == 2) {
                            beginDate = split[0];
                            endDate = split[1];
                        }
                    } else if (item.getItemCode().equals("user")) {//员工
                        // The user item's own value is not read; the ids come from the shared
                        // selected-contacts list, in its order.
                        for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                            sendUserIds.add(FQUtils.selContactsList.get(i).getUserId());
                        }
                    }
                }
            }

            // This request is sent only when filter items exist; currentPage is already 1, so the
            // result replaces the list.
            LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 58 is used by every screen this view opens that can change log or rule data (add
        // rule, write log, rule commit details); 62 is the participant picker.
        switch (requestCode) {
            case 58:
                currentPage = 1;
                // Only the read and statistic tabs have a list to reload; on the write tab nothing
                // is requested.
                if (resId == R.id.tv_read_log) {
                    LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
                } else if (resId == R.id.tv_statistic_log) {
                    LogFunctionPresenter.getLogRuleList(context);
                }

                break;
            case 62:
                // executeShare is set by the adapter's share callback before it opens the picker,
                // so it tells a share pick apart from a contact pick made for the filter; clearing
                // it at once keeps a later pick from being taken as a share.
                if (executeShare) {
                    executeShare = false;
                    // Picking nobody sends no request. Each picked contact is unflagged and the
                    // shared list emptied so the next picker starts clean; this local sendUserIds
                    // shadows the field and leaves the filter's ids untouched.
                    if (FQUtils.selContactsList.size() != 0) {
                        List<String> sendUserIds = new ArrayList<>();
                        for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                            sendUserIds.add(FQUtils.selContactsList.get(i).getUserId());
                            FQUtils.selContactsList.get(i).setSelected(false);
                        }
                        FQUtils.selContactsList.clear();
                        LogFunctionPresenter.shareLog(context, FQUtils.currentLogBean.getId(), sendUserIds);
                    }
                } else {
                    if (workFilter != null) {
                        // The picker was opened from the filter, so the filter's contacts item is
                        // redrawn with the new selection.
                        workFilter.updateContactsFilterItemGridView();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 加载页面及事件
     */
    public void loadPage(int resId) {
        // resId starts at 0 and Android resource ids are never 0, so the call from init always
        // builds the write tab; a repeated id returns without clearing or reloading.
        if (this.resId != resId) {
            this.resId = resId;
            // Each tab inflates its own layout into cl_content, so the previous tab's views are
            // removed first.
            cl_content.removeAllViews();

            // Clears the selected flag on each shared contact without emptying the list.
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                FQUtils.selContactsList.get(i).setSelected(false);
            }

            // Each branch shows its tab in blue with the pressed icon, greys the other two, and
            // sets the title and which header buttons are visible.
            if (resId == R.id.tv_write_log) {
                tv_title.setText(context.getString(R.string.write_log));
                iv_filter.setVisibility(View.GONE);
                tv_function.setVisibility(View.GONE);

                tv_write_log.setTextColor(context.getResources().getColor(R.color.blue));
                tv_write_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.write_log_pressed, 0, 0);

                tv_read_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_read_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.read_log, 0, 0);

                tv_statistic_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_statistic_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.statistic_log, 0, 0);

                // Inflating with a parent attaches the layout to cl_content and returns
                // cl_content, so the lookups below search the whole content area.
                View inflate = LayoutInflater.from(context).inflate(R.layout.app_log_home_write_page, cl_content);
                /**
                 * 实例化
                 */
                CardView cv_day_log = inflate.findViewById(R.id.cv_day_log);
                // The day, week and month cards open the same write screen with argument 0, 1 and
                // 2 respectively, all under request code 58.
                CardView cv_week_log = inflate.findViewById(R.id.cv_week_log);
                CardView cv_month_log = inflate.findViewById(R.id.cv_month_log);

                /**
                 * 添加事件
                 */
                cv_day_log.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58, new Obj_page_view(new WriteLogView(), R.layout.app_log_write_log, new Object[]{0}));
                    }
                });

                cv_week_log.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58, new Obj_page_view(new WriteLogView(), R.layout.app_log_write_log, new Object[]{1}));
                    }
                });

                cv_month_log.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58, new Obj_page_view(new WriteLogView(), R.layout.app_log_write_log, new Object[]{2}));
                    }
                });
            } else if (resId == R.id.tv_read_log) {
                tv_title.setText(context.getString(R.string.log));
                iv_filter.setVisibility(View.VISIBLE);
                tv_function.setVisibility(View.GONE);

                tv_read_log.setTextColor(context.getResources().getColor(R.color.blue));
                tv_read_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.read_log_pressed, 0, 0);

                tv_write_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_write_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.write_log, 0, 0);

                tv_statistic_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_statistic_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.statistic_log, 0, 0);

                View inflate = LayoutInflater.from(context).inflate(R.layout.app_log_home_read_page, cl_content);
                /**
                 * 实例化
                 */
                ll_hsv_parent = inflate.findViewById(R.id.ll_hsv_parent);
                // The read and statistic layouts both use the ids srl and rv; these lookups
                // resolve to the right views because cl_content holds one page at a time.
                srl_log = inflate.findViewById(R.id.srl);
                srl_log.setColorSchemeColors(context.getResources().getColor(R.color.blue));
                rv_log = inflate.findViewById(R.id.rv);
                defaultImg = inflate.findViewById(R.id.default_img);

                // A fresh list per build; the adapter gets this instance and the callbacks below
                // read the field, so both refer to it until the next rebuild.
                logBeanResponseList = new ArrayList<>();
                LogAdapter logAdapter = new LogAdapter(context, logBeanResponseList);
                logLoadMoreWrapper = new LoadMoreWrapper(logAdapter);
                // The footer starts idle so the first scroll to the bottom can start a load.
                logLoadMoreWrapper.setLoadState(logLoadMoreWrapper.LOADING_COMPLETE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_log.setLayoutManager(linearLayoutManager);
                rv_log.setAdapter(logLoadMoreWrapper);
                CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
                rv_log.addItemDecoration(decoration);

                rv_log.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                    @Override
                    public void onLoadMore() {
                        // Example: on page 2 of 3 with no load running, the state becomes LOADING
                        // and page 3 is requested; updateLogList then sees 3 >= 3 and marks the
                        // end. The LOADING check stops repeated scroll events from asking for the
                        // same page twice.
                        if ((currentPage < totalLogPage) && (logLoadMoreWrapper.getLoadState() != logLoadMoreWrapper.LOADING)) {
                            logLoadMoreWrapper.setLoadState(logLoadMoreWrapper.LOADING);
                            currentPage++;
                            LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
                        }
                    }
                });

                /**
                 * 下拉刷新
                 */
                srl_log.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh keeps queryType and the date and user filters and only
                        // restarts from page 1.
                        currentPage = 1;
                        LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
                    }
                });

                /**
                 * 筛选项切换
                 */
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip is greyed and loses its underline before the tapped one is
                        // highlighted.
                        for (int i = 0; i < ll_hsv_parent.getChildCount(); i++) {
                            ((TextView) ll_hsv_parent.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.light_gray_6));
                            ((TextView) ll_hsv_parent.getChildAt(i)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        // Chip tv_filter_item_n is child n-1 of ll_hsv_parent and sets queryType
                        // n-1, so the seven chips give 0 to 6; the layout must keep that child
                        // order.
                        int id = v.getId();
                        if (id == R.id.tv_filter_item_1) {
                            ((TextView) ll_hsv_parent.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(0)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 0;
                        } else if (id == R.id.tv_filter_item_2) {
                            ((TextView) ll_hsv_parent.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 1;
                        } else if (id == R.id.tv_filter_item_3) {
                            ((TextView) ll_hsv_parent.getChildAt(2)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(2)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 2;
                        } else if (id == R.id.tv_filter_item_4) {
                            ((TextView) ll_hsv_parent.getChildAt(3)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(3)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 3;
                        } else if (id == R.id.tv_filter_item_5) {
                            ((TextView) ll_hsv_parent.getChildAt(4)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(4)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 4;
                        } else if (id == R.id.tv_filter_item_6) {
                            ((TextView) ll_hsv_parent.getChildAt(5)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(5)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 5;
                        } else if (id == R.id.tv_filter_item_7) {
                            ((TextView) ll_hsv_parent.getChildAt(6)).setTextColor(context.getResources().getColor(R.color.blue));
                            ((TextView) ll_hsv_parent.getChildAt(6)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                            queryType = 6;
                        }

                        // Changing the chip restarts paging so the new type's first page replaces
                        // the list.
                        currentPage = 1;
                        LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
                    }
                };
                // ll_hsv_parent must have at least seven children, or getChildAt returns null and
                // this call throws.
                ll_hsv_parent.getChildAt(0).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(1).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(2).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(3).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(4).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(5).setOnClickListener(listener);
                ll_hsv_parent.getChildAt(6).setOnClickListener(listener);

                /**
                 * adapt回调  详情、点赞、分享
                 */
                logAdapter.setCallback(new LogAdapter.Callback() {
                    @Override
                    public void onDetails(int position, boolean isDetailsFlag) {
                        // The tapped log reaches the details screen through the static
                        // currentLogBean, not as an argument.
                        FQUtils.currentLogBean = logBeanResponseList.get(position);
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new LogDetailsView(), R.layout.app_log_details, new Object[]{"", isDetailsFlag}));
                    }

                    @Override
                    public void onPraise(int position) {
                        //点赞取消点赞逻辑处理
                        LogBeanResponse logBeanResponse = logBeanResponseList.get(position);
                        // The like is toggled locally before the server call. Example: isLike 1
                        // with favourNum 3 becomes 0 and 2, and the first favour user whose id
                        // equals the current company account id is removed; a not-liked item goes
                        // to 1 and 4 and gains an entry built from the current user's name and
                        // head image.
                        if (logBeanResponse.getIsLike() != 0) {
                            logBeanResponse.setIsLike(0);
                            logBeanResponse.setFavourNum(logBeanResponse.getFavourNum() - 1);
                            //本地删除
                            for (int i = 0; i < logBeanResponse.getFavourUserList().size(); i++) {
                                if (logBeanResponse.getFavourUserList().get(i).getId().equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                                    logBeanResponse.getFavourUserList().remove(i);
                                    break;
                                }
                            }
                        } else {
                            logBeanResponse.setIsLike(1);
                            logBeanResponse.setFavourNum(logBeanResponse.getFavourNum() + 1);
                            //本地添加假数据
                            LogBeanResponse.FavourUser favourUser = new LogBeanResponse.FavourUser();
                            favourUser.setId(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
                            favourUser.setUserName(FQUtils.myselfInformation.getUsername());
                            favourUser.setFaceUrl(FQUtils.myselfInformation.getHeadImg());
                            // A null favour user list is replaced by a new list holding only this
                            // entry.
                            if (logBeanResponse.getFavourUserList() != null) {
                                logBeanResponse.getFavourUserList().add(favourUser);
                            } else {
                                List<LogBeanResponse.FavourUser> favourUserList = new ArrayList<>();
                                favourUserList.add(favourUser);
                                logBeanResponse.setFavourUserList(favourUserList);
                            }
                        }
                        logLoadMoreWrapper.notifyDataSetChanged();
                        // The same praise request is sent for liking and unliking; it carries only
                        // the log id, not the new state.
                        LogFunctionPresenter.praise(context, null, logBeanResponseList.get(position).getId());
                    }

                    @Override
                    public void share(int position) {
                        // Marks the coming participant pick as a share, which onActivityResult
                        // checks under request code 62.
                        executeShare = true;
                        FQUtils.currentLogBean = logBeanResponseList.get(position);
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 62, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
                    }
                });

                // The third chip, queryType 2, is hidden for users who are not department
                // managers.
                if (!FQUtils.myselfInformation.isDepartmentManager()) {
                    ll_hsv_parent.getChildAt(2).setVisibility(View.GONE);
                }

                // Building the tab loads page 1 with whatever type and filters are stored at that
                // moment.
                currentPage = 1;
                LogFunctionPresenter.getLogList(context, currentPage, queryType, beginDate, endDate, sendUserIds);
            } else if (resId == R.id.tv_statistic_log) {
                tv_title.setText(context.getString(R.string.statistic));
                iv_filter.setVisibility(View.GONE);
                tv_function.setVisibility(View.VISIBLE);

                tv_statistic_log.setTextColor(context.getResources().getColor(R.color.blue));
                tv_statistic_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.statistic_log_pressed, 0, 0);

                tv_write_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_write_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.write_log, 0, 0);

                tv_read_log.setTextColor(context.getResources().getColor(R.color.light_gray_7));
                tv_read_log.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.read_log, 0, 0);

                View inflate = LayoutInflater.from(context).inflate(R.layout.app_log_home_statistic_page, cl_content);
                /**
                 * 实例化
                 */
                srl_log_rule = inflate.findViewById(R.id.srl);
                srl_log_rule.setColorSchemeColors(context.getResources().getColor(R.color.blue));
                rv_log_rule = inflate.findViewById(R.id.rv);
                defaultRuleLayout = inflate.findViewById(R.id.default_layout);

                // New list and adapter per build, as on the read tab; the rule list is not paged,
                // so each response replaces it.
                logRuleBeanSimpleResponseList = new ArrayList<>();
                logRuleAdapter = new LogRuleAdapter(context, logRuleBeanSimpleResponseList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_log_rule.setLayoutManager(linearLayoutManager);
                rv_log_rule.setAdapter(logRuleAdapter);
                CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
                rv_log_rule.addItemDecoration(decoration);

                /**
                 * 下拉刷新
                 */
                srl_log_rule.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        currentPage = 1;
                        LogFunctionPresenter.getLogRuleList(context);
                    }
                });

                /**
                 * adapt回调  详情
                 */
                logRuleAdapter.setCallback(new LogRuleAdapter.Callback() {
                    @Override
                    public void onDetails(int position) {
                        // Rule details get the rule's id and type as arguments and return under
                        // code 58, which reloads the rule list.
                        LogRuleBeanSimpleResponse logRuleBeanSimpleResponse = logRuleBeanSimpleResponseList.get(position);
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58, new Obj_page_view(new LogRuleCommitDetailsView(), R.layout.app_log_rule_commit_details, new Object[]{logRuleBeanSimpleResponse.getId(), logRuleBeanSimpleResponse.getType()}));
                    }
                });

                // currentPage is shared with the log list; resetting it here makes
                // updateLogRuleList clear the old rules instead of appending.
                currentPage = 1;
                LogFunctionPresenter.getLogRuleList(context);
            }
        }

    }

    @Override
    public void HandlerNet(String id, JSONObject result) {
        super.HandlerNet(id, result);
        // Responses are told apart by request id: logList carries a page object with list and
        // totalPage, logRuleList a bare array.
        if (id.equals("logList")) {
            srl_log.setRefreshing(false);
            JSONObject data = result.getJSONObject("data");

            JSONArray list = data.getJSONArray("list");
            // totalLogPage is stored before updateLogList runs, since that method compares
            // currentPage against it to set the footer.
            totalLogPage = data.getIntValue("totalPage");
            List<LogBeanResponse> logBeanResponses = FQJsonToObj.JsonToObj(list, LogBeanResponse.class);
            updateLogList(logBeanResponses);
        } else if (id.equals("logRuleList")) {
            if (srl_log_rule != null) {
                srl_log_rule.setRefreshing(false);
            }
            JSONArray data = result.getJSONArray("data");

            // A missing or empty array becomes an empty list, so the rule list is still cleared
            // and the empty layout shown.
            if (data != null && data.size() > 0) {
                List<LogRuleBeanSimpleResponse> logRuleBeanSimpleResponses = data.toJavaList(LogRuleBeanSimpleResponse.class);
                updateLogRuleList(logRuleBeanSimpleResponses);
            } else {
                updateLogRuleList(new ArrayList<>());
            }
        } else if (id.equals("shareLog")) {
            // A successful share only shows a toast; no list is reloaded.
            Utils_alert.showToast(context, "分享成功");
        }
    }

    public void updateLogList(List<LogBeanResponse> dataList) {
        // Page 1 replaces the list and later pages append; after a refresh or chip change
        // currentPage is 1, so earlier items are dropped.
        if (currentPage == 1) {
            logBeanResponseList.clear();
        }
        logBeanResponseList.addAll(dataList);

        // >= also covers a totalPage of 0 for an empty result, which ends paging on page 1.
        if (currentPage >= totalLogPage) {
            logLoadMoreWrapper.setLoadState(logLoadMoreWrapper.LOADING_END);
        } else {
            logLoadMoreWrapper.setLoadState(logLoadMoreWrapper.LOADING_COMPLETE);
        }

        /**
         * 判断缺省图
         */
        if (logBeanResponseList.size() == 0) {
            // Making a ViewStub visible inflates its layout the first time; the RecyclerView stays
            // hidden while the list is empty.
            rv_log.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv_log.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    public void updateLogRuleList(List<LogRuleBeanSimpleResponse> dataList) {
        if (currentPage == 1) {
            logRuleBeanSimpleResponseList.clear();
        }
        logRuleBeanSimpleResponseList.addAll(dataList);

        // The adapter holds this same list, so notifying it is enough to redraw the new rules.
        logRuleAdapter.notifyDataSetChanged();

        /**
         * 判断缺省图
         */
        if (logRuleBeanSimpleResponseList.size() == 0) {
            // While no rules exist the whole SwipeRefreshLayout is hidden, not just the list, and
            // defaultRuleLayout takes its place.
            srl_log_rule.setVisibility(View.GONE);
            defaultRuleLayout.setVisibility(View.VISIBLE);
        } else {
            srl_log_rule.setVisibility(View.VISIBLE);
            defaultRuleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void clean() {
        super.clean();

        // On leaving, each shared contact is unflagged and the list emptied so the next screen
        // that uses it starts with nothing selected.
        if (FQUtils.selContactsList != null) {
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                FQUtils.selContactsList.get(i).setSelected(false);
            }
            FQUtils.selContactsList.clear();
        }
    }
}
