/*
 * Binds work order types as single-text rows from recycler_item_work_order_type and marks types
 * that have children with a trailing arrow. Row taps go through the cl container to an optional
 * Callback, which receives the bound position. The list is held by reference and read on every
 * bind and count.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderType;

import java.util.List;

/**
 * 工单类型
 *
 */
public class WorkOrderTypeAdapter extends RecyclerView.Adapter<WorkOrderTypeAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<WorkOrderType> list;

    public WorkOrderTypeAdapter(Context context, List<WorkOrderType> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_work_order_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv.setText(list.get(position).getName());
        // A null or empty child list clears the end drawable, which also removes an arrow left on
        // a recycled holder. The relative variant places the arrow at the end side, so it moves to
        // the left in right-to-left layouts.
        if (list.get(position).getChildList() != null && list.get(position).getChildList().size() != 0) {
            holder.tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        } else {
            holder.tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The listener is attached to cl rather than itemView. With no callback, nothing is
        // attached, and a recycled holder keeps any earlier listener.
        if (callback != null) {
            holder.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView tv;

        public ViewHolder(View v) {
            super(v);
            cl = (ConstraintLayout) v.findViewById(R.id.cl);
            tv = (TextView) v.findViewById(R.id.tv);
        }
    }

    /**
     * The click listener reads this field when a tap happens, but rows bound while it was null
     * have no listener until they are bound again.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

}
