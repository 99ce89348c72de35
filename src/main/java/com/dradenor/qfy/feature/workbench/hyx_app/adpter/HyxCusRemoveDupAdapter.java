/*
 * Renders customer records as RecyclerView rows of labelled fields: customer name, an optional
 * company name, status, sales stage, group, source and owner. A placeholder or a dash is shown
 * when a value is missing. Whether the company-name line appears depends on getHyxProdContType()
 * of the globally selected company in FQUtils, which is read on every bind. Row taps are forwarded
 * as positions to a Callback, which must be registered through setCallback before rows are bound
 * in order to take effect.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerRemoveDuplicationBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxCusRemoveDupAdapter extends RecyclerView.Adapter<HyxCusRemoveDupAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<CustomerRemoveDuplicationBeanResponse> list;

    public HyxCusRemoveDupAdapter(Context context, List<CustomerRemoveDuplicationBeanResponse> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_cus_remove_dup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are clickable only if a callback was set before they were bound.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }

        if (!TextUtils.isEmpty(list.get(position).getCustomerName())) {
            holder.tv_customer_name.setText(list.get(position).getCustomerName());
        } else {
            holder.tv_customer_name.setText("未填写客户名称");
        }

        // equals is called on the returned value, so the selected company must be set and its type
        // non-null. "1" shows the company line, and any other value hides it.
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")) {
            holder.tv_company_name.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).getCompanyName())) {
                holder.tv_company_name.setText(list.get(position).getCompanyName());
            } else {
                holder.tv_company_name.setText("未填写单位名称");
            }
        } else {
            holder.tv_company_name.setVisibility(View.GONE);
        }

        // A status of 0 shows a dash and statuses 1 to 6 map to fixed labels. Any other non-zero
        // value falls to default and leaves the view's current text unchanged, so a recycled row
        // keeps its earlier status text.
        if (list.get(position).getCustomerStatus() != 0) {
            switch (list.get(position).getCustomerStatus()) {
                case 6:
                    holder.tv_customer_status.setText("客户状态：公海客户");
                    break;
                case 1:
                    holder.tv_customer_status.setText("客户状态：签约客户");
                    break;
                case 2:
                    holder.tv_customer_status.setText("客户状态：意向客户");
                    break;
                case 3:
                    holder.tv_customer_status.setText("客户状态：沉默客户");
                    break;
                case 4:
                    holder.tv_customer_status.setText("客户状态：流失客户");
                    break;
                case 5:
                    holder.tv_customer_status.setText("客户状态：资源");
                    break;
                default:
                    break;
            }
        } else {
            holder.tv_customer_status.setText("客户状态：-");
        }

        // Each remaining line is a fixed label prefix followed by the value, or the prefix
        // followed by "-" when the value is null or empty.
        if (!TextUtils.isEmpty(list.get(position).getSaleState())) {
            holder.tv_sale_state.setText("销售进程：" + list.get(position).getSaleState());
        } else {
            holder.tv_sale_state.setText("销售进程：-");
        }

        if (!TextUtils.isEmpty(list.get(position).getGroupName())) {
            holder.tv_group_name.setText("资源分组：" + list.get(position).getGroupName());
        } else {
            holder.tv_group_name.setText("资源分组：-");
        }


        if (!TextUtils.isEmpty(list.get(position).getCustomerSource())) {
            holder.tv_customer_source.setText("客户来源：" + list.get(position).getCustomerSource());
        } else {
            holder.tv_customer_source.setText("客户来源：-");
        }

        if (!TextUtils.isEmpty(list.get(position).getOwnerName())) {
            holder.tv_owner_name.setText("所有者：" + list.get(position).getOwnerName());
        } else {
            holder.tv_owner_name.setText("所有者：-");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 回调
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

    /**
     * Looks up the seven text views once per inflated row, so binding only sets text and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_name, tv_customer_status, tv_group_name, tv_customer_source,
                tv_owner_name, tv_sale_state, tv_company_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_customer_status = itemView.findViewById(R.id.tv_customer_status);
            tv_sale_state = itemView.findViewById(R.id.tv_sale_state);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            tv_customer_source = itemView.findViewById(R.id.tv_customer_source);
            tv_owner_name = itemView.findViewById(R.id.tv_owner_name);
        }
    }
}
