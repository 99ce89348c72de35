/*
 * Lists customers to pick for a check-in, one row each. A row shows the name (masked under the
 * same rule as the main customer list), the address with an optional distance in meters, and the
 * last visit time. Views with no data are hidden rather than left blank, except for the name and
 * address. Once setCallback has run, tapping a row reports its position.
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

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxCustomerSelectForCheckInAdapter extends RecyclerView.Adapter <HyxCustomerSelectForCheckInAdapter.ViewHolder> {

    private Context context;
    private List <CustomerBeanResponse> list;
    private LayoutInflater layoutInflater;
    private Callback callback;

    public HyxCustomerSelectForCheckInAdapter(Context context, List <CustomerBeanResponse> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public HyxCustomerSelectForCheckInAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =layoutInflater.inflate(R.layout.recycler_item_hyx_customer_select_for_check_in, parent, false);
        HyxCustomerSelectForCheckInAdapter.ViewHolder viewHolder = new HyxCustomerSelectForCheckInAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only row taps are handled. There is no separate action button in this layout.
        if(callback!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
        // The name is masked only when phone hiding is on and Utils.check_callnum accepts it. In
        // every other case it is shown as is, and an empty name gives empty text.
        if(!TextUtils.isEmpty(list.get(position).getCustomerName())) {
            if(FQUtils.commonSet.getPhoneHide()){
            String w=list.get(position).getCustomerName();
            if(Utils.check_callnum(w)){
               w=UiUtils.desensitizeString(w);
                    holder.tv_name.setText(w);
                }   else{
                holder.tv_name.setText(list.get(position).getCustomerName());
                    }
            } else{
                holder.tv_name.setText(list.get(position).getCustomerName());
            }
        }   else{
            holder.tv_name.setText("");
        }
        if(!TextUtils.isEmpty(list.get(position).getAddress())){
            holder.tv_address.setText(list.get(position).getAddress());
            // The cast to int truncates the distance. For example, 0.8 becomes 0 and hides the
            // label, while 152.6 shows as 152.
            if((int)list.get(position).getDistance()!=0){
                holder.tv_distance.setText("距离"+(int)list.get(position).getDistance()+"米");
                holder.tv_distance.setVisibility(View.VISIBLE);
            }   else{
                holder.tv_distance.setVisibility(View.GONE);
            }
        }   else{
            // With no address, a placeholder is shown and the distance is hidden even if a
            // distance value exists.
            holder.tv_address.setText("暂无位置信息");
            holder.tv_distance.setVisibility(View.GONE);
        }

        // Hiding the view, rather than setting empty text, collapses the line out of the layout.
        if(!TextUtils.isEmpty(list.get(position).getLastContactTime())){
            holder.tv_time.setText("上次拜访时间："+list.get(position).getLastContactTime());
            holder.tv_time.setVisibility(View.VISIBLE);
        }   else{
            holder.tv_time.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four text views of a row when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_distance, tv_address, tv_time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_distance=itemView.findViewById(R.id.tv_distance);
            tv_address=itemView.findViewById(R.id.tv_address);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onItemClick(int position);

    }
}
