/*
 * Shows an editable list of order products, one row per product, where the quantity and sale price
 * can be typed, or the quantity stepped with add and subtract buttons. Each edit writes back into
 * the product object and recomputes its order money as quantity times sale price. When the caller
 * has set the public et_money field, each edit also rewrites it with the sum of order money over
 * the whole list. A quantity that reaches zero through the subtract button removes the product
 * from this list and from FQUtils.sSelectedProductList. The list given to the constructor is held
 * by reference, so the caller sees every change made here.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Held by reference and changed in place by the watchers, the zero-quantity removal and
     * update.
     */
    private List<OrderDetailsBeanResponse.Product> mList;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private DecimalFormat decimalFormat;
    private boolean isEdit;

    /**
     * Optional total field set from outside; while it is null, no total is written. With rows of 2
     * × 3.50 and 1 × 4.00, the total written is 11.00.
     */
    public EditText et_money = null;

    /**
     * Read only when a ViewHolder is built.
     */
    private int type = 0;//为0时隐藏标准价和销售价

    public ProductAdapter(Context mContext, int type, List<OrderDetailsBeanResponse.Product> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        layoutInflater = LayoutInflater.from(mContext);
        // Always two decimals, so 3.5 shows as "3.50"; used for the standard price and the sale
        // price field.
        decimalFormat = new DecimalFormat("0.00");
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = layoutInflater.inflate(R.layout.recycler_item_hyx_order_product_2, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Captured by the watchers and the click listener below, so each of them edits the product
        // of the bind that made it.
        final OrderDetailsBeanResponse.Product pdt = mList.get(position);
        holder.tv_pdname.setText(pdt.getProductName());
        if (!TextUtils.isEmpty(pdt.getSkuName())){
            holder.tv_skuname.setText(pdt.getSkuName());
            holder.tv_skuname.setVisibility(View.VISIBLE);
        }else {
            holder.tv_skuname.setVisibility(View.GONE);
        }

        // The watcher of the row's last bind still holds that product, so it goes; setting the
        // text then runs this product's watcher, which brings the total up to date after a +/- tap.
        holder.et_order_num.removeTextChangedListener(holder.tw_order_num);
        holder.et_order_num.addTextChangedListener(holder.tw_order_num = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @java.lang.Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as quantity 0. Text that does not parse as an int is logged,
                // and the product keeps its previous number.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        pdt.setOrderNumber(Integer.parseInt(s.toString()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Above 99999 the quantity is clamped and the field rewritten. That setText
                    // runs this watcher again with "99999", which passes the check, so it goes one
                    // round only. The selection call puts the cursor back at the end.
                    if (pdt.getOrderNumber() > 99999) {
                        Utils_alert.showToast(mContext, "数量范围1~99999");
                        pdt.setOrderNumber(99999);
                        holder.et_order_num.setText("99999");
                        holder.et_order_num.setSelection(holder.et_order_num.getText().length());
                    }
                } else {
                    pdt.setOrderNumber(0);
                }

                // For example, 3 × 12.5 gives 37.5. This runs on every keystroke, so the stored
                // order money always follows the field.
                pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());

                if (et_money != null) {
                    // Sums every product in the list, not only this row, so the total covers all
                    // products.
                    double allmoney = 0;
                    for (OrderDetailsBeanResponse.Product pd : mList) {
                        allmoney = allmoney + pd.getOrderMoney();
                    }
                    et_money.setText(Utils.roundstr(allmoney, 2));
                }

            }

            @java.lang.Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.et_order_num.setText(pdt.getOrderNumber() + "");

        holder.tv_stand_money.setText(decimalFormat.format(pdt.getStandardMoney()));
        // The watcher of the row's last bind still holds that product, so it goes; the text is set
        // once this product's watcher is on.
        holder.et_sale_money.removeTextChangedListener(holder.tw_sale_money);
        holder.et_sale_money.addTextChangedListener(holder.tw_sale_money = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @java.lang.Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as price 0.0. Unparseable text is logged and keeps the
                // previous price. Unlike the quantity, the price has no upper cap here.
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
                if (et_money != null) {
                    double allmoney = 0;
                    for (OrderDetailsBeanResponse.Product pd : mList) {
                        allmoney = allmoney + pd.getOrderMoney();
                    }
                    et_money.setText(Utils.roundstr(allmoney, 2));
                }
            }

            @java.lang.Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.et_sale_money.setText(decimalFormat.format(pdt.getSaleMoney()));

        // The keyboard action rebinds every row, which reformats typed prices to two decimals.
        // Returning true below marks the action as handled.
        holder.et_order_num.setOnEditorActionListener(onEditorActionListener);
        holder.et_sale_money.setOnEditorActionListener(onEditorActionListener);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place now: the bind position goes stale once a row above is removed.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) return;
                int id = v.getId();
                if (id == R.id.iv_add) {
                    pdt.setOrderNumber(pdt.getOrderNumber() + 1);
                    pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());
                } else if (id == R.id.iv_delete) {
                    pdt.setOrderNumber(pdt.getOrderNumber() - 1);
                    pdt.setOrderMoney(pdt.getOrderNumber() * pdt.getSaleMoney());

                    // Reaching zero drops the product both from the global selection and from this
                    // list; the rows below move up a place.
                    if (pdt.getOrderNumber() <= 0) {
                        FQUtils.sSelectedProductList.remove(pdt);
                        // Removal is by index, using the row's current place, so the list and the
                        // removal notice stay in line.
                        mList.remove(at);
                        notifyItemRemoved(at);

                        if (et_money != null) {
                            double allmoney = 0;
                            for (OrderDetailsBeanResponse.Product pd : mList) {
                                allmoney = allmoney + pd.getOrderMoney();
                            }
                            // When nothing is left to sum, for example after the last product is
                            // removed, the total field is emptied instead of showing "0.00".
                            if (allmoney == 0) {
                                et_money.setText("");
                            } else {
                                et_money.setText(Utils.roundstr(allmoney, 2));
                            }
                        }
                        // The row is gone, so the change notice below must not run for it.
                        return;
                    }
                }
                // The rebind writes the new count into the field, and the new watcher then updates
                // the total.
                notifyItemChanged(at);
            }
        };

        holder.btn_add.setOnClickListener(onClickListener);
        holder.btn_sub.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner, not static, so it can read the adapter's type. The order money block is always
     * hidden. The standard and sale price blocks are hidden when type is 0.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pdname;
        RelativeLayout rl_stand;
        RelativeLayout rl_total;
        RelativeLayout rl_sale;
        ImageView btn_add;
        ImageView btn_sub;
        EditText et_order_num;
        /**
         * Keeps the watcher added by the last bind so that the next bind can remove it.
         * tw_sale_money does the same for the price field.
         */
        TextWatcher tw_order_num;
        EditText et_sale_money;
        TextWatcher tw_sale_money;
        TextView tv_stand_money;
        TextView tv_skuname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_pdname = itemView.findViewById(R.id.tv_product_name);
            tv_skuname = itemView.findViewById(R.id.tv_sku_name);
            rl_stand = itemView.findViewById(R.id.rl_standard_money);
            rl_total = itemView.findViewById(R.id.rl_order_money);
            rl_sale = itemView.findViewById(R.id.rl_sale_money);
            btn_add = itemView.findViewById(R.id.iv_add);
            btn_sub = itemView.findViewById(R.id.iv_delete);
            et_order_num = itemView.findViewById(R.id.et_order_number);
            et_sale_money = itemView.findViewById(R.id.et_sale_money);
            tv_stand_money = itemView.findViewById(R.id.tv_stand_money);
            rl_total.setVisibility(View.GONE);
            if (type == 0) {
                rl_stand.setVisibility(View.GONE);
                rl_sale.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the held list, then copies the given list into it. Passing the list returned by
     * getList would empty it before the copy, leaving no rows.
     */
    public void update(List<OrderDetailsBeanResponse.Product> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<OrderDetailsBeanResponse.Product> getList() {
        return mList;
    }

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            notifyDataSetChanged();
            return true;
        }
    };

}
