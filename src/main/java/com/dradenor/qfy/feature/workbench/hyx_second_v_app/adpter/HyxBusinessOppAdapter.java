/*
 * Shows business opportunity rows in a RecyclerView, with layoutStyle (1, 2 or 3, fixed at
 * construction) deciding which fields appear and how the stage text is chosen. onBindViewHolder
 * fills the name, stage, product, money, customer and owner from the item at the position. It
 * applies the style's visibility rules last, so they override the earlier per-field choices. An
 * optional Callback receives row clicks, and style 3 also shows a selection check driven by each
 * item's isSel flag. update refills the constructor's list in place and redraws all rows.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class HyxBusinessOppAdapter extends RecyclerView.Adapter<HyxBusinessOppAdapter.ViewHolder>{

    private Context context;
    private List<BusinessOppBeanResponse> list;
    private LayoutInflater layoutInflater;
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;
    private DecimalFormat decimalFormat;
    private int layoutStyle;
    /**
     * Optional; it is checked at bind time, so rows bound while it is null get no new click
     * listener.
     */
    private Callback callback;

    public HyxBusinessOppAdapter(Context context,List<BusinessOppBeanResponse> list,int layoutStyle){
        this.context=context;
        this.list=list;
        this.layoutStyle=layoutStyle;
        layoutInflater= LayoutInflater.from(context);
        simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2=new SimpleDateFormat("yyyy-MM-dd");
        // Money is always shown with exactly two decimals, e.g. 1234.5 becomes 1234.50.
        decimalFormat=new DecimalFormat("0.00");
    }

    @NonNull
    @Override
    public HyxBusinessOppAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_business_opp, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HyxBusinessOppAdapter.ViewHolder holder, final int position) {

        BusinessOppBeanResponse business=list.get(position);
        Utils.println("business======="+business);
        // The listener captures the position this row was bound at and passes that value to
        // onItemClick.
        if (callback!=null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callback.onItemClick(position);
                }
            });


        if (!TextUtils.isEmpty(business.getName())){
            holder.tv_name.setText(business.getName());
        }else {
            holder.tv_name.setText("");
        }
        // Styles 1 and 3 show the stage name and collapse the stage view when the name is empty;
        // style 2 derives the text from the opportunity's type instead.
        if (layoutStyle==1) {

            if (!TextUtils.isEmpty(business.getStageName())) {
                holder.tv_stage.setText(business.getStageName());
                holder.tv_stage.setVisibility(View.VISIBLE);
            } else {
                holder.tv_stage.setVisibility(View.GONE);
            }
        }else if (layoutStyle==2){
            String str="";
            // Type 0 shows the stage name, 1 shows 赢单, 2 shows 输单 and 3 shows 已作废; any other type
            // leaves the text empty.
            switch (business.getType())
            {
                case 0:
                    str=business.getStageName();
                    break;
                case 1:
                    str="赢单";
                    break;
                case 2:
                    str="输单";
                    break;
                case 3:
                    str="已作废";
                    break;
            }
            holder.tv_stage.setText(str);
        }else if (layoutStyle==3){
            if (!TextUtils.isEmpty(business.getStageName())) {
                holder.tv_stage.setText(business.getStageName());
                holder.tv_stage.setVisibility(View.VISIBLE);
            } else {
                holder.tv_stage.setVisibility(View.GONE);
            }
        }
        // The date view is set to GONE here and again in the style rules below, so this adapter
        // never shows it.
        holder.tv_date.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(business.getProductName())){
            holder.tv_product_name.setText(business.getProductName());
        }else {
            holder.tv_product_name.setText("");
        }
        // Null money shows nothing; otherwise ￥ is put before the two-decimal value, e.g. 99
        // becomes ￥99.00.
        if (business.getMoney()!=null) {
            holder.tv_money.setText("￥" + decimalFormat.format(business.getMoney()));
        }else {
            holder.tv_money.setText("");
        }
        if (!TextUtils.isEmpty(business.getCustName()))
        {
            holder.tv_customer_name.setText(business.getCustName());
        }else {
            holder.tv_customer_name.setText("");
        }
        // The owner name is set without an empty check and made visible; styles 2 and 3 hide it
        // again below.
        holder.tv_owner.setText(business.getOwnerName());
        holder.tv_owner.setVisibility(View.VISIBLE);

        // Only style 3 uses the selection check, and its image follows isSel, so toggling that
        // flag and redrawing the row switches between the checked and unchecked images.
        if (layoutStyle!=3)
        {
            holder.tv_sel.setVisibility(View.GONE);
        }else {
            if (business.isSel())
            {
                holder.tv_sel.setBackgroundResource(R.drawable.checked_2);
            }else
            {
                holder.tv_sel.setBackgroundResource(R.drawable.uncheck_2);
            }
        }
        // These rules run after all fields are filled, so they win over earlier choices: in style
        // 3 the stage view is shown even when the branch above collapsed it for an empty name.
        if (layoutStyle==2){
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_customer_name.setVisibility(View.GONE);
            holder.tv_owner.setVisibility(View.GONE);
        }
        else if (layoutStyle==3){
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_customer_name.setVisibility(View.GONE);
            holder.tv_owner.setVisibility(View.GONE);
            holder.tv_stage.setVisibility(View.VISIBLE);
            holder.tv_product_name.setVisibility(View.VISIBLE);
            holder.tv_money.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private TextView tv_stage;
        private TextView tv_date;
        private TextView tv_product_name;
        private TextView tv_money;
        private TextView tv_customer_name;
        private TextView tv_owner;
        private ImageView tv_sel;

        public ViewHolder(View view) {
            super(view);

            tv_name=view.findViewById(R.id.tv_name);
            tv_stage=view.findViewById(R.id.tv_stage);
            tv_date=view.findViewById(R.id.tv_date);
            tv_product_name=view.findViewById(R.id.tv_product_name);
            tv_money=view.findViewById(R.id.tv_money);
            tv_customer_name=view.findViewById(R.id.tv_customer_name);
            tv_owner=view.findViewById(R.id.tv_owner);
            tv_sel=view.findViewById(R.id.tv_sel);
        }
    }


    /**
     * Replaces the contents of the list passed to the constructor rather than the reference, then
     * redraws every row.
     */
    public void update(List<BusinessOppBeanResponse> list)
    {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<BusinessOppBeanResponse> getList() {
        return list;
    }

    /**
     * Implemented by the screen to react to a tapped row; it receives the adapter position of that
     * row.
     */
    public interface Callback{
        void onItemClick(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
