/*
 * Drives a form for adding or editing a payment-collection record that is tied to one customer and
 * one order. init reads the page arguments and builds four fixed rows: customer, order, order
 * total and amount still to collect. It then requests either a blank custom-field list or the
 * saved record. Both replies put the fixed rows ahead of the server's fields and pass the list to
 * FQEditField.init. Picker results come back through onActivityResult. Saving checks the form,
 * uploads any local attachments through FQOSS, and then posts the record. Every request goes
 * through handler_net, which acts on each reply according to its action tag.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 *  回款模块 添加和修改回款
 */
public class EditSaleMoney extends BaseView {
    //客户名称
    private EditItemSecondV eis_cust;
    //客户id
    private String custId = "";
    //客户名称
    private String custName = "";
    //订单编号
    private EditItemSecondV eis_order;
    //订单编号字符串
    private String order_code = "";
    //订单id
    private String orderId = "";
    //订单总金额
    private EditItemSecondV eis_money_total;
    //订单待回款金额
    private EditItemSecondV eis_money_unback;
    //回款id
    private String saleMoneyId = "";
    /**
     * btn_1 and btn_2 are found in init and share one click path; btn_1 submits with status 0
     * (save) and btn_2 with status 1 (report).
     */
    private TextView btn_1, btn_2;
    /**
     * Container that FQEditField.init fills with the generated field rows for this form.
     */
    private LinearLayout ll_pt;
    public EditSaleMoney() {
    }

    @Override
    public void init(Context _context, View id_activity, Obj_page_view pageView) {
        super.init(_context, id_activity, pageView);
        // When pageView is null, only a toast is shown: no views are bound and no request is made.
        if (pageView != null) {
            // Arguments are positional: [0] the record id, [1] the customer id, [2] the customer
            // name. Each is read only if the array is long enough, so missing trailing arguments
            // keep the "" defaults. For example, an array of length 1 opens the record by id and
            // leaves the customer to be picked.
            if (pageView.getArgs().length > 0)
                saleMoneyId = String.valueOf(pageView.getArgs()[0]);
            if (pageView.getArgs().length > 1) {
                custId = String.valueOf(pageView.getArgs()[1]);
                // A non-empty customer id from the caller turns off the inherited enableCustomer
                // flag, so the customer is fixed rather than picked.
                if (!custId.isEmpty())
                    enableCustomer = false;//不用选客户
            }
            if (pageView.getArgs().length > 2)
                custName = String.valueOf(pageView.getArgs()[2]);
            btn_1 = id_activity.findViewById(R.id.btn_1);
            btn_2 = id_activity.findViewById(R.id.btn_2);
            ll_pt = id_activity.findViewById(R.id.ll_parent);
            btn_1.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.VISIBLE);
            btn_1.setText("保存");
            btn_2.setText("上报");
            // The four fixed rows are kept in fields so they can be put at positions 0–3 of each
            // loaded list and later removed by identity before saving. Customer and order are
            // marked required; the two amount rows are read-only and are filled only from a picker
            // result or from the record details.
            eis_cust = new EditItemSecondV("客户名称", 12, "custName");
            eis_cust.setIsRequired(1);

            eis_order = new EditItemSecondV("订单编号", 12, "ordercode");
            eis_order.setIsRequired(1);
            eis_money_total = new EditItemSecondV("订单总金额", 1, "order_money");
            eis_money_total.setIsRead(1);
            eis_money_unback = new EditItemSecondV("待回款金额", 1, "order_unmoney");
            eis_money_unback.setIsRead(1);
            // An empty record id means a new entry, so only the blank field definitions are
            // fetched; otherwise the saved record, with its values, is loaded.
            if (saleMoneyId.isEmpty())//没有回款id，获取字段列表
                findFieldList();
            else//有回款id，获取回款详情
                saleMoneyInfoBeanJson();
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        // Both buttons pass the inherited editItemList and accessoryList; only the status differs.
        if (viewId == R.id.btn_1) {
            saveSaleMoneyPrepare(0, editItemList, accessoryList);
        } else if (viewId == R.id.btn_2) {
            saveSaleMoneyPrepare(1, editItemList, accessoryList);
        }
    }

    /**
     *
     * @param status 0保存 1上报
     * @param fieldList 自定义字段集合
     * @param fileList 媒体资源集合
     */
    public void saveSaleMoneyPrepare(int status, List<EditItemSecondV> fieldList, List<AccessoryFile> fileList) {
        ((BaseActivity) context).hideSoftInputWindow();
        // Checks run in this order: customer, order, the generic field checks in
        // FQEditField.checkout, then the amount rules. The first failure shows a toast and returns
        // before anything is removed or sent.
        if (custId.isEmpty()) {
            Utils_alert.showToast(context, "请选择客户");
            return;
        }
        if (orderId.isEmpty()) {
            Utils_alert.showToast(context, "请选择订单编号");
            return;
        }
        if (!FQEditField.checkout(context, fieldList, fileList))
            return;
        // The amount still to collect is parsed from the read-only row's string value. It stays
        // 0.00 when that row was never filled.
        double money_back = 0.00;
        if (eis_money_unback.getFieldValue() != null)
            money_back = Double.parseDouble((String) eis_money_unback.getFieldValue());
        double money = 0.00;
        // Only the first row whose code is saleMoney is examined, and the loop breaks after it. A
        // value of zero is rejected. A null value leaves money at 0, which always passes the
        // upper-bound check below.
        for (EditItemSecondV item : fieldList) {
            if (!item.getFieldCode().equals("saleMoney"))
                continue;
            if (item.getFieldValue() != null) {
                money = Double.parseDouble((String) item.getFieldValue());
                if (money == 0) {
                    Utils_alert.showToast(context, "回款金额不能等于0");
                    return;
                }
            }
            break;
        }
        // Example: with "500.00" still to collect, an entry of "600" is rejected here, while "500"
        // is accepted.
        if (money > money_back) {
            Utils_alert.showToast(context, "回款金额不能大于待回款金额");
            return;
        }
        // The fixed rows are taken out of the list passed in, so they are not posted as custom
        // fields. The customer and order go out under their own keys in saveSaleMoney instead.
        fieldList.remove(eis_cust);
        fieldList.remove(eis_order);
        fieldList.remove(eis_money_total);
        fieldList.remove(eis_money_unback);
        //需要上传的附件，与上传返回的地址按顺序对应
        List<AccessoryFile> uploadList = new ArrayList<>();
        FQOSS.Callback callback = new FQOSS.Callback() {
            @Override
            public void complete(Map<String, Object> data) {
                // resourceUrls is read as a comma-terminated list: the last character is dropped
                // and the rest is split on commas. Each address, prefixed with FQUtils.oss_url,
                // goes to the uploadList entry at the same index. For example, "a.jpg,b.png,"
                // gives two addresses for the first two uploaded files. An empty string submits
                // nothing.
                String resourceUrlArr = (String) data.get("resourceUrls");
                if (resourceUrlArr.length() != 0) {
                    resourceUrlArr = resourceUrlArr.substring(0, resourceUrlArr.length() - 1);
                    String[] arr = resourceUrlArr.split(",");
                    // The loop stops at the shorter of the two lengths, so a short reply leaves
                    // the remaining files without a new url.
                    for (int i = 0; i < uploadList.size() && i < arr.length; i++) {
                        AccessoryFile accessoryFile = uploadList.get(i);
                        accessoryFile.setUrl(FQUtils.oss_url + arr[i]);
                    }
                    // The full fileList is submitted, not uploadList, so entries that had no local
                    // path keep whatever url they already carry.
                    saveSaleMoney(status, fieldList, fileList);//继续提交
                }
            }
        };
        // A null list means no attachment field on the form; the record is posted without a
        // fileList key.
        if (fileList == null) {//没有附件，直接提交
            saveSaleMoney(status, fieldList, null);
        } else {
            // Only entries with a local absolute path are uploaded. uploadList is filled in the
            // same order as files, so the callback can match returned addresses by index.
            List<String> files = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                if (!TextUtils.isEmpty(fileList.get(i).getAbsolutePath())) {
                    files.add(fileList.get(i).getAbsolutePath());
                    uploadList.add(fileList.get(i));
                }
            }
            if (files.size() > 0) {
                FQOSS oss = new FQOSS(context, "正在上传媒体资源...", callback);
                oss.execute(files, 1);
            } else {
                // No entry has a local path, so nothing needs uploading and the list is posted as
                // it is.
                saveSaleMoney(status, fieldList, fileList);//提交回款
            }
        }
    }

    /**
     * 保存回款
     *
     * @param status    0保存 1上报
     * @param fieldList 自定义字段集合
     * @param fileList  媒体资源集合（如果为null或为空 不传附件字段给后台
     */
    public void saveSaleMoney(int status, List<EditItemSecondV> fieldList, List<AccessoryFile> fileList) {
        try {
            // The request body has the form {"action":"saveSaleMoney","data":{...}}; handler_net
            // sends it as text.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "saveSaleMoney");
            JSONObject jsonObject_data = new JSONObject();
            // The id key is sent only when editing, which separates an update from a new record.
            if (!saleMoneyId.isEmpty())
                jsonObject_data.put("id", saleMoneyId);//编辑
            jsonObject_data.put("compid", FQUtils.companyId);
            jsonObject_data.put("userId", FQUtils.userId);
            jsonObject_data.put("custId", custId);
            jsonObject_data.put("custName", custName);//客户名称
            jsonObject_data.put("status", status);
            jsonObject_data.put("orderId", orderId);
            jsonObject_data.put("orderCode", order_code);
            jsonObject_data.put("status", status);//0保存 1上报
            // Each remaining custom row is written under its own field code, with its raw value
            // rather than its display label.
            for (EditItemSecondV item : fieldList) {
                jsonObject_data.put(item.getFieldCode(), item.getFieldValue());
            }
            // A null or empty attachment list leaves the fileList key out of the request entirely.
            if (fileList == null || fileList.size() == 0)
                ;//无附件
            else {
                // Each attachment becomes an object with its name, its url (set by the upload
                // callback for newly uploaded files) and its size.
                JSONArray fileArray = new JSONArray();
                for (AccessoryFile file : fileList) {
                    JSONObject json_file = new JSONObject();
                    json_file.put("fileName", file.getName());
                    json_file.put("fileUrl", file.getUrl());
                    json_file.put("fileSize", file.getSize());
                    fileArray.put(json_file);
                }
                jsonObject_data.put("fileList", fileArray);
            }
            jsonObject.put("data", jsonObject_data);
            handler_net(jsonObject, "saveSaleMoney");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it returned OK, a row was being edited (the inherited
        // sSelectedEditItem) and the request code is one of the four accepted. Which branch runs
        // depends on the selected row's field code, not on the request code.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (sSelectedEditItem == null)
            return;
        if (requestCode != 77 && requestCode != 85 && requestCode != 78 && requestCode != 87)
            return;
        // The data Intent is read without a null check, so each accepted picker must return one.
        String itemId = data.getStringExtra("itemId");
        String itemName = data.getStringExtra("itemName");
        // Picking a customer updates both this class's custId/custName and the inherited
        // customerId/customerName. It then asks for the customer's related names to refill the
        // dependent rows. An empty id shows an error, and getCustInfo then returns without sending
        // a request.
        if (sSelectedEditItem.getFieldCode().equals("custName") || sSelectedEditItem.getFieldCode().equals("custId")) {//客户名称
            custId = itemId;
            custName = itemName;
            customerId = itemId;
            customerName = custName;
            if (custId.isEmpty())
                Utils_alert.showToast(context, "数据错误：客户id为空");
            getCustInfo();//获取客户对上级等的姓名
        } else if (sSelectedEditItem.getFieldCode().equals("ordercode")) {//订单编号
            order_code = itemName;
            orderId = itemId;
            bv_orderId = itemId;
            String order_money = data.getStringExtra("order_money");
            String order_unmoney = data.getStringExtra("order_unmoney");
            for (EditItemSecondV item : editItemList) {
                if (item.getFieldCode().equals("order_money")) {
                    if (order_money != null && !order_money.isEmpty()) {
                        item.setFieldValue(order_money);
                        item.setShowName(order_money + "元");
                    }
                    if (item.getTv_val() != null)
                        item.getTv_val().setText(item.getShowName());
                } else if (item.getFieldCode().equals("order_unmoney")) {
                    if (order_unmoney != null && !order_unmoney.isEmpty()) {
                        item.setFieldValue(order_unmoney);
                        item.setShowName(order_unmoney + "元");
                    }
                    if (item.getTv_val() != null)
                        item.getTv_val().setText(item.getShowName());
                }
            }
        } else if (sSelectedEditItem.getFieldCode().equals("planId")) {//回款计划
            String returnMoneyTypeShow = data.getStringExtra("returnMoneyTypeShow");
            int returnMoneyType = data.getIntExtra("returnMoneyType", 0);
            String planReturnMoneyInstalment = data.getStringExtra("planReturnMoneyInstalment");
            for (EditItemSecondV item : editItemList) {
                if (item.getFieldCode().equals("returnMoneyType")) {
                    item.setFieldValue(returnMoneyType);
                    item.setShowName(returnMoneyTypeShow);
                    item.setIsRead(1);
                    if (item.getTv_val() != null) {
                        // Disabling the view and removing its drawables stops the type row from
                        // opening its own picker again.
                        item.getTv_val().setEnabled(false);//禁掉，不能点击
                        item.getTv_val().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        item.getTv_val().setText(item.getShowName());
                    }
                } else if (item.getFieldCode().equals("planReturnMoneyInstalment")) {
                    item.setFieldValue(planReturnMoneyInstalment);
                    item.setShowName(planReturnMoneyInstalment);
                    if (item.getTv_val() != null) {
                        // The instalment row's view is cast to EditText, so that row must be
                        // rendered as one. Removing focus makes it read-only while still showing
                        // text.
                        UiUtils.setEditTextHintTextSize("该字段不可编辑", 16, (EditText) item.getTv_val());
                        item.getTv_val().setFocusable(false);
                        item.getTv_val().setFocusableInTouchMode(false);
                        item.getTv_val().setText(item.getShowName());
                    }
                }
            }
        }
    }

    /**
     * 获取客户信息
     */
    private void getCustInfo() {
        // Nothing is sent without a customer id. The reply is handled by the getCustInfoByOrder
        // branch of handler_net.
        if (custId == null || custId.isEmpty())
            return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCustInfoByOrder");
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        jsonObject_data.put("custId", custId);
        jsonObject.put("data", jsonObject_data);
        handler_net(jsonObject, "getCustInfoByOrder");

    }

    /*
     * 获取回款详情
     * */
    private void saleMoneyInfoBeanJson() {
        // Requests one saved record by saleMoneyId. The reply fills the fixed rows and the custom
        // fields in handler_net.
        JSONObject obj_json = new JSONObject();
        obj_json.put("action", "saleMoneyInfoBeanJson");
        JSONObject json_data = new JSONObject();
        json_data.put("compid", FQUtils.companyId);
        json_data.put("userId", FQUtils.userId);
        json_data.put("id", saleMoneyId);
        obj_json.put("data", json_data);
        handler_net(obj_json, "saleMoneyInfoBeanJson");
    }

    /**
     * 获取自定义字段列表
     */
    private void findFieldList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "findFieldList");
            JSONObject jsonObject_data = new JSONObject();
            jsonObject_data.put("compid", FQUtils.companyId);
            jsonObject_data.put("userId", FQUtils.userId);
            // Requests the blank custom-field definitions. Both the reply and any exception end in
            // handler_net's callback or the catch below.
            jsonObject_data.put("state", 6);
            jsonObject.put("data", jsonObject_data);
            handler_net(jsonObject, "findFieldList");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Sends every request for this screen. The callback acts on the reply according to the map's
     * action entry. A result code of 1 is success, 403 logs the user out, and any other code shows
     * an error message.
     */
    private void handler_net(JSONObject requestJson, String action) {
        try {
            AsyncTaskLibrary atl = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> imap) {
                    try {
                        String tag = (String) imap.get("action");
                        String result = (String) imap.get("responseBody");
                        // A missing response body ends the callback silently. Exceptions thrown
                        // while handling a reply are also caught and dropped, so no message is
                        // shown.
                        if (result == null)
                            return;
                        JSONObject jo_return = new JSONObject(result);
                        int code = jo_return.getInt("result");
                        if (code == 1) { //请求成功
                            if (tag.equals("findFieldList")) //自定义字段
                            {
                                JSONObject jo_data = jo_return.getJSONObject("data");
                                List<EditItemSecondV> list_item = FQJsonToObj.JsonToObj(jo_data.getJSONArray("fieldList"), EditItemSecondV.class);
                                // The fixed rows always come first, in the order customer, order,
                                // total and still-to-collect, ahead of the server's rows.
                                list_item.add(0, eis_cust);
                                list_item.add(1, eis_order);
                                list_item.add(2, eis_money_total);
                                list_item.add(3, eis_money_unback);
                                mEditType = "edit";
                                customerId=custId;
                                for (EditItemSecondV item : list_item) {
                                    // Rows with data type 11 (attachments) get an accessory limit
                                    // of 1 before the rows are built.
                                    if (item.getDataType() == 11)//附件字段
                                        item.setAccessoryLimit(1);
                                }
                                FQEditField.init(EditSaleMoney.this, list_item, context, ll_pt, "saleMoney");
                                // This call comes after FQEditField.init because its reply walks
                                // editItemList to fill rows. When a customer id came in through
                                // the arguments, this prefills the customer-dependent rows of a
                                // new record.
                                getCustInfo();
                            } else if (tag.equals("saleMoneyInfoBeanJson")) {
                                JSONObject jsonObject = jo_return.getJSONObject("data");
                                String planName = jsonObject.getString("planName");//回款计划名称
                                List<EditItemSecondV> list_item = FQJsonToObj.JsonToObj(jsonObject.getJSONArray("fieldList"), EditItemSecondV.class);
                                //填充固定主业务表中属性的自定义字段
                                custId = jsonObject.getString("custId");
                                custName = jsonObject.getString("custName");
                                orderId = jsonObject.getString("orderId");
                                order_code = jsonObject.getString("orderCode");
                                bv_orderId = orderId;
                                String order_money = jsonObject.getString("money");
                                String unBackMoney = jsonObject.getString("noSaleMoney");
                                // When editing, the customer and order cannot be changed: both
                                // rows are filled from the record and made read-only.
                                eis_cust.setFieldValue(custId);
                                eis_cust.setShowName(custName);
                                eis_cust.setIsRead(1);
                                list_item.add(0, eis_cust);
                                eis_order.setFieldValue(orderId);
                                eis_order.setShowName(order_code);
                                eis_order.setIsRead(1);
                                list_item.add(1, eis_order);
                                // Each amount is set only when the record supplies a non-empty
                                // value; otherwise the row keeps its empty default and so counts
                                // as 0.00 when the form is checked.
                                if (order_money != null && !order_money.isEmpty()) {
                                    eis_money_total.setFieldValue(order_money);
                                    eis_money_total.setShowName(order_money + "元");
                                }
                                eis_money_total.setIsRead(1);
                                list_item.add(2, eis_money_total);
                                if (unBackMoney != null && !unBackMoney.isEmpty()) {
                                    eis_money_unback.setFieldValue(unBackMoney);
                                    eis_money_unback.setShowName(unBackMoney + "元");
                                }
                                eis_money_unback.setIsRead(1);
                                list_item.add(3, eis_money_unback);
                                for (EditItemSecondV item : list_item) {
                                    // When the company setting hides phone numbers, only the label
                                    // is masked; the value keeps the full number.
                                    if (item.getFieldCode().equals("linkPhone")) {//判断是否隐藏手机号
                                        if (FQUtils.commonSet.getPhoneHide() && item.getFieldValue() != null && !String.valueOf(item.getFieldValue()).isEmpty())
                                            item.setShowName(UiUtils.desensitizeString(String.valueOf(item.getFieldValue())));
                                    } else if (item.getFieldCode().equals("planId")) {
                                        // The plan row shows the plan name from the details
                                        // instead of its stored id value.
                                        item.setShowName(planName);
                                    } else if (item.getDataType() == 11) {//列表中的附件字段
                                        item.setAccessoryLimit(1);
                                    }
                                }
                                mEditType = "edit";
                                customerId=custId;
                                //加载字段
                                FQEditField.init(EditSaleMoney.this, list_item, context, ll_pt, "saleMoney");
                            } else if (tag.equals("getCustInfoByOrder")) {
                                JSONObject jsonObject = jo_return.getJSONObject("data");
                                // Rows are matched by field code. For account rows (ownerAcc,
                                // signAcc), the value is the account and the label is its name.
                                // For the *Name and link rows, value and label are the same text.
                                // A field missing from the reply throws, and the exception is
                                // dropped by the catch above.
                                for (Object object : editItemList) {
                                    EditItemSecondV item = (EditItemSecondV) object;
                                    // The customer name is also copied into custName, so the next
                                    // save posts the name returned by the server.
                                    if (item.getFieldCode().equals("custName")) {
                                        custName = jsonObject.getString("custName");
                                        item.setShowName(jsonObject.getString("custName"));
                                        item.setFieldValue(jsonObject.getString("custName"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("custId")) {
                                        item.setShowName(jsonObject.getString("custName"));
                                        item.setFieldValue(jsonObject.getString("custId"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("ownerAcc")) {//对上级
                                        item.setShowName(jsonObject.getString("ownerAccName"));
                                        item.setFieldValue(jsonObject.getString("ownerAcc"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("ownerAccName")) {
                                        item.setShowName(jsonObject.getString("ownerAccName"));
                                        item.setFieldValue(jsonObject.getString("ownerAccName"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("signAcc")) {//对上级1
                                        item.setShowName(jsonObject.getString("signAccName"));
                                        item.setFieldValue(jsonObject.getString("signAcc"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("signAccName")) {
                                        item.setShowName(jsonObject.getString("signAccName"));
                                        item.setFieldValue(jsonObject.getString("signAccName"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("linkName")) {
                                        item.setShowName(jsonObject.getString("linkName"));
                                        item.setFieldValue(jsonObject.getString("linkName"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("linkPhone")) {
                                        item.setShowName(jsonObject.getString("linkPhone"));
                                        item.setFieldValue(jsonObject.getString("linkPhone"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    } else if (item.getFieldCode().equals("linkAddress")) {
                                        item.setShowName(jsonObject.getString("linkAddress"));
                                        item.setFieldValue(jsonObject.getString("linkAddress"));
                                        if (item.getTv_val() != null)
                                            item.getTv_val().setText(item.getShowName());
                                    }
                                }
                            } else if (tag.equals("saveSaleMoney")) {
                                // On a successful save, the static SaleMoney.Refresh flag is set
                                // before this page is closed.
                                Utils_alert.showToast(context, "成功");
                                SaleMoney.Refresh = true;
                                ActivityManager.finishCurrentActivity();//结束本页面
                            }
                        } else if(code == 403){
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        }else {
                            // When the reply's data names a fieldCode, the row with that code is
                            // reported as a duplicate, with jsonStr appended when present. A code
                            // that matches no row falls through to the generic duplicate message.
                            if (jo_return.has("data")) {
                                JSONObject jsonObject = jo_return.getJSONObject("data");
                                if (jsonObject.has("fieldCode") && editItemList != null) {
                                    for (EditItemSecondV item : editItemList) {
                                        if (item.getFieldCode().equals(jsonObject.getString("fieldCode"))) {
                                            Utils_alert.showToast(context, item.getFieldName() + "已存在 " + (jsonObject.has("jsonStr") ? jsonObject.getString("jsonStr") : ""));
                                            return;
                                        }
                                    }
                                }
                                Utils_alert.showToast(context, "未知字段重复");
                            } else if (jo_return.has("msg")) {
                                Utils_alert.showToast(context, jo_return.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {
                }
            }, true);
            // The request JSON is sent as text to BUSINESS_APPLICATION_URL_2_2 under the given
            // action name.
            atl.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, requestJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
