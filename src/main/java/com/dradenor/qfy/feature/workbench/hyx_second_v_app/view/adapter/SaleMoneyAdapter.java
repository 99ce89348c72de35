/*
 * Lists payment-collection records in one of two layouts. A layoutStyle of 2 gives the
 * customer-detail layout; any other value gives the general layout. Each bind fills the texts from
 * a Bean_saleMoney with fixed Chinese labels and draws a rounded status badge from
 * FQUtils.Handler_saleMoney_status. It hides the amount when that is empty. If a callback is set,
 * the bind also sends item taps to it with the row position. The list is held by reference, and
 * update refills it in place.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.finterface.AdapteItemClick;
import com.dradenor.qfy.util.FQUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SaleMoneyAdapter extends RecyclerView.Adapter<SaleMoneyAdapter.ViewHolder> {

    private List<Bean_saleMoney> mList;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private DecimalFormat decimalFormat;
    /**
     * Click listeners are attached only while a row is bound and this is non-null. Rows bound
     * before setCallback get none until they are bound again.
     */
    private AdapteItemClick callback;
    /**
     * 2、客户详情页布局
     */
    private int layoutStyle;

    public SaleMoneyAdapter(Context mContext, int layoutStyle, List<Bean_saleMoney> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.layoutStyle = layoutStyle;
        layoutInflater = LayoutInflater.from(mContext);
        decimalFormat = new DecimalFormat("0.00");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.fq_item_salemoney, parent, false);
        // Style 2 swaps the general layout for the customer layout; ViewHolder looks up the same
        // ids in either.
        if (2 == layoutStyle) {
            v = layoutInflater.inflate(R.layout.fq_item_cust_salemoney, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Bean_saleMoney product = mList.get(position);

        if (2 == layoutStyle) {

            holder.item_bm_custname.setText(product.getOrderCode());
            int statu = product.getStatus();
            // Holders are reused, so the old record's badge is cleared before this record is
            // checked.
            holder.tv_status.setText("");
            holder.tv_status.setBackground(null);
            // A negative status shows no badge. Element 0 is read as the label. Element 1 must
            // hold an Integer colour, or the int cast throws ClassCastException.
            if (statu > -1) {
                Object[] ss = FQUtils.Handler_saleMoney_status(statu);
                // A label that is empty after String.valueOf leaves the badge cleared.
                if (!TextUtils.isEmpty(String.valueOf(ss[0]))) {
                    GradientDrawable myGrad = new GradientDrawable();
                    // 设置圆角半径
                    myGrad.setCornerRadius(Utils.dp2px(mContext, 16f));
                    holder.tv_status.setText(String.valueOf(ss[0]));
                    myGrad.setColor((int) (ss[1]));
                    holder.tv_status.setBackground(myGrad);
                }
            }
            holder.item_bm_ordernum.setText("回款日期：" + product.getSaleTime());
            // getSaleMoney must not be null here, as isEmpty is called on it directly.
            if (product.getSaleMoney().isEmpty()) {
                holder.item_bm_money.setVisibility(View.GONE);
            } else {
                holder.item_bm_money.setVisibility(View.VISIBLE);
                holder.item_bm_money.setText("￥" + product.getSaleMoney());
            }
            holder.item_bm_type.setText("回款类型：" + product.getReturnMoneyTypeShow());
            holder.item_bm_plan.setText(product.getPlanReturnMoneyInstalment());

            //如果回调不为空，初始化点击事件
            if (callback != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the position from bind time. update rebinds every row, so
                        // positions match again after a refill.
                        callback.onItemClick(position);
                    }
                });
            }


            // Ends the style-2 bind so the general-layout code below does not also run for this
            // row.
            return;
        }

        // getCustName must not be null here.
        if (product.getCustName().isEmpty()) {
            holder.item_bm_custname.setText("");
        } else {
            holder.item_bm_custname.setText(product.getCustName());
        }
        int statu = product.getStatus();
        if (statu > -1) {
            Object[] ss = FQUtils.Handler_saleMoney_status(statu);
            if (!TextUtils.isEmpty(String.valueOf(ss[0]))) {
                GradientDrawable myGrad = new GradientDrawable();
                // 设置圆角半径
                myGrad.setCornerRadius(Utils.dp2px(mContext, 16f));
                holder.tv_status.setText(String.valueOf(ss[0]));
                myGrad.setColor((int) (ss[1]));
                holder.tv_status.setBackground(myGrad);
            }
        }

        // The general layout shows the order code, while the customer layout above shows it as the
        // title.
        holder.item_bm_ordernum.setText("订单编号：" + product.getOrderCode());
        if (product.getSaleMoney().isEmpty()) {
            holder.item_bm_money.setVisibility(View.GONE);
        } else {
            holder.item_bm_money.setVisibility(View.VISIBLE);
            holder.item_bm_money.setText("￥" + product.getSaleMoney());
        }
        holder.item_bm_date.setText("回款日期：" + product.getSaleTime());
        // The sales account is shown as it is, with no label.
        String name = product.getSaleAcc();
        holder.item_bm_user.setText(name);
        holder.item_bm_type.setText("回款类型：" + product.getReturnMoneyTypeShow());

        holder.item_bm_plan.setText(product.getPlanReturnMoneyInstalment());

        //如果回调不为空，初始化点击事件
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        TextView item_bm_custname;
        TextView tv_status;
        TextView item_bm_ordernum;
        TextView item_bm_money;
        TextView item_bm_date;
        TextView item_bm_user;
        TextView item_bm_type;
        TextView item_bm_plan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_bm_custname = itemView.findViewById(R.id.item_bm_custname);
            tv_status = itemView.findViewById(R.id.tv_status);
            item_bm_ordernum = itemView.findViewById(R.id.item_bm_ordernum);
            item_bm_money = itemView.findViewById(R.id.item_bm_money);
            item_bm_date = itemView.findViewById(R.id.item_bm_date);
            item_bm_user = itemView.findViewById(R.id.item_bm_user);
            item_bm_type = itemView.findViewById(R.id.item_bm_type);
            item_bm_plan = itemView.findViewById(R.id.item_bm_plan);
        }
    }

    /**
     * Clears the held list, then copies in the given one. Passing the list returned by getList
     * would leave it empty.
     */
    public void update(List<Bean_saleMoney> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<Bean_saleMoney> getList() {
        return mList;
    }

    /**
     * 设置回调
     */
    public void setCallback(AdapteItemClick callback) {
        this.callback = callback;
    }
}
