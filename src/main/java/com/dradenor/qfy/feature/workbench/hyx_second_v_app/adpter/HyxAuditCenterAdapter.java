/*
 * Shows audit records as RecyclerView rows, with the labels for dates, codes, accounts and status
 * chosen by the public action string. The constructor stores the caller's list, and getItemCount
 * and onBindViewHolder read it directly. onBindViewHolder fills a cached ViewHolder from one
 * Bean_audit and paints the status as a rounded, coloured badge. Set action and any Callback
 * before rows are bound, because both are read only at bind time.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;

import java.util.ArrayList;
import java.util.List;

public class HyxAuditCenterAdapter extends RecyclerView.Adapter<HyxAuditCenterAdapter.ViewHolder> {

    /**
     * The empty ArrayList is replaced in the constructor, so the list passed in must be non-null
     * or getItemCount throws.
     */
    private List<Bean_audit> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Starts as "" so the equals checks below never see null; an unknown value falls through to
     * the generic date prefix and the default status labels.
     */
    public String action = "";

    public HyxAuditCenterAdapter(Context context, List<Bean_audit> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = layoutInflater.inflate(R.layout.recycler_item_hyx_audit_center, parent, false);
        return new ViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is attached only when a callback already exists, so rows bound before
        // setCallback stay unclickable until they are bound again.
        if(callback!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not one looked up at click time.
                    callback.onItemClick(position);
                }
            });
        }
        Bean_audit bean_audit = list.get(position);
        holder.one_first.setText(bean_audit.getCustName());
        holder.three_second.setText(bean_audit.getOwnerAcc());
        // Reset on every bind because the follow and merge actions hide this row, and a recycled
        // holder would otherwise stay hidden.
        holder.line_two.setVisibility(View.VISIBLE);
        // The code is read with isEmpty, so it must not be null.
        if(bean_audit.getCode().isEmpty()){
            holder.two_first.setText("");
        }else{
            holder.two_first.setText("编号："+bean_audit.getCode());
        }
        // With no sale money the text is cleared, so a recycled row does not keep the amount
        // from an earlier item.
        if(!TextUtils.isEmpty(bean_audit.getSaleMoney())){
            holder.tv_money.setText("￥" + bean_audit.getSaleMoney()+"元");
        }else{
            holder.tv_money.setText("");
        }
        // Only the date prefix depends on action here; sale, follow and merge also change other
        // fields in their own branches.
        if (this.action.equals("findContractAuthListPage")) {
            holder.three_first.setText("签约日期：" + bean_audit.getShowtime());
        } else if (this.action.equals("findOrderAuthListPage")) {
            holder.three_first.setText("交易日期：" + bean_audit.getShowtime());
        }else if(this.action.equals("findSaleAuthListPage")){
            holder.three_first.setText("回款日期：" + bean_audit.getShowtime());
            // For sale records the number line shows the order code and overwrites the value set
            // from getCode above.
            if(bean_audit.getOrderCode().isEmpty()){
                holder.two_first.setText("");
            }else{
                holder.two_first.setText("编号："+bean_audit.getOrderCode());
            }
        }else if(this.action.equals("findCustFollowAuthListPage")){
            holder.line_two.setVisibility(View.GONE);
            holder.three_first.setText("申请日期：" + bean_audit.getShowtime());
        }else if(this.action.equals("findCustMergeList")){
            holder.line_two.setVisibility(View.GONE);
            holder.three_first.setText("申请日期：" + bean_audit.getShowtime());
            // For merge records the inputting account replaces the owner account set earlier in
            // the third line.
            if(bean_audit.getInputAcc().isEmpty()){
                holder.three_second.setText("");
            }else{
                holder.three_second.setText(bean_audit.getInputAcc());
            }
        } else {
            holder.three_first.setText("申请日期：" + bean_audit.getShowtime());
        }

        /*评审状态（0：未上报；1：审核中；2：驳回；3：通过；4：已失效；5：已作废）*/
        int status = bean_audit.getStatus();
        // A negative status skips the whole badge, so the recycled holder keeps its old text and
        // background; a status above 5 gets a new drawable with no colour set and keeps its old
        // text.
        if (status > -1) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The 16 is converted with Utils.dp2px so the badge corners scale with screen density.
            gradientDrawable.setCornerRadius(Utils.dp2px(context, 16));

            if (status == 0) {
                holder.tv_status.setText("未上报");
                gradientDrawable.setColor(0xFF3596FD);
            } else if (status == 1) {
                // Status 1 has a different label for the follow and merge actions than for the
                // others.
                if(this.action.equals("findCustFollowAuthListPage") || this.action.equals("findCustMergeList")){
                    holder.tv_status.setText("待审核");
                }else{
                    holder.tv_status.setText("审核中");
                }
                gradientDrawable.setColor(0xFFFE9243);
            } else if (status == 2) {
                holder.tv_status.setText("驳回");
                gradientDrawable.setColor(0xFFFC5656);
            } else if (status == 3) {
                // Status 3 gets one label for contracts and orders, another for sales, and a
                // generic one for every other action.
                if(this.action.equals("findContractAuthListPage") || this.action.equals("findOrderAuthListPage")){
                    holder.tv_status.setText("生效中");
                }else if(this.action.equals("findSaleAuthListPage")){
                    holder.tv_status.setText("已回款");
                }else{
                    holder.tv_status.setText("通过");
                }
                gradientDrawable.setColor(0xFF14DA8D);
            } else if (status == 4) {
                holder.tv_status.setText("已失效");
                gradientDrawable.setColor(0xFFA7C8FE);
            } else if (status == 5) {
                holder.tv_status.setText("已作废");
                gradientDrawable.setColor(0xFF999999);
            }
            // One background is set after the branch, so each status only has to pick a text and a
            // colour.
            holder.tv_status.setBackground(gradientDrawable);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when it is inflated, so binding can reuse them without a
     * findViewById on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView one_first, three_first,three_second,two_first, tv_status,tv_money;
        private LinearLayout line_two;
        public ViewHolder(View convertView) {
            super(convertView);
            one_first = convertView.findViewById(R.id.one_first);
            tv_status = convertView.findViewById(R.id.tv_status);
            two_first = convertView.findViewById(R.id.two_first);
            tv_money = convertView.findViewById(R.id.tv_money);
            three_first = convertView.findViewById(R.id.three_first);
            three_second = convertView.findViewById(R.id.three_second);
            line_two = convertView.findViewById(R.id.line_two);
        }
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the adapter position the row had when it was bound.
     */
    public  interface Callback{
        void onItemClick(int pos);
    }
}
