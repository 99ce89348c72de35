/*
 * Binds work order responses to rows inflated from recycler_item_hfw_work_order. Each row shows
 * title, level and status icons, content, receiver group and person, customer and input time. A
 * Callback set through setCallback receives two kinds of taps per row, one on the whole row and
 * one on the accept button, each reporting the bound position. The accept button's visibility
 * comes from each item's isShowReceiving flag. The list is held by reference and read on every
 * bind and count.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderBeanResponse;

import java.util.List;

/**
 * 工单
 *
 */
public class WorkOrderAdapter extends RecyclerView.Adapter<WorkOrderAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<WorkOrderBeanResponse> list;

    public WorkOrderAdapter(Context context, List<WorkOrderBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hfw_work_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Both listeners are wired only when a callback exists. The accept button has its own
        // click listener, so taps on it go to acceptOrder rather than to the row listener.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });

            holder.tv_receiving_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.acceptOrder(position);
                }
            });
        }

        holder.tv_title.setText(list.get(position).getTitle());
        if (list.get(position).isShowReceiving()) {  // 是否显示接单按钮
            holder.tv_receiving_order.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
            holder.tv_receiving_order.setVisibility(View.GONE);
        }
        // Levels 0, 1 and 2 map to the low_level, medium_level and high_level drawables. Any other
        // value sets no image, so a recycled holder keeps the icon from its previous bind.
        switch (list.get(position).getLevel()) {
            case 0:
                holder.iv_level.setImageResource(R.drawable.low_level);
                break;
            case 1:
                holder.iv_level.setImageResource(R.drawable.medium_level);
                break;
            case 2:
                holder.iv_level.setImageResource(R.drawable.high_level);
                break;
        }
        // Status codes 0 to 3 map to the be_accept, accepting, accepted and closed drawables. As
        // with level, an unmatched code leaves the icon as it was from the holder's previous bind.
        switch (list.get(position).getStatus()) {
            case 0:
                holder.iv_status.setImageResource(R.drawable.be_accept);
                break;
            case 1:
                holder.iv_status.setImageResource(R.drawable.accepting);
                break;
            case 2:
                holder.iv_status.setImageResource(R.drawable.accepted);
                break;
            case 3:
                holder.iv_status.setImageResource(R.drawable.closed);
                break;
        }
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_acceptance_group.setText("受理组：" + list.get(position).getReceiverGroupName());
        // The receiver person line is cleared, not prefixed, when the name is empty, so no bare
        // label shows. The group and customer lines get their prefix unconditionally.
        if (!TextUtils.isEmpty(list.get(position).getReceiverAccName())) {
            holder.tv_acceptance_acc.setText("受理人：" + list.get(position).getReceiverAccName());
        } else {
            holder.tv_acceptance_acc.setText("");
        }
        holder.tv_customer.setText("客户：" + list.get(position).getCustomerName());
        // The input time is shown exactly as the response gives it, with no reformatting, unlike
        // the record adapter.
        holder.tv_time.setText(list.get(position).getInputTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's nine child views. iv_level and iv_status are ImageViews and the rest are
     * TextViews.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_receiving_order;
        ImageView iv_level;
        ImageView iv_status;
        TextView tv_content;
        TextView tv_acceptance_group;
        TextView tv_acceptance_acc;
        TextView tv_customer;
        TextView tv_time;

        public ViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_receiving_order = (TextView) v.findViewById(R.id.tv_receiving_order);
            iv_level = (ImageView) v.findViewById(R.id.iv_level);
            iv_status = (ImageView) v.findViewById(R.id.iv_status);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_acceptance_group = (TextView) v.findViewById(R.id.tv_acceptance_group);
            tv_acceptance_acc = (TextView) v.findViewById(R.id.tv_acceptance_acc);
            tv_customer = (TextView) v.findViewById(R.id.tv_customer);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    /**
     * Null by default; while it is null, onBindViewHolder attaches no listener to either the row
     * or the accept button.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onItemClick fires for row taps and acceptOrder fires for the accept button, both with the
     * position captured at bind time.
     */
    public interface Callback {
        void onItemClick(int position);
        void acceptOrder(int position);
    }

}
