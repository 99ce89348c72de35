/*
 * Customer add and edit form on EditBaseView, built with no layout resource (-1) and titled from
 * the edit type. Saving sends the base class's collected items to the activity presenter, taking
 * the company id and account from FQUtils.selectedCompanyBeanResponse.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

/**
 * 新增及编辑客户
 *
 */
public class EditCustomerView extends EditBaseView {

    public EditCustomerView(Context context, String editType) {
        super(context, editType, -1);
        String title = "";
        switch (editType) {
            case "new":
                title = "新增客户";
                break;
            case "edit":
                title = "编辑客户";
                break;
        }
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title)
                .setLeftTvText(mContext.getString(R.string.cancel))
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6));
    }

    @Override
    public void handler_save() {
        super.handler_save();
        Utils.println("处理保存事件");
        int opt;
        // An empty customerId means a new customer, which sends operation 2 and a final flag of 1.
        // An existing id sends operation 0 and flag 0. -1 fills the main-contact slot because that
        // flag does not apply to customers.
        if (!TextUtils.isEmpty(customerId)) {  //编辑
            opt = 0;
        } else { //新增
            opt = 2;
        }
        ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editCustomerOrContactsPrepare(FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
                customerId, null, opt, editItemList, null, accessoryList, -1, locateAddress, TextUtils.isEmpty(customerId) ? 1 : 0);
    }
}
