/*
 * Shows the products of an order, either read-only or, after setEdit(true), with editable quantity
 * and sale price plus add and subtract buttons. In edit mode each row's TextWatchers write typed
 * values straight into its Product and recompute orderMoney as orderNumber times saleMoney,
 * refreshing the total on screen. The buttons change the quantity by one and rebind the row.
 * Bringing the quantity to zero removes the product from this adapter's list and also from the
 * static FQUtils.sSelectedProductList. The Product objects carry the edits, so getList returns the
 * edited data.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HyxOrderProductAdapter extends RecyclerView.Adapter<HyxOrderProductAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderDetailsBeanResponse.Product> mList;
    private LayoutInflater layoutInflater;
    /**
     * Read when view holders are created, to pick both the layout and the view IDs. setEdit must
     * therefore run before the list first lays out, because holders made in one mode lack the
     * views the other mode binds.
     */
    private boolean isEdit;

    private DecimalFormat decimalFormat;

    public HyxOrderProductAdapter(Context context, List<OrderDetailsBeanResponse.Product> list) {
        mContext = context;
        mList = list;
        layoutInflater = LayoutInflater.from(context);
        // Two fixed decimal places; for example, 12.5 shows as 12.50.
        decimalFormat = new DecimalFormat("0.00");
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public HyxOrderProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        if (!isEdit) {
            view = layoutInflater.inflate(R.layout.recycler_item_hyx_order_product, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.recycler_item_hyx_order_product_2, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HyxOrderProductAdapter.ViewHolder holder, final int position) {

        final OrderDetailsBeanResponse.Product pdt = mList.get(position);

        if (!isEdit) {
            holder.tv_pdname.setText(pdt.getProductName());

            // Read mode puts a trailing 元 after amounts, while edit mode below puts a leading ￥
            // before them.
            holder.tv_sale_money.setText(decimalFormat.format(pdt.getSaleMoney()) + "元");
            holder.tv_stand_money.setText(decimalFormat.format(pdt.getStandardMoney()) + "元");
            holder.tv_total_money.setText(decimalFormat.format(pdt.getOrderMoney()) + "元");

            holder.tv_pdspec.setText(pdt.getProductSpec());
            holder.tv_model.setText(pdt.getProductModel());

            // Appending to "" makes the quantity a String, so setText shows the number itself
            // instead of taking it as a resource ID.
            holder.tv_order_num.setText("" + pdt.getOrderNumber());
        } else {
            holder.tv_pdname.setText(pdt.getProductName());

            // The SKU line is hidden when there is no name, so a recycled row never shows an
            // earlier product's SKU.
            if (!TextUtils.isEmpty(pdt.getSkuName())) {
                holder.tv_skuname.setText(pdt.getSkuName());
                holder.tv_skuname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_skuname.setVisibility(View.GONE);
            }
            // The watchers of the row's last bind still hold that product, so they go before the
            // texts are set.
            holder.et_order_num.removeTextChangedListener(holder.tw_order_num);
            holder.et_sale_money.removeTextChangedListener(holder.tw_sale_money);
            holder.et_order_num.setText("" + pdt.getOrderNumber());

            holder.tv_stand_money.setText("￥" + decimalFormat.format(pdt.getStandardMoney()));
            holder.et_sale_money.setText(decimalFormat.format(pdt.getSaleMoney()));
            holder.tv_total_money.setText("￥" + decimalFormat.format(pdt.getOrderMoney()));

            // The new watchers are attached only after the texts are set, so binding does not fire
            // them and rewrite the product. Each watcher is kept in the holder so the next bind
            // can detach it.
            holder.et_order_num.addTextChangedListener(holder.tw_order_num = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing 3 with a sale price of 12.5 sets orderNumber to 3 and
                    // orderMoney to 37.5, shown as ￥37.50. Empty text counts as 0. Text that fails
                    // to parse keeps the previous quantity, but the total is still recomputed.
                    if (!TextUtils.isEmpty(s.toString())) {
                        try {
                            pdt.setOrderNumber(Integer.parseInt(s.toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        pdt.setOrderNumber(0);
                    }

                    pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());
                    holder.tv_total_money.setText("￥" + decimalFormat.format(pdt.getOrderMoney()));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            holder.et_sale_money.addTextChangedListener(holder.tw_sale_money = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The price follows the same flow. Empty text makes saleMoney 0.0 and the
                    // total ￥0.00, and unparsable text such as a lone "." keeps the last price.
                    if (!TextUtils.isEmpty(s.toString())) {
                        try {
                            pdt.setSaleMoney(Double.parseDouble(s.toString()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        pdt.setSaleMoney(0.0);
                    }

                    pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());
                    holder.tv_total_money.setText("￥" + decimalFormat.format(pdt.getOrderMoney()));

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The keyboard action button rebinds every row, and returning true consumes the editor
            // action.
            holder.et_order_num.setOnEditorActionListener(onEditorActionListener);
            holder.et_sale_money.setOnEditorActionListener(onEditorActionListener);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's place now: the bind position goes stale once a row above is removed.
                    int at = holder.getAdapterPosition();
                    if (at == RecyclerView.NO_POSITION) return;

                    switch (view.getId()) {
                        case R.id.iv_delete:
                            // Example: quantity 2 at price 10 becomes 1 with orderMoney 10.
                            // Quantity 1 becomes 0, and the product is removed below.
                            pdt.setOrderNumber(pdt.getOrderNumber() - 1);
                            pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());

                            // Drop the product once its quantity reaches zero
                            if (pdt.getOrderNumber() <= 0) {
                                // List.remove(Object) drops the first element equal to pdt by
                                // equals from the static list.
                                FQUtils.sSelectedProductList.remove(pdt);
                                mList.remove(at);
                                // The rows below move up a place.
                                notifyItemRemoved(at);
                                // Returning here skips notifyItemChanged, since the removed
                                // position may now hold another row or lie past the end.
                                return;
                            }

                            break;

                        case R.id.iv_add:
                            pdt.setOrderNumber(pdt.getOrderNumber() + 1);
                            pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());

                            break;
                    }
                    // The rebind rewrites the quantity field and total from the product. No
                    // watcher fires, because binding detaches the old ones before setting text.
                    notifyItemChanged(at);
                }
            };

            // Both buttons share one listener, which tells them apart by view ID.
            holder.btn_add.setOnClickListener(onClickListener);
            holder.btn_sub.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pdname;
        TextView tv_pdspec;
        TextView tv_model;

        TextView tv_skuname;
        TextView tv_sale_money;
        TextView tv_stand_money;
        TextView tv_total_money;
        TextView tv_order_num;

        ImageView btn_add;
        ImageView btn_sub;

        EditText et_order_num;
        EditText et_sale_money;
        /**
         * The watchers from the last bind, kept so the next bind can detach them.
         */
        TextWatcher tw_order_num;
        TextWatcher tw_sale_money;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looks up view IDs by the current mode, matching the layout onCreateViewHolder just
            // inflated with the same flag.
            if (!isEdit) {
                tv_pdname = (TextView) itemView.findViewById(R.id.tv_pd_name);
                tv_pdspec = (TextView) itemView.findViewById(R.id.tv_pd_spec);
                tv_model = (TextView) itemView.findViewById(R.id.tv_pd_model);

                tv_sale_money = (TextView) itemView.findViewById(R.id.tv_sale_money);
                tv_stand_money = (TextView) itemView.findViewById(R.id.tv_stand_money);
                tv_total_money = (TextView) itemView.findViewById(R.id.tv_total_money);

                tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            } else {
                tv_pdname = (TextView) itemView.findViewById(R.id.tv_product_name);

                tv_skuname = (TextView) itemView.findViewById(R.id.tv_sku_name);

                tv_stand_money = (TextView) itemView.findViewById(R.id.tv_stand_money);
                tv_total_money = (TextView) itemView.findViewById(R.id.tv_total_money);
                btn_add = (ImageView) itemView.findViewById(R.id.iv_add);
                btn_sub = (ImageView) itemView.findViewById(R.id.iv_delete);

                et_order_num = (EditText) itemView.findViewById(R.id.et_order_number);
                et_sale_money = (EditText) itemView.findViewById(R.id.et_sale_money);
            }
        }
    }

    /**
     * Refills the existing list in place instead of swapping it, so a list obtained earlier from
     * getList sees the new contents.
     */
    public void update(List<OrderDetailsBeanResponse.Product> list) {

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<OrderDetailsBeanResponse.Product> getList() {
        return mList;
    }

    /**
     * One listener shared by both edit fields of every row.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            notifyDataSetChanged();

            return true;
        }
    };
}
