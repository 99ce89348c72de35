/*
 * Renders a list of log entries as a vertical timeline: operator name, action and a formatted time
 * on each row. The connector line above the dot is hidden on the first row and the one below it on
 * the last row, so the line begins and ends with the list. The description view is always hidden.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerLogBeanResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HyxCustomerLogAdapter extends RecyclerView.Adapter <HyxCustomerLogAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference. getItemCount and the last-row check both read its current size.
     */
    private List <CustomerLogBeanResponse> list;
    private LayoutInflater layoutInflater;
    /**
     * One formatter serves every row. It uses the default locale and time zone and shows time to
     * the minute.
     */
    private SimpleDateFormat simpleDateFormat;


    public HyxCustomerLogAdapter(Context context, List <CustomerLogBeanResponse> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =layoutInflater.inflate(R.layout.recycler_item_shaft, parent, false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Forced to GONE on every bind, so this adapter never shows a description.
        holder.tv_description.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(list.get(position).getOperatorName())){
            holder.tv_name.setText(list.get(position).getOperatorName());
        }   else{
            holder.tv_name.setText("");
        }

        if(!TextUtils.isEmpty(list.get(position).getAction())){
            holder.tv_action.setText(list.get(position).getAction());
        }   else{
            holder.tv_action.setText("");
        }

        // The value is read as epoch milliseconds by Date. A value of 0 is treated as missing and
        // gives empty text.
        if(list.get(position).getTime()!=0){
            holder.tv_time.setText(simpleDateFormat.format(new Date(list.get(position).getTime())));
        }   else{
            holder.tv_time.setText("");
        }

        // With a single entry, position 0 is also the last position, so both connector lines are
        // hidden and only the dot remains.
        if(position==0){
            holder.view_vertical_line_1.setVisibility(View.GONE);
        }   else{
            holder.view_vertical_line_1.setVisibility(View.VISIBLE);
        }

        if(position==list.size()-1){
            holder.view_vertical_line_2.setVisibility(View.GONE);
        }   else{
            holder.view_vertical_line_2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the timeline parts and text views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_action, tv_name, tv_time, tv_description;
        View view_circle, view_vertical_line_1, view_vertical_line_2;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view_circle=itemView.findViewById(R.id.view_circle);
            view_vertical_line_1=itemView.findViewById(R.id.view_vertical_line_1);
            view_vertical_line_2=itemView.findViewById(R.id.view_vertical_line_2);
            tv_action=itemView.findViewById(R.id.tv_action);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_description=itemView.findViewById(R.id.tv_description);
        }
    }
}
