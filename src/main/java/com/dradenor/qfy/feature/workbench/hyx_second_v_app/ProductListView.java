/*
 * Lets the user pick products for an order from the product list fetched by
 * HandlerNet_hyx.findProductList. The lifecycle init sets up the title bar and sends the request.
 * HandlerNet parses the findProductList response and hands the products to the list overload of
 * init, which builds one row per product. Products without SKUs get a checkbox that adds or
 * removes an entry in the shared FQUtils.sSelectedProductList on each click. Products with SKUs
 * get a collapsible nested list driven by HyxSkuAdapter. Confirming returns RESULT_OK to the
 * calling activity, while cancelling just closes the page.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxSkuAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ProductModelBeanResponse;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductListView extends BaseView {

    private TitleBar titleBar;
    /**
     * Container that receives each product row, followed by that product's SKU list when it has
     * one.
     */
    private LinearLayout ll_parent;

    @Override
    public void init(Context context, View fragment_view, Obj_page_view view_obj) {
        super.init(context, fragment_view, view_obj);
        titleBar = fragment_view.findViewById(R.id.titleBar);
        titleBar.setViewVisible(false, false, false, true, false).setTitleTvText("产品规格")
                .setLeftTvText("取消").setLeftTvTextColor(context.getResources().getColor(R.color.light_gray_6))
                .setRightTvTextColor(context.getResources().getColor(R.color.blue));
        ll_parent = fragment_view.findViewById(R.id.ll_parent);
        // Rows are built only once the response arrives in HandlerNet.
        HandlerNet_hyx.findProductList(context);
    }

    @Override
    public void HandlerClick(int res_id) {
        super.HandlerClick(res_id);
        // Clicks edit the selection list directly, so neither branch changes it. Cancelling closes
        // without RESULT_OK but keeps any selections already made.
        if (res_id == R.id.btn_assign) {
            ((BaseActivity) context).setResult(Activity.RESULT_OK);
            ActivityManager.finishCurrentActivity();
        } else if (res_id == R.id.tv_left) {
            ActivityManager.finishCurrentActivity();
        }
    }

    /**
     * Builds the rows for the fetched products; a null or empty list leaves ll_parent empty.
     */
    public void init(List<ProductModelBeanResponse> productModelBeanResponses) {
        if (productModelBeanResponses == null || productModelBeanResponses.size() == 0) {
            return;
        }
        // 15 dp converted to pixels, used as left padding to indent each nested SKU list under its
        // product row.
        int leftSpace = (int) UiUtils.dpToPx(context, 15);
        for (int i = 0; i < productModelBeanResponses.size(); i++) {
            final ProductModelBeanResponse productModelBeanResponse =
                    productModelBeanResponses.get(i);
            View view_item = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_group_item, null);
            final LinearLayout rl = view_item.findViewById(R.id.rl);
            final ImageView iv_arrow = view_item.findViewById(R.id.iv_arrow);
            final ImageView iv_check = view_item.findViewById(R.id.iv_check);
            final TextView tv_name = view_item.findViewById(R.id.tv_name);
            tv_name.setText(productModelBeanResponse.getGoodsName());
            ll_parent.addView(view_item);
            if (productModelBeanResponse.getSkuList() == null ||
                    productModelBeanResponse.getSkuList().size() == 0) {
                //显示可以选择的勾选框
                iv_check.setVisibility(View.VISIBLE);
                // The row tag means "not selected yet": true makes the next click select the
                // product, and false makes it deselect.
                rl.setTag(true);
                // A product already in the shared list, matched by product id against goods id,
                // starts checked with its tag set to false.
                if (FQUtils.sSelectedProductList != null) {
                    for (OrderDetailsBeanResponse.Product product : FQUtils.sSelectedProductList) {
                        if (product.getProductId().equals(productModelBeanResponse.getGoodsId())) {
                            iv_check.setImageResource(R.drawable.check_box_sel);
                            rl.setTag(false);
                            break;
                        }
                    }
                }
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((boolean) rl.getTag()) {
                            rl.setTag(false);
                            iv_check.setImageResource(R.drawable.check_box_sel);
                            // Builds the order line from the product's real price. For example,
                            // realPrice 25 gives standard and sale money 25 and order money 25 * 1
                            // = 25.
                            OrderDetailsBeanResponse.Product product = new OrderDetailsBeanResponse.Product();
                            product.setProductId(productModelBeanResponse.getGoodsId());
                            product.setProductName(productModelBeanResponse.getGoodsName());
                            //默认数量为1
                            product.setOrderNumber(1);
                            product.setStandardMoney(productModelBeanResponse.getRealPrice());
                            product.setSaleMoney(productModelBeanResponse.getRealPrice());
                            product.setOrderMoney(product.getSaleMoney() * product.getOrderNumber());
                            // When the shared list is null, the checkbox still toggles but nothing
                            // is recorded.
                            if (FQUtils.sSelectedProductList != null) {
                                FQUtils.sSelectedProductList.add(product);
                            }
                        } else {
                            rl.setTag(true);
                            iv_check.setImageResource(R.drawable.check_box_unsel);
                            if (FQUtils.sSelectedProductList != null) {
                                for (OrderDetailsBeanResponse.Product product : FQUtils.sSelectedProductList) {
                                    if (productModelBeanResponse.getGoodsId().equals(product.getProductId())) {
                                        // Only the first entry with this goods id is removed, and
                                        // the loop stops right away. Continuing a for-each after
                                        // removing from the list it iterates could throw
                                        // ConcurrentModificationException.
                                        FQUtils.sSelectedProductList.remove(product);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Products with SKUs get a nested RecyclerView placed in ll_parent right after
                // their row. It is full width and wraps its content, since -1 and -2 are
                // MATCH_PARENT and WRAP_CONTENT.
                final RecyclerView rv = new RecyclerView(context);
                rv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                rv.setPadding(leftSpace, 0, 0, 0);
                rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
                HyxSkuAdapter adapter = new HyxSkuAdapter(context, productModelBeanResponse);
                rv.setLayoutManager(new LinearLayoutManager(context));
                CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context,
                        DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv.addItemDecoration(dividerItemDecoration);
                rv.setAdapter(adapter);
                // The SKU list starts hidden, matching the arrow tag true, which means collapsed.
                // A click on the arrow shows the list and points the arrow up, and the next click
                // hides it again.
                rv.setVisibility(View.GONE);
                ll_parent.addView(rv);
                iv_arrow.setVisibility(View.VISIBLE);
                iv_arrow.setTag(true);
                iv_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((boolean) iv_arrow.getTag()) {
                            iv_arrow.setTag(false);
                            iv_arrow.setImageResource(R.drawable.arrow_up);
                            rv.setVisibility(View.VISIBLE);
                        } else {
                            iv_arrow.setTag(true);
                            iv_arrow.setImageResource(R.drawable.arrow_down);
                            rv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void HandlerNet(String action, JSONObject response) {
        super.HandlerNet(action, response);
        if (action.equals("findProductList")) {
            // Each element of the data array is logged and converted into a
            // ProductModelBeanResponse before the rows are built.
            JSONArray jsonArray = (JSONArray) response.get("data");
            List<ProductModelBeanResponse> productModelBeanResponseList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject responseObj = jsonArray.getJSONObject(i);
                Utils.println("产品数据" + responseObj.toString());
                productModelBeanResponseList.add((ProductModelBeanResponse) FQJsonToObj.JsonToObj(responseObj,
                        ProductModelBeanResponse.class, true));
            }
            init(productModelBeanResponseList);
        }
    }
}
