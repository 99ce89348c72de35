/*
 * Binds ranking rows, each showing a name, an avatar text derived from the name, a medal or rank
 * number, and the rank value with a unit chosen by kind. notify() replaces the row list and
 * rebuilds mProcessedList, which holds the first row for each distinct rank value in order.
 * onBindViewHolder looks up a row's rank value there and uses the index it finds as the displayed
 * place, so tied rows share a place.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.RankingDataSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HyxSaRankingListAdapterSecondV extends RecyclerView.Adapter<HyxSaRankingListAdapterSecondV.ViewHolder> {

    private Context mContext;
    private List<RankingDataSecondV> mList;
    private int mKind;
    private LayoutInflater layoutInflater;
    /**
     * Holds one row per distinct rank value and is rebuilt in notify(); its indexes give the
     * displayed places.
     */
    private List<RankingDataSecondV> mProcessedList;

    public HyxSaRankingListAdapterSecondV(Context context, List<RankingDataSecondV> list, int kind) {
        mContext = context;
        // Kept by reference: notify() clears and refills this same list, which is also the list
        // the owning view passed in.
        mList = list;
        mKind = kind;
        layoutInflater = LayoutInflater.from(context);
        mProcessedList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_hyx_sa_ranking_second_v, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(mList.get(position).getName())) {
            holder.tv_name.setText(mList.get(position).getName());
            holder.tv_avatar.setText(UiUtils.getIconName2(mList.get(position).getName()));
        } else {
            holder.tv_name.setText("");
            holder.tv_avatar.setText("");
        }
        // Every marker is reset first because holders are reused; only the branch below turns them
        // back on.
        holder.tv_ranking.setVisibility(View.GONE);
        holder.iv_ranking.setVisibility(View.GONE);
        holder.tv_avatar.setVisibility(View.INVISIBLE);
        // The last row never gets a medal or number, and its avatar stays invisible.
        if (!(position == mList.size() - 1)) {
            // Stays 0, which gives a gold medal, if no processed entry has this rank value.
            // Example: ranks 90, 90, 80, 70 give processed 90, 80, 70, so rows 0 and 1 get gold,
            // row 2 gets silver, and row 3, being last, gets nothing.
            int pos = 0;
            for (int i = 0; i < mProcessedList.size(); i++) {
                if (mList.get(position).getRankNum().equals(mProcessedList.get(i).getRankNum())) {
                    pos = i;
                    break;
                }
            }
            if (pos == 0) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.gold_medal);
            } else if (pos == 1) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.silver_medal);
            } else if (pos == 2) {
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.copper_medal);
            } else {
                holder.tv_ranking.setVisibility(View.VISIBLE);
                // Places from the fourth on are shown as numbers, so index 3 shows 4.
                holder.tv_ranking.setText(pos + 1 + "");
            }
            holder.tv_avatar.setVisibility(View.VISIBLE);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mList.get(position).getRankNum());
        // Kinds 1 and 2 share the same suffix; any kind outside 0 to 4 shows the bare value.
        if(mKind == 0){
            stringBuilder.append("分");
        } else if (mKind == 1){
            stringBuilder.append("个");
        } else if(mKind == 2){
            stringBuilder.append("个");
        } else if(mKind == 3||mKind ==4){
            stringBuilder.append("元");
        }
        holder.tv_count.setText(stringBuilder);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ranking;
        TextView tv_ranking, tv_name, tv_avatar, tv_count;

        public ViewHolder(View view) {
            super(view);
            iv_ranking = view.findViewById(R.id.iv_ranking);
            tv_ranking = view.findViewById(R.id.tv_ranking);
            tv_name = view.findViewById(R.id.tv_name);
            tv_avatar = view.findViewById(R.id.tv_avatar);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }


    public void notify(List<RankingDataSecondV> list) {
        mList.clear();
        mList.addAll(list);
        mProcessedList.clear();
        // keep one entry per distinct rank value, so an entry's index is its rank
        for (int i = 0; i < mList.size(); i++) {
            boolean exists = false;
            for (int j = 0; j < mProcessedList.size(); j++) {
                // Entries with an empty rank value never match, so each row with an empty rank is
                // added as its own entry.
                if (mProcessedList.get(j).getRankNum().isEmpty()) {
                    continue;
                }
                if (mProcessedList.get(j).getRankNum().equals(mList.get(i).getRankNum())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                mProcessedList.add(mList.get(i));
            }
        }
        notifyDataSetChanged();
    }
}
