/*
 * Builds a contract form, fills it from the server and saves it, for both new and existing
 * contracts. init reads the customer, contract and business ids from the page arguments, labels
 * the two buttons and requests either an empty field list or the stored contract. Every server
 * reply comes back through handler_net's callback, which switches on the action name. A field-list
 * reply builds the form and then asks for customer info and the business tree, and their replies
 * fill matching fields and set ownerAcc and ownerAccName. Save and report both validate the form
 * and upload any local attachments first, then post saveContract with status 0 or 1, and on
 * success the page closes and ContractView.Refresh is set.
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every request goes out through handler_net, so a new request type needs both a sender method and
 * a branch in its callback keyed by the same action string.
 */
public class EditContract extends BaseView{
    private LinearLayout ll_pt;
    private TextView btn_1,btn_2;
    /**
     * Stays empty for a new contract, which selects the findFieldList action and leaves "id" out
     * of the save payload.
     */
    private String contractId = "";
    /**
     * Set from the page arguments or from a customer picker result, and read by getCustInfo,
     * getBusiness and the save payload.
     */
    private String custId = "";
    /**
     * When non-empty, this id wins over the business field's own value when the business tree
     * reply is matched.
     */
    private String businessId = "";
    /**
     * Filled only by the getCustInfoByOrder reply and sent as-is in saveContract, so a save before
     * that reply arrives sends empty strings.
     */
    private String ownerAcc = "";
    private String ownerAccName = "";

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // A null page object shows an error toast and finds no views, so no request is made and
        // the buttons keep their layout defaults.
        if (obj_page_view != null){
            if (obj_page_view.getArgs().length > 0) {
                // Arguments are read by position (0 customer, 1 contract, 2 business).
                // String.valueOf turns a null argument into the text "null", which is not empty.
                custId = String.valueOf(obj_page_view.getArgs()[0]);
                // A customer passed in sets the inherited enableCustomer flag to false.
                if (!custId.isEmpty())
                    enableCustomer = false;
            }
            if (obj_page_view.getArgs().length > 1) {
                contractId = String.valueOf(obj_page_view.getArgs()[1]);
            }
            if (obj_page_view.getArgs().length > 2) {
                businessId = String.valueOf(obj_page_view.getArgs()[2]);
            }
            btn_1 = view.findViewById(R.id.btn_1);
            btn_2 = view.findViewById(R.id.btn_2);
            ll_pt = view.findViewById(R.id.ll_parent);
            btn_1.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.VISIBLE);
            btn_1.setText("保存");
            btn_2.setText("上报");
            // Must run after ll_pt is found, because the reply builds the form fields into that
            // layout.
            findFieldList();
        }else{
            Utils_alert.showToast(context,"数据异常");
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id){
            // The save button posts status 0 and the report button posts status 1. Both use the
            // inherited form items and attachment list.
            case R.id.btn_1:{
                //保存
                editContractPrepare(0,editItemList,accessoryList);
                break;
            }
            case R.id.btn_2:{
                //上报
                editContractPrepare(1,editItemList,accessoryList);
                break;
            }
        }
    }
    /**
     * Validation comes first, then uploading, then saving. With local files, the save waits for
     * the upload callback.
     */
    public void editContractPrepare(int status,List<EditItemSecondV> fieldList, List<AccessoryFile> fileList) {
        ((BaseActivity)context).hideSoftInputWindow();
        // A failed check returns without sending anything.
        if (!FQEditField.checkout(context,fieldList,fileList)){
            return;
        }
        if (fileList == null) {
            editContract(status,fieldList,null);
        } else {
            // Holds only the attachments that have a local path, in the same order as filePaths,
            // so upload URL i belongs to uploadList item i.
            List<AccessoryFile> uploadList = new ArrayList<>();
            FQOSS.Callback cb = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> map) {
                    String resourceUrls = (String) map.get("resourceUrls");
                    // An empty URL string returns here, and the save request is never sent.
                    if (resourceUrls.length() == 0) return;
                    // drop the trailing separator before splitting
                    String[] urls = resourceUrls.substring(0, resourceUrls.length() - 1).split(",");
                    // The loop is bounded by both sizes, so each URL is paired with one file. For
                    // example, "a.jpg,b.png," becomes ["a.jpg","b.png"], and the first two pending
                    // files get oss_url plus those names. If fewer URLs come back, the later files
                    // keep their old URL.
                    for (int i=0;i < uploadList.size() && i < urls.length;i++) {
                        uploadList.get(i).setUrl(FQUtils.oss_url + urls[i]);
                    }
                    // Passes the full list, so attachments without a local path are still sent
                    // with whatever URL they already hold.
                    editContract(status,fieldList, fileList);
                }
            };

            List<String> filePaths = new ArrayList<>();
            for (int i=0; i < fileList.size(); i++) {
                if (!TextUtils.isEmpty(fileList.get(i).getAbsolutePath())) {
                    filePaths.add(fileList.get(i).getAbsolutePath());
                    uploadList.add(fileList.get(i));
                }
            }
            if (filePaths.size() > 0) {
                FQOSS ff = new FQOSS(context, "正在上传媒体资源...", cb);
                ff.execute(filePaths, 1);
            } else {
                editContract(status,fieldList, fileList);
            }
        }
    }

    /**
     * Builds the saveContract payload and hands it to handler_net. The reply closes the page on
     * success or shows the server's error.
     */
    public void editContract(int status,List<EditItemSecondV> fieldList, List<AccessoryFile> fileList) {
        try {
            JSONObject remote_send_json = new JSONObject();
            remote_send_json.put("action", "saveContract");
            final JSONObject data_json = new JSONObject();
            data_json.put("compid", FQUtils.companyId);
            data_json.put("userId", FQUtils.userId);
            // Leaving out "id" marks the request as a new contract.
            if (!contractId.isEmpty()){
                data_json.put("id",contractId);
            }
            data_json.put("custId", custId);
            data_json.put("status",status);
            data_json.put("ownerAcc",ownerAcc);
            data_json.put("ownerAccName",ownerAccName);
            // Each form field becomes a top-level key named by its field code. These keys are
            // added after the fixed keys above.
            for(EditItemSecondV fEV: fieldList){
                data_json.put(fEV.getFieldCode(),fEV.getFieldValue());
            }

            // An empty or null attachment list leaves out the "fileList" key entirely.
            if (fileList != null && fileList.size() != 0) {
                JSONArray fileArray = new JSONArray();
                for (AccessoryFile file : fileList) {
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("fileName", file.getName());
                    fileJson.put("fileUrl", file.getUrl());
                    fileJson.put("fileSize", file.getSize());
                    fileArray.put(fileJson);
                }
                data_json.put("fileList", fileArray);
            }
            remote_send_json.put("data", data_json);
            handler_net(remote_send_json, "saveContract");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled pickers leave the form unchanged.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // All four request codes are handled the same way. Only a pick on the custName or custId
        // field does anything.
        switch(requestCode){
            case 77:
            case 85:
            case 78:
            case 87:{
                if(sSelectedEditItem != null){
                    String id = result.getStringExtra("itemId");
                    if(sSelectedEditItem.getFieldCode().equals("custName") ||
                            sSelectedEditItem.getFieldCode().equals("custId")){
                        // Updates both this view's custId and the inherited customerId so that
                        // later requests and the form helpers agree.
                        custId = id;
                        customerId = id;
                        // With an empty id the toast shows, and getCustInfo then returns without a
                        // request.
                        if(custId.isEmpty()){
                            Utils_alert.showToast(context,"数据错误：客户id为空");
                        }
                        getCustInfo();
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * The reply fills the customer, owner, signer and contact fields and stores ownerAcc and
     * ownerAccName for the save.
     */
    private void getCustInfo(){
        if (custId == null || custId.isEmpty())
            return;
        JSONObject remote_send_json = new JSONObject();
        remote_send_json.put("action", "getCustInfoByOrder");
        JSONObject data_json = new JSONObject();
        data_json.put("compid", FQUtils.companyId);
        data_json.put("userId",FQUtils.userId);
        data_json.put("custId", custId);
        remote_send_json.put("data", data_json);
        handler_net(remote_send_json,"getCustInfoByOrder");
    }

    /**
     * Fetches the customer's business list with type 1. The reply sets the business field's
     * display name.
     */
    private void getBusiness(){
        if (custId == null || custId.isEmpty())
            return;
        JSONObject remoteSendJson = new JSONObject();
        remoteSendJson.put("action", "findBusinessTreeList");
        JSONObject dataJson = new JSONObject();
        dataJson.put("compid", FQUtils.companyId);
        dataJson.put("userId",FQUtils.userId);
        dataJson.put("custId", custId);
        dataJson.put("type",1);
        remoteSendJson.put("data", dataJson);
        handler_net(remoteSendJson,"findBusinessTreeList");
    }

    /**
     * An empty contractId asks for a blank field list, otherwise the stored contract is requested.
     * Both replies carry data.fieldList and go through the same branch.
     */
    private void findFieldList(){
        try{
            String action = "";
            if (contractId.isEmpty()){
                action = "findFieldList";
            }else{
                action = "infoContractJson";
            }
            JSONObject remote_send_json = new JSONObject();
            remote_send_json.put("action", action);
            JSONObject data_json = new JSONObject();
            data_json.put("compid", FQUtils.companyId);
            data_json.put("userId",FQUtils.userId);
            if (!contractId.isEmpty()){
                data_json.put("id",contractId);
            }
            data_json.put("state",4);
            remote_send_json.put("data",data_json);
            handler_net(remote_send_json,action);
        }catch(Exception ex){
            ex.printStackTrace();
            Utils.println(ex.toString());
        }

    }
    /**
     * The action argument goes out with the request. The callback reads the action back from the
     * result map under "action" and uses that value to pick a branch.
     */
    private void handler_net(JSONObject _jsjson,final String action){
        try{
            new AsyncTaskLibrary(context,4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    try{
                        String action = (String) map.get("action");
                        String return_json_data_str = (String) map.get("responseBody");
                        // A missing response body ends the callback silently.
                        if(return_json_data_str == null) return;
                        JSONObject return_json_data = new JSONObject(return_json_data_str);
                        int result = return_json_data.getInt("result");
                        // result 1 is success and 403 forces a logout. Any other value shows a
                        // duplicate-field or server message.
                        if(result == 1){
                            if(action.equals("findFieldList")||action.equals("infoContractJson")){
                                JSONArray fieldListJsArr = return_json_data.getJSONObject("data").getJSONArray("fieldList");
                                List<EditItemSecondV> itemList = FQJsonToObj.<EditItemSecondV>JsonToObj(fieldListJsArr, EditItemSecondV.class);
                                if(contractId.isEmpty()){
                                    mEditType = "new";
                                }else{
                                    mEditType = "edit";
                                }
                                // customerId is set before FQEditField.init builds the form from
                                // itemList into ll_pt with the "contract" tag.
                                customerId = custId;
                                FQEditField.init(EditContract.this,itemList,context,ll_pt,"contract");
                                getCustInfo();
                                // getCustInfo and getBusiness both return early on an empty
                                // custId, so a form without a customer sends neither request.
                                if (!custId.isEmpty()){
                                    getBusiness();
                                }
                            }else if(action.equals("getCustInfoByOrder")){
                                JSONObject installationInfoJson = return_json_data.getJSONObject("data");
                                ownerAcc = installationInfoJson.getString("ownerAcc");
                                ownerAccName = installationInfoJson.getString("ownerAccName");
                                // Walks the inherited editItemList. Name-type fields get the name
                                // as both display and value. The custId, ownerAcc and signAcc
                                // fields show the matching name but store the id. A field without
                                // a value view (tv_val null) is only updated in the model.
                                for (EditItemSecondV v:editItemList){
                                    if (v.getFieldCode().equals("custName")){
                                        v.setShowName(installationInfoJson.getString("custName"));
                                        v.setFieldValue(installationInfoJson.getString("custName"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("custId")){
                                        v.setShowName(installationInfoJson.getString("custName"));
                                        v.setFieldValue(installationInfoJson.getString("custId"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("ownerAcc")){
                                        v.setShowName(installationInfoJson.getString("ownerAccName"));
                                        v.setFieldValue(installationInfoJson.getString("ownerAcc"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("ownerAccName")){
                                        v.setShowName(installationInfoJson.getString("ownerAccName"));
                                        v.setFieldValue(installationInfoJson.getString("ownerAccName"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("signAcc")){
                                        v.setShowName(installationInfoJson.getString("signAccName"));
                                        v.setFieldValue(installationInfoJson.getString("signAcc"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("signAccName")){
                                        v.setShowName(installationInfoJson.getString("signAccName"));
                                        v.setFieldValue(installationInfoJson.getString("signAccName"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("linkName")){
                                        v.setShowName(installationInfoJson.getString("linkName"));
                                        v.setFieldValue(installationInfoJson.getString("linkName"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("linkPhone")){
                                        v.setShowName(installationInfoJson.getString("linkPhone"));
                                        v.setFieldValue(installationInfoJson.getString("linkPhone"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }else if (v.getFieldCode().equals("linkAddress")){
                                        v.setShowName(installationInfoJson.getString("linkAddress"));
                                        v.setFieldValue(installationInfoJson.getString("linkAddress"));
                                        if(v.getTv_val()!=null){
                                            v.getTv_val().setText(v.getShowName());
                                        }
                                    }
                                }
                            }else if (action.equals("findBusinessTreeList")){
                                JSONArray returnBusinessListJsArr = return_json_data.getJSONArray("data");
                                // An empty business list leaves the business field unchanged.
                                if (returnBusinessListJsArr == null || returnBusinessListJsArr.length() <= 0)
                                    return;
                                for (EditItemSecondV v:editItemList){
                                    // The field is handled when it already has a value or a
                                    // businessId came in as an argument. Example: with no argument
                                    // and a field value of 12, businessId becomes "12", and the
                                    // tree entry whose "value" is "12" supplies the display name.
                                    // The loop stops at the first match.
                                    if (v.getFieldCode().equals("businessId") && (v.getFieldValue() != null || !businessId.isEmpty())){
                                        if (businessId.isEmpty())
                                            businessId = String.valueOf(v.getFieldValue());
                                        for (int indx = 0;indx<returnBusinessListJsArr.length();indx++){
                                            JSONObject returnBusinessJson = returnBusinessListJsArr.getJSONObject(indx);
                                            if (returnBusinessJson.getString("value").equals(businessId)){
                                                v.setShowName(returnBusinessJson.getString("name"));
                                                v.setFieldValue(returnBusinessJson.getString("value"));
                                                if(v.getTv_val()!=null){
                                                    v.getTv_val().setText(v.getShowName());
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }else if(action.equals("saveContract")){
                                // Sets ContractView.Refresh before closing this activity.
                                Utils_alert.showToast(context,"成功");
                                ContractView.Refresh = true;
                                ActivityManager.finishCurrentActivity();
                            }
                        }else if(result == 403){
                            Utils_alert.showToast(context,"登录信息失效，请重新登录");
                            ((PublicActivity)context).logout("login");
                        }else{
                            if(return_json_data.has("data")){
                                JSONObject data_json = return_json_data.getJSONObject("data");
                                // A reply whose data names a fieldCode is treated as a duplicate
                                // value. The matching form item's name, plus any jsonStr, is
                                // shown, and the method returns before the generic duplicate
                                // toast.
                                if (data_json.has("fieldCode")){
                                    if (editItemList != null){
                                        for (EditItemSecondV v:editItemList){
                                            if (v.getFieldCode().equals(data_json.getString("fieldCode"))){
                                                Utils_alert.showToast(context,v.getFieldName()+"已存在 "+(data_json.has("jsonStr")?data_json.getString("jsonStr"):""));
                                                return;
                                            }
                                        }
                                    }
                                }
                                Utils_alert.showToast(context,"未知字段重复");
                            }else if(return_json_data.has("msg")){
                                Utils_alert.showToast(context,return_json_data.getString("msg"));
                            }else{
                                Utils_alert.showToast(context,"未知错误");
                            }
                        }
                    }catch(Exception ex){}
                }

                @Override
                public void error() {

                }
            },true).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,action,_jsjson.toString());
        }catch(Exception ex){
            ex.printStackTrace();
            Utils.println(ex.toString());
        }
    }
}
