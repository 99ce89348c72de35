package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分析：entries to the personal and department data, and four sales rankings (outgoing call
 * count, outgoing call duration, new intentions, collected amount) paged by tabs.
 */
public class StatisticAnalysisView extends HyxBaseView {

    /**
     * The order here fixes each ranking's type: name i becomes tab i, pager page i and ranking
     * type i + 1.
     */
    private static final String[] RANKING_NAMES = {"呼出总数", "呼出时长", "新增意向", "回款金额"};

    private ViewGroup statisticAnalysisView;
    private TextView tv_person_today_data;
    private TextView tv_person_history_data;
    private TextView tv_group_today_data;
    private TextView tv_group_history_data;
    private LinearLayout ll_hsv_ranking_parent;
    private ViewPager vp_ranking;
    public ProgressBar progressBar;
    /**
     * 1-based ranking kind of the shown page; the ranking list views are indexed by it minus one.
     */
    public int currentRankingType = 1;
    /**
     * One list view per ranking at index type minus one. The pager shows these same views, so its
     * page count is this list's size.
     */
    public List<StatisticAnalysisRankingListView> statisticAnalysisRankingListViewList;
    private Callback callback;

    public StatisticAnalysisView(Context context) {
        statisticAnalysisView = initializeView(context, R.layout.app_hyx_statistic_analysis);
        this.context = context;

        iv_back = statisticAnalysisView.findViewById(R.id.iv_back);
        tv_person_today_data = statisticAnalysisView.findViewById(R.id.tv_person_today_data);
        tv_person_history_data = statisticAnalysisView.findViewById(R.id.tv_person_history_data);
        tv_group_today_data = statisticAnalysisView.findViewById(R.id.tv_group_today_data);
        tv_group_history_data = statisticAnalysisView.findViewById(R.id.tv_group_history_data);
        progressBar = statisticAnalysisView.findViewById(R.id.progressBar);
        ll_hsv_ranking_parent = statisticAnalysisView.findViewById(R.id.ll_hsv_ranking_parent);
        vp_ranking = statisticAnalysisView.findViewById(R.id.vp_ranking);

        statisticAnalysisRankingListViewList = new ArrayList<>();
        // The same horizontal padding is used for every tab, so tab widths follow the text length.
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        for (int i = 0; i < RANKING_NAMES.length; i++) {
            // Ranking types start at 1, so the first ranking is created with type 1, not 0.
            statisticAnalysisRankingListViewList.add(new StatisticAnalysisRankingListView(context, i + 1));
            TextView tv_tab = new TextView(context);
            tv_tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv_tab.setPadding(padding15Dp, 0, padding15Dp, 0);
            tv_tab.setGravity(Gravity.CENTER);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_tab.setText(RANKING_NAMES[i]);
            // The listener needs a final copy of the loop index to know which page its tab opens.
            final int position = i;
            tv_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page changes without scrolling through the pages between. The page
                    // change listener below still runs, and it does the highlighting and loading.
                    vp_ranking.setCurrentItem(position, false);
                }
            });
            // A tab's child index equals its page position, and showTab depends on that.
            ll_hsv_ranking_parent.addView(tv_tab);
        }
        // The first ranking is loaded by the host right after construction.
        statisticAnalysisRankingListViewList.get(0).init(rankingLoadMore);
        // The page change listener is added after the adapter, so page 0 is never reported to it.
        // The first tab has to be highlighted here.
        showTab(0);

        vp_ranking.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return statisticAnalysisRankingListViewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page key is the page's view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same view object comes back every time its page is rebuilt, so a ranking
                // keeps its rows while it is off screen.
                View view = statisticAnalysisRankingListViewList.get(position).getStatisticAnalysisRankingListView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // This only detaches the view. The list view and its data stay in
                // statisticAnalysisRankingListViewList.
                container.removeView((View) object);
            }
        });
        vp_ranking.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
                // This is set before callback.load() below, so a load started here uses the new
                // ranking type.
                currentRankingType = position + 1;
                // A ranking is loaded from its first page the first time it is shown; later it
                // keeps its rows and only pages on.
                // Each ranking keeps its own page number, so paging goes on where it stopped.
                StatisticAnalysisRankingListView rankingListView = statisticAnalysisRankingListViewList.get(position);
                // currentPage mirrors the shown ranking's own page, so the host requests that
                // ranking's page and not the one last shown.
                currentPage = rankingListView.currentPage;
                if (!rankingListView.init) {
                    rankingListView.init(rankingLoadMore);
                    if (callback != null) {
                        callback.load();
                    }
                }
            }
        });
    }

    /**
     * This pages the ranking that is showing now. For example, type 3 reads index 2, and its page
     * goes from 1 to 2 before the load.
     */
    private final StatisticAnalysisRankingListView.Callback rankingLoadMore = new StatisticAnalysisRankingListView.Callback() {
        @Override
        public void loadMore() {
            StatisticAnalysisRankingListView rankingListView = statisticAnalysisRankingListViewList.get(currentRankingType - 1);
            rankingListView.currentPage++;
            currentPage = rankingListView.currentPage;
            if (callback != null) {
                callback.load();
            }
        }
    };

    /**
     * Highlights the tab at position in blue and greys the others. Every child of the tab row must
     * be a TextView.
     */
    private void showTab(int position) {
        for (int i = 0; i < ll_hsv_ranking_parent.getChildCount(); i++) {
            ((TextView) ll_hsv_ranking_parent.getChildAt(i)).setTextColor(context.getResources().getColor(
                    i == position ? R.color.blue : R.color.light_black));
        }
    }

    public View getStatisticAnalysisView() {
        return statisticAnalysisView;
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        // A single listener serves the back button and the four data entries. It has to tell them
        // apart by view id.
        iv_back.setOnClickListener(onClickListener);
        tv_person_today_data.setOnClickListener(onClickListener);
        tv_person_history_data.setOnClickListener(onClickListener);
        tv_group_today_data.setOnClickListener(onClickListener);
        tv_group_history_data.setOnClickListener(onClickListener);
    }

    /**
     * Called when the shown ranking needs rows: its first page the first time it is shown, or its
     * next page on loadMore. The host reads currentRankingType and currentPage.
     */
    public interface Callback {
        void load();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
