/*
 * Shows a paged ranking list plus a header with the user's own rank, total and average, formatted
 * according to an int kind fixed at construction. The constructor only inflates the layout. init
 * must run next: it looks up the header views, wraps an adapter over a list this view keeps in a
 * load-more wrapper, and registers this view as the base view's callback. update then replaces or
 * appends a page and sets the load state, while loadMore forwards page requests to the callback
 * given to init until update reports the end.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxStatisticAnalysisRankingListAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.RankingData;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StatisticAnalysisRankingListView extends HyxBaseView implements HyxBaseView.Callback {

    /**
     * Set true at the end of init so a caller can check whether init has already run; update and
     * loadMore depend on the views, list and wrapper that init sets up.
     */
    public boolean init;
    private Callback callback;
    private ViewGroup statisticAnalysisRankingListView;
    private TextView tv_avatar;
    private TextView tv_my_name;
    private TextView tv_my_ranking;
    private TextView tv_my_count;
    private TextView tv_my_average;
    private List<RankingData> list;
    private int kind;

    public StatisticAnalysisRankingListView(Context context, int kind) {
        statisticAnalysisRankingListView = initializeView(context, R.layout.app_hyx_statistic_analysis_ranking_list);
        this.context = context;
        this.kind = kind;
    }

    public View getStatisticAnalysisRankingListView() {
        return statisticAnalysisRankingListView;
    }

    public void init(Callback callback) {
        tv_avatar = statisticAnalysisRankingListView.findViewById(R.id.tv_avatar);
        tv_my_name = statisticAnalysisRankingListView.findViewById(R.id.tv_my_name);
        tv_my_ranking = statisticAnalysisRankingListView.findViewById(R.id.tv_my_ranking);
        tv_my_count = statisticAnalysisRankingListView.findViewById(R.id.tv_my_count);
        tv_my_average = statisticAnalysisRankingListView.findViewById(R.id.tv_my_average);
        rv = statisticAnalysisRankingListView.findViewById(R.id.rv);

        list = new ArrayList<>();
        HyxStatisticAnalysisRankingListAdapter adapter = new HyxStatisticAnalysisRankingListAdapter(context, list, kind);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));

        setCb(this);

        init = true;

        this.callback = callback;
    }

    /**
     * Calling this before init throws NullPointerException on the list and header views. With
     * isRefresh true the stored list is cleared first; otherwise the new page is appended.
     * myRankingData must be non-null. isEnd is kept for loadMore and selects the end or complete
     * load state.
     */
    public void update(List<RankingData> list, RankingData myRankingData, boolean isEnd, boolean isRefresh) {
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        this.isEnd = isEnd;
        loadMoreWrapper.setLoadState(this.isEnd ? loadMoreWrapper.LOADING_END : loadMoreWrapper.LOADING_COMPLETE);

        tv_avatar.setText(UiUtils.getIconName2(myRankingData.getNickname()));
        tv_my_name.setText(myRankingData.getNickname());

        String myRanking = "";
        String myCount = "";
        String myAverage = "";
        // Kinds 1 and 3 show raw numbers, kind 2 formats count and average as HH:mm:ss durations,
        // and kind 4 prefixes a currency sign. Any other kind leaves all three texts empty.
        switch (kind) {
            case 1:
                myRanking = "我的呼出总数排名：" + myRankingData.getRanking();
                myCount = myRankingData.getCount() + "";
                myAverage = "平均：" + myRankingData.getAverage();
                break;
            case 2:
                myRanking = "我的呼出时长排名：" + myRankingData.getRanking();
                myCount = TimeUtils.calculateDuration(myRankingData.getCount(), new SimpleDateFormat("HH:mm:ss"));
                myAverage = "平均：" + TimeUtils.calculateDuration(myRankingData.getAverage(), new SimpleDateFormat("HH:mm:ss"));
                break;
            case 3:
                myRanking = "我的新增意向排名：" + myRankingData.getRanking();
                myCount = myRankingData.getCount() + "";
                myAverage = "平均：" + myRankingData.getAverage();
                break;
            case 4:
                myRanking = "我的回款金额排名：" + myRankingData.getRanking();
                myCount = "￥" + myRankingData.getCount();
                myAverage = "平均：￥" + myRankingData.getAverage();
                break;
        }

        tv_my_ranking.setText(myRanking);
        tv_my_count.setText(myCount);
        tv_my_average.setText(myAverage);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {
        // Once update has reported the end, further load requests only reassert the end state and
        // never reach the callback.
        if (isEnd) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
            // This is the callback passed to init, which the caller may have passed as null.
            if (callback != null) {
                callback.loadMore();
            }
        }
    }

    /**
     * Shares its name with HyxBaseView.Callback and shadows it inside this class, so the callback
     * field has this type while the implements clause names the base interface explicitly.
     */
    public interface Callback {
        void loadMore();
    }
}
