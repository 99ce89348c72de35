/*
 * Shows customers found by a duplicate check as RecyclerView rows, each with a name, owner and
 * status, and reports row taps to the Callback by position. The list passed to the constructor is
 * held by reference and is never replaced here.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustRemoveDupliBeanResponseSecondV;

import java.util.List;

public class HyxCustRemoveDupliAdapterSecondV extends RecyclerView.Adapter<HyxCustRemoveDupliAdapterSecondV.ViewHolder> {

    private Context context;
    private List<CustRemoveDupliBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private Callback callback;

    public HyxCustRemoveDupliAdapterSecondV(Context context, List<CustRemoveDupliBeanResponseSecondV> list) {
        this.context = context;
        // The list is shared with the caller; changes the caller makes to it appear only after the
        // caller notifies the adapter.
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_hyx_cust_remove_dupli_second_v, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener is attached only when a callback is already set, so setCallback must
        // come before binding; the position is captured at bind time.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }

        // An empty or null name falls back to the "未填写客户名称" placeholder, and an empty owner still
        // shows the bare "所有者：" prefix.
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            holder.tv_customer_name.setText(list.get(position).getName());
        } else {
            holder.tv_customer_name.setText("未填写客户名称");
        }

        if (!TextUtils.isEmpty(list.get(position).getOwnerName())) {
            holder.tv_owner_name.setText("所有者：" + list.get(position).getOwnerName());
        } else {
            holder.tv_owner_name.setText("所有者：");
        }


        // custType 0, 1, 2, 3 and 7 map to pending-allocation resource, resource, customer, public
        // pool and recycle bin. Values 4 to 6 and any other value set no text, leaving the status
        // line untouched.
        switch (list.get(position).getCustType()) {
            case 0:
                holder.tv_customer_state.setText("客户状态：" + "待分配资源");
                break;
            case 1:
                holder.tv_customer_state.setText("客户状态：" + "资源");
                break;
            case 2:
                holder.tv_customer_state.setText("客户状态：" + "客户");
                break;
            case 3:
                holder.tv_customer_state.setText("客户状态：" + "公海池");
                break;
            case 7:
                holder.tv_customer_state.setText("客户状态：" + "回收站");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_name;
        TextView tv_owner_name;
        TextView tv_customer_state;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
            tv_owner_name = itemView.findViewById(R.id.tv_owner_name);
            tv_customer_state = itemView.findViewById(R.id.tv_customer_state);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onItemClick receives the position captured when the row was bound.
     */
    public interface Callback {
        void onItemClick(int position);
    }
}
