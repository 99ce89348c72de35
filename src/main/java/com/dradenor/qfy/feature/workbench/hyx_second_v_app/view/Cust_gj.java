/*
 * Builds a form for recording a follow-up on a customer, with a free-text note, dynamic fields and
 * up to a set number of photos. The constructor reads the page arguments and wires up the views,
 * then requests the field list. Every request goes through handler_net, whose callback dispatches
 * on the action name. A findFieldList response builds the fields through the static FQEditField
 * state and then requests the customer's name, plus the last cooperation intent when that field
 * has options. Saving validates first, uploads any photos, and only after the upload sends
 * addSeaCustFollow, which reads the same FQEditField.editItemList.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.raltenex.sdk.obj.Obj_page_view;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.HyxSecondVersionActivity;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DynamicItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.dradenor_library.widget.LoadingWithTextDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 客户跟进页面
 */


public class Cust_gj extends BaseView {

    /**
     * Epoch milliseconds taken at construction, from the same Date that supplies the timestamp
     * shown in tv_name_and_time.
     */
    public long time;
    /**
     * Read from page argument 1. When true, it hides the business-opportunity row and adds
     * isSeaCust to the field-list request.
     */
    private boolean isSeaCust = false;
    /**
     * Comes from page argument 0 or from the customer picker. While it is empty,
     * beforeInterfaceCalled blocks saving and getCustInfo and getLastCustCooperIntenId return
     * without a request.
     */
    private String custId = "";
    private String businessId = "";//商机ID
    /**
     * 是否允手动选择客户
     */
    private boolean enableCustomer = true;
    private LinearLayout ll_ptField;    //容纳编辑项
    private TextView tv_name_and_time;  //姓名与时间
    public RelativeLayout rl_customer;
    public RelativeLayout rl_business_opp;
    private EditText et_content;
    /**
     * Set only when the field list contains a "feedbackComment" field. That field is pulled out of
     * the dynamic list and edited through et_content instead, and beforeInterfaceCalled copies the
     * text back into it.
     */
    public EditItemSecondV feedbackCommentEditItem;
    private GridView gv_image;
    private FQImageAdapter adapter_Img;

    public Cust_gj(final Context context, LinearLayout mainview) {
        super(context, mainview);

        if (null == context) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        PublicActivity publicActivity = (PublicActivity) context;
        if (null == publicActivity.obj_page_view) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        Obj_page_view pv = publicActivity.obj_page_view;
        // Page arguments are positional, and missing trailing entries keep the defaults. For
        // example, args {"123"} give custId "123", enableCustomer false, isSeaCust false and
        // businessId "".
        if (pv.getArgs().length > 0) {
            custId = String.valueOf(pv.getArgs()[0]);

            if (!custId.isEmpty()) {
                enableCustomer = false;
            }
        }
        if (pv.getArgs().length > 1) {
            // Argument 1 must be a Boolean, because the cast throws ClassCastException for any
            // other type.
            isSeaCust = (boolean) pv.getArgs()[1];
        }
        if (pv.getArgs().length > 2) {
            businessId = String.valueOf(pv.getArgs()[2]);
        }

        ll_ptField = mainview.findViewById(R.id.ll_parent);
        tv_name_and_time = mainview.findViewById(R.id.tv_name_and_time);
        et_content = mainview.findViewById(R.id.et_content);
        rl_customer = mainview.findViewById(R.id.rl_customer);
        rl_business_opp = mainview.findViewById(R.id.rl_business_opp);

        Date currentTime_2 = new Date();
        time = currentTime_2.getTime();
        // 格式化
        SimpleDateFormat formatter_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString_2 = formatter_2.format(currentTime_2);
        tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + dateString_2);

        String cont = "请输入联系小记，字数不超过2000字";
        UiUtils.setEditTextHintTextSize(cont, 16, et_content);

        // If input goes past 2000 characters, for example a 2050-character paste, the text is cut
        // to the first 2000 and the cursor moves to the end. The setText call fires onTextChanged
        // again with length 2000, which does not pass the check, so it does not loop.
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2000) {
                    et_content.setText(s.subSequence(0, 2000));
                    et_content.setSelection(2000);

                    Utils_alert.showToast(context, "最多不能超过2000字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gv_image = mainview.findViewById(R.id.gv_image);

        // The adapter and the delete callback share selpicarr. Deleting index i removes it from
        // the list that is uploaded and sent on save.
        adapter_Img = new FQImageAdapter(context, selpicarr);
        gv_image.setAdapter(adapter_Img);
        //删除图片的回调
        adapter_Img.setCallback(new FQImageAdapter.Callback() {
            @Override
            public void delete(int i) {
                selpicarr.remove(i);
                adapter_Img.notifyDataSetChanged();
            }
        });

        if(isSeaCust){
            rl_business_opp.setVisibility(View.GONE);
        }

        // Starts the load chain: findFieldList, then getCustInfo and possibly
        // getLastCustCooperIntenId.
        getFields();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        if (id == R.id.rl_customer) {

            PublicActivity activity = (PublicActivity) context;
            // Request code 52 is the one onActivityResult matches to take the chosen customer's
            // name and id.
            activity.launchActivityForResult(PublicActivity.class,52,
                    new Obj_page_view(Sel_Cust.class, R.layout.fq_cust_sel, "选择客户"));

            return;
        }

        if (id == R.id.tv_image) { // 图片
            String[] strings_micro = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            //申请的权限
            int size_micro = 8;
            String title_micro = null;//标题

            // HandlerPermission returning false stops here, so the media picker opens only once it
            // reports the permissions as granted.
            if (!FQUtils.HandlerPermission(context, strings_micro, size_micro, title_micro)) {
                return;
            }

            PublicActivity activity = (PublicActivity) context;
            // The first argument, 12, is the value handlerphoto checks to refresh the image grid.
            activity.handlermedia(12, 4, true, 0);   //自定义照片个数
        } else if (id == R.id.tv_save) { //保存

            // This must run before checkout, because it appends feedbackCommentEditItem to
            // FQEditField.editItemList, which checkout validates and addSeaCustFollow serializes.
            if(!beforeInterfaceCalled()){
                //先对关联客户、联系小记等客户自定义字段做校验
                return;
            }

            boolean ischeckout = FQEditField.checkout(context, FQEditField.editItemList, FQEditField.accessoryList);
            if (ischeckout) {

                // With photos, the save is sent from the upload callback once the network URLs are
                // filled in; without photos it is sent at once.
                if(selpicarr.size()>0){
                    handler_upldpic();
                }else{
                    addSeaCustFollow();
                }
            }

            // Runs whenever beforeInterfaceCalled passes, even if checkout fails or before the
            // save request has finished.
            HyxSecondVersionActivity.sSelectedProductList.clear();
        } else if (id == R.id.btn_cancel) { //取消
            ActivityManager.finishCurrentActivity();
        }
    }


    /**
     * Called with 12 after the media picker that HandlerClick opens. The grid is hidden when
     * selpicarr is empty and otherwise rebuilt from the list.
     */
    @Override
    public void handlerphoto(int num) {
        super.handlerphoto(num);

        if (num == 12) { // 照片
            if (selpicarr.size() == 0) {
                gv_image.setVisibility(View.GONE);
            } else {
                gv_image.setVisibility(View.VISIBLE);
                adapter_Img.updata(selpicarr);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 52 is the customer picker started in HandlerClick. data is read only when the
        // picker returned one.
        if (requestCode == 52 && data != null) {    //客户
            String itemName = data.getStringExtra("itemName");
            custId = data.getStringExtra("itemId");
            // The second child of rl_customer is taken as the TextView that shows the customer's
            // name.
            TextView tv_val = (TextView)rl_customer.getChildAt(1);
            tv_val.setText(itemName);

            // When the customer came in as a page argument, the row is disabled and its trailing
            // drawable removed, so it cannot be changed.
            rl_customer.setEnabled(enableCustomer);
            if(!enableCustomer){
                tv_val.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            }
        }
    }

    /**
     * 客户自定义字段
     */
    private void getFields() {
        try {
            JSONObject json_all = new JSONObject();
            // The request has the shape {"action": name, "data": {arguments}}. handler_net sends
            // the action name again alongside the serialized JSON.
            json_all.put("action", "findFieldList");

            JSONObject json_args = new JSONObject();
            json_args.put("compid", FQUtils.companyId);
            json_args.put("userId", FQUtils.userId);
            json_args.put("state", 3);  //根据字段展示级别找到对应的字段
            if(isSeaCust){
                json_args.put("isSeaCust", true);  //是否是公海客户的字段
            }
            if(!businessId.isEmpty()){
                json_args.put("businessId", businessId);
            }

            json_all.put("data", json_args);

            handler_net(json_all, "findFieldList");

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.println(ex.toString());
        }
    }

    /**
     * Does nothing without a custId. It is called after the field list is built, and its response
     * writes custName into the customer row.
     */
    public void getCustInfo() {
        if(custId==null || custId.isEmpty()){
            return;
        }

        JSONObject json_all = new JSONObject();
        json_all.put("action", "getCustInfoByOrder");

        JSONObject json_args = new JSONObject();
        json_args.put("compid", FQUtils.companyId);
        json_args.put("userId", FQUtils.userId);
        json_args.put("custId", this.custId);

        json_all.put("data", json_args);

        handler_net(json_all, "getCustInfoByOrder");
    }

    /**
     * Uploads selpicarr, then saves the follow-up. If "osspath" comes back empty, the loading
     * dialog is closed and nothing is saved.
     */
    private void handler_upldpic() {

        // The dialog is shown before the upload starts and dismissed on both the failure and the
        // success path of the callback.
        final LoadingWithTextDialog progressDialogWithFlag = new LoadingWithTextDialog(context, R.style.DialogNoAnimationStyle, "正在上传媒体资源...");

        FQOSS.Callback db_cb = new FQOSS.Callback() {

            @Override
            public void complete(Map<String, Object> result) {

                String osspath = (String) result.get("osspath");
                if (TextUtils.isEmpty(osspath)) {
                    progressDialogWithFlag.dismiss();
                    Utils_alert.showToast(context, "媒体资源上传失败");
                    return;
                }
                Utils.println("osspath=======" + osspath);

                // The returned paths are comma-separated and matched to selpicarr by position, and
                // the loop stops at the shorter list. For example, "a.jpg,b.jpg" with three photos
                // sets oss_url+"a.jpg" and oss_url+"b.jpg" on the first two, and the third keeps
                // its earlier file_net.
                String[] split = osspath.split(",");
                for (int i = 0; i < selpicarr.size()&&i<split.length; i++) {
                    Obj_File file = selpicarr.get(i);
                    file.setFile_net(FQUtils.oss_url + split[i]);
                }

                progressDialogWithFlag.dismiss();

                addSeaCustFollow();
            }
        };

        progressDialogWithFlag.show();
        FQOSS db_oss = new FQOSS(context, db_cb);

        db_oss.execute(selpicarr);

    }

    /**
     * Returns false, after a toast, when custId is empty or when the visible note is blank after
     * trimming; for example, "   " becomes "" and fails. The note is checked only when et_content
     * is visible, which happens only if the field list held feedbackComment.
     */
    public boolean beforeInterfaceCalled(){
        //先对关联客户、联系小记等客户自定义字段做校验
        if(TextUtils.isEmpty(custId)){
            Utils_alert.showToast(context, "关联客户必填！");
            return false;
        }

        if(et_content.getVisibility() == View.VISIBLE){
            try {
                feedbackCommentEditItem.setFieldValue(et_content.getText().toString().trim());
            } catch (NullPointerException e){
                e.printStackTrace();
            }

            if(feedbackCommentEditItem.getFieldValue() == null ||
                    TextUtils.isEmpty(feedbackCommentEditItem.getFieldValue().toString())){
                Utils_alert.showToast(context, "联系小记必填！");
                return false;
            }

            // The contains check keeps repeated save taps from adding the note item to the shared
            // list more than once.
            if(!FQEditField.editItemList.contains(feedbackCommentEditItem)){
                FQEditField.editItemList.add(feedbackCommentEditItem);
            }
        }

        return true;
    }

    /**
     * 查询最后一次联系小记里客户的合作意向
     */
    private void getLastCustCooperIntenId(){
        // Called from the findFieldList handling for each cooperIntenId field that has options.
        // The response pre-selects the option last used for this customer.
        if(custId == null || custId.isEmpty()){
            return;
        }

        JSONObject json_all = new JSONObject();
        json_all.put("action", "getLastCustCooperIntenId");

        JSONObject json_args = new JSONObject();
        json_args.put("compid", FQUtils.companyId);
        json_args.put("userId", FQUtils.userId);
        json_args.put("custId", this.custId);

        json_all.put("data", json_args);

        handler_net(json_all, "getLastCustCooperIntenId");
    }

    /**
     * 跟进客户
     */
    private void addSeaCustFollow() {

        try {
            JSONObject json_all = new JSONObject();
            json_all.put("action", "addSeaCustFollow");

            JSONObject json_args = new JSONObject();
            json_args.put("compid", FQUtils.companyId);
            json_args.put("userId", FQUtils.userId);
            json_args.put("custId", custId);

            // Each edit item becomes a key named by its field code. If two items share a code, the
            // later value overwrites the earlier one.
            for (EditItemSecondV item : FQEditField.editItemList) {
                json_args.put(item.getFieldCode(), item.getFieldValue());
            }
            //图片
            if(selpicarr.size()>0){
                // Joins the uploaded URLs with commas and then drops the trailing comma; for
                // example, two files give "u1,u2".
                String feedbackImg = "";
                for(int i = 0; i < selpicarr.size(); i ++){
                    feedbackImg += selpicarr.get(i).getFile_net() + ",";
                }
                if(feedbackImg.endsWith(",")){
                    feedbackImg = feedbackImg.substring(0, feedbackImg.length() - 1);
                }
                json_args.put("feedbackImg", feedbackImg);
            }

            json_all.put("data", json_args);

            handler_net(json_all, "addSeaCustFollow");

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.println(ex.toString());
        }
    }

    /**
     * Each call creates its own AsyncTaskLibrary. The callback reads the action back from the
     * result map, so one handler serves every request in this class. A result of 1 means success,
     * and 403 logs the user out. Any other code shows the server's msg, or a default message when
     * there is none.
     */
    private void handler_net(final JSONObject json_all, String action) {

        try {
            AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {

                @Override
                public void complete(Map<String, Object> result) {
                    try {
                        String act = (String) result.get("action");
                        String responseBody = (String) result.get("responseBody");
                        // A missing response body is dropped with no message, and the dialog,
                        // activity and fields stay as they are.
                        if (responseBody == null) {
                            return;
                        }

                        JSONObject json_result = new JSONObject(responseBody);
                        int result_code = json_result.getInt("result");

                        if (result_code == 1) {    //成功

                            // The returned id is compared with the option values of the
                            // cooperIntenId item. On a match it sets the field value and display
                            // name, and updates the bound label if one exists.
                            if(act.equals("getLastCustCooperIntenId")){
                                String cooperIntenId = "";
                                if(json_result.containsKey("data")){
                                    cooperIntenId = json_result.getString("data");
                                }
                                if(!cooperIntenId.isEmpty()){
                                    for(EditItemSecondV item : FQEditField.editItemList){
                                        //如果是客户合作意向，则把对应的选项值和名称反显
                                        if(item.getFieldCode().equals("cooperIntenId") && item.getOptions() != null){
                                            for(DynamicItemSecondV.Option option : item.getOptions()){
                                                if(option.getOptionValue().equals(cooperIntenId)){

                                                    item.setFieldValue(cooperIntenId);
                                                    item.setShowName(option.getOptionName());
                                                    if(item.getTv_val() != null){
                                                        item.getTv_val().setText(item.getShowName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }else if(act.equals("getCustInfoByOrder")){

                                // Shows the returned custName and then applies the same enable and
                                // drawable rule as the picker result.
                                JSONObject jsonx = json_result.getJSONObject("data");
                                String custName = jsonx.getString("custName");

                                TextView tv_val = (TextView)rl_customer.getChildAt(1);
                                tv_val.setText(custName);

                                rl_customer.setEnabled(enableCustomer);
                                if(!enableCustomer){
                                    tv_val.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                                }
                            }else if(act.equals("findFieldList")){
                                JSONObject tmp_demo = json_result.getJSONObject("data");
                                List<EditItemSecondV> data = FQJsonToObj.JsonToObj(tmp_demo.getJSONArray("fieldList"), EditItemSecondV.class);
                                // An explicit ListIterator is used so that the feedbackComment
                                // item can be removed during the loop without
                                // ConcurrentModificationException. That keeps it out of the fields
                                // FQEditField.init builds into ll_ptField.
                                ListIterator<EditItemSecondV> lit = data.listIterator();
                                while(lit.hasNext()){
                                    EditItemSecondV item = lit.next();
                                    if("feedbackComment".equals(item.getFieldCode())){
                                        et_content.setVisibility(View.VISIBLE);
                                        feedbackCommentEditItem = item;
                                        lit.remove();
                                    }else if(item.getFieldCode().equals("cooperIntenId") && item.getOptions() != null){
                                        getLastCustCooperIntenId();
                                    }
                                }

                                // The shared static editor state is cleared first. The edit type,
                                // customer id and enable flag are then set before init builds the
                                // remaining fields into ll_ptField.
                                FQEditField.clean();
                                FQEditField.mEditType = "new";
                                FQEditField.customerId = custId;
                                FQEditField.enableCustomer = enableCustomer;
                                FQEditField.init(data, context, ll_ptField,"downRecord");
                                // The customer name is requested only after the fields exist, so
                                // the customer row is filled after init has run.
                                getCustInfo();
                            }else if(act.equals("addSeaCustFollow")){
                                // The activity closes only on a successful save; on failure the
                                // form stays open with the server's message.
                                Utils_alert.showToast(context, "跟进成功");
                                ActivityManager.finishCurrentActivity();
                            }

                        } else if (result_code == 403) {
                            // An expired login shows a toast and logs the user out, and no
                            // action-specific handling runs.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");



                            return;
                        } else {

                            // For any result other than 1 or 403, the server's msg is shown when
                            // present.
                            if (json_result.has("msg")) {
                                Utils_alert.showToast(context, json_result.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }

                        }

                    } catch (Exception ex) {
                    }
                }

                @Override
                public void error() {

                }
            }, false);
            // The task receives the endpoint URL, the action name and the serialized request, in
            // that order.
            task.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, json_all.toString()});

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.println(ex.toString());
        }

    }

}
