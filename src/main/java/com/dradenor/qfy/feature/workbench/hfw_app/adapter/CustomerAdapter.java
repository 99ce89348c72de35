/*
 * Binds a list of customer responses to RecyclerView rows inflated from
 * recycler_item_hfw_customer, showing name, group, level and address. The list passed to the
 * constructor is held by reference, so getItemCount and every bind read its current contents. An
 * optional Callback set through setCallback receives the tapped row's position. The click listener
 * reads the callback field when a tap happens, but it is only installed on rows bound while a
 * callback was set.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.CustomerBeanResponse;

import java.util.List;

/**
 * 客户
 *
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<CustomerBeanResponse> list;

    public CustomerAdapter(Context context, List<CustomerBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hfw_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is only installed when a callback exists; with no callback, a recycled
        // holder keeps any listener that an earlier bind gave it.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound, not looked up again
                    // at tap time.
                    callback.onItemClick(position);
                }
            });
        }
        holder.tv_customer_name.setText(list.get(position).getCustomerName());

        // Both views are reset to VISIBLE first because the last branch below hides them, and a
        // recycled holder may still carry that hidden state.
        holder.tv_customer_group.setVisibility(View.VISIBLE);
        holder.tv_customer_level.setVisibility(View.VISIBLE);
        // There are four cases, depending on which of group and level are non-empty. With group
        // "A" and level "VIP", the row shows "A" and " | VIP"; the separator appears only when
        // both values exist.
        if (!TextUtils.isEmpty(list.get(position).getCustomerGroup()) && !TextUtils.isEmpty(list.get(position).getCustomerLevel())) {
            holder.tv_customer_group.setText(list.get(position).getCustomerGroup());
            holder.tv_customer_level.setText(" | " + list.get(position).getCustomerLevel());
        } else if (!TextUtils.isEmpty(list.get(position).getCustomerGroup())) {
            holder.tv_customer_group.setText(list.get(position).getCustomerGroup());
            holder.tv_customer_level.setText("");
        } else if (!TextUtils.isEmpty(list.get(position).getCustomerLevel())) {
            holder.tv_customer_group.setText("");
            holder.tv_customer_level.setText(list.get(position).getCustomerLevel());
        } else {
            // Neither value is present, so both texts are cleared and both views are set to GONE
            // so they take no layout space.
            holder.tv_customer_group.setText("");
            holder.tv_customer_level.setText("");
            holder.tv_customer_group.setVisibility(View.GONE);
            holder.tv_customer_level.setVisibility(View.GONE);
        }

        // A null or empty address falls back to a fixed placeholder text instead of leaving the
        // view blank.
        if (!TextUtils.isEmpty(list.get(position).getCustomerAddress())) {
            holder.tv_address.setText(list.get(position).getCustomerAddress());
        } else {
            holder.tv_address.setText("未填写地址");
        }
    }

    @Override
    public int getItemCount() {
        // The list is not copied, so callers that change it must notify the adapter themselves.
        return list.size();
    }

    /**
     * Looks up the four TextViews once per inflated row so that binds do not repeat findViewById;
     * each id must exist in the row layout, or the field is null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_name;
        TextView tv_customer_group;
        TextView tv_customer_level;
        TextView tv_address;

        public ViewHolder(View v) {
            super(v);
            tv_customer_name = (TextView) v.findViewById(R.id.tv_customer_name);
            tv_customer_group = (TextView) v.findViewById(R.id.tv_customer_group);
            tv_customer_level = (TextView) v.findViewById(R.id.tv_customer_level);
            tv_address = (TextView) v.findViewById(R.id.tv_address);
        }
    }

    /**
     * Null until setCallback is called; onBindViewHolder checks it before wiring row clicks.
     */
    private CustomerAdapter.Callback callback;

    public void setCallback(CustomerAdapter.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

}
