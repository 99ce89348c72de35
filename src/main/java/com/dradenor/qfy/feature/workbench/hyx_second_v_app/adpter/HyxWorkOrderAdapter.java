/*
 * Shows work orders as RecyclerView rows. Each row has a title, level and status icons, the
 * content, the receiving group and acceptor, the customer and the input time. The constructor
 * keeps the caller's list, and both getItemCount and onBindViewHolder read it. Clicks are
 * forwarded by position to a Callback, but only for rows bound after setCallback.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.annotation.SuppressLint;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.WorkOrderBeanResponse;

import java.util.List;

public class HyxWorkOrderAdapter  extends RecyclerView.Adapter<HyxWorkOrderAdapter.ViewHolder> {

    /**
     * Stored as given, so the list must be non-null and the caller's later changes are what the
     * adapter sees.
     */
    private List<WorkOrderBeanResponse> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private Callback callback;
    public HyxWorkOrderAdapter(Context context, List<WorkOrderBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = layoutInflater.inflate(R.layout.recycler_item_hyx_work_order, parent, false);
        return new ViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no callback no listener is attached, but a listener set in an earlier bind stays on
        // a recycled row.
        if(callback!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
        holder.tv_title.setText(list.get(position).getTitle());
        // Levels other than 0, 1 or 2 set no image, so a recycled holder keeps the previous row's
        // icon.
        switch (list.get(position).getLevel()){
            case 0:
                holder.iv_level.setImageResource(R.drawable.low_level);//低等级
                break;
            case 1:
                holder.iv_level.setImageResource(R.drawable.medium_level);//中等级
                break;
            case 2:
                holder.iv_level.setImageResource(R.drawable.high_level);//高等级
                break;
        }
        // Likewise, statuses outside 0 to 3 leave the iv_status image as it was.
        switch (list.get(position).getStatus()){
            case 0:
                holder.iv_status.setImageResource(R.drawable.be_accept);//待受理
                break;
            case 1:
                holder.iv_status.setImageResource(R.drawable.accepting);//受理中
                break;
            case 2:
                holder.iv_status.setImageResource(R.drawable.accepted);//已受理
                break;
            case 3:
                holder.iv_status.setImageResource(R.drawable.closed);//已关闭
                break;
        }
        holder.tv_content.setText(list.get(position).getContent());
        // The group and customer lines always get their prefix. String concatenation turns a null
        // name into the text "null".
        holder.tv_acceptance_group.setText("受理组："+list.get(position).getReceiverGroupName());
        // The acceptor line is cleared when empty, so a recycled row cannot keep an earlier
        // acceptor.
        if(!TextUtils.isEmpty(list.get(position).getReceiverAccName())){
            holder.tv_acceptance_acc.setText("受理人："+list.get(position).getReceiverAccName());
        }else{
            holder.tv_acceptance_acc.setText("");
        }
        holder.tv_customer.setText("客户："+list.get(position).getCustomerName());
        holder.tv_time.setText(list.get(position).getInputTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the views found once when the row is inflated, and binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_content,tv_acceptance_group,tv_acceptance_acc,tv_customer,tv_time;
        ImageView iv_level,iv_status;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_acceptance_group = itemView.findViewById(R.id.tv_acceptance_group);
            tv_acceptance_acc = itemView.findViewById(R.id.tv_acceptance_acc);
            tv_customer = itemView.findViewById(R.id.tv_customer);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_level = itemView.findViewById(R.id.iv_level);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * Receives the position bound for the clicked row.
     */
    public interface Callback {
        void onItemClick(int pos);
    }

    /**
     * Rows that are already bound get no listener until they are bound again.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
