/*
 * Form for creating or editing a business opportunity, built on the shared edit base with its
 * default layout and a title chosen from the edit type. Saving passes the company id, user id,
 * businessOppId, the field list given to init and the attachment list to the presenter's
 * editBusinessOppPrepare.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;

import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

public class EditBusinessOppView extends EditBaseView {

    /**
     * Stays null until the caller assigns it and is passed unchanged to the presenter on save.
     */
    public String businessOppId;

    public EditBusinessOppView(Context aContext, String aEditType) {
        super(aContext, aEditType, -1);
        String title = "";
        switch (aEditType) {
            case "new":
                title = "新增商机";
                break;
            case "edit":
                title = "编辑商机";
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
        ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editBusinessOppPrepare(FQUtils.companyId, FQUtils.userId, businessOppId, editItemList, accessoryList);
    }
}
