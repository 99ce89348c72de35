/*
 * Wraps an inflated ranking layout that holds a RecyclerView and fills it with ranking rows
 * through HyxSaRankingListAdapterSecondV. Construct it first, call init() once to create the
 * adapter over an empty list, then call update() with each new data set.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxSaRankingListAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.RankingDataSecondV;

import java.util.ArrayList;
import java.util.List;

public class SaRankingListViewSecondV extends HyxBaseView {
    private List<RankingDataSecondV> list;
    private HyxSaRankingListAdapterSecondV adapter;
    /**
     * Set to true only at the end of init().
     */
    public boolean init;
    private int kind;// passed to the adapter, selects the unit suffix of the count

    /**
     * The layout is inflated with no parent, so it carries no layout params of its own and is
     * given match-parent ones here.
     */
    public SaRankingListViewSecondV(Context context, int kind) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.app_hyx_statistic_analysis_ranking_list_second_v,
                null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
        this.kind = kind;
    }

    public void init() {
        rv = contentView.findViewById(R.id.rv);
        list = new ArrayList<>();
        adapter = new HyxSaRankingListAdapterSecondV(context, list, kind);
        initAdapter(adapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        init = true;
    }

    /**
     * Needs init() first, since the adapter is only created there.
     */
    public void update(List<RankingDataSecondV> list) {
        adapter.notify(list);
    }
}
