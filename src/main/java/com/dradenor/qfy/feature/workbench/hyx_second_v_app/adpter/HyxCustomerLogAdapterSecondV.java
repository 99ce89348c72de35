/*
 * Renders a customer's operation log as a vertical timeline in RecyclerView rows, each showing the
 * operator, operation type, description and entry time. The connecting lines above and below each
 * row's marker are hidden at the ends of the list, so the line starts at the first entry and stops
 * at the last. update appends to the held list rather than replacing it.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerLogBeanResponseSecondV;

import java.text.SimpleDateFormat;
import java.util.List;

public class HyxCustomerLogAdapterSecondV extends RecyclerView.Adapter<HyxCustomerLogAdapterSecondV.ViewHolder> {

    private Context context;
    private List<CustomerLogBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private SimpleDateFormat simpleDateFormat;

    public HyxCustomerLogAdapterSecondV(Context context, List<CustomerLogBeanResponseSecondV> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_shaft, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CustomerLogBeanResponseSecondV customerLogBean = list.get(position);
        // 名称
        holder.tv_name.setTextColor(context.getResources().getColor(R.color.light_black));
        // Each text field keeps its label prefix even when the value is empty or null, so every
        // row has the same shape.
        if (!TextUtils.isEmpty(customerLogBean.getUserName())) {
            holder.tv_name.setText("操作人：" + customerLogBean.getUserName());
        } else {
            holder.tv_name.setText("操作人：");
        }

        // 操作类型
        if (!TextUtils.isEmpty(customerLogBean.getResOperateName())) {
            holder.tv_action.setText("操作类型：" + customerLogBean.getResOperateName());
        } else {
            holder.tv_action.setText("操作类型：");
        }

        // 说明
        if (!TextUtils.isEmpty(customerLogBean.getContext())) {
            holder.tv_description.setText("说明：" + customerLogBean.getContext());
        } else {
            holder.tv_description.setText("说明：");
        }

        // 时间
        if (!customerLogBean.getInputDate().isEmpty()) {
            try {
                holder.tv_time.setText(customerLogBean.getInputDate());
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
            }
        } else {
            holder.tv_time.setText("");
        }


        // 控制竖线
        if (position == 0) {
            holder.view_vertical_line_1.setVisibility(View.GONE);
        } else {
            holder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }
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
        View view_circle;
        View view_vertical_line_1;
        View view_vertical_line_2;
        TextView tv_action;
        TextView tv_name;
        TextView tv_time;
        TextView tv_description;


        public ViewHolder(View itemView) {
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

    /**
     * Appends the new items to the held list without clearing it, so repeated calls build up
     * pages. notifyDataSetChanged rebinds every row, which also refreshes the line ends.
     */
    public void update(List<CustomerLogBeanResponseSecondV> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<CustomerLogBeanResponseSecondV> getList() {
        return list;
    }

}
