/*
 * Base for the new/edit forms of business opportunities and orders; it builds one form row per
 * field descriptor. The constructor inflates the layout and routes title-bar and save clicks
 * through one listener to hooks that subclasses override. init walks the descriptors, decides
 * whether each field is editable, and by data type calls an inherited funFor…_SecondV builder that
 * appends a row to ll_parent. Customer values and businessOppBeanResponse_arr are read during
 * init, so set them before calling it.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.common.Address;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增/编辑商机和订单基础父类
 */
public class EditBaseView extends HyxSecondVBaseView {

    /**
     * Container that every row built in init is appended to.
     */
    protected LinearLayout ll_parent;
    public String mEditType;
    public List<EditItemSecondV> editItemList;
    /**
     * Created lazily by the data types that need it (1–5, 8, 12–15), so it stays null when only
     * date, area or attachment fields appear.
     */
    public Map<String, TextView> map;
    /**
     * Array of option objects with "value" and "name" keys, used by init to resolve a businessId
     * field into a named business opportunity.
     */
    public JSONArray businessOppBeanResponse_arr = null;
    public String customerId;
    public String customerName;
    public Address locateAddress;
    public String mainPhone = "";
    public boolean enableCustomer = true;
    public TextView btn_save = null;

    /**
     * A layoutId of -1 selects the default edit layout. The save button may be missing from a
     * layout, hence the null check before wiring it.
     */
    public EditBaseView(Context mContext, String mEditType, int layoutId) {
        this.mContext = mContext;
        this.mEditType = mEditType;

        if (layoutId == -1) {
            layoutId = R.layout.app_hyx_edit_common_second_v;
        }

        contentView = initializeView(mContext, layoutId);
        titleBar = (TitleBar) contentView.findViewById(R.id.titleBar);
        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        btn_save = (TextView) contentView.findViewById(R.id.tv_save);
        titleBar.setClickListener(clickListener);
        if (btn_save != null) {
            btn_save.setOnClickListener(clickListener);
        }
    }

    /**
     * Sets no context, views or title bar; init and the click wiring depend on fields that only
     * the other constructor assigns.
     */
    public EditBaseView() {

    }

    /**
     * mEditType decides the base editability. The editType argument is separate: "orderForm"
     * additionally locks contractName, signAcc and money, and it is passed on to several builders.
     */
    public void init(List<EditItemSecondV> itemSecondVList, String editType){
        editItemList = itemSecondVList;
        for (int i = 0; i < editItemList.size(); i++) {
            EditItemSecondV itemSecondV = editItemList.get(i);
            // In "new" mode every field starts editable. Otherwise a field is editable only when
            // isRead is 0, so edit mode with isRead 1 gives read-only. wechat and dingding are
            // read-only in every mode.
            boolean isEditable = "new".equals(mEditType) || itemSecondV.getIsRead() == 0;
            if ("wechat".equals(itemSecondV.getFieldCode())
                    || "dingding".equals(itemSecondV.getFieldCode())) {
                isEditable = false;
            }
            //编辑订单页面，有些字段不可以编辑
            if("contractName".equals(itemSecondV.getFieldCode())
                    && "orderForm".equals(editType)){
                isEditable = false;
            }
            if("signAcc".equals(itemSecondV.getFieldCode())
                    && "orderForm".equals(editType)){
                isEditable = false;
            }
            if("money".equals(itemSecondV.getFieldCode())
                    && "orderForm".equals(editType)){
                isEditable = false;
            }
            Utils.println("字段类型：" + itemSecondV.getDataType() + "，字段名称：" + itemSecondV.getFieldName());
            switch (itemSecondV.getDataType()) {
                case 1:
                case 2:
                case 3://输入framgent
                case 13:
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    if ("address".equals(itemSecondV.getFieldCode())) {
                        funForLocateAddress_SecondV(mContext, ll_parent, itemSecondV, isEditable, map);
                    } else {
                        if (itemSecondV.getFieldCode().equals("businessId") && isEditable) {
                            // The option lookup runs only while no business opportunity is
                            // resolved yet. It does not break on a match, so the last option whose
                            // "value" equals the field value wins; field value "42" with option
                            // {value:"42", name:"X"} shows "X". For input types this happens only
                            // when the field is editable.
                            if (businessOppBeanResponse_arr != null && businessOppBeanResponse == null) {
                                for (int i1 = 0; i1 < businessOppBeanResponse_arr.size(); i1++) {
                                    JSONObject jsonObject = businessOppBeanResponse_arr.getJSONObject(i1);
                                    if (itemSecondV.getFieldValue() != null && itemSecondV.getFieldValue().equals(jsonObject.getString("value"))) {
                                        businessOppBeanResponse = new BusinessOppBeanResponse();
                                        businessOppBeanResponse.setId(jsonObject.getString("value")); //id
                                        businessOppBeanResponse.setName(jsonObject.getString("name")); //商机名

                                    }
                                }
                            }
                            // Once resolved, the object overrides both the displayed name and the
                            // stored value of the field.
                            if (businessOppBeanResponse != null) {
                                itemSecondV.setShowName(businessOppBeanResponse.getName());
                                itemSecondV.setFieldValue(businessOppBeanResponse.getId());
                            }
                        }
                        funForInput_secondV(mContext, ll_parent, itemSecondV, isEditable, map);
                    }
                    break;
                case 4://下拉列表fragment
                case 5:
                case 14:
                case 15:
                    // Unlike the input branch, select-type businessId fields are resolved whether
                    // or not they are editable.
                    if (itemSecondV.getFieldCode().equals("businessId")) {
                        if (businessOppBeanResponse_arr != null && businessOppBeanResponse == null) {
                            for (int i1 = 0; i1 < businessOppBeanResponse_arr.size(); i1++) {
                                JSONObject jsonObject = businessOppBeanResponse_arr.getJSONObject(i1);

                                if (itemSecondV.getFieldValue() != null && itemSecondV.getFieldValue().equals(jsonObject.getString("value"))) {
                                    businessOppBeanResponse = new BusinessOppBeanResponse();
                                    businessOppBeanResponse.setId(jsonObject.getString("value")); //id
                                    businessOppBeanResponse.setName(jsonObject.getString("name")); //商机名
                                }
                            }
                        }

                        if (businessOppBeanResponse != null) {
                            itemSecondV.setShowName(businessOppBeanResponse.getName());
                            itemSecondV.setFieldValue(businessOppBeanResponse.getId());
                        }
                    }


                    if (map == null) {
                        map = new HashMap<>();
                    }
                    funForSelect_SecondV(mContext, ll_parent, itemSecondV, isEditable, map, customerId, editType);
                    break;
                case 6://日期选择
                    funForChooseDate_SecondV(mContext, ll_parent, itemSecondV, isEditable, editType);
                    break;
                case 7://日期区间选择
                    funForChooseDatePeriod_SecondV(mContext, ll_parent, itemSecondV, isEditable, editType);
                    break;
                case 8://资源组
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    // A resource-group field with code signAcc gets a select row instead of the
                    // resource-group picker.
                    if ("signAcc".equals(itemSecondV.getFieldCode())) {
                        funForSelect_SecondV(mContext, ll_parent, itemSecondV, isEditable, map, customerId, editType);
                    } else {
                        funForChooseResGroup_SecondV(mContext, ll_parent, itemSecondV, isEditable, map);
                    }
                    break;
                case 9://区域选择
                    funForChooseArea_SecondV(mContext, ll_parent, itemSecondV, isEditable);
                    break;
                case 11://附件
                    funForAccessory_SecondV(mContext, ll_parent, itemSecondV, isEditable);

                    // The attachment section allows at most 5 files. The field value must be a
                    // JSONArray, or the cast throws. Each entry's id, fileType, fileName, fileSize
                    // and fileUrl become one AccessoryFile, and accessoryNum counts them before
                    // the list is refreshed once after the loop.
                    accessoryLimit = 5;
                    accessoryPartInit(mContext);
                    if (itemSecondV.getFieldValue() != null) {
                        JSONArray jsonArray = (JSONArray) itemSecondV.getFieldValue();
                        AccessoryFile accessoryFile;
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            accessoryFile = new AccessoryFile();
                            accessoryFile.setId(jsonObject.getString("id"));
                            accessoryFile.setType(jsonObject.getString("fileType"));
                            accessoryFile.setName(jsonObject.getString("fileName"));
                            accessoryFile.setSize(jsonObject.getLongValue("fileSize"));
                            accessoryFile.setUrl(jsonObject.getString("fileUrl"));
                            getAccessoryList().add(accessoryFile);
                            accessoryNum++;
                        }
                        updateAccessoryList();
                    }

                    // An editable attachment field registers this view with the hosting activity;
                    // a read-only one instead disables deleting in the attachment adapter.
                    if (isEditable) {
                        ((HyxSecondVersionActivity) mContext).setView(this);
                    } else {
                        accessoryAdapter.setEnableDelete(false);
                    }
                    break;
                case 12://高亮带点击
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    // custId and custName rows receive the customer id, name and enableCustomer
                    // captured by setCustomerValueAndEnable.
                    if ("custId".equals(itemSecondV.getFieldCode())
                            || "custName".equals(itemSecondV.getFieldCode())) {
                        funForCustomer_SecondV(mContext, ll_parent, itemSecondV, isEditable, enableCustomer, customerId, customerName, map, editType);
                    } else {
                        funForAssociatedObject_SecondV(mContext, ll_parent, itemSecondV, isEditable, map);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置客户值和客户编辑
     */
    public void setCustomerValueAndEnable(String customerId, String custName, boolean enableCustomer) {
        this.customerId = customerId;
        this.customerName = custName;
        this.enableCustomer = enableCustomer;
    }

    /**
     * Empty hooks for subclasses; only handler_right and handler_save are reached from the click
     * listener.
     */
    public void handler_left() {
    }

    public void handler_right() {
    }

    public void handler_save() {
    }

    /**
     * tv_right calls handler_right, and tv_left finishes the current activity directly without
     * calling handler_left. The save button is matched by reference, since its id is never
     * compared.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_right) {
                handler_right();
            } else if (v.getId() == R.id.tv_left) {
                ActivityManager.finishCurrentActivity();
            } else if (v == btn_save) {
                handler_save();
            }

        }
    };
}
