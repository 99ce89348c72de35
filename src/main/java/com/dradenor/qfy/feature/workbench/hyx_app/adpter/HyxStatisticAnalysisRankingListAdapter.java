/*
 * Shows a ranking list, one row per RankingData in list order. Each row has the nickname, avatar
 * text built from the nickname by UiUtils.getIconName2, and the group name. The first three
 * positions show gold, silver and copper medal images; every later position shows its 1-based rank
 * as text. The rank comes only from position, so the caller must pass the list already sorted. The
 * constructor's kind value picks one way to format the count for every row: kinds 1 and 3 show the
 * plain number, kind 2 shows a duration from TimeUtils.calculateDuration, and kind 4 adds a "￥"
 * prefix. Any other kind leaves the count view unchanged.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.RankingData;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class HyxStatisticAnalysisRankingListAdapter extends RecyclerView.Adapter<HyxStatisticAnalysisRankingListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<RankingData> list;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Set once in the constructor and read in every bind to choose the count format.
     */
    private int kind;

    public HyxStatisticAnalysisRankingListAdapter(Context context, List<RankingData> list, int kind) {
        this.context = context;
        this.list = list;
        this.kind = kind;
        layoutInflater = LayoutInflater.from(context);
        // Used only for kind 2, where it is passed to TimeUtils.calculateDuration along with the
        // count.
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public HyxStatisticAnalysisRankingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_statistic_analysis_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HyxStatisticAnalysisRankingListAdapter.ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(list.get(position).getNickname())){
            holder.tv_name.setText(list.get(position).getNickname());
            // The avatar text is built from the same nickname. When there is no nickname, both
            // views are cleared so a recycled row shows nothing stale.
            holder.tv_avatar.setText(UiUtils.getIconName2(list.get(position).getNickname()));
        } else {
            holder.tv_name.setText("");
            holder.tv_avatar.setText("");
        }

        if (!TextUtils.isEmpty(list.get(position).getGroupName())){
            holder.tv_group_name.setText(list.get(position).getGroupName());
        } else {
            holder.tv_group_name.setText("");
        }

        // Both rank views are hidden first because holders are recycled. Each branch below then
        // shows just the one it needs, so a medal row never shows a leftover number and a number
        // row never shows a leftover medal.
        holder.iv_ranking.setVisibility(View.GONE);
        holder.tv_ranking.setVisibility(View.GONE);
        if (position == 0) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.iv_ranking.setImageResource(R.drawable.gold_medal);
        } else if (position == 1) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.iv_ranking.setImageResource(R.drawable.silver_medal);
        } else if (position == 2){
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.iv_ranking.setImageResource(R.drawable.copper_medal);
        } else {
            holder.tv_ranking.setVisibility(View.VISIBLE);
            // The expression is evaluated left to right: the integer addition happens first, then
            // the result becomes a string. For example, position 3 gives "4", not "31".
            holder.tv_ranking.setText(position + 1 + "");
        }

        if (kind == 1) {
            // Kinds 1 and 3 produce the same text, the count joined to an empty string.
            holder.tv_count.setText(list.get(position).getCount() + "");
        } else if (kind == 2) {// 时长显示
            holder.tv_count.setText(TimeUtils.calculateDuration(list.get(position).getCount(), simpleDateFormat));
        } else if (kind == 3) {
            holder.tv_count.setText(list.get(position).getCount() + "");
        } else if (kind == 4) {// 金额显示
            // The count is joined directly after the "￥" prefix with no extra formatting, so a
            // count of 250 shows as "￥250".
            holder.tv_count.setText("￥" + list.get(position).getCount());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ranking;
        TextView tv_ranking;
        TextView tv_avatar;
        TextView tv_name;
        TextView tv_group_name;
        TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_ranking = itemView.findViewById(R.id.iv_ranking);
            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }
}
