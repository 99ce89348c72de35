/*
 * Builds the contact add and edit form on top of EditBaseView. The constructor titles the bar from
 * the edit type and wires the delete button. myselfInit prepares the phone fields, hands the items
 * to init and appends a main-contact toggle row. handler_save passes the collected items to the
 * presenter of the hosting HyxSecondVersionActivity. setForEdit has to run before myselfInit,
 * because the toggle reads mainContacts once, when it is built, to pick its starting icon. forRes
 * chooses between saving the contact alone and saving it with the activity's static
 * sEditItemSecondVList, which handler_left clears on cancel.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.dradenor_library.widget.NormalInteractionDialog;

import java.util.List;

/**
 * 联系人编辑界面
 *
 */
public class EditContactsViewSecondV extends EditBaseView implements View.OnClickListener {

    /**
     * Made visible only by setForEdit, and only for a contact that is not the main contact.
     */
    private TextView btn_delete;
    public String contactsId;
    /**
     * 0 means not the main contact and any other value counts as main. It is flipped by the toggle
     * row and sent with the save request.
     */
    public int mainContacts;
    /**
     * When true, save uses operation 2 with no contact id and attaches
     * HyxSecondVersionActivity.sEditItemSecondVList as the first list. Otherwise it uses operation
     * 1 with contactsId.
     */
    public boolean forRes = false;

    public String customerId = "";
    public String customerName = "";
    public boolean enableCustomer = false;

    public EditContactsViewSecondV(Context context, String editType) {
        super(context, editType, R.layout.app_hyx_edit_contacts_second_v);
        String title = "";
        // Any edit type other than "new" or "edit" leaves the title empty.
        switch (editType) {
            case "new":
                title = "新增联系人";
                break;
            case "edit":
                title = "编辑联系人";
                break;
        }
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title)
                .setLeftTvText(mContext.getString(R.string.cancel))
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6));
        btn_delete = (TextView) contentView.findViewById(R.id.btn_delete);
        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        btn_delete.setOnClickListener(this);
    }

    public void myselfInit(List<EditItemSecondV> itemList) {
        for (EditItemSecondV editItemSecondV : itemList) {
            // A non-empty mainPhone replaces the stored number. Only the display name is masked
            // through desensitizeString when getPhoneHide is on, and the field value keeps the
            // full number.
            if ("telphone".equals(editItemSecondV.getFieldCode())) {
                if (!TextUtils.isEmpty(mainPhone)) {
                    editItemSecondV.setFieldValue(mainPhone);
                }
                if (editItemSecondV.getFieldValue() != null) {
                    editItemSecondV.setShowName(FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(
                            editItemSecondV.getFieldValue().toString()) : editItemSecondV.getFieldValue().toString());
                }
            } else if (editItemSecondV.getFieldCode().equals("telphonebak")) {
                // The backup number gets the same display masking, but mainPhone never overrides
                // it.
                if (editItemSecondV.getFieldValue() != null) {
                    editItemSecondV.setShowName(FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(
                            editItemSecondV.getFieldValue().toString()) : editItemSecondV.getFieldValue().toString());
                }
            }
        }
        // The divider and toggle row are added to ll_parent after init returns, so they come after
        // anything init has placed there.
        init(itemList, "contacts");
        final TextView tv_main_contacts = new TextView(mContext);
        tv_main_contacts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(mContext, 50)));
        int padding = (int) UiUtils.dpToPx(mContext, 15);
        tv_main_contacts.setPadding(padding, 0, padding, 0);
        tv_main_contacts.setGravity(Gravity.CENTER_VERTICAL);
        tv_main_contacts.setBackgroundResource(R.drawable.touch_ripple_has_board);
        tv_main_contacts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_main_contacts.setTextColor(mContext.getResources().getColor(R.color.light_black));
        tv_main_contacts.setText(mContext.getString(R.string.main_contacts));
        // The starting icon follows mainContacts as it is at this moment, which is why setForEdit
        // must come first.
        if (mainContacts == 0) {
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        } else {
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        }
        tv_main_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only ever writes 0 or 1, so a starting value of, say, 2 becomes 0 on
                // the first tap.
                if (mainContacts == 0) {
                    mainContacts = 1;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                } else {
                    mainContacts = 0;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                }
            }
        });
        View smallLine = new View(mContext);
        smallLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(mContext, 1)));
        smallLine.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray_8));
        // The divider is added before the row so that it sits above it.
        ll_parent.addView(smallLine);
        ll_parent.addView(tv_main_contacts);
    }

    @Override
    public void handler_left() {
        // Drops the static list shared with the activity, so a later forRes save passes null
        // instead of leftover items.
        if (HyxSecondVersionActivity.sEditItemSecondVList != null) {
            HyxSecondVersionActivity.sEditItemSecondVList.clear();
            HyxSecondVersionActivity.sEditItemSecondVList = null;
        }
        super.handler_left();
    }

    @Override
    public void handler_save() {
        // The base save runs first. The presenter call then reads editItemList, accessoryList and
        // locateAddress from the base class.
        super.handler_save();
        if (!forRes) {
            ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editCustomerOrContactsPrepare(FQUtils.companyId,
                    FQUtils.userId, customerId, contactsId, 1,
                    null, editItemList
                    , accessoryList, mainContacts, locateAddress, 0);
        } else {
            ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editCustomerOrContactsPrepare(
                    FQUtils.companyId,
                    FQUtils.userId,
                    customerId,
                    null,
                    2,
                    HyxSecondVersionActivity.sEditItemSecondVList, editItemList
                    , accessoryList, mainContacts, locateAddress, 0);
        }
    }

    public void setForEdit(String contactsId, int mainContacts) {
        this.contactsId = contactsId;
        this.mainContacts = mainContacts;
        // A main contact keeps whatever visibility the layout gives the delete button.
        if (mainContacts == 0) {
            btn_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_delete) {
            // Deletion needs confirmation: done() sends contactsId to delContacts, and cancel()
            // does nothing.
            final NormalInteractionDialog dialog = new NormalInteractionDialog(mContext, R.style.DialogNoAnimationStyle);
            dialog.init(true, false, null, "确定删除联系人？", "取消", "删除");
            dialog.show();
            dialog.setCallback(new NormalInteractionDialog.Callback() {
                @Override
                public void done() {
                    ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.delContacts(FQUtils.companyId, FQUtils.userId, contactsId);
                }

                @Override
                public void cancel() {

                }
            });
        } else if (v == btn_save) {
            // The inherited save button takes the same path as the title-bar save.
            handler_save();
        }
    }
}
