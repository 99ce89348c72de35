/*
 * Builds an editable form at runtime from a list of EditItemSecondV field descriptors, appending
 * one row per field to a LinearLayout and choosing the row's widget from the field's dataType and
 * fieldCode. Each row keeps its key and value views on its descriptor. Input rows write typed text
 * back into the descriptor as it changes. Picker rows launch a selection screen for a result,
 * after first recording the target field in baseView.sSelectedEditItem or FQUtils.selListEditItem.
 * Attachment state, the selected customer and order ids, and the edit mode are all read from or
 * written to the BaseView that is passed in. Some rows resolve display names asynchronously over
 * the network, and checkout validates the collected values before submission.
 */
package com.dradenor.qfy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.common.AddressListView;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ListSelectViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Business;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_orderCode;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_salePlan;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_tree;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_worker;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.feature.workbench.shuzhi.AIMark;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.widget.DatePeriodSelectDialog;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every member is static. The class keeps no state of its own; it works only through the BaseView,
 * the EditItemSecondV items and the FQUtils statics it is given.
 */
public class FQEditField {
    /**
     * Replaces baseView.editItemList with the given list, then walks it in order. Because each
     * helper appends a divider and then its row to ll, the list order is the on-screen order. A
     * dataType that matches no case, such as 16, adds no row at all. The kind argument names the
     * calling screen and switches per-screen rules such as read-only fields and date limits.
     */
    public static void init(BaseView baseView, List<EditItemSecondV> editItemList, Context context, LinearLayout ll,String kind) {
        baseView.editItemList = editItemList;
        for (int i = 0; i < baseView.editItemList.size(); i++) {
            EditItemSecondV v = baseView.editItemList.get(i);
            // A field is editable when the form is new, whatever its isRead flag, or when isRead
            // is 0. For example, mEditType "edit" with isRead 1 gives false, while "new" with
            // isRead 1 gives true.
            boolean enable=("new".equals(baseView.mEditType)||v.getIsRead()==0)?true:false;
            // These overrides apply after the mode check, so they lock the field even on a new
            // form: contractName and money on the orderForm screen, and signAcc whenever the form
            // is in edit mode.
            if(("contractName".equals(v.getFieldCode())&&"orderForm".equals(kind))
                    ||("signAcc".equals(v.getFieldCode())&&"edit".equals(baseView.mEditType))
                    ||("money".equals(v.getFieldCode())&&"orderForm".equals(kind))){//交单和编辑时这些字段不可编辑
                enable=false;
            }
            Utils.println(v);
            // dataType picks the row builder: 1, 2, 3 and 13 are free text; 4, 5, 10, 14 and 15
            // are option selects; 6 is a date; 7 a date range; 8 a group or signer pick; 9 an
            // area; 11 attachments; 12 a linked object; 20 tags.
            switch (v.getDataType()){
                case 1:
                case 2:
                case 3:
                case 13:{
                    // A text-typed field whose code is "address" is rendered as a tap-to-pick
                    // address row instead of an EditText.
                    if("address".equals(v.getFieldCode())){
                        funForLocateAddress_SecondV(baseView,ll,v,enable);
                    }else {
                        funForInput_secondV(baseView,ll,v,enable);
                    }
                }
                break;
                case 4:
                case 5:
                case 10:
                case 14:
                case 15:{
                    funForSelect_SecondV(baseView,ll,v,enable);
                }
                break;
                case 6:{
                    funForChooseDate_SecondV(context,ll,v,enable,kind);
                }
                break;
                case 7:{
                    funForChooseDatePeriod_SecondV(context,ll,v,enable,kind);
                }
                break;
                case 8:{
                    // A type-8 signAcc field goes to the generic select row, whose click handler
                    // has a dedicated dataType 8 / signAcc branch that opens the multi-select
                    // signer picker.
                    if("signAcc".equals(v.getFieldCode())){
                        funForSelect_SecondV(baseView,ll,v,enable);
                    }else {
                        funForChooseResGroup_SecondV(baseView,ll,v,enable);
                    }
                }
                break;
                case 9:{
                    funForChooseArea_SecondV(context,ll,v,enable);
                }
                break;
                case 11:{
                    // The order here matters. funForAccessory_SecondV assigns
                    // baseView.rv_accessory, and accessoryPartInit then dereferences it and builds
                    // a fresh list and adapter. Calling accessoryPartInit first would fail on a
                    // null recycler.
                    funForAccessory_SecondV(baseView,ll,v,enable);
                    // The per-field limit replaces baseView.accessoryLimit only when it is
                    // positive; a limit of 0 or less keeps whatever limit the BaseView already
                    // holds.
                    if(v.getAccessoryLimit()>0){
                        baseView.accessoryLimit =v.getAccessoryLimit();
                    }  //附件数量 不同字段附件限制数量不同
                    accessoryPartInit(baseView);
                    // This has to follow accessoryPartInit, because that call creates the adapter
                    // that delete is being turned off on.
                    if(!enable){
                        baseView.accessoryAdapter.setEnableDelete(false);
                    }
                    // A non-null value is cast to JSONArray, so any other type throws
                    // ClassCastException here. Each element is read for id, fileType, fileName,
                    // fileSize and fileUrl. Every loaded file also raises accessoryNum, which
                    // counts toward the upload limit checked in the attachment row's click
                    // handler.
                    if(v.getFieldValue()!=null){
                        JSONArray jsonArray= (JSONArray) v.getFieldValue();
                        for (int j = 0; j <jsonArray.size() ; j++) {
                            JSONObject jsonObject1=jsonArray.getJSONObject(j);
                            AccessoryFile accessoryUE =new AccessoryFile();
                            accessoryUE.setId(jsonObject1.getString("id"));
                            accessoryUE.setType(jsonObject1.getString("fileType"));
                            accessoryUE.setName(jsonObject1.getString("fileName"));
                            accessoryUE.setSize(jsonObject1.getLongValue("fileSize"));
                            accessoryUE.setUrl(jsonObject1.getString("fileUrl"));
                            baseView.accessoryList.add(accessoryUE);
                            baseView.accessoryNum++;
                        }
                        // This shows the recycler, since the list is no longer empty.
                        updateAccessoryList(baseView);
                    }
                }
                break;
                case 12:{
                    // getFieldCode is dereferenced directly, so a type-12 field with a null code
                    // throws here. Customer fields use the customer picker, ordercode uses the
                    // order picker, and anything else gets a generic linked-object row.
                    if(v.getFieldCode().equals("custId")||v.getFieldCode().equals("custName")){//关联的客户
                        funForCustomer_SecondV(baseView,ll,v,enable,kind);
                    }else if(v.getFieldCode().equals("ordercode")){
                        funForOrderCode_SecondV(baseView,ll,v,enable);
                    }else {
                        funForAssociatedObject_SecondV(baseView,ll,v,enable);
                    }
                }
                break;
                case 20:{
                    // The tag row takes no enable flag, so it stays clickable even on read-only
                    // forms.
                    funForMark(baseView,ll,v);
                }
                break;
            }
        }
    }
    /**
     * Re-applies the enabled or disabled look to a row that init has already built. Enabled rows
     * get the right arrow and gray text; disabled rows lose the arrow and get lighter text. The
     * text is reset to showName, which replaces anything shown from fieldValue. If init has not
     * yet attached a value view to the descriptor, nothing happens.
     */
    public static void SetEnable(Context mContext,EditItemSecondV v,boolean enable){
        if(v.getTv_val()!=null){
            if(enable){
                v.getTv_val().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
                v.getTv_val().setTextColor(mContext.getResources().getColor(R.color.gray));
            }else{
                v.getTv_val().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                v.getTv_val().setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
            }
            v.getTv_val().setText(v.getShowName());
            v.getTv_val().setEnabled(enable);
        }
    }

    //初始化附件控件
    public static void accessoryPartInit(BaseView baseView){
        baseView.accessoryList=new ArrayList<>();
        baseView.accessoryAdapter=new AccessoryAdapter(baseView.context,baseView.accessoryList);
        baseView.rv_accessory.setLayoutManager(new LinearLayoutManager(baseView.context));
        baseView.rv_accessory.setAdapter(baseView.accessoryAdapter);

        CustomDividerItemDecoration itemDecoration=new CustomDividerItemDecoration(baseView.context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(baseView.context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        baseView.rv_accessory.addItemDecoration(itemDecoration);

        baseView.accessoryAdapter.setCallback(new AccessoryAdapter.Callback() {

            @Override
            public void viewDetails(int position) {

            }

            @Override
            public void delete(int position) {
                // The file is removed before the refresh so the adapter draws the shorter list.
                // accessoryNum is then lowered so the add button allows another upload under the
                // limit.
                baseView.accessoryList.remove(position);
                updateAccessoryList(baseView);
                baseView.accessoryNum--;
            }
        });
    }
    //刷新附件信息
    public static void updateAccessoryList(BaseView baseView){
        if(baseView.accessoryAdapter!=null){
            baseView.accessoryAdapter.notifyDataSetChanged();
        }
        if(baseView.accessoryList.size()==0){
            baseView.rv_accessory.setVisibility(View.GONE);
        }else {
            baseView.rv_accessory.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds a free-text row. It chooses what to display, shows a masked value for sensitive
     * fields, sets the keyboard type by dataType, and, when enabled, installs a watcher that
     * checks length and numeric bounds on each keystroke and stores the result in fieldValue. For
     * a new contract's code field, it also requests a generated code from the server.
     */
    public static void funForInput_secondV(BaseView baseView, LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context, R.layout.layout_dynamic_input_item,editItemSecondV);
        EditText et_value = layout.findViewById(R.id.et_value);
        editItemSecondV.setTv_val(et_value);
        // Masking applies to fields flagged unSensitive 1, except the two customer phone fields.
        // It runs only when no showName was supplied and a value exists, and String.valueOf lets a
        // non-String value be masked too.
        if(editItemSecondV.getUnSensitive()==1&&!editItemSecondV.getFieldCode().equals("telphone")&&!editItemSecondV.getFieldCode().equals("telphonebak")){//脱敏字段，客户电话不脱敏
            if( editItemSecondV.getShowName().isEmpty()&&editItemSecondV.getFieldValue()!=null){
                //如果字段Value不为空，并且实体类中ShowName值为空时，才脱敏
                String s = String.valueOf(editItemSecondV.getFieldValue());
                editItemSecondV.setShowName(Utils.handler_desensitize(s));//设置脱敏后的ShowName字段值
            }
        }
        // A non-empty showName wins over fieldValue, so a masked field shows the masked text
        // rather than the raw value. If both are empty, the EditText keeps its hint.
        if(!editItemSecondV.getShowName().isEmpty()){
            Utils.println("showName=="+editItemSecondV.getShowName());
            et_value.setText(editItemSecondV.getShowName());
        }else if(!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())){
            Utils.println("fieldValue=="+editItemSecondV.getFieldValue());
            et_value.setText((String) editItemSecondV.getFieldValue());
        }
        if(enable){
            UiUtils.setEditTextHintTextSize("请输入",16,et_value);
            // Only dataTypes 1, 3 and 13 change the input setup. Type 1 is forced to one line, and
            // type 2 keeps the layout's own settings.
            if(editItemSecondV.getDataType()==1) {
                et_value.setSingleLine(true);
            }else if(editItemSecondV.getDataType()==3) {
                et_value.setInputType(0x00002002);//即setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL| InputType.TYPE_CLASS_NUMBER);用可输入小数点的数字键盘
            }else if(editItemSecondV.getDataType()==13) {
                et_value.setInputType(0x00000010);
            }

            // The listener returns false so the EditText still handles the touch normally; it only
            // makes the cursor visible first.
            et_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    et_value.setCursorVisible(true);
                    return false;
                }
            });
            // The watcher is added only to enabled rows, so a disabled field's value is never
            // changed through the UI.
            et_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Utils.println("--------------CharSequence==="+s);
                    // Custom multi-line fields get a fixed cap of 500 characters. A positive
                    // numWord then applies its own cap as well, so both limits can act on the same
                    // edit.
                    if (editItemSecondV.getDataType()==2 && editItemSecondV.getIsDefined()==1){//多段文本且为自定义字段
                        FQUtils.handler_limit_word(baseView.context,et_value,s,500,start,count,"不能超过500字");
                    }
                    if(editItemSecondV.getNumWord()>0){//单段文本和多段文本，根据字段设置
                        FQUtils.handler_limit_word(baseView.context,et_value,s,editItemSecondV.getNumWord(),start,count,"不能超过"+editItemSecondV.getNumWord()+"字");
                    }
                    String s1=et_value.getText().toString();
                    if(!TextUtils.isEmpty(s1)){
                        // Min and max checks only apply when the bound is non-zero and the text
                        // parses as a number. A bound of exactly 0 is therefore never enforced.
                        // A minimum breach only warns while typing; checkout enforces it on submit.
                        if(editItemSecondV.getLimit_min()!=0&&Utils.isdbnum(s1)&&Double.parseDouble(s1)<editItemSecondV.getLimit_min()){
                            // The minimum check runs on partial input. With a minimum of 10,
                            // typing "5" on the way to "50" already shows the warning.
                            Utils_alert.showToast(baseView.context,"最小不能小于"+editItemSecondV.getLimit_min());
                        }
                        // A value over the maximum removes the characters just inserted, from
                        // start to start+count. Example: with a maximum of 100, typing "9" after
                        // "99" gives "999", which shows "最大不能大于100.00" and deletes that one
                        // character, leaving "99". The deletion causes this callback to run again
                        // with the shorter text.
                        if(editItemSecondV.getLimit_max()!=0&&Utils.isdbnum(s1)&&Double.parseDouble(s1)>editItemSecondV.getLimit_max()){
                            Utils_alert.showToast(baseView.context,"最大不能大于"+(new DecimalFormat("0.00").format(editItemSecondV.getLimit_max())));
                            et_value.getText().delete(start,count+start);
                        }
                    }
                    // The text is read again here, so any deletion above is reflected in the
                    // stored value.
                    editItemSecondV.setFieldValue(et_value.getText().toString());
                    // When the field is emptied, the stored warning is cleared, so a warning set
                    // elsewhere does not outlive the text it was about.
                    if(TextUtils.isEmpty(et_value.getText())){//当前内容为空时，清空警告信息
                        editItemSecondV.setWarnMsg("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
        }else {
            // Disabled rows cannot take focus, so no keyboard opens and the text stays as loaded.
            UiUtils.setEditTextHintTextSize("该字段不可编辑",16,et_value);
            et_value.setFocusable(false);
            et_value.setFocusableInTouchMode(false);
            // The "0.00" default is written only to fieldValue. The EditText text was set above,
            // so it stays blank while the stored value becomes "0.00".
            if("money".equals(editItemSecondV.getFieldCode())){
                //合同总金额为空时，默认值为0.00
                String s1=(String) editItemSecondV.getFieldValue();
                if(TextUtils.isEmpty(s1)){
                    editItemSecondV.setFieldValue("0.00");
                }
            }
        }

        //用于新建合同时，自动获取合同编号
        if(editItemSecondV.getFieldCode().equals("code")&&baseView.mEditType.equals("new")){
            handler_net(baseView, (PublicActivity) baseView.context,"getContractCode",editItemSecondV);
        }

        // Every row builder adds a 1dp divider before its row, so the first row of the form also
        // has a divider above it.
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds a date row. When enabled, a tap opens a time picker whose columns and format depend
     * on dateType, and whose allowed range comes from the screen kind and the field's disabledDate
     * code. The chosen date is shown and stored as a formatted string.
     */
    public static void funForChooseDate_SecondV(Context mContext, LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable,String kind) {
        View layout = generateParentViewAndInitKey(mContext,R.layout.layout_dynamic_select_item,editItemSecondV);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(enable){
            tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dateType 1 shows year through second and formats as "yyyy-MM-dd HH:mm:ss";
                    // any other value shows only year, month and day, formatted as "yyyy-MM-dd".
                    boolean[] types=null;String format=null;
                    if(editItemSecondV.getDateType()==1){
                        types=new boolean[]{true, true,true, true, true, true};
                        format="yyyy-MM-dd HH:mm:ss";
                    }else {
                        types=new boolean[]{true, true,true, false, false, false};
                        format="yyyy-MM-dd";
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                    TimePickerBuilder timePickerBuilder=new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String dateStr = dateFormat.format(date);
                            tv_value.setText(dateStr);
                            tv_value.setTextColor(mContext.getResources().getColor(R.color.gray));
                            editItemSecondV.setFieldValue(dateStr);
                        }
                    });
                    timePickerBuilder.setType(types);
                    timePickerBuilder.setCancelColor(mContext.getResources().getColor(R.color.gray));
                    timePickerBuilder.setSubmitColor(mContext.getResources().getColor(R.color.blue));
                    timePickerBuilder.setLabel("年","月","日","时","分","秒");
                    //设置销售金额 签约日期为结束时间今天，生平维护-联系人维护的生日设置为结束时间今天
                    if((kind.equals("saleMoney")&&editItemSecondV.getFieldCode().equals("saleTime"))
                    ||("contacts".equals(kind)&&"birthday".equals(editItemSecondV.getFieldCode()))){
                        timePickerBuilder.setRangDate(null, Calendar.getInstance());
                    }
                    // disabledDate 1 sets today as the earliest date, 2 sets today as the latest,
                    // 3 and 4 take a lower or upper bound from limit_min or limit_max, and 5 takes
                    // both bounds. Codes 3 to 5 apply only when the bounds they need are above
                    // zero.
                    if (editItemSecondV.getDisabledDate() == 1){//限制最小值为当前时间
                        timePickerBuilder.setRangDate(Calendar.getInstance(),null);
                    }else if(editItemSecondV.getDisabledDate() == 2){//限制最大值为当前时间
                        timePickerBuilder.setRangDate(null,Calendar.getInstance());
                    }else if(editItemSecondV.getDisabledDate() == 3&&editItemSecondV.getLimit_min()>0){
                        Calendar calendar = Calendar.getInstance();
                        // Here limit_min is read as epoch milliseconds; the double is truncated to
                        // long before building the Date. The number fields used as value bounds on
                        // text rows serve as timestamps on date rows.
                        calendar.setTime(new Date((long) editItemSecondV.getLimit_min()));
                        timePickerBuilder.setRangDate(calendar,null);
                    }else if(editItemSecondV.getDisabledDate() == 4&&editItemSecondV.getLimit_max()>0){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date((long) editItemSecondV.getLimit_max()));
                        timePickerBuilder.setRangDate(null,calendar);
                    }else if(editItemSecondV.getDisabledDate() == 5&&editItemSecondV.getLimit_min()>0&&editItemSecondV.getLimit_max()>0){
                        Calendar minCalendar = Calendar.getInstance();
                        minCalendar.setTime(new Date((long) editItemSecondV.getLimit_min()));
                        Calendar maxCalendar = Calendar.getInstance();
                        maxCalendar.setTime(new Date((long) editItemSecondV.getLimit_max()));
                        timePickerBuilder.setRangDate(minCalendar,maxCalendar);
                    }
                    timePickerBuilder.build().show();
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        // The cast requires a String or null value. An empty value leaves the hint showing, and a
        // disabled row keeps the layout's default text color.
        if (!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())) {//为空直接使用hint
            tv_value.setText((String) editItemSecondV.getFieldValue());
            if(enable){
                tv_value.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        }
        ll.addView(generateSpaceView(mContext));
        ll.addView(layout);
    }
    /**
     * Builds a date-range row. A tap opens a period dialog that starts on today for both ends.
     * Confirming shows "begin,end" and stores either a two-element list or that joined string,
     * depending on the screen kind.
     */
    public static void funForChooseDatePeriod_SecondV(Context context,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable,String kind){
        View layout = generateParentViewAndInitKey(context,R.layout.layout_dynamic_select_item,editItemSecondV);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(enable) {
            tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePeriodSelectDialog dialog = new DatePeriodSelectDialog(context, R.style.FirstDialogAnimationStyle, new DatePeriodSelectDialog.Callback() {
                        @Override
                        public void confirm(String begin,String end) {
                            String result=begin+","+end;
                            tv_value.setText(result);
                            tv_value.setTextColor(context.getResources().getColor(R.color.gray));
                            // On the customer, resource and contacts screens the value is a List
                            // of the two dates; elsewhere it is the joined string. Example: begin
                            // A and end B give the list [A, B] or the string "A,B".
                            if("customer".equals(kind)||"resource".equals(kind)||"contacts".equals(kind)) {//客户管理，和资源管理，和生平信息查询 传入数组
                                List<String> list = new ArrayList<>();
                                list.add(begin);
                                list.add(end);
                                editItemSecondV.setFieldValue(list);
                            }else {
                                editItemSecondV.setFieldValue(result);
                            }
                        }
                    });
                    String dateNow= TimeUtils.getDateFormat(new Date(),"yyyy-MM-dd");
                    dialog.init(dateNow,dateNow,"yyyy-MM-dd");
                    dialog.show();
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        // An existing value may be a String, used as is, or a JSONArray, whose elements are joined
        // with commas. Any other type leaves the builder empty, so the hint stays.
        if(editItemSecondV.getFieldValue()!=null){
            StringBuilder stringBuilder=new StringBuilder();
            if(editItemSecondV.getFieldValue() instanceof String ) {
                String s = (String) editItemSecondV.getFieldValue();
                stringBuilder.append(s);
            }else if(editItemSecondV.getFieldValue() instanceof JSONArray){
                JSONArray jsonArray= (JSONArray) editItemSecondV.getFieldValue();
                // Each element is cast to String, so a non-String element throws. Example:
                // ["a","b"] becomes "a,b", with no comma after the last element.
                for (int j = 0; j <jsonArray.size() ; j++) {
                    stringBuilder.append((String)jsonArray.get(j));
                    if(j!=jsonArray.size()-1){
                        stringBuilder.append(",");
                    }
                }
            }
            if(stringBuilder.length()>0){
                tv_value.setText(stringBuilder);
                if(enable){
                    tv_value.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
        }
        ll.addView(generateSpaceView(context));
        ll.addView(layout);
    }
    /**
     * Builds a select row. When enabled, a tap opens a different picker screen depending on
     * fieldCode and dataType, passing the current selection and any required parent id. The row
     * then works out a display name: it fetches it for resSource and signAcc, or maps
     * comma-separated codes to option names for other fields.
     */
    public static void funForSelect_SecondV(BaseView baseView, LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable) {
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(enable){
            tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ownerAcc stays read-only even on a new form, where enable ignores isRead, so
                    // the tap is only logged.
                    if (editItemSecondV.getFieldCode().equals("ownerAcc") && editItemSecondV.getIsRead() == 1) {
                        Utils.println("ownerAcc只读");
                    } else {
                        // The target field is recorded before any branch runs, so it is set even
                        // when a branch returns early with a toast.
                        baseView.sSelectedEditItem = editItemSecondV;

                        // The contract-code picker needs a chosen customer. It reuses the list
                        // selector in single-select mode, with request code 77, and passes the
                        // customer id as a one-element array.
                        if ("contractCode".equals(editItemSecondV.getFieldCode())) {//合同编号
                            if (baseView.customerId.isEmpty()) {
                                Utils_alert.showToast(baseView.context, "请先选择客户");
                                return;
                            }
                            FQUtils.selListEditItem = editItemSecondV;
                            ((BaseActivity) baseView.context).launchActivityForResult(
                                    PublicActivity.class,
                                    77,
                                    new Obj_page_view(new ListSelectViewSecondV(), R.layout.app_hyx_list_select_second_v,"", new Object[]{
                                            false /*单选*/,
                                            new String[]{baseView.customerId}
                                    }));
                        }else if ("businessId".equals(editItemSecondV.getFieldCode())) {//客户商机
                            // customerId is dereferenced without a null check here, unlike the
                            // order-code row, so it must be at least an empty string.
                            if (baseView.customerId.isEmpty()) {
                                Utils_alert.showToast(baseView.context, "请先选择客户");
                                return;
                            }
                            ((PublicActivity) baseView.context).launchActivityForResult(
                                    PublicActivity.class,
                                    87,
                                    new Obj_page_view(new Sel_Business(), R.layout.sel_business, "客户商机", new Object[]{
                                            baseView.customerId,//客户id
                                            (editItemSecondV.getFieldValue()!=null?editItemSecondV.getFieldValue():"")//已选关联商机
                                    }));
                        } else if (editItemSecondV.getDataType() == 10 && editItemSecondV.getFieldCode().equals("resSource")) {//来源渠道，要从后台拉取数据
                            ((PublicActivity) baseView.context).launchActivityForResult(
                                    PublicActivity.class, 87,
                                    new Obj_page_view(new Sel_tree(), -1, "来源渠道", new Object[]{
                                            1, editItemSecondV.getFetchUrl()//是否展开,获取的url
                                    }));
                        }else if (editItemSecondV.getDataType() == 8&&editItemSecondV.getFieldCode().equals("signAcc")) {//选择签约人,使用多选
                            // The stored signer ids are split on "、" first and then on ",", or
                            // else taken as a single id. Example: "u1、u2" gives ["u1","u2"], "u1"
                            // gives ["u1"], and a null value gives an empty array. The picker uses
                            // request code 86.
                            String[] array = new String[0];
                            if (editItemSecondV.getFieldValue() != null) {
                                String semi = String.valueOf(editItemSecondV.getFieldValue());
                                if (semi.contains("、")) {
                                    array = semi.split("、");
                                } else if (semi.contains(",")) {
                                    array = semi.split(",");
                                } else {
                                    array = new String[1];
                                    array[0] = semi;
                                }
                            }
                            ((PublicActivity) baseView.context).launchActivityForResult(
                                    PublicActivity.class, 86,
                                    new Obj_page_view(new Sel_worker(), R.layout.fq_sel_worker, "选择签约人", new Object[]{
                                            "signAcc",
                                            1,  //是否展开
                                            editItemSecondV.getFetchUrl(),  //获取的url
                                            array,  //上次选中的
                                            baseView.customerId,  //部分页面需要客户编码来获取团队，也有部分页面不需要
                                    }));
                        } else if (editItemSecondV.getFieldCode().equals("planId")) {
                            // The collection-plan picker needs an order id in bv_orderId; without
                            // one it shows "请先选择订单" and opens nothing.
                            if (baseView.bv_orderId.isEmpty()) {
                                Utils_alert.showToast(baseView.context, "请先选择订单");
                                return;
                            }
                            ((PublicActivity) baseView.context).launchActivityForResult(
                                    PublicActivity.class,
                                    87,
                                    new Obj_page_view(new Sel_salePlan(), -1, "回款计划", new Object[]{
                                            baseView.bv_orderId
                                    }));
                        } else {//数组字段区分单选字段，单选字段不需要多选
                            // Only dataTypes 5 and 15 are multi-select. Their previous selection
                            // is rebuilt from a comma string or a List, so "a,b" gives ["a","b"].
                            // Single-select fields, or values of other types, pass null, meaning
                            // nothing is preselected.
                            boolean isArray = editItemSecondV.getDataType() == 5 || editItemSecondV.getDataType() == 15;
                            String[] initStr = null;
                            if (isArray && editItemSecondV.getFieldValue() != null) {
                                if (editItemSecondV.getFieldValue() instanceof String) {//下拉多选
                                    String s = (String) editItemSecondV.getFieldValue();
                                    initStr = s.split(",");
                                } else if (editItemSecondV.getFieldValue() instanceof List) {//动态选项多选、树状图 后台返回list，需要传数组
                                    List<String> list = (List<String>) editItemSecondV.getFieldValue();
                                    String[] strings = new String[list.size()];
                                    list.toArray(strings);
                                    initStr = strings;
                                }
                            }
                            FQUtils.selListEditItem = editItemSecondV;
                            ((BaseActivity) baseView.context).launchActivityForResult(PublicActivity.class, 77,
                                    new Obj_page_view(new ListSelectViewSecondV(), R.layout.app_hyx_list_select_second_v, "", new Object[]{
                                            isArray,
                                            initStr  //上次选中的
                                    }));
                        }
                    }
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        // For resSource, the name is looked up in the tree returned by its fetch URL. The callback
        // overwrites the row text later, after the code below has shown any raw value.
        if(editItemSecondV.getFieldCode().equals("resSource")){//来源渠道，从后台获取名称
            Utils.println(editItemSecondV);
            handler_net((PublicActivity) baseView.context,editItemSecondV);
        }else if(editItemSecondV.getFieldCode().equals("signAcc")){//签约人
            // signAcc names are fetched only when a value exists and no showName was supplied.
            // getUserInfo appends names to showName, so starting from an empty showName avoids
            // doubled names.
            if(!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())){//空不发请求
                if( editItemSecondV.getShowName().isEmpty()){
                    handler_net(baseView,(PublicActivity) baseView.context,"getAllGroupUserJson",editItemSecondV);//直接走大group拉取的，按照fieldValue查询
                }
            }
        }else {
            // Codes are mapped to option names in the order they are stored. Example: options 1→A
            // and 2→B with value "2,1" give "B,A". Codes with no matching option add nothing, and
            // with null options showName becomes an empty string.
            if(editItemSecondV.getShowName() == null || editItemSecondV.getShowName().isEmpty()){
                String str = (String)editItemSecondV.getFieldValue();
                if(!TextUtils.isEmpty(str)){
                    String[] strings = str.split(",");
                    StringBuilder showName = new StringBuilder();
                    if(editItemSecondV.getOptions()!=null){
                        for (int i = 0; i < strings.length; i++) {//拼接options
                            for (int j = 0; j < editItemSecondV.getOptions().size(); j++) {
                                if(strings[i].equals(editItemSecondV.getOptions().get(j).getOptionValue())){
                                    showName.append(editItemSecondV.getOptions().get(j).getOptionName());
                                    if(i != strings.length-1){//下标不是最后一个的时候添加","
                                        showName.append(",");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    editItemSecondV.setShowName(showName.toString());
                }
            }
        }
        // The row starts in the light disabled color. Only an enabled row that has a value to show
        // is switched to gray, so empty rows keep the hint styling.
        tv_value.setTextColor(baseView.context.getResources().getColor(R.color.light_gray_6));
        if (!editItemSecondV.getShowName().isEmpty()) {
            tv_value.setText(editItemSecondV.getShowName());
            if(enable) {
                tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
            }
        } else if (!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())) {//为空直接使用hint
            tv_value.setText((String) editItemSecondV.getFieldValue());
            if(enable) {
                tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
            }
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds the linked-customer row. It masks sensitive values like the text rows do, and opens
     * the customer picker with request code 87 only when both the field and
     * baseView.enableCustomer allow it. It passes whether the screen kind is saleMoney.
     */
    public static void funForCustomer_SecondV(BaseView baseView, LinearLayout ll, EditItemSecondV editItemSecondV, boolean enable,String kind){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(editItemSecondV.getUnSensitive()==1){//脱敏字段
            if(editItemSecondV.getShowName().isEmpty()&&editItemSecondV.getFieldValue()!=null){
                String s=String.valueOf(editItemSecondV.getFieldValue());
                editItemSecondV.setShowName(Utils.handler_desensitize(s));
            }
        }
        if(enable&&baseView.enableCustomer){
            tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseView.sSelectedEditItem=editItemSecondV;
                    ((PublicActivity)baseView.context).launchActivityForResult(PublicActivity.class,87,
                            new Obj_page_view(new Sel_Cust(), R.layout.fq_cust_sel, "选择客户", new Object[]{
                                    kind.equals("saleMoney"),
                            }));
                }
            });
           tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
            tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
        }
        // Text priority is showName (possibly masked), then the raw value through String.valueOf,
        // so any type can display. An enabled row with neither keeps its hint; a locked row is
        // blanked.
        if(!editItemSecondV.getShowName().isEmpty()){//脱敏
            tv_value.setText(editItemSecondV.getShowName());
        }else if(editItemSecondV.getFieldValue()!=null){
            tv_value.setText(String.valueOf(editItemSecondV.getFieldValue()));
        }else{
            if(!enable||!baseView.enableCustomer){
                tv_value.setText("");
            }
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds the tag row in code instead of from a layout: a label, a wrapping tag area and an
     * arrow. Tags come from showName through FQUtils.show_marks, and the WrapView is stored on the
     * descriptor so it can be redrawn later. A tap opens the tag screen for the current customer
     * with request code 91.
     */
    public static void funForMark(BaseView baseView,LinearLayout ll,EditItemSecondV v){
        Context context=baseView.context;
        int padding= Utils.dp2px(context,15);
        LinearLayout linearLayout=new LinearLayout(baseView.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.touch_ripple_has_board);
        linearLayout.setPadding(padding, Utils.dp2px(baseView.context,10),padding,0);//顶部10dp

        TextView tv_key=new TextView(baseView.context);
        String name=v.getFieldName();
        // Three leading spaces match the prefix generateParentViewAndInitKey gives non-required
        // labels.
        name="   "+name;
        tv_key.setText(name);
        tv_key.setPadding(0,padding,padding,padding);
        tv_key.setTextSize(16);
        tv_key.setTextColor(0xff333333);
        linearLayout.addView(tv_key);

        WrapView wrapView=new WrapView(baseView.context);
        // A width of -1 is MATCH_PARENT, and weight 1 lets the tag area take the space left
        // between the label and the arrow.
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);//权重为1
        wrapView.setLayoutParams(layoutParams);
        linearLayout.addView(wrapView);
        String marks=v.getShowName()!=null?String.valueOf(v.getShowName()):"";
        if(!TextUtils.isEmpty(marks)) {
            FQUtils.show_marks(wrapView, baseView.context,marks,1);
        }

        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.arrow_right);
        linearLayout.addView(imageView);
        v.setWrapView(wrapView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) baseView.context).launchActivityForResult(
                        PublicActivity.class,
                        91,
                        new Obj_page_view(new AIMark(), R.layout.fq_mark, "客户标签", new Object[]{
                                baseView.customerId//客户id
                        }));
            }
        });
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(linearLayout);
    }
    /**
     * Builds the order-number row. A sensitive value is copied into showName unchanged here, not
     * masked. A tap needs a chosen customer and opens the order picker with request code 87.
     */
    public static void funForOrderCode_SecondV(BaseView baseView,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(editItemSecondV.getUnSensitive()==1){//脱敏字段
            if(editItemSecondV.getShowName().isEmpty()&&editItemSecondV.getFieldValue()!=null){
                String s=String.valueOf(editItemSecondV.getFieldValue());
                editItemSecondV.setShowName(s);
            }
        }
        if(enable){
            tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(baseView.customerId==null||baseView.customerId.isEmpty()){
                        Utils_alert.showToast(baseView.context,"请先选择客户");
                        return ;
                    }
                    baseView.sSelectedEditItem=editItemSecondV;
                    ((PublicActivity)baseView.context).launchActivityForResult(PublicActivity.class, 87,
                            new Obj_page_view( new Sel_orderCode(), -1, "订单编号", new Object[]{
                                    baseView.customerId
                            }));
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
            tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
        }
        // Only showName is displayed. A raw fieldValue with an empty showName is not shown, and
        // the enabled row keeps its hint.
        if(!editItemSecondV.getShowName().isEmpty()){
            tv_value.setText(editItemSecondV.getShowName());
        }else{
            if(!enable){
                tv_value.setText("");
            }
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds the attachment row and stores its label and recycler on the BaseView, so a later
     * type-11 field would replace these references. When enabled, tapping the label checks
     * permissions and the count limit, then opens the system file chooser.
     */
    public static void funForAccessory_SecondV(BaseView baseView,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_add_accessory,editItemSecondV);
        baseView.tv_accessory=layout.findViewById(R.id.tv_key);
        baseView.rv_accessory=layout.findViewById(R.id.rv_accessory);
        if(!enable){
            // accessoryAdapter may not exist yet here; init turns delete off again on the adapter
            // that accessoryPartInit creates for this field.
            if(baseView.accessoryAdapter!=null){
                baseView.accessoryAdapter.setEnableDelete(false);
            }
        }else {
            if(baseView.tv_accessory!=null){
                baseView.tv_accessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] permissionNamesTp13 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                        String explainContent = "\r\n" +
                                "图片和视频权限：选择图片、视频上传"+"\r\n" +
                                "存储权限：拍摄图片或者视频存储到手机目录里或者选择文件上传";
                        // If HandlerPermissionTop reports the permissions as not granted, the tap
                        // does nothing more.
                        boolean permission_status = Utils.HandlerPermissionTop(baseView.context, permissionNamesTp13, 3, explainContent);
                        if (!permission_status) {
                            return;
                        }
                        // accessoryNum counts both loaded and newly added files. Example: with a
                        // limit of 3 and 3 files, the toast reads "最多上传3个附件" and no chooser opens.
                        if(baseView.accessoryNum<baseView.accessoryLimit){
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            String[] mimeTypes = {"application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                    "application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","image/png",
                                    "image/jpg","image/jpeg","application/pdf"};
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            ((PublicActivity)baseView.context).startActivityForResult(intent, 3);
                        }else {
                            Utils_alert.showToast(baseView.context,"最多上传"+baseView.accessoryLimit+"个附件");
                        }
                    }
                });
            }
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds a linked-object row. Its tap only records the field as selected and opens no screen.
     * The display maps the stored value to an option name.
     */
    public static void funForAssociatedObject_SecondV(BaseView baseView,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        RelativeLayout rl= layout.findViewById(R.id.rl);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(enable){
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseView.sSelectedEditItem=editItemSecondV;
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        if(!"signAcc".equals(editItemSecondV.getFieldCode())){
            // The cast requires a String value. signAcc is excluded from this lookup and shows
            // nothing here.
            if(!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())) {
                String fieldValue="";
                if(editItemSecondV.getOptions()!=null){
                    for (int i = 0; i < editItemSecondV.getOptions().size(); i++) {
                        // With options present but no match, the text is set to an empty string;
                        // only when options is null is the raw value shown.
                        if(editItemSecondV.getFieldValue().equals(editItemSecondV.getOptions().get(i).getOptionValue())){
                            fieldValue= editItemSecondV.getOptions().get(i).getOptionName();
                            break;
                        }
                    }
                }else {
                    fieldValue = (String) editItemSecondV.getFieldValue();
                }
                tv_value.setText(fieldValue);
                if(enable){
                    tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
                }
            }
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds a resource-group row. A tap opens the group selector activity with request code 78,
     * passing kind, fetch URL and fieldCode as extras. The display name is then always fetched
     * from the field's URL.
     */
    public static void funForChooseResGroup_SecondV(BaseView baseView,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        RelativeLayout rl = layout.findViewById(R.id.rl);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(enable){
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseView.sSelectedEditItem=editItemSecondV;
                    ((PublicActivity)baseView.context).launchActivityForResult(
                            HyxActivity.class,
                            78,
                            new Pair<String, Object>("kind", "resGroupSelect"),
                            new Pair<String, Object>("url", editItemSecondV.getFetchUrl()),
                            new Pair<String, Object>("fieldCode", editItemSecondV.getFieldCode())
                    );
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        // The gray color is applied even when the row is still empty.
        if(enable){
            tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));
        }
        // The lookup runs whether or not the row is enabled. The callback does nothing when
        // fieldValue is null.
        handler_net((PublicActivity) baseView.context,editItemSecondV);
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Builds an area row. FQUtils.initAreaData is called first so the province, city and district
     * lists are filled before the picker or the code-to-name lookup reads them. The value is
     * stored as a String array of codes and read back as a JSONArray.
     */
    public static void funForChooseArea_SecondV(Context context,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(context,R.layout.layout_dynamic_select_item,editItemSecondV);
        RelativeLayout rl=layout.findViewById(R.id.rl);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        FQUtils.initAreaData(context);
        if(enable){
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OptionsPickerBuilder optionsPickerBuilder=new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, View v) {
                            String label=null;
                            String[] codes=null;
                            // Cities with no district list, or an empty one, give a two-level
                            // label and two codes, and option3 is ignored. Otherwise three of each
                            // are used. Example: province P, city C and district D give "P C D"
                            // with codes [p, c, d].
                            if (FQUtils.districtList.get(option1).get(option2) == null
                                    || FQUtils.districtList.get(option1).get(option2).size() == 0){
                                label = FQUtils.provinceBeanList.get(option1).getName()
                                        + " "
                                        + FQUtils.cityList.get(option1).get(option2).getName();
                                codes = new String[]{
                                        FQUtils.provinceBeanList.get(option1).getCode(),
                                        FQUtils.cityList.get(option1).get(option2).getCode(),
                                };
                            } else {
                                label = FQUtils.provinceBeanList.get(option1).getName()
                                        + " "
                                        + FQUtils.cityList.get(option1).get(option2).getName()
                                        + " "
                                        + FQUtils.districtList.get(option1).get(option2).get(option3).getName();
                                codes = new String[]{
                                        FQUtils.provinceBeanList.get(option1).getCode(),
                                        FQUtils.cityList.get(option1).get(option2).getCode(),
                                        FQUtils.districtList.get(option1).get(option2).get(option3).getCode(),
                                };
                            }
                            tv_value.setText(label);
                            tv_value.setTextColor(context.getResources().getColor(R.color.gray));
                            editItemSecondV.setFieldValue(codes);
                        }
                    });
                    optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
                    optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
                    OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
                    // The three name lists are indexed in parallel with provinceBeanList, cityList
                    // and districtList, which is why the picker indices index those lists
                    // directly.
                    optionsPickerView.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);//三级选项
                    optionsPickerView.show();
                }
            });
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
        }
        if(editItemSecondV.getFieldValue()!=null){
            // The cast requires a JSONArray; any other non-null type throws.
            JSONArray array = (JSONArray) editItemSecondV.getFieldValue();
            if (array != null && array.size() != 0) {
                String[] result = new String[array.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = array.getString(i);
                }
                String s2 = result[0];
                String s3 = result.length > 1 ? result[1] : "";
                String s4 = result.length > 2 ? result[2] : "";
                String s1 = "";
                String s = "";
                String s5 = "";
                // Only arrays of length 3 or 2 produce text; one code, or more than three, leaves
                // the hint. A code that is not found leaves its name empty, which still leaves its
                // separating space in the label.
                if (result.length == 3) {//三级地区
                    for (int i = 0; i < FQUtils.provinceBeanList.size(); i++) {
                        if (FQUtils.provinceBeanList.get(i).getCode().equals(s2)) {
                            s = FQUtils.provinceBeanList.get(i).getName();
                            for (int j = 0; j < FQUtils.cityList.get(i).size(); j++) {
                                if (FQUtils.cityList.get(i).get(j).getCode().equals(s3)) {//查找二级
                                    s1 = FQUtils.cityList.get(i).get(j).getName();
                                    // The district search runs only inside the matched province
                                    // and city, and each level stops at its first match.
                                    for (int k = 0; k < FQUtils.districtList.get(i).get(j).size(); k++) {
                                        if (FQUtils.districtList.get(i).get(j).get(k).getCode().equals(s4)) {//查找三级
                                            s5 = FQUtils.districtList.get(i).get(j).get(k).getName();
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    tv_value.setText(s + " " + s1 + " " + s5);
                    if(enable){
                        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                } else if (result.length == 2) {
                    for (int i = 0; i < FQUtils.provinceBeanList.size(); i++) {
                        if (FQUtils.provinceBeanList.get(i).getCode().equals(s2)) {
                            s = FQUtils.provinceBeanList.get(i).getName();
                            for (int k = 0; k < FQUtils.cityList.get(i).size(); k++) {//两级地区，查找二级
                                if (FQUtils.cityList.get(i).get(k).getCode().equals(s3)) {
                                    s1 = FQUtils.cityList.get(i).get(k).getName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    tv_value.setText(s + " " + s1);
                    if(enable){
                        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
            }
        }
        ll.addView(generateSpaceView(context));
        ll.addView(layout);
    }
    /**
     * Builds the address row. It shows the masked or raw value and, when enabled, adds the
     * location icon and opens the address list with request code 59 on tap.
     */
    public static void funForLocateAddress_SecondV(BaseView baseView,LinearLayout ll, EditItemSecondV editItemSecondV,boolean enable){
        View layout = generateParentViewAndInitKey(baseView.context,R.layout.layout_dynamic_select_item,editItemSecondV);
        RelativeLayout rl=layout.findViewById(R.id.rl);
        TextView tv_value = layout.findViewById(R.id.tv_value);
        editItemSecondV.setTv_val(tv_value);
        if(editItemSecondV.getUnSensitive()==1){//脱敏字段
            if(editItemSecondV.getShowName().isEmpty()&&editItemSecondV.getFieldValue()!=null){
                String s=String.valueOf(editItemSecondV.getFieldValue());
                editItemSecondV.setShowName(Utils.handler_desensitize(s));
            }
        }
        if(!editItemSecondV.getShowName().isEmpty()){
            tv_value.setText(editItemSecondV.getShowName());
        }else if(!TextUtils.isEmpty((String)editItemSecondV.getFieldValue())){
            tv_value.setText((String) editItemSecondV.getFieldValue());
        }
        if(enable){
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.address,0);
            tv_value.setCompoundDrawablePadding((int) UiUtils.dpToPx(baseView.context,5));
            tv_value.setTextColor(baseView.context.getResources().getColor(R.color.gray));

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseView.sSelectedEditItem=editItemSecondV;
                    ((BaseActivity)baseView.context).launchActivityForResult(PublicActivity.class, 59,
                            new Obj_page_view(new AddressListView(), R.layout.layout_address_list, new Object[0]));
                }
            });
        }
        ll.addView(generateSpaceView(baseView.context));
        ll.addView(layout);
    }
    /**
     * Returns a full-width (-1) divider 1dp high, converted to pixels for the device density.
     */
    private static View generateSpaceView(Context mContext){
        View view= new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) UiUtils.dpToPx(mContext,1)));
        view.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray_8));
        return view;
    }
    /**
     * The layout is inflated without a parent, so the root's own layout attributes from the XML
     * are not applied when it is added to the form. Required fields get the required icon; the
     * others get three leading spaces instead. The key view is stored on the descriptor for later
     * updates.
     */
    private static View generateParentViewAndInitKey(Context mContext,int id,EditItemSecondV editItemSecondV){
        View layout = LayoutInflater.from(mContext).inflate(id,null);
        TextView tv_key = layout.findViewById(R.id.tv_key);
        if(editItemSecondV.getIsRequired()==1){
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required,0,0,0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(mContext,5));
            tv_key.setText(editItemSecondV.getFieldName());
        }else {
            String s="   "+editItemSecondV.getFieldName();
            tv_key.setText(s);
        }
        editItemSecondV.setTv_key(tv_key);
        return layout;
    }

    //合同提交审核前校验
    public static boolean checkout(Context context, List<EditItemSecondV> editItemList, List<AccessoryFile> accessoryList){
        String effectiveDate = null,invalidDate = null;
        SimpleDateFormat format1 = null, format2 = null;
        if(editItemList!=null &&editItemList.size()>0){
            for (EditItemSecondV editItemSecondV : editItemList) {
                if (editItemSecondV.getIsRequired()==1){
                    // A required attachment field is judged by the attachment list, not by
                    // fieldValue.
                    if("fileList".equals(editItemSecondV.getFieldCode())){
                        if(accessoryList==null||accessoryList.size()==0){
                            Utils_alert.showToast(context, editItemSecondV.getFieldName()+ "必填！");
                            return false;
                        }
                    }else if(editItemSecondV.getFieldValue() instanceof String){
                        if (TextUtils.isEmpty((String) editItemSecondV.getFieldValue())) {
                            Utils_alert.showToast(context, editItemSecondV.getFieldName()+ "必填！");
                            return false;
                        }
                    }else if(editItemSecondV.getFieldValue() ==null){
                        Utils_alert.showToast(context, editItemSecondV.getFieldName()+ "必填！");
                        return false;
                    }
                }
                // Only the minimum is checked on submit, and only for non-empty numeric strings;
                // the maximum is enforced while typing, by deleting input.
                if (editItemSecondV.getLimit_min()!=0&&editItemSecondV.getFieldValue() instanceof String&&!TextUtils.isEmpty((String) editItemSecondV.getFieldValue())&&Utils.isdbnum((String) editItemSecondV.getFieldValue())
                        &&Double.parseDouble((String) editItemSecondV.getFieldValue())<editItemSecondV.getLimit_min()){
                    Utils_alert.showToast(context, "最小不能小于"+editItemSecondV.getLimit_min());
                    return false;
                }
                //按正则校验已填写的内容
                if (!TextUtils.isEmpty(editItemSecondV.getRegex())
                        &&editItemSecondV.getFieldValue() instanceof String
                        &&!TextUtils.isEmpty((String) editItemSecondV.getFieldValue())){
                       // The pattern is stored Base64-encoded and decoded to a String with the
                       // platform charset. matches() needs the whole value to match, so "\d+"
                       // rejects "12a".
                       String regex = new String(Base64.decode(editItemSecondV.getRegex()));
                       Utils.println("正则表达式："+regex);
                       Pattern pattern = Pattern.compile(regex);
                       boolean fm = pattern.matcher((String) editItemSecondV.getFieldValue()).matches();
                       if (!fm){
                           Utils_alert.showToast(context, editItemSecondV.getFieldName() + "格式错误！");
                           return false;
                       }
                }
                // Each date field records its own parser from its own dateType, so an effective
                // date with time and an invalid date without time can still be compared.
                if ("effectiveDate".equals(editItemSecondV.getFieldCode())) {
                    effectiveDate = (String) editItemSecondV.getFieldValue();
                    if(editItemSecondV.getDateType() == 1){
                        format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }else {
                        format1 = new SimpleDateFormat("yyyy-MM-dd");
                    }

                } else if ("invalidDate".equals(editItemSecondV.getFieldCode())) {
                    invalidDate = (String) editItemSecondV.getFieldValue();
                    if(editItemSecondV.getDateType() == 1){
                        format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }else {
                        format2 = new SimpleDateFormat("yyyy-MM-dd");
                    }

                }
            }
        }
        //判断生效日期不能大于失效日期
        if (!TextUtils.isEmpty(effectiveDate)
                && !TextUtils.isEmpty(invalidDate)) {
            try {
                Date effect = format1.parse(effectiveDate);
                Date invalid = format2.parse(invalidDate);
                if (effect.getTime() > invalid.getTime()) {
                    Utils_alert.showToast(context, "生效日期不能大于失效日期");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    //选择生日（月-日）
    public static void chooseBirthday(Context context,TextView beginDate,TextView endDate,TextView v,int rangeType){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        TimePickerBuilder timePickerBuilder=new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                Date thump_date = null;
                //有结束日期时不能晚于结束日期，有开始日期时不能早于开始日期
                if(endDate!=null) {
                    try {
                        Date endDate1 = dateFormat.parse(endDate.getText().toString());
                        thump_date = dateFormat.parse(dateFormat.format(date));
                        Utils.println("----------thump_date.getTime()=="+thump_date.getTime()+"   endDate.getTime()="+endDate1.getTime());
                        if(thump_date.getTime()>endDate1.getTime()) {
                            Utils_alert.showToast(context,context.getString(R.string.begin_time_can_not_larger_to_end_time));
                        }else {
                            v.setText(dateFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        v.setText(dateFormat.format(date));
                    }
                }else if(beginDate!=null){
                    try {
                        Date beginDate1 = dateFormat.parse(beginDate.getText().toString());
                        thump_date = dateFormat.parse(dateFormat.format(date));
                        Utils.println("----------thump_date.getTime()=="+thump_date.getTime()+"   beginDate.getTime()="+beginDate1.getTime());
                        if(thump_date.getTime()<beginDate1.getTime()) {
                            Utils_alert.showToast(context,context.getString(R.string.end_time_can_not_smaller_to_begin_time));
                        }else {
                            v.setText(dateFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        v.setText(dateFormat.format(date));
                    }
                }else{
                    v.setText(dateFormat.format(date));
                    // Only the unbounded branch sets the darker text color.
                    v.setTextColor(context.getResources().getColor(R.color.light_black));
                }
            }
        });
        boolean []types=new boolean[]{false, true,true, false, false, false};
        timePickerBuilder.setType(types);
        timePickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
        timePickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
        timePickerBuilder.setLabel("","月","日","","","");
        Calendar selectCalendar = Calendar.getInstance();
        try {
            // A blank field opens on today's month and day; otherwise it opens on the field's own
            // text. A parse failure leaves the calendar at the current time.
            if(v.getText().equals("")) {
                selectCalendar.setTime(dateFormat.parse(Utils.getCurrentTime("MM-dd")));
            } else {
                selectCalendar.setTime(dateFormat.parse(v.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerBuilder.setDate(selectCalendar);
        timePickerBuilder.build().show();
    }

    /**
     * Shows a year-month-day picker for v and checks the pick against endDate or beginDate, with
     * endDate checked first. rangeType sets the pickable range.
     */
    public static void chooseDate(BaseView baseView,TextView beginDate,TextView endDate,TextView v,int rangeType){//rangeType 1：可选1900-01-01至今天，2：最早为今天
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerBuilder timePickerBuilder=new TimePickerBuilder(baseView.context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                //有结束日期时不能晚于结束日期，有开始日期时不能早于开始日期
                if(endDate!=null) {
                    // When checking a start date, the pick is moved to 00:00:00 and compared in
                    // whole seconds with the end date parsed at midnight. A start on the same day
                    // as the end is therefore allowed.
                    calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),0,0,0);
                    try {
                        Date endDate1 = dateFormat.parse(endDate.getText().toString());
                        if(calendar.getTimeInMillis()/1000>endDate1.getTime()/1000) {
                            Utils_alert.showToast(baseView.context,baseView.context.getString(R.string.begin_time_can_not_larger_to_end_time));
                        }else {
                            v.setText(dateFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        v.setText(dateFormat.format(date));
                    }
                }else if(beginDate!=null){
                    // When checking an end date, the pick is moved to 23:59:59, so any end on or
                    // after the start day passes. For example, an end on the start day compares
                    // 23:59:59 against 00:00:00 and is accepted.
                    calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),23,59,59);
                    try {
                        Date beginDate1 = dateFormat.parse(beginDate.getText().toString());
                        if(calendar.getTimeInMillis()/1000<beginDate1.getTime()/1000) {
                            Utils_alert.showToast(baseView.context,baseView.context.getString(R.string.end_time_can_not_smaller_to_begin_time));
                        }else {
                            v.setText(dateFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        v.setText(dateFormat.format(date));
                    }
                }else{
                    v.setText(dateFormat.format(date));
                    v.setTextColor(baseView.context.getResources().getColor(R.color.light_black));
                }
            }
        });
        boolean []types=new boolean[]{true, true,true, false, false, false};
        timePickerBuilder.setType(types);
        timePickerBuilder.setCancelColor(0xff666666);
        timePickerBuilder.setSubmitColor(0xff3e7bf8);
        timePickerBuilder.setLabel("年","月","日","","","");
        Calendar selectCalendar = Calendar.getInstance();
        try {
            // An empty or malformed text throws ParseException, so the picker opens on the current
            // date.
            selectCalendar.setTime(dateFormat.parse(v.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerBuilder.setDate(selectCalendar);

        if(rangeType == 1){//1900-01-01至今天
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();
            // Calendar months are zero-based, so (1900, 0, 1) is January 1 1900; the upper bound
            // is the current moment.
            min.set(1900,0,1);
            timePickerBuilder.setRangDate(min,max);
        }else if(rangeType == 2){//最早为今天
            timePickerBuilder.setRangDate(Calendar.getInstance(),null);
        }

        timePickerBuilder.build().show();
    }
    //递归获取所有用户信息
    private static void getUserInfo(List<Bean_Worker> list, EditItemSecondV editItemSecondV) {
        for (Bean_Worker bean_worker : list) {
            if (bean_worker.getType().equals("M")) {
                if (Arrays.asList(String.valueOf(editItemSecondV.getFieldValue()).split("[、,]")).contains(bean_worker.getId())) {//按照签约人id查找
                    String cur = editItemSecondV.getShowName();
                    String names = (cur == null || cur.isEmpty()) ? bean_worker.getName() : cur + "、" + bean_worker.getName();
                    editItemSecondV.setShowName(names);
                    if (editItemSecondV.getTv_val() != null) {
                        editItemSecondV.getTv_val().setText(names);
                    }
                }
            }else if(bean_worker.getType().equals("G")&&(bean_worker.getAuthority() == null || bean_worker.getAuthority() == 1)){//本部门或者子部门
                if(bean_worker.getChildren()!=null&&bean_worker.getChildren().size()>0){//跳过没有成员的部门
                    getUserInfo(bean_worker.getChildren(),editItemSecondV);
                }
            }
        }
    }
    /**
     * Sends a server action with a JSON body {"action":..., "data":{compid, userId, custId}},
     * where custId is added only when a customer is chosen. The response is handled on callback.
     * getContractCode fills the value and view from data.code, and getAllGroupUserJson builds
     * Bean_Worker objects from data and resolves signer names. A result other than 1 shows the
     * server msg, or "未知错误" when there is none. The error callback does nothing.
     */
    private static void handler_net(BaseView baseView,Activity activity,String action, EditItemSecondV ei){
        JSONObject js= new JSONObject();
        js.put("action",action);
        JSONObject data=new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        if(baseView.customerId!=null&&!baseView.customerId.isEmpty()){
            data.put("custId",baseView.customerId);
        }
        js.put("data",data);
        AsyncTaskLibrary taskLibrary=new AsyncTaskLibrary(activity, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> param) {
                // The activity may be gone by the time the request finishes, so the callback
                // returns without touching its views.
                if(activity.isDestroyed()){
                    return;
                }
                JSONObject result = JSONObject.parseObject(((String) param.get("responseBody")));
                if (result.getIntValue("result") == 1) {
                    JSONObject dataItem = result.getJSONObject("data");
                    if(action.equals("getContractCode")){
                        String code = dataItem.getString("code");
                        ei.setFieldValue(code);
                        if(ei.getTv_val()!=null){
                            ei.getTv_val().setText(code);
                        }
                    }else if(action.equals("getAllGroupUserJson")){
                        JSONArray array=result.getJSONArray("data");
                        List<Bean_Worker> datalist = FQJsonToObj.JsonToObj(array, Bean_Worker.class);
                        if (ei.getFieldCode().equals("signAcc")) {
                            getUserInfo(datalist, ei);
                        }
                    }
                } else {
                    if (result.has("msg")) {
                        Utils_alert.showToast(activity, result.getString("msg"));
                    } else {
                        Utils_alert.showToast(activity,"未知错误");
                    }
                }
            }

            @Override
            public void error() {
            }
        },false);
        taskLibrary.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, js.toString()});
    }
    /**
     * Posts the field's fetchUrl as the action, sends only company and user ids, and searches the
     * returned tree two levels deep for a node whose id equals fieldValue. The first match's text
     * is written to the value view. Deeper nodes are not searched, and without a match the text
     * stays as it was.
     */
    private static void handler_net(Activity activity,EditItemSecondV editItemSecondV){
        JSONObject js= new JSONObject();
        js.put("action",editItemSecondV.getFetchUrl());
        JSONObject data=new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        js.put("data",data);
        AsyncTaskLibrary taskLibrary=new AsyncTaskLibrary(activity, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> param) {
                if(activity.isDestroyed()){
                    return;
                }
                JSONObject result = JSONObject.parseObject(((String) param.get("responseBody")));
                if (result.getIntValue("result") == 1) {
                    JSONArray data1=result.getJSONArray("data");
                    if (data1 != null && data1.size() != 0&&editItemSecondV.getFieldValue()!=null) {
                        for (int j = 0; j < data1.size(); j++) {//一级
                            JSONObject jsonObjectChild = data1.getJSONObject(j);
                            // fieldValue.equals is given a String id, so only a String value equal
                            // to that id can match; a numeric or list value never does.
                            if(editItemSecondV.getFieldValue().equals(jsonObjectChild.getString("id"))){
                                if(editItemSecondV.getTv_val()!=null){
                                    editItemSecondV.getTv_val().setText(jsonObjectChild.getString("text"));
                                }
                                return;
                            }else {
                                JSONArray childrens = jsonObjectChild.getJSONArray("children");
                                if(childrens!=null&&childrens.length()>0){
                                    for (int i1 = 0; i1 < childrens.size(); i1++) {//二级
                                        JSONObject jsonObjectChild1 = childrens.getJSONObject(i1);
                                        if(editItemSecondV.getFieldValue().equals(jsonObjectChild1.getString("id"))){
                                            if(editItemSecondV.getTv_val()!=null){
                                                editItemSecondV.getTv_val().setText(jsonObjectChild1.getString("text"));
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (result.has("msg")) {
                        Utils_alert.showToast(activity, result.getString("msg"));
                    } else {
                        Utils_alert.showToast(activity,"未知错误");
                    }
                }
            }

            @Override
            public void error() {
            }
        },false);
        taskLibrary.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,editItemSecondV.getFetchUrl(), js.toString()});
    }
}
