/*
 * Renders a schedule's operation history as a vertical timeline. Each row shows the user name, the
 * content and the time string as given, with a dot joined to its neighbours by one line above and
 * one below. The first row hides the upper line and the last row hides the lower one, so the line
 * begins and ends at a dot. The list is held by reference and read on every bind; rows have no
 * click handling.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ScheduleOperateBeanResponse;

import java.util.List;

public class ScheduleOperateAdapter extends RecyclerView.Adapter<ScheduleOperateAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleOperateBeanResponse> list;
    private LayoutInflater layoutInflater;

    public ScheduleOperateAdapter(Context context, List<ScheduleOperateBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_shaft, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The action label is hidden on every row.
        holder.tv_action.setVisibility(View.GONE);

        holder.tv_name.setText(list.get(position).getUserName());
        holder.tv_description.setText(list.get(position).getContent());
        holder.tv_time.setText(list.get(position).getTime());
        // The first row has no predecessor, so its upper line is hidden to keep the timeline from
        // starting above the first dot.
        if (position == 0) {
            holder.view_vertical_line_1.setVisibility(View.GONE);
        } else {
            holder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }
        // The last row hides its lower line. With a single item, both checks match position 0, so
        // that dot shows no lines at all.
        if (position == list.size() - 1) {
            holder.view_vertical_line_2.setVisibility(View.GONE);
        } else {
            holder.view_vertical_line_2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View view_circle; // 圆点
        View view_vertical_line_1; // 竖线
        View view_vertical_line_2; // 竖线

        /**
         * Looked up from the layout but kept hidden on every bind.
         */
        TextView tv_action; // 动作标识
        TextView tv_name; // 名称
        TextView tv_time; // 时间
        TextView tv_description; // 描述

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view_circle = itemView.findViewById(R.id.view_circle);
            view_vertical_line_1 = itemView.findViewById(R.id.view_vertical_line_1);
            view_vertical_line_2 = itemView.findViewById(R.id.view_vertical_line_2);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_description = itemView.findViewById(R.id.tv_description);
        }
    }
}
