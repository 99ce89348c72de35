/*
 * Shows customer resources in a RecyclerView: each row combines the contact name and phone number
 * into one line, and also shows the customer name, address and source, with fixed Chinese
 * placeholders for missing values. The phone number is masked when the shared phone-hiding setting
 * in FQUtils.commonSet is on. Taps on a row and on its phone icon go to an optional Callback. The
 * Callback has to be set before rows are bound, because click listeners are attached only while
 * binding.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxResAdapter extends RecyclerView.Adapter<HyxResAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;

    private List<CustomerBeanResponseSecondV> list;

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it show up here only
     * after one of the adapter's notify methods is called.
     */
    public HyxResAdapter(Context mContext, List<CustomerBeanResponseSecondV> mList) {
        context = mContext;
        list = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.fq_item_res, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Copies the position into a local because the anonymous listeners below capture it.
        int po = position;
        CustomerBeanResponseSecondV bean_cust = list.get(position);

        // UI设置在点击事件
        {
        // Listeners are attached only if a callback exists when the row is bound, so rows bound
        // before setCallback stay unclickable until they are bound again.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(po);
                }
            });
            holder.tv_one_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the unmasked phone number along with the customer and contact ids,
                    // even when the displayed number is masked.
                    callback.onCall(bean_cust.getPhone(),bean_cust.getResCustId(),bean_cust.getContactsId());
                }
            });
        }
        }


        // getContacts and getPhone must not return null, since their isEmpty calls would throw,
        // while name, address and source go through TextUtils.isEmpty, which also accepts null.
        String contactPhone = bean_cust.getContacts();
        if(!bean_cust.getPhone().isEmpty()){
            // The separator is added only when a contact name exists, so contact "Li" with a phone
            // gives "Li|" plus the number, and an empty contact gives just the number.
            contactPhone+=(contactPhone.isEmpty()?"":"|")+(FQUtils.commonSet.getPhoneHide().booleanValue()? UiUtils.desensitizeString(bean_cust.getPhone()):bean_cust.getPhone());
        }

        // Falls back to the placeholder only when both the contact name and the phone are empty.
        contactPhone=contactPhone.isEmpty()?"姓名未填写":contactPhone;
        holder.tv_one_one.setText(contactPhone);

        if (!TextUtils.isEmpty(bean_cust.getName()))
            holder.tv_two_one.setText(bean_cust.getName());
        else
            holder.tv_two_one.setText("名称未填写");

        // Hides the call icon for rows without a phone, so onCall is never triggered with an empty
        // number.
        holder.tv_one_phone.setVisibility(bean_cust.getPhone().isEmpty()? View.GONE:View.VISIBLE);
        if (!TextUtils.isEmpty(bean_cust.getAddress()))
            holder.tv_three_one.setText(bean_cust.getAddress());
        else
            holder.tv_three_one.setText("地址未填写");
        // The source label prefix always appears, even when the source is empty.
        StringBuilder stringBuilder = new StringBuilder()
                .append("获取途径：");
        if (!TextUtils.isEmpty(bean_cust.getCustSource()))
            stringBuilder.append(bean_cust.getCustSource());
        else
            stringBuilder.append("");
        holder.tv_two_two.setText(stringBuilder);




    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_one_one, tv_two_one, tv_two_two, tv_three_one;
        ImageView tv_one_phone;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_one_one = itemView.findViewById(R.id.item_res_one_one);
            tv_two_one = itemView.findViewById(R.id.item_res_two_one);
            tv_two_two = itemView.findViewById(R.id.item_res_two_two);
            tv_three_one = itemView.findViewById(R.id.item_res_three_one);
            tv_one_phone = itemView.findViewById(R.id.item_res_one_phone);


        }
    }

    /**
     * Read during each bind; replacing it affects only rows bound afterwards.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
        void onCall(String phone,String cust_id,String cont_id);
    }

}
