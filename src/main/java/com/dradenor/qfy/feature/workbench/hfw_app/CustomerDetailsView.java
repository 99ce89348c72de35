/*
 * Read-only customer detail screen. The constructor stores the customer id, inflates the layout,
 * sets a back image on the title bar and finds one row per customer field. update writes each
 * value into the second child of its row, and uses a fixed placeholder text when the value is null
 * or empty. Only the title bar is wired to the click listener.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

public class CustomerDetailsView extends HfwBaseView {
    /**
     * Stored from the constructor and not read anywhere else in this class.
     */
    public String customerId;
    private RelativeLayout rl_customer_name;
    private RelativeLayout rl_customer_level;
    private RelativeLayout rl_customer_trade;
    private RelativeLayout rl_customer_manager;
    private RelativeLayout rl_area;
    private RelativeLayout rl_address;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_remarks;

    public CustomerDetailsView(Context context,String id) {
        this.context = context;
        customerId = id;
        contentView = initializeView(context, R.layout.app_hfw_customer_details);

        titleBar = contentView.findViewById(R.id.titleBar);
        // The left slot shows a back image with a ripple background; its clicks go to the listener
        // passed to setClickListener.
        titleBar.setViewVisible(true, false, false, false,false)
                .setTitleTvText(this.context.getString(R.string.customer_details))
                .setLeftImage(R.drawable.back)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board);

        rl_customer_name = contentView.findViewById(R.id.rl_customer_name);
        rl_customer_level = contentView.findViewById(R.id.rl_customer_level);
        rl_customer_trade = contentView.findViewById(R.id.rl_customer_trade);
        rl_customer_manager = contentView.findViewById(R.id.rl_customer_manager);
        rl_area = contentView.findViewById(R.id.rl_area);
        rl_address = contentView.findViewById(R.id.rl_address);
        rl_phone = contentView.findViewById(R.id.rl_phone);
        rl_remarks = contentView.findViewById(R.id.rl_remarks);
    }

    /**
     * Only the title bar gets the listener, so the detail rows do nothing when tapped.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
    }

    /**
     * Each row's child at index 1 must be a TextView for the casts below to work. Reordering a
     * row's children in the layout would break this method.
     */
    public void update(CustomerBeanResponse beanResponse){
        // TextUtils.isEmpty is true for both null and "", so a missing name and a blank name both
        // show the placeholder.
        if (!TextUtils.isEmpty(beanResponse.getCustomerName())) {
            ((TextView) rl_customer_name.getChildAt(1)).setText(beanResponse.getCustomerName());
        }else{
            ((TextView) rl_customer_name.getChildAt(1)).setText("未填写");
        }
        // Each field is checked on its own, so an empty level still leaves the name and the other
        // rows showing their real values.
        if (!TextUtils.isEmpty(beanResponse.getCustomerLevel())) {
            ((TextView) rl_customer_level.getChildAt(1)).setText(beanResponse.getCustomerLevel());
        }else{
            ((TextView) rl_customer_level.getChildAt(1)).setText("未填写");
        }
        if (!TextUtils.isEmpty(beanResponse.getCustomerTrade())) {
            ((TextView) rl_customer_trade.getChildAt(1)).setText(beanResponse.getCustomerTrade());
        }else{
            ((TextView) rl_customer_trade.getChildAt(1)).setText("未填写");
        }
        if (!TextUtils.isEmpty(beanResponse.getCustomerManager())) {
            ((TextView) rl_customer_manager.getChildAt(1)).setText(beanResponse.getCustomerManager());
        }else{
            ((TextView) rl_customer_manager.getChildAt(1)).setText("未填写");
        }
        if (!TextUtils.isEmpty(beanResponse.getCustomerArea())) {
            ((TextView) rl_area.getChildAt(1)).setText(beanResponse.getCustomerArea());
        }else{
            ((TextView) rl_area.getChildAt(1)).setText("未填写");
        }
        if (!TextUtils.isEmpty(beanResponse.getCustomerAddress())) {
            ((TextView) rl_address.getChildAt(1)).setText(beanResponse.getCustomerAddress());
        }else{
            ((TextView) rl_address.getChildAt(1)).setText("未填写");
        }
        // A phone value of "" shows the placeholder text rather than an empty row.
        if (!TextUtils.isEmpty(beanResponse.getCustomerPhone())) {
            ((TextView) rl_phone.getChildAt(1)).setText(beanResponse.getCustomerPhone());
        }else{
            ((TextView) rl_phone.getChildAt(1)).setText("未填写");
        }
        // Remarks follow the same placeholder rule as every other row.
        if (!TextUtils.isEmpty(beanResponse.getCustomerRemarks())) {
            ((TextView) rl_remarks.getChildAt(1)).setText(beanResponse.getCustomerRemarks());
        }else{
            ((TextView) rl_remarks.getChildAt(1)).setText("未填写");
        }
    }
}
