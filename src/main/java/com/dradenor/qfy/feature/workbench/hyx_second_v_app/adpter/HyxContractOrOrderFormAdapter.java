/*
 * Renders contract or order records in one of two row layouts chosen in the constructor: style 1
 * for the home list and style 2 for the detail list. The kind value ("contract" or "orderForm")
 * picks which field is the title in style 2 and which label comes before the date. Each status
 * code becomes a rounded, coloured badge, and the amount is formatted to two decimals. The
 * ViewHolder looks up the customer and owner views only in style 1, and binding touches them only
 * in that style, so the two must stay in step.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;

import java.text.DecimalFormat;
import java.util.List;

public class HyxContractOrOrderFormAdapter extends RecyclerView.Adapter<HyxContractOrOrderFormAdapter.ViewHolder> {
    private Context context;
    private List<ContractOrOrderFormBeanResponse> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Set only through the constructor, with no setter, so holder lookups and bind branches always
     * see the same style.
     */
    private int layoutStyle = 1;
    private DecimalFormat decimalFormat;
    /**
     * Compared with equals() in style 2, so it must be non-null for that layout; in style 1 it
     * only picks the date label.
     */
    private String kind ;
    public HyxContractOrOrderFormAdapter(Context context, List<ContractOrOrderFormBeanResponse> list, int layoutStyle, String kind) {
        this.context = context;
        this.list = list;
        this.layoutStyle = layoutStyle;
        this.kind = kind;
        layoutInflater = LayoutInflater.from(context);
        // The "0.00" pattern always gives two fraction digits and no grouping: 1234.5 becomes
        // "1234.50" and 3 becomes "3.00".
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Any style other than 1 or 2 leaves v null when it reaches the ViewHolder.
        if(layoutStyle == 1){
            v = layoutInflater.inflate(R.layout.recycler_item_hyx_contract_or_order_home,parent,false);
        }else if( layoutStyle == 2){
            v = layoutInflater.inflate(R.layout.recycler_item_hyx_contract_details_order,parent,false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(callback != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(position);
                }
            });
        }
        if(layoutStyle == 1){
            if (!TextUtils.isEmpty(list.get(position).getCustName())) {
                holder.tv_name.setText(list.get(position).getCustName());
            }else {
                holder.tv_name.setText("");
            }

        }else if(layoutStyle == 2){
            // Cleared first so that a recycled row whose code or contract name is empty, or whose
            // kind matches neither, shows blank instead of an old title.
            holder.tv_name.setText("");
            if(kind.equals("orderForm")){
                if (!TextUtils.isEmpty(list.get(position).getCode())) {
                    holder.tv_name.setText(list.get(position).getCode());
                }
            }else if(kind.equals("contract")){
                if (!TextUtils.isEmpty(list.get(position).getContractName())) {
                    holder.tv_name.setText(list.get(position).getContractName());
                }
            }
        }

        // A new drawable is made on every bind so each badge keeps its own colour; the 16dp radius
        // is converted to pixels for the current screen density.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Utils.dp2px(context, 16.0F));   //设置四个角的半径，单位是：px
        //状态 0：未上报 1：审核中 2：驳回 3：生效中 4：已失效 5：已作废
        int status = list.get(position).getStatus();
        // A status outside 0 to 5 sets neither text nor colour.
        if(status == 0){
            holder.tv_status.setText("未上报");
            gd.setColor(0xFF3596FD);
        }else if(status == 1){
            holder.tv_status.setText("审核中");
            gd.setColor(0xFFFE9243);
        }else if(status == 2){
            holder.tv_status.setText("驳回");
            gd.setColor(0xFFFC5656);
        }else if(status == 3){
            holder.tv_status.setText("生效中");
            gd.setColor(0xFF14DA8D);
        }else if(status == 4){
            holder.tv_status.setText("已失效");
            gd.setColor(0xFFA7C8FE);

        }else if(status == 5){
            holder.tv_status.setText("已作废");
            gd.setColor(0xFF999999);
        }
        holder.tv_status.setBackground(gd);


        // With null money the text view is cleared, so a recycled row does not show another row's
        // amount.
        if (list.get(position).getMoney() != null) {
            // The amount is converted to double before formatting, and DecimalFormat rounds
            // half-even by default, so 99.999 shows as "100.00" after the yuan sign.
            holder.tv_money.setText("￥"+decimalFormat.format(list.get(position).getMoney().doubleValue()));
        }else {
            holder.tv_money.setText("");
        }

        // For any kind other than the two known ones, no label is added and only the date shows.
        StringBuilder date = new StringBuilder();
        if("contract".equals(kind)){
            date.append("签约日期：");
        }else if("orderForm".equals(kind)){
            date.append("交易日期：");
        }
        date.append(list.get(position).getShowDate());
        holder.tv_date.setText(date);


            // Only style 1 rows show the code line and the owner, since only that layout's holder
            // looks up these views.
            if(layoutStyle == 1){
                if (!TextUtils.isEmpty(list.get(position).getCode())) {
                    holder.tv_customer_name.setText("编号：" + list.get(position).getCode());
                }else {
                    holder.tv_customer_name.setText("");
                }
                // An empty owner hides the view, not just its text, so the row closes up.
                if (!TextUtils.isEmpty(list.get(position).getOwnerAcc())) {
                    holder.tv_owner.setText(list.get(position).getOwnerAcc());
                    holder.tv_owner.setVisibility(View.VISIBLE);
                }else {
                    holder.tv_owner.setVisibility(View.GONE);
                }
            }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents of the shared list in place, then redraws every row.
     */
    public void update(List<ContractOrOrderFormBeanResponse> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        TextView tv_name,tv_status,tv_customer_name,tv_money,tv_owner,tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_date = itemView.findViewById(R.id.tv_date);
            // These views exist only in the style 1 layout; in style 2 they stay null and binding
            // does not touch them.
            if(layoutStyle == 1){
                tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
                tv_owner = itemView.findViewById(R.id.tv_owner);
            }

        }
    }
    public List<ContractOrOrderFormBeanResponse> getList() {
        return list;
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }   //定义接口

    public interface Callback{
        void onItemClick(int position);
        //定义接口方法
    }
}
