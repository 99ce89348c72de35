/*
 * Lists the SKUs of one product model as checkable rows and keeps the checks in step with the
 * static product list FQUtils.sSelectedProductList. Tapping an unchecked row builds an order line
 * from the goods and SKU data with quantity 1 and adds it to that list. Tapping a checked row
 * removes the entry with the same goods id and SKU id. On each bind a row is shown checked if that
 * list already holds a matching entry, so earlier choices reappear. selectedMap keeps the checked
 * positions for this adapter.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ProductModelBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.HashMap;
import java.util.Map;

public class HyxSkuAdapter extends RecyclerView.Adapter<HyxSkuAdapter.ViewHolder> {
    private Context context;
    private ProductModelBeanResponse productModel;
    private LayoutInflater layoutInflater;
    /**
     * Holds the checked positions, with the position stored as both key and value, so only the key
     * set is used; it is public, so code outside the adapter can read or change it.
     */
    public Map<Integer, Integer> selectedMap;

    public HyxSkuAdapter(Context context, ProductModelBeanResponse productModel) {
        this.context = context;
        this.productModel = productModel;
        selectedMap = new HashMap<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_sku, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new listener is set on every bind and captures this bind's position, so a reused
        // holder gets the listener for the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMap.containsKey(position)) {
                    holder.iv_check.setImageResource(R.drawable.uncheck_2);
                    selectedMap.remove(position);
                    if (FQUtils.sSelectedProductList != null) {
                        for (OrderDetailsBeanResponse.Product tempProduct : FQUtils.sSelectedProductList) {
                            // An entry matches a row when both the goods id and that row's SKU id
                            // are equal; only the first match is removed, and the break right
                            // after the removal stops the loop over the changed list.
                            if (productModel.getGoodsId().equals(tempProduct.getProductId()) &&
                                    productModel.getSkuList().get(position).getSkuId().equals(tempProduct.getSkuId())) {
                                FQUtils.sSelectedProductList.remove(tempProduct);
                                break;
                            }
                        }
                    }
                } else {
                    holder.iv_check.setImageResource(R.drawable.checked_2);
                    selectedMap.put(position, position);
                    OrderDetailsBeanResponse.Product product = new OrderDetailsBeanResponse.Product();
                    product.setProductId(productModel.getGoodsId());
                    product.setProductName(productModel.getGoodsName());
                    product.setSkuId(productModel.getSkuList().get(position).getSkuId());
                    // Example: specifications 500ml and code A01 give the SKU name 500ml/A01, the
                    // same text the row shows.
                    product.setSkuName(productModel.getSkuList().get(position).getSpecifications() + "/" + productModel.getSkuList().get(position).getCode());
                    product.setProductSpec(productModel.getSkuList().get(position).getSpecifications());
                    product.setProductModel(productModel.getSkuList().get(position).getCode());
                    product.setOrderNumber(1);
                    product.setStandardMoney(productModel.getSkuList().get(position).getActualPrice());
                    product.setSaleMoney(productModel.getSkuList().get(position).getActualPrice());
                    // Order money is sale price times quantity, so with quantity 1 a price of 12.5
                    // gives 12.5.
                    product.setOrderMoney(product.getSaleMoney() * product.getOrderNumber());
                    // With no shared list only the icon and selectedMap change, so the choice is
                    // kept nowhere else.
                    if (FQUtils.sSelectedProductList != null) {
                        FQUtils.sSelectedProductList.add(product);
                    }
                }
            }
        });
        holder.tv.setText(productModel.getSkuList().get(position).getSpecifications() + "/" + productModel.getSkuList().get(position).getCode());
        // This pass only adds positions to selectedMap and never clears one.
        if (FQUtils.sSelectedProductList != null) {
            for (OrderDetailsBeanResponse.Product tempProduct : FQUtils.sSelectedProductList) {
                if (productModel.getGoodsId().equals(tempProduct.getProductId()) &&
                        productModel.getSkuList().get(position).getSkuId().equals(tempProduct.getSkuId())) {
                    selectedMap.put(position, position);
                    break;
                }
            }
        }
        // The icon is set on every bind because holders are reused and may still show another
        // row's state.
        if (selectedMap.containsKey(position)) {
            holder.iv_check.setImageResource(R.drawable.checked_2);
        } else {
            holder.iv_check.setImageResource(R.drawable.uncheck_2);
        }
    }

    @Override
    public int getItemCount() {
        // A null SKU list yields zero rows, so the unchecked list reads in onBindViewHolder are
        // not reached.
        if (productModel.getSkuList() != null) {
            return productModel.getSkuList().size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView tv;
        ImageView iv_check;

        public ViewHolder(View view) {
            super(view);
            cl = view.findViewById(R.id.cl);
            tv = view.findViewById(R.id.tv);
            iv_check = view.findViewById(R.id.iv_check);
        }
    }
}
