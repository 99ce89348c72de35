/*
 * Binds schedule entries to rows showing a status dot, title, content, a time range or an all-day
 * label, and an optional creator line. Begin and end times arrive as second-precision strings and
 * are reformatted to minutes for display. When a Callback is set, a click anywhere on the row
 * reports the position captured at bind time.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ScheduleBeanResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    private List<ScheduleBeanResponse> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Parses incoming times with seconds, for example 14:05:30, and simpleDateFormat2 prints them
     * again as 14:05; both use the default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;

    private Callback callback;

    public ScheduleAdapter(Context context, List<ScheduleBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }

        // Status -1 gets the gray dot and any value above -1 the orange one; values below -1 leave
        // the holder's previous background.
        if (list.get(position).getStatus() == -1) { // 失效
            holder.view_status.setBackground(context.getResources().getDrawable(R.drawable.shape_light_gray_round_bg));
        } else if (list.get(position).getStatus() > -1) { // 有效
            holder.view_status.setBackground(context.getResources().getDrawable(R.drawable.shape_light_orange_round_bg));
        }

        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_content.setText(list.get(position).getContent());

        try {
            // switchAllDay 0 shows the reformatted begin and end joined by " ~ "; any other value
            // shows "全天".
            if (list.get(position).getSwitchAllDay() == 0) { // 0 关 1 开
                holder.tv_time_period.setText(simpleDateFormat2.format(simpleDateFormat1.parse(list.get(position).getBeginTime()))
                        + " ~ " + simpleDateFormat2.format(simpleDateFormat1.parse(list.get(position).getEndTime())));
            } else { // 开
                holder.tv_time_period.setText("全天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // userType 0 hides the creator line; every other value shows it.
        switch (list.get(position).getUserType()) {
            case 0: // 不显示创建者
                holder.tv_author.setText("");
                holder.tv_author.setVisibility(View.GONE);
                break;
            default:
                String userName = "";
                if (!TextUtils.isEmpty(list.get(position).getUserName())) {
                    userName = list.get(position).getUserName();
                    // Names longer than 8 characters are cut to their first 8 plus "...", so a
                    // 10-character name shows 8 characters and the ellipsis, while an 8-character
                    // name is shown whole. An empty or null name leaves userName empty, giving
                    // "由创建".
                    if (userName.length() > 8) {
                        userName = userName.substring(0, 8) + "...";
                    }
                }

                holder.tv_author.setText("由" + userName + "创建");
                holder.tv_author.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View view_status; // 状态
        TextView tv_title; // 标题
        TextView tv_content; // 内容
        TextView tv_time_period; // 时间段
        TextView tv_author; // 作者

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view_status = itemView.findViewById(R.id.view_status);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            // The view id is spelled tv_time_peroid in the layout lookup.
            tv_time_period = itemView.findViewById(R.id.tv_time_peroid);
            tv_author = itemView.findViewById(R.id.tv_author);
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
