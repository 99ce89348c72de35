/*
 * Runs an edit form for customer-related data: a customer's fields and products, or a single
 * contact. init reads the page arguments, labels the buttons and asks the server for the form
 * layout, which handler_net's callback turns into field views inside ll_pt. In modes 1 and 4 the
 * first page does not save anything. It copies its fields, address and isAddCust into FQUtils
 * static fields and opens a second EditCust in mode 5 for a new contact. That page's saveCustInfo
 * with type 2 then sends the contact and the copied customer fields in one request. Picker screens
 * return values through onActivityResult into the item held in sSelectedEditItem.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.Address;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;
import java.util.Map;

public class EditCust extends BaseView {

    /**
     * The mode picks the save button's label, the "type" sent when loading the form, which
     * response arrays are read and what saving does. Mode 0 matches no switch case, so the button
     * keeps its layout text and no type is sent.
     */
    public int fromType = 0;       //0 客户  1 意向/跟单 2 业机,3服务,4 新增业机,5 编辑联系人
    private TextView btn_delete;
    private TextView btn_next;
    private LinearLayout ll_pt;
    private String custId = "";
    private String contactsId = "";
    /**
     * -1 means no flag was given, and saveCustInfo then leaves it out. Only mode 5 sets it from
     * args[3], and the switch row flips it between 0 and 1.
     */
    private int mainContacts = -1;
    /**
     * Enables the main-contact switch row. It stays false unless args has a sixth entry that is
     * true.
     */
    private boolean mCanClose = false;
    /**
     * Set from args[3] in every mode but 5. It travels to the contact page through
     * FQUtils.cust_isAddCust and is sent only when greater than 0.
     */
    private int isAddCust = -1;  //0 为新增客户带页面转业机页面,1添加框框

    // 专门存放 手机号码
    private String mainPhone = "";


    @Override
    public void init(Context context,View view, Obj_page_view obj_page_view) {
        super.init(context,view,obj_page_view);
        if (obj_page_view != null) {
            // Arguments are read by position and at least four are required. With fewer, only a
            // toast is shown, and no views are bound and no form is requested.
            if (obj_page_view.getArgs().length<4){
                Utils_alert.showToast(context,"数据异常 args=0");
                return;
            }
            // Order is 0 mode, 1 custId, 2 contactsId. The casts need boxed Integers at 0 and 3
            // and a Boolean at 5, or they throw ClassCastException.
            fromType = (int) obj_page_view.getArgs()[0];
            contactsId = String.valueOf(obj_page_view.getArgs()[2]);
            custId = String.valueOf(obj_page_view.getArgs()[1]);
            // The same slot 3 means the main-contact flag in mode 5 and the isAddCust flag
            // otherwise.
            if (fromType == 5) {
                mainContacts = (int) obj_page_view.getArgs()[3];
                if (obj_page_view.getArgs().length>5)  mCanClose = (boolean) obj_page_view.getArgs()[5];
            }else {
                isAddCust = (int) obj_page_view.getArgs()[3];
            }

            if (obj_page_view.getArgs().length>4) mainPhone = String.valueOf(obj_page_view.getArgs()[4]);

            btn_delete = view.findViewById(R.id.btn_1);
            btn_next = view.findViewById(R.id.btn_2);
            ll_pt = view.findViewById(R.id.ll_parent);
            switch (fromType) {
                case 2:
                case 3:
                    btn_next.setText("保存");
                    break;
                case 1:
                case 4:
                    btn_next.setText("下一步");
                    break;
                case 5:
                    btn_next.setText("确定");
                    break;
            }



            // Delete is offered only when editing an existing contact that is not the main one,
            // for example mainContacts 0 with contactsId "42".
            if (fromType == 5 && mainContacts == 0 && !contactsId.isEmpty()) {
                btn_delete.setVisibility(View.VISIBLE);
            }
            // Runs last because the response callback adds views to ll_pt, which must already be
            // bound.
            getCustEditInfo();
        } else {
            Utils_alert.showToast(context,"数据异常");
        }
    }

    @Override
    public void HandlerClick(int position) {
        super.HandlerClick(position);
        if (position == R.id.btn_2) {
          if (FQEditField.checkout(context, editItemList,accessoryList)) {
                switch (fromType) {
                    case 1:       // 下一步
                    case 4:

                        // These statics are the only hand-off to the next page, which is a new
                        // EditCust instance. That page reads them back when it saves with type 2.
                        FQUtils.cust_editItemList = editItemList;
                        FQUtils.cust_address = address;
                        FQUtils.cust_isAddCust = isAddCust;
                        ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditCust(),
                                R.layout.fq_edit_common, "新增联系人", new Object[]{5, "", "", 1,mainPhone,false}));
                        break;
                    case 2:       // 保存 业机
                    case 3:
                        //保存 服务
                        saveCustInfo(0);
                        break;
                    case 5:     //联系人
                        // Any known id means an existing contact is edited (type 1). If both ids
                        // are empty, as in the page launched from modes 1 and 4, the type is 2 and
                        // the copied customer fields are sent too.
                        saveCustInfo(!custId.isEmpty() || !contactsId.isEmpty() ? 1 : 2); // 编辑的时候传1，添加的时候传2
                        break;
                }

            }
        } else if (position == R.id.btn_1) {
            // The listener gets the label of the tapped button, so only the "删除" text starts the
            // delete request.
            Utils_alert.shownoticeview(this.context, "", "确定删除联系人？", "取消", "删除", new OnAlertClickListener() {
                @Override
                public void OnClick(String str) {
                    if (str.equals("删除")) {
                        delContacts();
                    }
                }
            });
        }
    }

    /**
     * Adds a divider and a "main contact" row below the fields that FQEditField.init has already
     * added. A tap flips mainContacts, and the icon shows switch_off only for 0, so 1 or -1 shows
     * as on.
     */
    private void show_maincontacts() {
        final TextView tv_main_contacts = new TextView(context);
        // The row is 50dp high with 15dp side padding, converted to pixels through UiUtils.dpToPx.
        tv_main_contacts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int margin = (int) UiUtils.dpToPx(context, 15);
        tv_main_contacts.setPadding(margin, 0, margin, 0);
        tv_main_contacts.setGravity(Gravity.CENTER_VERTICAL);
        tv_main_contacts.setBackgroundResource(R.drawable.touch_ripple_has_board);
        tv_main_contacts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_main_contacts.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_main_contacts.setText(context.getString(R.string.main_contacts));
        if (mainContacts == 0) {
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        } else {
            tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        }
        tv_main_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainContacts == 0) {
                    mainContacts = 1;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                } else {
                    mainContacts = 0;
                    tv_main_contacts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                }
            }
        });

        // When mCanClose is false the row is disabled, so taps do not reach the click listener and
        // mainContacts keeps its loaded value.
        tv_main_contacts.setEnabled(mCanClose);
        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        line.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        ll_pt.addView(line);
        ll_pt.addView(tv_main_contacts);
    }


    /**
     * Filled by a location result (request 59), or in a type 2 save by the copy in
     * FQUtils.cust_address. When it is not null, saveCustInfo sends it as address, lon and lat.
     */
    private Address address;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results that arrive when no field is selected, are ignored. On
        // RESULT_OK the data Intent is read without a null check.
        if (resultCode != Activity.RESULT_OK || sSelectedEditItem == null)
            return;
        // Codes 77 and 85 are handled alike. For "contractCode" only the part of itemId before the
        // first "_" is stored, so "12_A" is stored as "12". The shown text is always itemName.
        if (requestCode == 77 || requestCode == 85) {
            String itemName = data.getStringExtra("itemName");
            String itemId = data.getStringExtra("itemId");
            if (sSelectedEditItem.getFieldCode().equals("contractCode")) {     //需要处理的
                String[] strings = itemId.split("_");
                sSelectedEditItem.setFieldValue(strings[0]);
            } else {
                sSelectedEditItem.setFieldValue(itemId);
            }

            if (sSelectedEditItem.getTv_val() != null) {
                sSelectedEditItem.getTv_val().setText(itemName);
                sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
            }
        }else if (requestCode == 78){
            // Code 78 stores itemId as the value and shows itemName in gray.
            String itemName = data.getStringExtra("itemName");
            String itemId = data.getStringExtra("itemId");
            String fieldCode = data.getStringExtra("fieldCode");
            sSelectedEditItem.setFieldValue(itemId);
            if (sSelectedEditItem.getTv_val() != null){
                sSelectedEditItem.getTv_val().setText(itemName);
                sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
            }
        }else if (requestCode == 59) {
                // Missing coordinates default to 0. The place name becomes both the field's value
                // and its shown text.
                double lng = data.getDoubleExtra("lng",0);
                double lat = data.getDoubleExtra("lat", 0);
                String name = data.getStringExtra("address");
                address = new Address();
                address.setName(name);
                address.setLng(lng);
                address.setLat(lat);
                sSelectedEditItem.setFieldValue(name);
                if (sSelectedEditItem.getTv_val() != null) {
                    sSelectedEditItem.getTv_val().setText(name);
                    sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
    }

    //删除联系人
    public void delContacts() {
        // On success the callback shows a toast and closes two activities.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "delContacts");
        JSONObject dataobj = new JSONObject();
        dataobj.put("compid", FQUtils.companyId);
        dataobj.put("userId", FQUtils.userId);
        dataobj.put("contactsId", contactsId);
        jsonObject.put("data", dataobj);
        handler_net(jsonObject, "delContacts");
    }


    //获取编辑页
    private void getCustEditInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getCustEditInfo");
            JSONObject dataobj = new JSONObject();
            dataobj.put("compid", FQUtils.companyId);
            dataobj.put("userId", FQUtils.userId);
            // Maps the mode to the server's form type: modes 2 and 3 give 0, modes 1 and 4 give 2,
            // and mode 5 gives 1.
            switch (fromType) {
                case 2:     //业机和服务
                case 3:
                    dataobj.put("type", 0);
                    break;
                case 4:       // 转业机下一步
                case 1:
                    dataobj.put("type", 2);
                    break;
                case 5:
                    dataobj.put("type", 1);
                    break;
            }
            // Ids go in only when non-empty, so an empty contactsId asks for a blank contact form.
            if (!contactsId.isEmpty()) {        //如果联系人是空的，代表是添加联系人，反之 编辑
                dataobj.put("contactsId", contactsId);
            }
            if (!custId.isEmpty()) {
                dataobj.put("custId", custId);
            }
            jsonObject.put("data", dataobj);
            handler_net(jsonObject, "getCustEditInfo");
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.println(ex.toString());
        }
    }


    //新增 和 保存客户
    public void saveCustInfo(int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "saveCustInfo");
        JSONObject dataobj = new JSONObject();
        dataobj.put("compid", FQUtils.companyId);
        dataobj.put("userId", FQUtils.userId);
        dataobj.put("type", type);
        if (!contactsId.isEmpty()) {        //如果联系人是空的，代表是添加联系人，反之 编辑
            dataobj.put("contactsId", contactsId);
        }
        if (!custId.isEmpty()) {
            dataobj.put("custId", custId);
        }
        switch (fromType) {
            case 2:     //业机和服务
            case 3:
                // Each list is cleaned by handler_putdata before it is put into the request,
                // because that call changes the items themselves.
                handler_putdata(editItemList);
                dataobj.put("fields", editItemList);
                break;
            case 5:     //联系人
                // -1 means the flag was never set, so the key is left out.
                if (mainContacts != -1) {
                    dataobj.put("mainContacts", mainContacts);
                }
                handler_putdata(editItemList);
                dataobj.put("contacts", editItemList);
                //新增业机传这个字段进去
                //0 为新增客户带页面转业机页面,1添加框框
                if (type == 2) {
                    if (FQUtils.cust_isAddCust > 0) {
                        dataobj.put("isAddCust", FQUtils.cust_isAddCust);
                    }
                    handler_putdata(FQUtils.cust_editItemList);
                    dataobj.put("fields", FQUtils.cust_editItemList);
                    // Replaces any address picked on this page with the copied one, even when the
                    // copy is null.
                    address = FQUtils.cust_address;
                }
                break;
        }
        if (address != null) {
            // The picked name wins over getAddress(). lon and lat are sent whenever address is not
            // null, even if both strings are empty.
            if (!TextUtils.isEmpty(address.getName())) {
                dataobj.put("address", address.getName());
            } else if (!TextUtils.isEmpty(address.getAddress())) {
                dataobj.put("address", address.getAddress());
            }
            dataobj.put("lon", address.getLng());
            dataobj.put("lat", address.getLat());
        }
        jsonObject.put("data", dataobj);
        handler_net(jsonObject, "saveCustInfo");
    }


    // 特殊type处理
    private void handler_putdata(List<EditItemSecondV> items) {
        // Empty or null lists are skipped. Each item is changed in place: its view, wrapper and
        // option references are set to null before the list goes into the request.
        if (items == null || items.size() == 0) return;
        for (EditItemSecondV e : items) {
            // Data type 5 holds a comma-joined string; it is turned into an array before sending,
            // e.g. "a,b" becomes ["a","b"]. This changes the item in place; a value that is
            // already an array is left as it is on a later pass.
            if (e.getFieldValue() != null && e.getDataType() == 5 && !(e.getFieldValue() instanceof String[])) {
                e.setFieldValue(String.valueOf(e.getFieldValue()).split(","));
            }

            e.setTv_val(null);
            e.setTv_key(null);
            e.setWrapView(null);
            e.setLl_val(null);
            e.setShowContentView(null);
            e.setOptions(null);
        }
    }


    /**
     * Posts the JSON body for one action. Its callback handles all three actions. The request
     * passes the business URL, the action name and the body text to AsyncTaskLibrary.
     */
    private void handler_net(final JSONObject jsonObject, final String action) {
        try {
            new AsyncTaskLibrary(context, 4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            try {
                                // The action is read from the result map, and it hides the method
                                // parameter of the same name.
                                String action = (String) map.get("action");
                                String result = (String) map.get("responseBody");
                                // A missing response body ends the callback silently, with no
                                // toast.
                                if (result == null)
                                    return;
                                JSONObject retjsonObject = new JSONObject(result);
                                // A "result" of 1 means success. Any other value goes to the error
                                // branch below.
                                if (retjsonObject.getInt("result") == 1) {
                                    if (action.equals("getCustEditInfo")) {
                                        JSONObject datajsonObject = retjsonObject.getJSONObject("data");
                                        // Contact forms come in "contacts". Other modes read
                                        // "fields" and "products".
                                        if (fromType == 5) {
                                            JSONArray jsonArray = datajsonObject.getJSONArray("contacts");       //转为字段
                                            List<EditItemSecondV> items = FQJsonToObj.JsonToObj(jsonArray, EditItemSecondV.class);
                                            for (EditItemSecondV e : items) {
                                                // mainPhone overrides the phone value. Both phone
                                                // fields are masked for display by
                                                // UiUtils.desensitizeString when getPhoneHide() is
                                                // true.
                                                if ("telphone".equals(e.getFieldCode())) {
                                                    if (!mainPhone.isEmpty()){
                                                        e.setFieldValue(mainPhone);
                                                    }
                                                    if (e.getFieldValue() != null) e.setShowName(FQUtils.commonSet.getPhoneHide()
                                                            ? UiUtils.desensitizeString(e.getFieldValue().toString()) : e.getFieldValue().toString());
                                                } else if (e.getFieldCode().equals("telphonebak")) {
                                                    if (e.getFieldValue() != null) e.setShowName(FQUtils.commonSet.getPhoneHide()
                                                            ? UiUtils.desensitizeString(e.getFieldValue().toString()) : e.getFieldValue().toString());
                                                }

                                            }
                                            FQEditField.init(EditCust.this, items, context, ll_pt, "contacts");
                                            show_maincontacts();
                                        } else {
                                            JSONArray jsonArray1 = datajsonObject.getJSONArray("fields");      //字段
                                            JSONArray jsonArray2 = datajsonObject.getJSONArray("products");    //商品
                                            List<EditItemSecondV> items1 = FQJsonToObj.JsonToObj(jsonArray2, EditItemSecondV.class);
                                            List<EditItemSecondV> items2 = FQJsonToObj.JsonToObj(jsonArray1, EditItemSecondV.class);
                                            // Products are placed ahead of the fields. For
                                            // example, products [p1] and fields [f1,f2] give
                                            // [p1,f1,f2].
                                            items2.addAll(0, items1);
                                            // mEditType is "new" for the modes that go on to a new
                                            // contact and "edit" for direct saves.
                                            if (fromType == 1 || fromType == 4) {
                                                mEditType = "new";
                                            } else if (fromType == 2 || fromType == 3){
                                                mEditType = "edit";
                                            }
                                            FQEditField.init(EditCust.this, items2, context, ll_pt, "editcust");
                                        }
                                    } else if (action.equals("delContacts")) {
                                        Utils_alert.showToast(context, "删除成功");
                                        ActivityManager.finishTwoActivity();
                                    } else if (action.equals("saveCustInfo")) {
                                        Utils_alert.showToast(context, "保存成功");
                                        if (fromType == 5) {
                                            // A new contact added with no ids also sets
                                            // Cust.Refresh and closes two activities. Editing
                                            // closes only the current one.
                                            if (custId.isEmpty() && contactsId.isEmpty()){    // 新增联系人完成，还需要刷新列表
                                                Cust.Refresh = true;
                                                ActivityManager.finishTwoActivity();
                                            } else {
                                                ActivityManager.finishCurrentActivity();
                                            }

                                        } else {
                                            ActivityManager.finishCurrentActivity();
                                        }
                                    }
                                } else {
                                    // A failure with "data.fieldCode" is shown as a duplicate of
                                    // the matching field. For example, fieldCode "telphone" shows
                                    // that field's name, then "已存在" and jsonStr. With no matching
                                    // field it shows "未知字段重复". Without "data", the server's "msg"
                                    // is shown, or else a generic error.
                                    if (retjsonObject.has("data")){
                                        JSONObject data = retjsonObject.getJSONObject("data");
                                        if (data.has("fieldCode") && editItemList != null){
                                            for (EditItemSecondV editItemSecondV : editItemList) {
                                                if (editItemSecondV.getFieldCode().equals(data.getString("fieldCode"))){
                                                    String jsonStr = data.has("jsonStr") ? data.getString("jsonStr") : "";
                                                    Utils_alert.showToast(context, editItemSecondV.getFieldName()+"已存在 "+jsonStr);
                                                    return;
                                                }
                                            }
                                        }
                                        Utils_alert.showToast(context, "未知字段重复");
                                    } else if (retjsonObject.has("msg")){
                                        Utils_alert.showToast(context, retjsonObject.getString("msg"));
                                    } else {
                                        Utils_alert.showToast(context, "未知错误");
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }

                        // Network errors are left without any message to the user.
                        @Override
                        public void error() {
                        }
                    }, true).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jsonObject.toString());            //执行后台访问
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.println(ex.toString());
        }
    }
}
