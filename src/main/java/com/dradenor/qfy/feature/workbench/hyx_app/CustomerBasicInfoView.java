package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户基本信息：shows ("show"), edits ("edit") or creates ("new") a customer or resource from its
 * field list. The function button reads "编辑" when showing and saves otherwise.
 */
public class CustomerBasicInfoView extends HyxBaseView {

    /**
     * "new", "edit" or anything else. Any other value takes the default branch and behaves like
     * "show".
     */
    public String type;
    public String customerId;
    public boolean isCustomer;
    public List<CustomerField> customerFieldList;
    /**
     * Value text views of the select and position rows by field code, for picker results.
     */
    public Map<String, TextView> map;
    public TextView tv_function;
    /**
     * Only shown for "new". Its tag holds a Boolean: whether a contact is added right after saving.
     */
    public TextView tv_new_contacts;
    private TextView tv_cancel;
    private LinearLayout ll_parent;

    public CustomerBasicInfoView(Context context, String type, String customerId, boolean isCustomer) {
        contentView = initializeView(context, R.layout.app_hyx_customer_basic_info);
        this.context = context;
        this.type = type;
        this.customerId = customerId;
        this.isCustomer = isCustomer;

        iv_back = contentView.findViewById(R.id.iv_back);
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_function = contentView.findViewById(R.id.tv_function);
        tv_new_contacts = contentView.findViewById(R.id.tv_new_contacts);
        ll_parent = contentView.findViewById(R.id.ll_parent);

        String name = isCustomer ? "客户" : "资源";
        switch (type) {
            case "new":
                tv_title.setText("新增" + name);
                tv_function.setText("保存");
                break;
            case "edit":
                tv_title.setText("编辑" + name);
                tv_function.setText("保存");
                break;
            default:
                tv_title.setText("基本信息");
                tv_function.setText("编辑");
        }
        // The Boolean tag and the switch drawable start together as off. Whoever flips one must
        // flip the other to keep them in step.
        tv_new_contacts.setTag(false);
        tv_new_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        tv_new_contacts.setVisibility("new".equals(type) ? View.VISIBLE : View.GONE);

        map = new HashMap<>();
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        tv_function.setOnClickListener(onClickListener);
        tv_new_contacts.setOnClickListener(onClickListener);
    }

    /**
     * Builds one row per field. Rows are editable except when showing, and when editing only
     * fields with isRead 0 are. A reload replaces the rows.
     */
    public void init(List<CustomerField> customerFieldList) {
        this.customerFieldList = customerFieldList;
        // Rows and map are cleared together, so map never holds value views of discarded rows.
        ll_parent.removeAllViews();
        map.clear();
        for (int i = 0; i < customerFieldList.size(); i++) {
            CustomerField customerField = customerFieldList.get(i);
            // For "new" every field is editable whatever its isRead. For "edit" only isRead 0 is,
            // and "show" edits nothing.
            boolean isEdit = "new".equals(type) || ("edit".equals(type) && customerField.getIsRead() == 0);
            // Field types 3 and 4 share the select row. Types outside 1 to 6 get no row and are
            // skipped without notice.
            switch (customerField.getFieldType()) {
                case 1:
                    funForInput(context, ll_parent, customerField, 1, isEdit);
                    break;
                case 2:
                    funForChooseDate(context, ll_parent, customerField, 1, isEdit);
                    break;
                case 3:
                case 4:
                    // Only the select and position rows register in map, so picker results can
                    // find their value views.
                    funForSelect(context, ll_parent, map, customerField, 1, isEdit);
                    break;
                case 5:
                    funForChooseArea(context, ll_parent, customerField, 1, isEdit);
                    break;
                case 6:
                    funForLocateAddress(context, ll_parent, map, customerField, 1, isEdit);
                    break;
            }
        }
    }
}
