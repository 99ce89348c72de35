/*
 * Builds the form for creating or editing a contact. The constructor inflates the layout, sets the
 * title from type, wires Cancel and can lock the customer row. init then appends one row per
 * ContactsField through the base-class builders, followed by a main-contact switch, a divider and,
 * in edit mode, a delete row. Save and customer-row clicks go to the listener given to
 * setClickListener. A confirmed delete is reported through Callback, and the public isMainContacts
 * field tracks the switch.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.Contacts;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditContactsView extends HyxBaseView {

    /**
     * Expected to be "new" or "edit". The constructor switches on it, so it must not be null,
     * because a String switch throws NullPointerException on null.
     */
    public String type;
    /**
     * When false, the constructor shows the customer name read-only and disables the customer row.
     */
    private boolean enableCustomer;
    public String customerId;
    public String customerName;
    public String contactsId;
    /**
     * Set when Cancel should close two activities instead of one.
     */
    public boolean twiceBack;
    /**
     * 0 means not the main contact and any other value means main. init's switch row sets it to 0
     * or 1.
     */
    public int isMainContacts;
    /**
     * The same list object passed to init, including the isRead changes init makes to it.
     */
    public List<ContactsField> contactsFieldList;
    public TextView tv_title, tv_save, tv_cancel;
    private LinearLayout ll_parent;
    public LinearLayout ll_customer;
    private Callback callback;
    /**
     * Created empty and handed to funForSelect for field types 3 and 4. No other code in this
     * class writes to it.
     */
    public Map<String, TextView> map;

    public EditContactsView(Context context, String type, boolean enableCustomer,String customerId,String customerName, String contactsId, boolean twiceBack,int isMainContacts) {
        this.contentView = initializeView(context, R.layout.app_hyx_edit_contacts);

        this.context = context;
        this.type = type;
        this.enableCustomer = enableCustomer;
        this.customerId = customerId;
        this.customerName = customerName;
        this.contactsId = contactsId;
        this.twiceBack = twiceBack;
        this.isMainContacts = isMainContacts;
        tv_save = contentView.findViewById(R.id.tv_save);

        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the current activity and the one below it. It also sets the static
                // refresh flag so the list screen reloads.
                if(twiceBack){
                    HyxActivity.needRefreshCustomerOrResourceList = true;
                    ActivityManager.finishCurrentActivity();
                    ActivityManager.finishCurrentActivity();
                }else{
                    ActivityManager.finishCurrentActivity();
                }
            }
        });

        tv_title = contentView.findViewById(R.id.tv_title);
        // Any other type leaves the title text from the layout.
        switch (type) {
            case "new":
                tv_title.setText("新增联系人");
                break;
            case "edit":
                tv_title.setText("编辑联系人");
                break;
        }

        ll_parent = contentView.findViewById(R.id.ll_parent);

        ll_customer = contentView.findViewById(R.id.ll_customer);
        if (!enableCustomer) {
            // Child 1 of the customer row is its value TextView. An empty name or the "not filled"
            // placeholder text both show as blank.
            if (!TextUtils.isEmpty(customerName) && !"未填写客户名称".equals(customerName)) {
                ((TextView) ll_customer.getChildAt(1)).setText(customerName);
            } else {
                ((TextView) ll_customer.getChildAt(1)).setText("");
            }
            ((TextView) ll_customer.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // Removing the drawable hides the row's indicator. A disabled view does not run its
            // click listener, so the listener added later in setClickListener has no effect on
            // this row.
            ll_customer.setEnabled(false);
        }

        map = new HashMap<>();
    }

    /**
     * One listener serves both Save and the customer row, so it must tell them apart by the
     * clicked view.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        tv_save.setOnClickListener(onClickListener);
        ll_customer.setOnClickListener(onClickListener);
    }

    public Contacts getContacts() {
        Contacts contacts = new Contacts();


        return contacts;
    }


    /**
     * Appends rows to ll_parent without clearing it, so a second call would duplicate the whole
     * form.
     */
    public void init(List<ContactsField> contactsFieldList) {
        this.contactsFieldList = contactsFieldList;
        for (int i = 0; i < contactsFieldList.size(); i++) {
            // WeChat and DingDing fields are forced read-only by writing isRead = 1 into the
            // caller's list.
            if("wechat".equals(contactsFieldList.get(i).getFieldCode()) || "dingding".equals(contactsFieldList.get(i).getFieldCode())){
                contactsFieldList.get(i).setIsRead(1);
            }
            boolean isEdit;
            // In "new" mode every field is editable, including the forced ones. In "edit" mode
            // only fields with isRead 0 are editable. For example, a wechat field in edit mode
            // gets isRead 1 and so isEdit is false.
            if ("new".equals(type) || contactsFieldList.get(i).getIsRead() == 0) {
                isEdit = true;
            } else {
                isEdit = false;
            }
            // Types 1 to 5 map to input, date, select (3 and 4 share one builder) and area rows.
            // Any other type adds no row.
            switch (contactsFieldList.get(i).getFieldType()) {
                case 1:
                    funForInput(context, ll_parent, contactsFieldList.get(i), 2, isEdit);
                    break;
                case 2:
                    funForChooseDate(context, ll_parent, contactsFieldList.get(i), 2, isEdit);
                    break;
                case 3:
                case 4:
                    funForSelect(context, ll_parent, map, contactsFieldList.get(i), 2, isEdit);
                    break;
                case 5:
                    funForChooseArea(context, ll_parent, contactsFieldList.get(i), 2, isEdit);
                    break;
            }
        }


        TextView tv_main_contacts = new TextView(context);
        tv_main_contacts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50f)));
        int padding = (int) UiUtils.dpToPx(context, 15f);
        tv_main_contacts.setPadding(padding, 0, padding, 0);
        tv_main_contacts.setGravity(Gravity.CENTER_VERTICAL);
        tv_main_contacts.setBackgroundResource(R.drawable.touch_ripple_has_board);
        tv_main_contacts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_main_contacts.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_main_contacts.setText(context.getString(R.string.main_contacts));
        // The starting icon mirrors isMainContacts. The click handler below flips both the field
        // and the icon together, so they stay in step.
        if(isMainContacts == 0){
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_off,0);
        }else{
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_on,0);
        }
        ll_parent.addView(tv_main_contacts);
        tv_main_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMainContacts == 0){
                    isMainContacts = 1;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_on,0);
                }else{
                    isMainContacts = 0;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.switch_off,0);
                }
            }
        });


        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1f)));
        view.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        ll_parent.addView(view);

        // Only edit mode gets a delete row, because a new contact has nothing to delete.
        if (type.equals("edit")) {
            TextView tv_delete = new TextView(context);
            tv_delete.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50f)));
            tv_delete.setGravity(Gravity.CENTER);
            tv_delete.setBackgroundResource(R.drawable.touch_ripple_has_board);
            tv_delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_delete.setTextColor(context.getResources().getColor(R.color.blue));
            tv_delete.setText(context.getString(R.string.delete_contacts));
            ll_parent.addView(tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils_alert.shownoticeview(context, "", "确定删除联系人？", "取消", "删除", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String s) {
                            // Only the answer "删除", the same text given as the second button
                            // label, triggers deletion. If no callback is set, nothing happens.
                            if (s.equals("删除")) {
                                if (callback != null)
                                    callback.deleteContacts();
                            }
                        }
                    });

                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void deleteContacts();

    }
}
