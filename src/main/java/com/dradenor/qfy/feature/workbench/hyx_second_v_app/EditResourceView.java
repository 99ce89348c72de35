/*
 * Builds the resource create and edit form on top of EditBaseView, labelling the save button and
 * title bar by edit type. On save it either opens a contacts-creation screen or sends the
 * presenter's edit request. On create, the checked item list is passed through
 * HyxSecondVersionActivity.sEditItemSecondVList instead of the Intent, and cancel empties that
 * static list.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.content.Intent;

import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;

public class EditResourceView extends EditBaseView {

    public EditResourceView(Context context, String editType) {
        super(context, editType, -1);

        String title = "";

        // Any editType other than "new" or "edit" leaves the title empty and the button text as
        // the base view set it.
        switch(editType){
            case "new":
                btn_save.setText(context.getString(R.string.create_contacts));
                title = "新建资源";
                break;

            case "edit":
                btn_save.setText(context.getString(R.string.save));
                title = "编辑资源";
                break;

        }

        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title)
                .setLeftTvText(mContext.getString(R.string.cancel))
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6));
    }


    @Override
    public void handler_left() {

        // 清除静态变量
        if(HyxSecondVersionActivity.sEditItemSecondVList!=null){
            HyxSecondVersionActivity.sEditItemSecondVList.clear();
            HyxSecondVersionActivity.sEditItemSecondVList = null;
        }

        super.handler_left();
    }

    @Override
    public void handler_save() {
        super.handler_save();

        if("new".equals(mEditType)){
            // The flow only goes on when the presenter's check on the items and attachments
            // passes; if the check fails, save ends with nothing launched.
            if(((HyxSecondVersionActivity)mContext).hyxSecondVPresenter.editResourceCheck(editItemList, accessoryList)){

                // 使用静态变量保存数据
                HyxSecondVersionActivity.sEditItemSecondVList = new ArrayList<>();
                HyxSecondVersionActivity.sEditItemSecondVList.addAll(editItemList);

                // The contacts screen is started with request code 61, so its result returns to
                // HyxSecondVersionActivity under that code. The address extra is only added when a
                // location is set.
                Intent intent1 = new Intent(mContext, HyxSecondVersionActivity.class);
                intent1.putExtra("kind", "editContacts");
                intent1.putExtra("type", "new");
                intent1.putExtra("enableCustomer", false);
                intent1.putExtra("forRes", true);

                intent1.putExtra("mainPhone", mainPhone);
                if(locateAddress!=null){
                    intent1.putExtra("address", locateAddress);
                }
                ((HyxSecondVersionActivity) mContext).startActivityForResult(intent1, 61);
            }
        } else {
            ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editCustomerOrContactsPrepare(
                    FQUtils.selectedCompanyBeanResponse.getCompanyId(),
                    FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
                    customerId, null, 0,
                    editItemList, null, accessoryList, -1,
                    locateAddress, 0);
        }

    }

}
