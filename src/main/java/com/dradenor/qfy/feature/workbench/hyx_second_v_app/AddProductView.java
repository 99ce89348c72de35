/*
 * Shows the product list of an order being created or edited, on top of the shared edit form base
 * with its own layout. The view switches between an empty "add product" block and a RecyclerView,
 * depending on the list passed to changeUI. Product selection goes through
 * HyxSecondVersionActivity's static lists: the add controls copy the current rows into
 * sSelectedProductList before launching the picker. Save and upload both call the presenter's
 * editOrderPrepare with the same static lists, differing only in the sixth argument (0 for save, 1
 * for upload).
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxOrderProductAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProductView extends EditBaseView {
    private TextView tv_upload;
    private ConstraintLayout cl_tab;
    private LinearLayout ll_add_product;
    private RecyclerView rv_product;
    /**
     * This same instance is handed to the adapter, so it must be changed in place (clear/addAll)
     * rather than reassigned, or the adapter stops seeing updates.
     */
    private List<OrderDetailsBeanResponse.Product> productList;
    private HyxOrderProductAdapter hyxOrderProductAdapter;
    /**
     * These three ids are passed unchanged to editOrderPrepare; they default to empty strings
     * until the caller assigns them.
     */
    public String customerId = "";
    public String ownerAcc = "";
    public String orderId = "";

    public AddProductView(Context aContext, String aEditType) {
        super(aContext, aEditType, R.layout.app_hyx_add_product);
        String title = "";
        // An edit type other than "new" or "edit" leaves the title empty.
        switch (aEditType) {
            case "new":
                title = "新增订单";
                break;
            case "edit":
                title = "编辑订单";
                break;
        }
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title)
                .setLeftTvText(mContext.getString(R.string.cancel))
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6));

        tv_upload = (TextView) contentView.findViewById(R.id.tv_upload);
        cl_tab = (ConstraintLayout) contentView.findViewById(R.id.cl_tab);
        ll_add_product = (LinearLayout) contentView.findViewById(R.id.ll_add_product);
        rv_product = (RecyclerView) contentView.findViewById(R.id.rv_product);

        productList = new ArrayList<>();
        hyxOrderProductAdapter = new HyxOrderProductAdapter(mContext, productList);
        hyxOrderProductAdapter.setEdit(true);

        rv_product.setLayoutManager(new LinearLayoutManager(mContext));
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv_product.addItemDecoration(dividerItemDecoration);
        rv_product.setAdapter(hyxOrderProductAdapter);
        //去掉列表局部刷新的闪烁效果
        rv_product.setItemAnimator(null);
        tv_upload.setOnClickListener(clickListener);
        // The listener reacts only to the ids tv_upload, iv_add and tv_add. The second child of
        // each of these containers must carry one of the add ids, or tapping it does nothing.
        ll_add_product.getChildAt(1).setOnClickListener(clickListener);
        cl_tab.getChildAt(1).setOnClickListener(clickListener);
    }

    @Override
    public void handler_save() {
        super.handler_save();
        ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editOrderPrepare(FQUtils.companyId, FQUtils.userId, orderId, customerId, ownerAcc, 0,
                HyxSecondVersionActivity.sEditItemSecondVList, null, HyxSecondVersionActivity.sAccessoryFileList, HyxSecondVersionActivity.sSelectedProductList);
    }

    /**
     * 修改UI显示
     */
    public void changeUI(List<OrderDetailsBeanResponse.Product> list) {
        // For a null or empty list, productList is not cleared, so it keeps its previous rows
        // while the RecyclerView is hidden; the add button would then copy those rows.
        if (list == null || list.size() == 0) {
            ll_add_product.setVisibility(View.VISIBLE);
            cl_tab.getChildAt(1).setVisibility(View.GONE);
            rv_product.setVisibility(View.GONE);
        } else {
            ll_add_product.setVisibility(View.GONE);
            cl_tab.getChildAt(1).setVisibility(View.VISIBLE);
            // The new rows are copied into the adapter's own list before notifyDataSetChanged, so
            // the adapter redraws from the updated data.
            productList.clear();
            productList.addAll(list);
            Utils.println(HyxSecondVersionActivity.sSelectedProductList);
            hyxOrderProductAdapter.notifyDataSetChanged();
            rv_product.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_upload:
                    ((HyxSecondVersionActivity)mContext).hyxSecondVPresenter.editOrderPrepare(FQUtils.companyId, FQUtils.userId, orderId, customerId, ownerAcc, 1,
                            HyxSecondVersionActivity.sEditItemSecondVList, null, HyxSecondVersionActivity.sAccessoryFileList, HyxSecondVersionActivity.sSelectedProductList);
                    break;
                case R.id.iv_add:
                case R.id.tv_add:
                    // The shared selection is reset to this view's current rows so the picker
                    // starts from them. The picker is launched with request code 68 and the extra
                    // kind=productList.
                    HyxSecondVersionActivity.sSelectedProductList.clear();
                    HyxSecondVersionActivity.sSelectedProductList.addAll(productList);
                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(HyxSecondVersionActivity.class, 68, new Pair<String, Object>("kind", "productList"));
                    break;
            }
        }
    };
}
