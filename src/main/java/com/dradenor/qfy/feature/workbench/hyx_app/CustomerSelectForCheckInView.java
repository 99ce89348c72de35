/*
 * Shows customers to pick from for a check-in, plus a separate item (cl_item) filled from the
 * first customer of each update. update refills the same list instance the adapter holds and then
 * notifies the adapter. Row taps reach this view's Callback through the adapter callback, while
 * back, search and cl_item share one click listener. The selected* fields are public state that
 * nothing in this class assigns.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerSelectForCheckInAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelectForCheckInView extends HyxBaseView {

    private List<CustomerBeanResponse> customerList;
    private HyxCustomerSelectForCheckInAdapter hyxCustomerSelectForCheckInAdapter;
    private NestedScrollView sv;
    private ConstraintLayout cl_item;
    private Callback callback;

    public String selectedCustomerId;
    public String selectedCustomerName;
    public String selectedCustomerAddress;
    public boolean selectedAddressIsLocation;
    public boolean selectedCustomerContactsIsExist;

    /**
     * The layout must be inflated before the lookups, and the adapter keeps customerList, so later
     * updates must refill that list rather than replace it.
     */
    public CustomerSelectForCheckInView(Context context) {
        contentView = initializeView(context, R.layout.app_hyx_customer_select_for_check_in);
        this.context = context;

        defaultImg = contentView.findViewById(R.id.default_img);
        tv_title = contentView.findViewById(R.id.tv_title);
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_search = contentView.findViewById(R.id.iv_search);
        rv = contentView.findViewById(R.id.rv);
        sv = contentView.findViewById(R.id.sv);
        cl_item = contentView.findViewById(R.id.cl_item);
        customerList = new ArrayList<>();
        hyxCustomerSelectForCheckInAdapter = new HyxCustomerSelectForCheckInAdapter(context, customerList);
        hyxCustomerSelectForCheckInAdapter.setCallback(new HyxCustomerSelectForCheckInAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.customerItemClick(position);
                }
            }
        });
        initAdapter(hyxCustomerSelectForCheckInAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
        cl_item.setOnClickListener(onClickListener);
    }

    public List<CustomerBeanResponse> getCustomerList() {
        return customerList;
    }

    /**
     * 更新数据
     * @param customerBeanResponseList data
     */
    public void update(List<CustomerBeanResponse> customerBeanResponseList) {
        // Each call replaces the whole list, with no paging. An empty list hides the scroll
        // container sv, not just rv, and shows the default image.
        customerList.clear();
        customerList.addAll(customerBeanResponseList);
        hyxCustomerSelectForCheckInAdapter.notifyDataSetChanged();
        // 判断默认图显示
        if (customerList.size() == 0) {
            sv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            sv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
        // cl_item is filled by child index: 0 name, 1 distance, 2 address, 3 last visit time, so
        // the layout's child order must match. With phone hiding on, a name that passes
        // check_callnum is shown desensitized. With an empty list cl_item keeps its earlier texts.
        if (customerBeanResponseList.size() != 0) {
            if (!TextUtils.isEmpty(customerBeanResponseList.get(0).getCustomerName())) {
                if (FQUtils.commonSet.getPhoneHide()) {
                    String name = customerBeanResponseList.get(0).getCustomerName();
                    boolean isNumber = Utils.check_callnum(name);
                    if (isNumber) {
                        name = UiUtils.desensitizeString(name);
                        ((TextView) cl_item.getChildAt(0)).setText(name);
                    } else {
                        ((TextView) cl_item.getChildAt(0)).setText(customerBeanResponseList.get(0).getCustomerName());
                    }
                } else {
                    ((TextView) cl_item.getChildAt(0)).setText(customerBeanResponseList.get(0).getCustomerName());
                }
            } else {
                ((TextView) cl_item.getChildAt(0)).setText("");
            }

            if (!TextUtils.isEmpty(customerBeanResponseList.get(0).getAddress())) {
                ((TextView) cl_item.getChildAt(2)).setText(customerBeanResponseList.get(0).getAddress());
                // The cast truncates, e.g. 12.7 shows "距离12米"; any distance that truncates to 0
                // hides the label.
                if ((int) customerBeanResponseList.get(0).getDistance() != 0) {
                    ((TextView) cl_item.getChildAt(1)).setText("距离" + (int) customerBeanResponseList.get(0).getDistance() + "米");
                    ((TextView) cl_item.getChildAt(1)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) cl_item.getChildAt(1)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) cl_item.getChildAt(2)).setText("暂无位置信息");
                ((TextView) cl_item.getChildAt(1)).setVisibility(View.GONE);
            }

            // The last-visit row is hidden when the time is empty.
            if (!TextUtils.isEmpty(customerBeanResponseList.get(0).getLastContactTime())) {
                ((TextView) cl_item.getChildAt(3)).setText("上次拜访时间：" + customerBeanResponseList.get(0).getLastContactTime());
                ((TextView) cl_item.getChildAt(3)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) cl_item.getChildAt(3)).setVisibility(View.GONE);
            }
        }
    }

    public interface Callback {
        void customerItemClick(int position);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
