/*
 * Drives an order form that is used both to create and to edit an order. init reads positional
 * page arguments and sends one request: an empty field list for a new order, or the saved fields
 * and products of an existing one. Each network reply arrives in HandlerNet, keyed by tag, and
 * fills the rows through FQEditField or starts the next request. A new order with a known customer
 * runs findFieldList, then getCustInfoByOrder, then findBusinessTreeList; an existing order runs
 * infoOrderJson, then findBusinessTreeList. Pressing btn_2 validates the rows and stores them in
 * static FQUtils lists. It then opens the AddProduct page with request code 80, and that page's
 * result either finishes this screen or triggers custSign first.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditOrder extends BaseView {
    /**
     * btn_1 is always hidden; btn_2 is the only action button and is relabelled "下一步" in init.
     */
    private TextView btn_1,btn_2;
    private LinearLayout ll_pt;
    /**
     * An empty orderId means a new order: it selects the request sent in init and the page title
     * passed to AddProduct. businessId comes from the arguments, or else from the businessId
     * field, and is later matched against the findBusinessTreeList reply.
     */
    private String orderId = "",businessId="";
    /**
     * Passed unchanged to custSign when the product page returns with request code 80.
     */
    private int moduleType = 0;
    private boolean enableBusiness = true;
    /**
     * When true, a successful product page sends custSign before closing instead of closing at
     * once.
     */
    private boolean isqy = false;
    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        // Arguments are positional: 0 customerId, 1 orderId, 2 businessId, 3 isqy as Boolean, 4
        // moduleType as Integer. Each is read only if the array is long enough, so a two-element
        // array leaves businessId "", isqy false and moduleType 0. The casts throw if a caller
        // passes another type.
        super.init(context, view, obj_page_view);
        if(obj_page_view!=null) {
            if(obj_page_view.getArgs().length>0)
            {
                customerId = String.valueOf(obj_page_view.getArgs()[0]);
                if(!customerId.isEmpty()){
                    // A customer id given by the caller turns off the inherited enableCustomer
                    // flag.
                    enableCustomer = false;
                }
            }
            if (obj_page_view.getArgs().length > 1) {
                orderId = String.valueOf(obj_page_view.getArgs()[1]);
            }
            if (obj_page_view.getArgs().length > 2) {
                businessId = String.valueOf(obj_page_view.getArgs()[2]);
            }
            if (obj_page_view.getArgs().length > 3) {
                isqy = (Boolean) obj_page_view.getArgs()[3];
            }
            if (obj_page_view.getArgs().length > 4) {
                moduleType = (Integer)obj_page_view.getArgs()[4];
            }
            // The static product list is emptied so products chosen for an earlier order don't
            // carry over; infoOrderJson refills it for an existing order.
            FQUtils.sSelectedProductList.clear();
            btn_1 = view.findViewById(R.id.btn_1);
            btn_2 = view.findViewById(R.id.btn_2);
            ll_pt = view.findViewById(R.id.ll_parent);
        }
        else {
            // Without page data it returns before the views are looked up, so none of the code
            // below runs.
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.VISIBLE);
        btn_2.setText("下一步");
        if(TextUtils.isEmpty(orderId)){
            HandlerNet_hyx.findFieldList(context,5);
        }
        else{
            HandlerNet_hyx.infoOrderJson(context,orderId);
        }

    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if(id == R.id.btn_2){
            // checkout validates the inherited editItemList and accessoryList; on false the click
            // does nothing more.
            if (!FQEditField.checkout(context, editItemList, accessoryList)){
                return;
            }
            // The rows reach the next page through static FQUtils lists, not through the Intent. A
            // new list is built on each click, so the static list holds this click's rows.
            FQUtils.sEditItemSecondVList = new ArrayList<>();
            FQUtils.sEditItemSecondVList.addAll(editItemList);
            // The static attachment list is only replaced when there are attachments; otherwise
            // its previous value is left as it was.
            if(accessoryList != null && accessoryList.size() != 0) {
                FQUtils.sAccessoryFileList = new ArrayList<>();
                FQUtils.sAccessoryFileList.addAll(accessoryList);
            }
            // The cast requires this view to be hosted by a PublicActivity.
            PublicActivity activity = (PublicActivity)context;
            if(orderId.isEmpty()) {
                // Both branches open the same page with the same arguments; only the title
                // differs, "新增订单" for a new order and "编辑订单" for an existing one.
                activity.launchActivityForResult(PublicActivity.class, 80,
                        new Obj_page_view(new AddProduct(), R.layout.app_hyx_add_product,
                                "新增订单", new Object[]{customerId, FQUtils.userId, orderId}));
            }
            else{
                activity.launchActivityForResult(PublicActivity.class, 80,
                        new Obj_page_view(new AddProduct(), R.layout.app_hyx_add_product,
                                "编辑订单", new Object[]{customerId, FQUtils.userId, orderId}));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request codes 80 and 68 are handled when no Intent comes
        // back, and 77, 85, 78 and 87 when one does.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                if(requestCode == 80){
                    // With isqy set, closing waits for the custSign reply, which sets the result
                    // and finishes; otherwise this screen reports RESULT_OK and finishes
                    // immediately.
                    if(isqy) {
                        HandlerNet_hyx.custSign(context, customerId, businessId, moduleType);
                    }else{
                        ((PublicActivity)context).setResult(Activity.RESULT_OK);
                        ActivityManager.finishCurrentActivity();
                    }
                }
                else if(requestCode == 68) {
                    // An empty selection returns early and leaves the selected field as it was.
                    if (FQUtils.selContactsList.size() == 0){
                        return;
                    }
                    // The selected contacts are joined into strings: user ids with "," and names
                    // with "、". For example, ids 7 and 9 with names A and B give the value "7,9"
                    // and the label "A、B". Dropping the last character removes the trailing
                    // separator; that is safe because the list is known to be non-empty here.
                    StringBuilder whereToStayId = new StringBuilder();
                    StringBuilder showName = new StringBuilder();
                    StringBuilder focusId = new StringBuilder();
                    for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                        whereToStayId.append(FQUtils.selContactsList.get(i).getUserId()).append(",");
                        showName.append(FQUtils.selContactsList.get(i).getName()).append("、");
                        focusId.append(FQUtils.selContactsList.get(i).getName()).append(",");
                    }
                    String whereToStayIdValue = whereToStayId.subSequence(0, whereToStayId.length() - 1).toString();
                    String showNameValue = showName.subSequence(0, showName.length() - 1).toString();
                    String focusIdValue = focusId.subSequence(0, focusId.length() - 1).toString();
                    // sSelectedEditItem is the inherited field row that opened the picker.
                    if (sSelectedEditItem == null){
                        return;
                    }
                    if (sSelectedEditItem.getTv_val() != null) {
                        sSelectedEditItem.getTv_val().setText(showNameValue);
                        sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
                    }
                    // The field stores the ids while its label shows the names.
                    sSelectedEditItem.setFieldValue(whereToStayIdValue);
                }
            }
            else if(requestCode == 77 || requestCode == 85 || requestCode == 78 || requestCode == 87) {
                // These pickers return their choice in the itemName and itemId extras.
                String selectName = data.getStringExtra("itemName");
                String selectedItemId = data.getStringExtra("itemId");
                // Choosing a customer replaces customerId and requests that customer's info again.
                // The reply then overwrites the customer, owner, sign and link fields in
                // getCustInfoByOrder.
                if(sSelectedEditItem.getFieldCode().equals("custName") || sSelectedEditItem.getFieldCode().equals("custId")){
                    customerId = selectedItemId;
                    if(customerId.isEmpty()){
                        Utils_alert.showToast(context,"数据错误：客户id为空");
                    }
                    HandlerNet_hyx.getCustInfoByOrder(context, customerId);
                }
                else if(sSelectedEditItem.getFieldCode().equals("contractCode")){
                    if(sSelectedEditItem.getTv_val() != null){
                        sSelectedEditItem.getTv_val().setText(selectName);
                    }
                    // Item id has the form "<contractCode>_<contractName>"
                    if(selectedItemId.contains("_")){
                        // For example, "C01_Alpha" stores "C01" in this field and sets both the
                        // label and the value of the contractName field to "Alpha". An id such as
                        // "A_B_C" splits into three parts, so neither value changes, although the
                        // label above already shows the chosen name.
                        String[] strings = selectedItemId.split("_");
                        if(strings.length == 2){
                            sSelectedEditItem.setFieldValue(strings[0]);
                            // Every row whose code is contractName is updated, not only the first.
                            for (EditItemSecondV item: editItemList) {
                                if(item.getFieldCode().equals("contractName")){
                                    if(item.getTv_val() != null){
                                        item.getTv_val().setText(strings[1]);
                                    }
                                    item.setFieldValue(strings[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    public void HandlerNet(String tag, JSONObject jsonObject) {
        super.HandlerNet(tag, jsonObject);
        // Reply for a new order: it builds the empty form. The later handlers walk the inherited
        // editItemList to fill these rows.
        if(tag.equals("findFieldList")){
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray listArray = dataObject.getJSONArray("fieldList");
            List<EditItemSecondV> mList = FQJsonToObj.JsonToObj(listArray, EditItemSecondV.class);
            mEditType = "new";
            FQEditField.init(this,mList,context,ll_pt,"orderForm");
            // A customer passed in by the caller is prefilled here; the getCustInfoByOrder reply
            // then requests the business tree.
            if(!customerId.isEmpty()){
                HandlerNet_hyx.getCustInfoByOrder(context,customerId);
            }
        }
        else if(tag.equals("infoOrderJson")){
            // Reply for an existing order: it carries the form fields plus the order's products.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray listArray = dataObject.getJSONArray("fieldList");
            JSONArray productArray = dataObject.getJSONArray("productList");
            List<EditItemSecondV> mList = FQJsonToObj.JsonToObj(listArray, EditItemSecondV.class);
            List<OrderDetailsBeanResponse.Product> productList = FQJsonToObj.JsonToObj(productArray, OrderDetailsBeanResponse.Product.class);
            // The static product list is cleared again before refilling, so only this order's
            // products remain.
            FQUtils.sSelectedProductList.clear();
            if (productList.size() != 0) {
                FQUtils.sSelectedProductList.addAll(productList);
            }
            mEditType = "edit";
            FQEditField.init(this,mList,context,ll_pt,"orderForm");
            // Edit mode skips getCustInfoByOrder and goes straight to the business tree, so the
            // customer fields keep the values saved with the order.
            if(!customerId.isEmpty()){
                HandlerNet_hyx.findBusinessTreeList(context, customerId);
            }
        }
        else if (tag.equals("getCustInfoByOrder")) {
            // Each field code is mapped to keys of data. The name fields show and store the name,
            // while the id fields show the name but store the id; for example, custId shows
            // custName and stores custId. Rows with other codes are not touched.
            JSONObject object = jsonObject.getJSONObject("data");
            for (EditItemSecondV item: editItemList) {
                if(item.getFieldCode().equals("custName")){
                    item.setShowName(object.getString("custName"));
                    item.setFieldValue(object.getString("custName"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("custId")){
                    item.setShowName(object.getString("custName"));
                    item.setFieldValue(object.getString("custId"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("ownerAcc")){
                    item.setShowName(object.getString("ownerAccName"));
                    item.setFieldValue(object.getString("ownerAcc"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("ownerAccName")){
                    item.setShowName(object.getString("ownerAccName"));
                    item.setFieldValue(object.getString("ownerAccName"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("signAcc")){
                    item.setShowName(object.getString("signAccName"));
                    item.setFieldValue(object.getString("signAcc"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("signAccName")){
                    item.setShowName(object.getString("signAccName"));
                    item.setFieldValue(object.getString("signAccName"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("linkName")){
                    item.setShowName(object.getString("linkName"));
                    item.setFieldValue(object.getString("linkName"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("linkPhone")){
                    item.setShowName(object.getString("linkPhone"));
                    item.setFieldValue(object.getString("linkPhone"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("linkAddress")){
                    item.setShowName(object.getString("linkAddress"));
                    item.setFieldValue(object.getString("linkAddress"));
                    if(item.getTv_val() != null){
                        item.getTv_val().setText(item.getShowName());
                    }
                }
                else if(item.getFieldCode().equals("businessId")){
                    // businessId becomes required when custStatus is 2 or 3 and the common setting
                    // getIsMaintainBusiness is 1. This handler only ever raises isRequired to 1,
                    // and the label is redrawn either way.
                    int custStatus = object.getInt("custStatus");
                    if((custStatus == 2 || custStatus == 3)
                            && FQUtils.commonSet.getIsMaintainBusiness() == 1){
                        item.setIsRequired(1);
                    }
                    if(item.getTv_key() != null){
                        if(item.getIsRequired() == 1){
                            item.getTv_key().setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.required,0,0,0);
                            item.getTv_key().setCompoundDrawablePadding((int)UiUtils.dpToPx(context,5));
                            item.getTv_key().setText(item.getFieldName());
                        }
                        else {
                            item.getTv_key().setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,0,0,0);
                            // An optional label gets three leading spaces instead of the required
                            // icon.
                            item.getTv_key().setText("   "+item.getFieldName());
                        }
                    }
                    // A businessId from the arguments takes precedence; the field's value is used
                    // only when none was given.
                    if(item.getFieldValue() !=null && businessId.isEmpty()) {
                        businessId = String.valueOf(item.getFieldValue());
                    }
                }
            }
            // The business tree is requested after every customer-info reply, whether or not a
            // businessId field exists.
            HandlerNet_hyx.findBusinessTreeList(context, customerId);
        }
        else if(tag.equals("findBusinessTreeList")){
            // Only the top level of the returned array is searched. The first node whose value
            // equals businessId sets the field's label and value; with no match the field is left
            // unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if(jsonArray != null && jsonArray.length()>0) {
                for (EditItemSecondV item : editItemList) {
                    // A businessId row is resolved only when it already has a value or businessId
                    // is known.
                    if (item.getFieldCode().equals("businessId") && (item.getFieldValue() != null || !businessId.isEmpty())) {
                        if(businessId.isEmpty()) {
                            businessId = String.valueOf(item.getFieldValue());
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if(object.getString("value").equals(businessId)){
                                item.setShowName(object.getString("name"));
                                item.setFieldValue(object.getString("value"));
                                if(item.getTv_val() != null){
                                    item.getTv_val().setText(item.getShowName());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        else if (tag.equals("findOwnerAccByCustId")) {
            JSONObject object = jsonObject.getJSONObject("data");
            // Without a dto in the reply, nothing changes.
            if(object.containsKey("dto")){
                JSONObject dto = object.getJSONObject("dto");
                EditItemSecondV item= null;
                for (EditItemSecondV obj: editItemList) {
                    if(obj.getFieldCode().equals("ownerAcc")){
                        item = obj;
                        break;
                    }
                }
                if(item != null) {
                    // Editable: the row gets a right arrow and shows "请选择" when the owner name is
                    // empty. Otherwise it is read-only with no arrow.
                    if(dto.getboolean("isEdit")) {
                        item.setIsRead(0);
                        item.setShowName(dto.getString("ownerAccName"));
                        item.setFieldValue(dto.getString("ownerAcc"));
                        if(item.getTv_val() != null){
                            item.getTv_val().setText(TextUtils.isEmpty(item.getShowName())?"请选择":item.getShowName());
                            item.getTv_val().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.arrow_right,0);
                        }
                    }
                    else{
                        item.setIsRead(1);
                        item.setShowName(dto.getString("ownerAccName"));
                        item.setFieldValue(dto.getString("ownerAcc"));
                        if(item.getTv_val() != null){
                            item.getTv_val().setText(item.getShowName());
                            item.getTv_val().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                        }
                    }
                }
            }
        }
        else if(tag.equals("saveContract")){
            // Raises the static ContractView.Refresh flag before closing the screen.
            Utils_alert.showToast(context,"成功");
            ContractView.Refresh = true;
            ActivityManager.finishCurrentActivity();
        }
        else if(tag.equals("custSign")){
            // Sets Cust_Info.isHandlerNext, lowers FQUtils.index_cust and num_cust by one each,
            // and returns RESULT_OK to the caller.
            Cust_Info.isHandlerNext = true;
            FQUtils.index_cust--;
            FQUtils.num_cust--;
            ((PublicActivity)context).setResult(Activity.RESULT_OK);
            ActivityManager.finishCurrentActivity();
        }
    }

    @Override
    public boolean HandlerNetErr(String tag, JSONObject jsonObject, int errCode) {
        // Any error reply that carries data is treated as a duplicate and reported as handled by
        // returning true; only errors without data reach the base handler. If data.fieldCode
        // matches a form row, the toast shows that row's name plus "已存在" and jsonStr when present.
        // For example, the code "contractCode" names the contract code row. An unmatched or
        // missing code gives the generic duplicate toast.
        if (jsonObject != null && jsonObject.has("data")) {
            JSONObject json = jsonObject.getJSONObject("data");
            if(json.has("fieldCode") && editItemList != null){
                for (EditItemSecondV item: editItemList) {
                    if(item.getFieldCode().equals(json.getString("fieldCode"))){
                        Utils_alert.showToast(context,
                                item.getFieldName()+"已存在 "+(json.has("jsonStr")?json.getString("jsonStr"):""));
                        return true;
                    }
                }
            }
            Utils_alert.showToast(context,"未知字段重复");
            return true;
        }
        return super.HandlerNetErr(tag, jsonObject, errCode);
    }
}
