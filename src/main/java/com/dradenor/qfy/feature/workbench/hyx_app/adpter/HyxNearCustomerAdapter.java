/*
 * Shows nearby customers. Each row has three lines: the customer name, the address with a label,
 * and the distance in whole meters. Taps on the whole row and on the navigation area are passed to
 * a two-method Callback with the row position. Click listeners are attached only while binding,
 * and only if a callback is already set. So setCallback has to come before the rows bind, or the
 * list has to be rebound after it. A global flag in FQUtils.commonSet decides whether names that
 * pass Utils.isnum are shown through UiUtils.desensitizeString instead of as they are.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxNearCustomerAdapter extends RecyclerView.Adapter<HyxNearCustomerAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CustomerBeanResponse> list;

    private Callback callback;

    public HyxNearCustomerAdapter(Context context, List<CustomerBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_near_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The callback is checked once per bind. If it is null, no listeners are attached, and a
        // recycled holder keeps any listeners from an earlier bind.
        if (callback != null) {
            holder.cl_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.navigation(position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }

        if (!TextUtils.isEmpty(list.get(position).getCustomerName())) {
            // 是否脱敏
            if (FQUtils.commonSet.getPhoneHide()) {
                String customerName = list.get(position).getCustomerName();
                if (Utils.isnum(customerName)) {
                    String text = UiUtils.desensitizeString(customerName);
                    holder.tv_first_line.setText(text);
                } else {
                    holder.tv_first_line.setText(list.get(position).getCustomerName());
                }
            } else {
                holder.tv_first_line.setText(list.get(position).getCustomerName());
            }
        } else {
            // Empty text is set on purpose: holders are recycled, and without this a row with no
            // name would show the previous row's name.
            holder.tv_first_line.setText("");
        }

        if (!TextUtils.isEmpty(list.get(position).getAddress())) {
            // The label "地址：" ("Address:") is added only when an address exists. Otherwise the
            // line is cleared for the same recycling reason.
            holder.tv_second_line.setText("地址：" + list.get(position).getAddress());
        } else {
            holder.tv_second_line.setText("");
        }

        // The (int) cast drops any fractional part. For example, a distance of 123.9 shows as
        // "距离123米" ("distance 123 meters"). This line has no empty case, so every row shows a
        // distance.
        holder.tv_third_line.setText("距离" + (int) list.get(position).getDistance() + "米");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_first_line;
        TextView tv_second_line;
        TextView tv_third_line;
        ConstraintLayout cl_navigation;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_first_line = itemView.findViewById(R.id.tv_first_line);
            tv_second_line = itemView.findViewById(R.id.tv_second_line);
            tv_third_line = itemView.findViewById(R.id.tv_third_line);
            cl_navigation = itemView.findViewById(R.id.cl_navigation);
        }
    }

    public interface Callback {
        void onItemClick(int position);

        void navigation(int position);
    }

    /**
     * Affects only rows bound after this call, because listeners are attached in onBindViewHolder.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
