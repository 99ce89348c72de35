/*
 * Lists conversations by name, each with an avatar picked from its session type. Rows are read by
 * index from the ConversationBeanResponse list passed to the constructor, which is kept by
 * reference. Taps forward the row position to an optional OnItemClickListener.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ConversationBeanResponse;

import java.util.List;

public class BusinessNotificationSearchAdapter extends RecyclerView.Adapter<BusinessNotificationSearchAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private Context context;

    private List<ConversationBeanResponse> list;

    private LayoutInflater layoutInflater;

    public BusinessNotificationSearchAdapter(Context context, List<ConversationBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView adds the row and the
        // parent's layout params apply.
        View v = layoutInflater.inflate(R.layout.recycler_item_business_notification_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With no listener set, rows get no click handler; otherwise the position captured at bind
        // time is what the listener receives.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(position);
                }
            });
        }

        holder.tv_conversation_name.setText(list.get(position).getConversationName());
        // getSessionType must be non-null, as a switch on a null String throws
        // NullPointerException; only these nine session types set an icon, and any other value
        // leaves the avatar image unchanged.
        switch (list.get(position).getSessionType()) {
            case "businessnotice":
                holder.iv_avatar.setImageResource(R.drawable.business_notice_icon_conversation);
                break;
            case "yurenrecruit":
                holder.iv_avatar.setImageResource(R.drawable.yuren_recruit_icon_conversation);
                break;
            case "announcement":
                holder.iv_avatar.setImageResource(R.drawable.announcement_icon_conversation);
                break;
            case "huiservice":
                holder.iv_avatar.setImageResource(R.drawable.hui_service_icon_conversation);
                break;
            case "workreport":
                holder.iv_avatar.setImageResource(R.drawable.work_report_icon_conversation);
                break;
            case "worknotice":
                holder.iv_avatar.setImageResource(R.drawable.work_notice_icon_conversation);
                break;
            case "qfminisec":
                holder.iv_avatar.setImageResource(R.drawable.qf_mini_sec_icon_conversation);
                break;
            case "huimarketing":
                holder.iv_avatar.setImageResource(R.drawable.hui_marketing_icon_conversation);
                break;
            case "appcenter":
                holder.iv_avatar.setImageResource(R.drawable.application_center_icon_conversation);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the avatar and name views of one row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_avatar;

        TextView tv_conversation_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_conversation_name = itemView.findViewById(R.id.tv_conversation_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {

        void onClick(int position);
    }
}
