/*
 * Binds customer records into RecyclerView rows: a name line, an address line and a third line
 * whose content depends on kind. The kind and choose values are fixed at construction and steer
 * every bind. With kind "customerList" a row also shows a state icon, a shared-customer marker and
 * the last contact time. Otherwise those two icons are hidden and the customer source is shown.
 * Clicks are wired only after setCallback, and they report the bound position, which is an index
 * into the list given to the constructor.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxCustomerAdapter extends RecyclerView.Adapter <HyxCustomerAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, and getItemCount reads its size. After changing the list, the
     * owner has to call a RecyclerView notify method so rows match it.
     */
    private List <CustomerBeanResponse> list;
    private LayoutInflater layoutInflater;
    //customerList为客户列表
    private String kind;
    /**
     * When true, the call icon is hidden and gets no listener. This takes effect only in binds
     * made while a callback is set.
     */
    private boolean choose;
    private Callback callback;

    /**
     * kind must not be null, because onBindViewHolder calls kind.equals on every bind.
     */
    public HyxCustomerAdapter(Context context, List <CustomerBeanResponse> list, String kind, boolean choose) {
        this.context=context;
        this.list=list;
        this.kind=kind;
        this.choose=choose;
        layoutInflater=LayoutInflater.from(context);

    }

    @Override
    public HyxCustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =layoutInflater.inflate(R.layout.recycler_item_hyx_customer_list, parent, false);
        HyxCustomerAdapter.ViewHolder viewHolder = new HyxCustomerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // New listeners are made on each bind, and each one reports the position passed to that
        // bind. Without a callback no listeners are attached at all.
        if(callback!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
            if(!choose){
                holder.iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.call(position);
                    }
                });
            } else{
                holder.iv_call.setVisibility(View.GONE);
            }
        }
        // The name is masked only if it is non-empty, the phone-hide setting is on, and
        // Utils.check_callnum accepts it. In that case it is passed through
        // UiUtils.desensitizeString. In every other case it is shown as is, and an empty or null
        // name sets empty text so a recycled row keeps no old name.
        if(!TextUtils.isEmpty(list.get(position).getCustomerName())) {

            if(FQUtils.commonSet.getPhoneHide()){
                String w=list.get(position).getCustomerName();

            if(Utils.check_callnum(w)) {

                w=UiUtils.desensitizeString(w);

                holder.tv_first_line.setText(w);

            } else {
                holder.tv_first_line.setText(list.get(position).getCustomerName());
            }
        } else
        {
            holder.tv_first_line.setText(list.get(position).getCustomerName());
        }
    }   else{
            holder.tv_first_line.setText("");
        }

        if(kind.equals("customerList")){
            // A null or unlisted state clears the icon so a recycled row shows no stale state.
            String customerState = list.get(position).getCustomerState();
            // A switch on a null String throws NullPointerException, so null is turned into the
            // empty string and falls through to default.
            switch (customerState == null ? "" : customerState){
                case "资源":
                    holder.iv_state.setImageResource(R.drawable.hyx_customer_state_5);
                    break;

                case "意向":
                    holder.iv_state.setImageResource(R.drawable.hyx_customer_state_1);
                    break;
                case "签约":
                    holder.iv_state.setImageResource(R.drawable.hyx_customer_state_2);
                    break;
                    case "沉默":
                    holder.iv_state.setImageResource(R.drawable.hyx_customer_state_3);
                    break;
                    case "流失":
                    holder.iv_state.setImageResource(R.drawable.hyx_customer_state_4);
                    break;
                default:
                    holder.iv_state.setImageDrawable(null);
                    break;
            }
            // The marker shows only when the global setting equals 1 and the record's isCommon is
            // 0. For example, setting 1 with isCommon 0 is visible, setting 1 with isCommon 1 is
            // gone, and setting 0 is gone whatever isCommon holds.
            if(FQUtils.commonSet.getCommonSetOnOff()==1){
                if(list.get(position).getIsCommon()==0) {
                    holder.iv_commonly_owned.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_commonly_owned.setVisibility(View.GONE);
                }
            }  else{
                holder.iv_commonly_owned.setVisibility(View.GONE);
            }
        }   else{
            // For any kind other than "customerList", both icons are removed from the layout.
            holder.iv_state.setVisibility(View.GONE);
            holder.iv_commonly_owned.setVisibility(View.GONE);
        }

        // An empty or null address still shows the label, followed by "-", so the line always has
        // text.
        if(!TextUtils.isEmpty(list.get(position).getAddress())){
            holder.tv_second_line.setText("地址："+list.get(position).getAddress());
        }   else{
            holder.tv_second_line.setText("地址：-");
        }

        // Same kind test as above: customer lists show the last contact time, and other kinds show
        // the customer source.
        if(kind.equals("customerList")){
            if(!TextUtils.isEmpty(list.get(position).getLastContactTime())){
                holder.tv_third_line.setText("最近联系："+list.get(position).getLastContactTime());

            }   else{
                holder.tv_third_line.setText("最近联系：-");
            }
        }   else {
            if(!TextUtils.isEmpty(list.get(position).getCustomerSource())){
                holder.tv_third_line.setText("客户来源："+list.get(position).getCustomerSource());

            }   else{
                holder.tv_third_line.setText("客户来源：-");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six child views once, when the holder is created, so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_first_line, tv_second_line, tv_third_line;
        ImageView iv_call, iv_state, iv_commonly_owned;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_first_line=itemView.findViewById(R.id.tv_first_line);
            tv_second_line=itemView.findViewById(R.id.tv_second_line);
            tv_third_line=itemView.findViewById(R.id.tv_third_line);
            iv_call=itemView.findViewById(R.id.iv_call);
            iv_state=itemView.findViewById(R.id.iv_state);
            iv_commonly_owned=itemView.findViewById(R.id.iv_commonly_owned);
        }
    }

    /**
     * Rows that are already bound get listeners only when they are next bound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onItemClick fires for a tap on the whole row, and call fires for the call icon. Both get the
     * adapter position.
     */
    public interface Callback{
        void onItemClick(int position);

        void call(int position);
    }
}
