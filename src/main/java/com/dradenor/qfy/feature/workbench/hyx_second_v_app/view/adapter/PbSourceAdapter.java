/*
 * Lists customers that were given up, showing each one's name, give-up reason, time and the user
 * who gave it up. update replaces the contents in place and refreshes every row. getList returns
 * the same backing list the adapter displays. Row taps are forwarded by position to a callback
 * typed as HyxCustomerAdapterSecondV.Callback.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustomerAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PbSourceAdapter extends RecyclerView.Adapter<PbSourceAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<CustomerBeanResponseSecondV> mList = new ArrayList<>();
    private DecimalFormat decimalFormat;

    /**
     * Replaces the field's initial empty list with the caller's list object, so update later
     * changes the caller's list too.
     */
    public PbSourceAdapter(Context context, List<CustomerBeanResponseSecondV> mList) {
        mContext = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(mContext);
        decimalFormat = new DecimalFormat("0.00");
    }

    @NonNull
    @Override
    public PbSourceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.fq_adapter_pbsource, parent, false);
        return new PbSourceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PbSourceAdapter.ViewHolder holder, int position) {
        CustomerBeanResponseSecondV beans = mList.get(position);
        // name
        if(beans.getName().isEmpty()){
            holder.pubsource_name.setText("名称未填写");
        }else{
            holder.pubsource_name.setText(beans.getName());
        }
        // 放弃原因
        holder.pubsource_reason.setText("放弃原因：" + beans.getGiveUpReason());
        // 放弃时间
        holder.pubsource_time.setText("放弃时间：" + beans.getUpdateDate());
        // 放弃人
        holder.pubsource_user.setText("放弃人：" + beans.getUpdateAcc());


        // The listener captures the bind-time position; update calls notifyDataSetChanged, which
        // makes the rows bind again with current positions.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView pubsource_name, pubsource_reason, pubsource_time,pubsource_user;

        public ViewHolder(View itemView) {
            super(itemView);
            pubsource_name = itemView.findViewById(R.id.pubsource_name);
            pubsource_reason = itemView.findViewById(R.id.pubsource_reason);
            pubsource_time = itemView.findViewById(R.id.pubsource_time);
            pubsource_user = itemView.findViewById(R.id.pubsource_user);

        }
    }

    /**
     * Clears and refills the existing list object rather than swapping references, so anyone
     * holding the result of getList sees the new contents.
     */
    public void update(List<CustomerBeanResponseSecondV> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public List<CustomerBeanResponseSecondV> getList() {
        return mList;
    }

    private HyxCustomerAdapterSecondV.Callback callback;

    /**
     * Takes the other adapter's Callback type, whose onItemClick receives the tapped row position;
     * it must be set before rows are bound for taps to register.
     */
    public void setCallback(HyxCustomerAdapterSecondV.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

}
