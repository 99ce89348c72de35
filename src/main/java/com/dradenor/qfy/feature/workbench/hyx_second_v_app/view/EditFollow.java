/*
 * Runs the screen that records a follow-up note for a customer: a note box capped at 2000
 * characters, up to four media files, customer and business-opportunity rows, server-defined
 * fields and a customer-tag section. init reads the page arguments and sends findFieldList. Its
 * response feeds myselfInit, which renders the fields and asks for the last cooperation intention,
 * and then the tag list is requested unless the customer is a sea customer. Saving validates,
 * uploads any media through FQOSS, and only then posts addFollow or addSeaCustFollow. Every
 * request goes through handler_net, whose single callback branches on the action name and shares
 * selpicarr and editItemList with the save path.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.DiagRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class EditFollow extends BaseView {
    private WrapView portraitWrapView;
    private LinearLayout ll_parent;
    private TextView tv_hint_portrait;
    private TextView tv_name_and_time;
    private EditText et_content;
    /**
     * Server field whose code is feedbackComment. myselfInit takes it out of the rendered list,
     * and only beforeInterfaceCalled puts it back, filled from et_content.
     */
    public EditItemSecondV feedbackCommentEditItem;
    public GridView gv_image;
    private FQImageAdapter imageAdapter;
    public RelativeLayout rl_customer, rl_business_opp;
    /**
     * Epoch milliseconds taken in init from the same Date that the header line prints.
     */
    public long time;
    /**
     * An empty string means no opportunity is chosen. An empty businessOppId keeps businessId out
     * of findFieldList, makes mEditType "new" and triggers the default-opportunity lookup.
     */
    private String businessOppId = "", businessOppStageId = "", businessOppName = "";
    private String customerId = "", customerName = "";
    /**
     * Set to false when the page arrives with a preset id, so that the row can no longer be
     * changed.
     */
    private boolean enableCustomer = true, enableBusinessOpp = true;
    private boolean isSeaCust = false;//当前是否是公海客户

    @Override
    public void init(Context context, View view, Obj_page_view obj_view) {
        // Page arguments are positional: index 0 is the sea-customer flag, 1 and 2 are the
        // customer id and name, and 3 to 5 are the opportunity id, name and stage id. Each group
        // is read only when the array is long enough to hold its last index; for example, an array
        // of length 3 sets the customer but leaves every opportunity field empty.
        super.init(context, view, obj_view);
        if (obj_view != null) {
            if (obj_view.getArgs().length > 0)
                isSeaCust = (boolean) obj_view.getArgs()[0];
            if (obj_view.getArgs().length > 2) {
                this.customerId = String.valueOf(obj_view.getArgs()[1]);
                this.customerName = String.valueOf(obj_view.getArgs()[2]);
                this.enableCustomer = TextUtils.isEmpty(this.customerId);
            }
            if (obj_view.getArgs().length > 5) {
                this.businessOppId = String.valueOf(obj_view.getArgs()[3]);
                this.businessOppName = String.valueOf(obj_view.getArgs()[4]);
                this.businessOppStageId = String.valueOf(obj_view.getArgs()[5]);
                this.enableBusinessOpp = TextUtils.isEmpty(this.businessOppId);
            }
            // The context must be a PublicActivity. Its header back arrow is hidden and replaced
            // by the left text button, which HandlerClick handles as btn_left_txt.
            PublicActivity activity = (PublicActivity) context;
            activity.head_btn_back = (ImageView) view.findViewById(R.id.btn_back);
            activity.head_btn_back.setVisibility(View.GONE);
            activity.head_btn_lf_txt = (TextView) view.findViewById(R.id.btn_left_txt);
            activity.head_btn_lf_txt.setVisibility(View.VISIBLE);
            activity.head_btn_lf_txt.setText("取消");
            ll_parent = view.findViewById(R.id.ll_parent);
            tv_name_and_time = view.findViewById(R.id.tv_name_and_time);
            et_content = view.findViewById(R.id.et_content);
            rl_customer = view.findViewById(R.id.rl_customer);
            rl_business_opp = view.findViewById(R.id.rl_business_opp);
            // The header and the time field both use this one Date, so the minute shown matches
            // the stored timestamp.
            Date date = new Date();
            time = date.getTime();
            tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            UiUtils.setEditTextHintTextSize("请输入联系小记，字数不超过2000字", 16, et_content);
            // Each edit passes the text, start and count to FQUtils.handler_limit_word with a 2000
            // limit. Because et_content.setText also fires this watcher, text picked from the
            // record dialog is held to the same limit.
            this.et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    FQUtils.handler_limit_word(context, et_content, s, 2000, start, count, "最多不能超过2000字");

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            //图片视频
            gv_image = (GridView) view.findViewById(R.id.gv_image);
            // The adapter is built over selpicarr itself, so a delete removes the file from the
            // list that is later uploaded and posted.
            imageAdapter = new FQImageAdapter(context, selpicarr);
            gv_image.setAdapter(imageAdapter);
            imageAdapter.setCallback(new FQImageAdapter.Callback() {
                @Override
                public void delete(final int pos) {
                    selpicarr.remove(pos);
                    imageAdapter.notifyDataSetChanged();
                }
            });
            // The field request goes out before the opportunity branch runs. Sea customers have
            // the opportunity row hidden. Without a preset id a default opportunity is looked up
            // for the customer. A preset id is shown with the row enabled and in the original text
            // colour.
            findFieldList();
            if (!TextUtils.isEmpty(customerId)) {
                setForCustomerUnit();
            }
            if (isSeaCust) {
                this.rl_business_opp.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(businessOppId)) {
                getCustNormalBusinessOppList(customerId);
            } else {
                setForBusinessOppUnit(businessOppId, businessOppName, businessOppStageId, true, true);
            }
        } else {
            // With no page data only the toast is shown, and none of the views are bound.
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int action) {
        // Clicks arrive as view ids, and each branch below handles one control.
        super.HandlerClick(action);
        // An opportunity can only be picked for a known customer. Request code 90 is matched in
        // onActivityResult, and the current businessOppId is passed on to the picker.
        if (action == R.id.rl_business_opp) {
            if (!TextUtils.isEmpty(customerId)) {
                ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 90, new Obj_page_view(new Sel_Business(), R.layout.sel_business, "客户商机", new Object[]{this.customerId, businessOppId}));
            } else {
                Utils_alert.showToast(context, "请先选择关联客户");
            }
        } else if (action == R.id.btn_left_txt) {   //返回
            ActivityManager.finishCurrentActivity();
        } else if (action == R.id.tv_image) {   //图片视频
            // The media picker opens only after HandlerPermissionTop reports the permissions as
            // granted (request code 8). Code 12 is the action that handlerphoto later receives,
            // and 4 is the file limit.
            if (!Utils.HandlerPermissionTop(context, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, 8, "相机权限：用于拍摄照片、视频；\r\n图片和视频权限：选择图片、视频上传\r\n存储权限：拍摄图片或者视频存储到手机目录里"))
                return;
            ((PublicActivity) context).handlermedia(12, 4, true, 0);//最多4张

        } else if (action == R.id.btn_xj) {
            // The string the dialog returns replaces the whole note instead of being appended to
            // it.
            DiagRecord record = new DiagRecord(context, R.style.FirstDialogAnimationStyle);
            record.show_list();
            record.show();
            record.setClickEvent(new DiagRecord.OnClickEvent() {
                @Override
                public void onSelectItem(String str) {
                    et_content.setText(str);
                }
            });
        } else if (action == R.id.tv_save) {  //保存
            // The order matters here. The note is copied into editItemList first, so
            // FQEditField.checkout validates it with the other fields. With files selected, the
            // post is deferred to the upload callback so that each file has its network path
            // before the request body is built.
            if (!beforeInterfaceCalled())
                return;
            if (FQEditField.checkout(context, editItemList, accessoryList)) {
                if (selpicarr.size() > 0)
                    handler_upldpic();
                else if (isSeaCust)
                    addSeaCustFollow();
                else addFollow();
            }
        }
    }

    @Override
    public void handlerphoto(int action) {
        // Action 12 is the return from the media picker, and the grid is shown only while
        // selpicarr holds at least one file.
        super.handlerphoto(action);
        if (action == 12) {
            if (selpicarr.size() != 0) {
                gv_image.setVisibility(View.VISIBLE);
                imageAdapter.updata(selpicarr);
            } else {
                gv_image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Code 91 comes back from the tag editor: the shared tag list
        // is cleared and the tags are fetched again, with no intent data read. Code 90 needs data
        // and reads the stage, name and id extras. It passes isOriginal false, so the row turns
        // gray to show the user changed it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 91) {
                FQUtils.sPortraitIdList.clear();
                findCustomerPortraitList();
            } else if (data != null) {
                if (requestCode == 90) {
                    String businessOppStageId = data.getStringExtra("define1");
                    String businessOppName = data.getStringExtra("itemName");
                    String businessOppId = data.getStringExtra("itemId");
                    setForBusinessOppUnit(businessOppId, businessOppName, businessOppStageId, true, false);
                }
            }
        }
    }

    /*上传图片视频*/
    private void handler_upldpic() {
        // The upload returns one comma-separated string, and the parts are matched to files by
        // index. For example, with three files and "a,b,c", file 0 gets oss_url + "a" and so on.
        // If fewer parts come back than there are files, the remaining files keep their old
        // network path. An empty result posts nothing.
        FQOSS.Callback callback = new FQOSS.Callback() {
            @Override
            public void complete(final Map<String, Object> params) {
                String osspaths = (String) params.get("osspath");
                if (!TextUtils.isEmpty(osspaths)) {
                    Utils.println("osspath=======" + osspaths);
                    String osspatharr[] = osspaths.split(",");
                    for (int i = 0; i < selpicarr.size() && i < osspatharr.length; i++) {
                        selpicarr.get(i).setFile_net(FQUtils.oss_url + osspatharr[i]);
                    }
                    if (isSeaCust) {
                        addSeaCustFollow();
                    } else {
                        addFollow();
                    }
                }
            }
        };
        new FQOSS(context, "正在上传媒体资源...", callback).execute(selpicarr);
    }

    /**
     * Returns false only when the note box is visible, the feedbackComment field exists and the
     * trimmed text is empty. With no visible box or no such field, saving continues without a
     * note. The contains check stops repeated save taps from adding the item more than once.
     */
    public boolean beforeInterfaceCalled() {
        if (et_content.getVisibility() == View.VISIBLE && feedbackCommentEditItem != null) {
            try {
                feedbackCommentEditItem.setFieldValue(et_content.getText().toString().trim());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (feedbackCommentEditItem.getFieldValue() == null || TextUtils.isEmpty(feedbackCommentEditItem.getFieldValue().toString())) {
                Utils_alert.showToast(context, "联系小记必填！");
                return false;
            } else if (!editItemList.contains(feedbackCommentEditItem))
                editItemList.add(feedbackCommentEditItem);
        }
        return true;
    }

    /**
     * A ListIterator is used so that feedbackComment can be removed during the loop, which keeps
     * FQEditField.init from drawing it as a normal field. actionDate is preset to the current
     * time, and custName or custId to the customer chosen in init. An empty or null list returns
     * before rendering, so getLastCustCooperIntenId is never sent.
     */
    public void myselfInit(List<EditItemSecondV> list) {
        if (list == null || list.isEmpty()) return;
        ListIterator<EditItemSecondV> iterator = list.listIterator();
        while (iterator.hasNext()) {
            EditItemSecondV item = iterator.next();
            if ("feedbackComment".equals(item.getFieldCode())) {
                et_content.setVisibility(View.VISIBLE);
                feedbackCommentEditItem = item;
                iterator.remove();
            } else if (item.getFieldCode().equals("actionDate")) {
                String currentTime = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                item.setFieldValue(currentTime);
                item.setShowName(currentTime);
            } else if (item.getFieldCode().equals("custName") || item.getFieldCode().equals("custId")) {
                item.setShowName(customerName);
                item.setFieldValue(item.getFieldCode().equals("custName") ? customerName : customerId);
            }
        }
        // Rendering has to come before the cooperation-intention request, because that response
        // writes into the rendered items through getTv_val.
        FQEditField.init(this, list, context, ll_parent, "downRecord");
        getLastCustCooperIntenId();
    }

    /**
     * The row's second child (index 1) must be a TextView. A customer preset from the arguments
     * disables the row and clears the text's compound drawables.
     */
    public void setForCustomerUnit() {
        TextView customer = (TextView) rl_customer.getChildAt(1);
        customer.setText(customerName);
        rl_customer.setEnabled(enableCustomer);
        if (!enableCustomer)
            customer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Stores only the id and the stage id; the name is shown and not kept. addFollow later sends
     * these as businessId and stageId.
     */
    public void setForBusinessOppUnit(String businessOppId, String businessOppName, String businessOppStageId, boolean enabled, boolean isOriginal) {
        this.businessOppId = businessOppId;
        this.businessOppStageId = businessOppStageId;
        TextView bussinessOpp = (TextView) rl_business_opp.getChildAt(1);
        bussinessOpp.setText(businessOppName);
        rl_business_opp.setEnabled(enabled);
        if (!enabled) bussinessOpp.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        if (!isOriginal) bussinessOpp.setTextColor(context.getResources().getColor(R.color.gray));
    }

    /**
     * 添加客户画像
     */
    public void funForPortrait(JSONArray portra_array) {
        try {
            if (portraitWrapView == null) {
                View v = new View(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
                v.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
                View view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_flow, null);
                ((TextView) view.findViewById(R.id.tv_key)).setText("客户标签");
                tv_hint_portrait = view.findViewById(R.id.tv_hint);
                portraitWrapView = view.findViewById(R.id.tagView);
                FQUtils.sPortraitIdList.clear();
                view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PublicActivity) context).launchActivityForResult(PublicActivity.class, 91, new Obj_page_view(new FQMark(), R.layout.fq_mark, "客户标签", new Object[]{customerId}));
                    }
                });
                ll_parent.addView(v);
                ll_parent.addView(view);
            }
            if (portra_array == null || portra_array.length() == 0) {
                tv_hint_portrait.setVisibility(View.VISIBLE);
                portraitWrapView.setVisibility(View.GONE);
            } else {
                tv_hint_portrait.setVisibility(View.GONE);
                portraitWrapView.setVisibility(View.VISIBLE);
                portraitWrapView.removeAllViews();
                FQUtils.sPortraitIdList.clear();
                for (int i = 0; i < portra_array.length(); i++) {
                    JSONObject obj = portra_array.getJSONObject(i);
                    LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout layout = new LinearLayout(context);
                    layout.setLayoutParams(layout_params);
                    // Each chip sits in its own wrapper with 10dp right and bottom padding, which
                    // sets the gap between tags inside the WrapView.
                    layout.setPadding(0, 0, (int) UiUtils.dpToPx(context, 10), (int) UiUtils.dpToPx(context, 10));
                    portraitWrapView.addView(layout);
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(layout_params);
                    tv.setPadding((int) UiUtils.dpToPx(context, 6), (int) UiUtils.dpToPx(context, 3), (int) UiUtils.dpToPx(context, 6), (int) UiUtils.dpToPx(context, 3));
                    tv.setText(obj.getString("optionName"));
                    tv.setTextColor(context.getResources().getColor(R.color.blue));
                    tv.setBackgroundResource(R.drawable.shape_light_blue_3);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    layout.addView(tv);
                    FQUtils.sPortraitIdList.add(obj.getString("optionName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * 查询实体的字段列表
     */
    public void findFieldList() {
        // The body always carries compid, userId and state 3. isSeaCust is added only for sea
        // customers, and businessId only when an opportunity id is set.
        try {
            JSONObject postdata = new JSONObject();
            postdata.put("action", "findFieldList");
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("state", 3);
            if (isSeaCust) {
                data.put("isSeaCust", true);
            }
            if (!TextUtils.isEmpty(this.businessOppId)) {
                data.put("businessId", this.businessOppId);
            }
            postdata.put("data", data);
            handler_net(postdata, "findFieldList");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /*获取客户正常商机列表*/
    public void getCustNormalBusinessOppList(String custId) {
        // init calls this even when customerId is empty, and the value is sent as it is.
        JSONObject postdata = new JSONObject();
        postdata.put("action", "findNormalBusinessList");
        JSONObject b = new JSONObject();
        b.put("compid", FQUtils.companyId);
        b.put("userId", FQUtils.userId);
        b.put("custId", custId);
        postdata.put("data", b);
        handler_net(postdata, "findNormalBusinessList");
    }

    /*查询公司客户画像组合选择项*/
    public void findCustomerPortraitList() {
        // Requests the tags for the current customerId, and the response goes to funForPortrait.
        JSONObject postdata = new JSONObject();
        postdata.put("action", "findCustomerPortraitList");
        JSONObject b = new JSONObject();
        b.put("compid", FQUtils.companyId);
        b.put("userId", FQUtils.userId);
        b.put("custId", customerId);
        postdata.put("data", b);
        handler_net(postdata, "findCustomerPortraitList");
    }

    /*获取上一次客户合作意向*/
    public void getLastCustCooperIntenId() {
        // The response is applied in handler_net to the field whose code is cooperIntenId.
        JSONObject postdata = new JSONObject();
        postdata.put("action", "getLastCustCooperIntenId");
        JSONObject b = new JSONObject();
        b.put("compid", FQUtils.companyId);
        b.put("userId", FQUtils.userId);
        b.put("custId", customerId);
        postdata.put("data", b);
        handler_net(postdata, "getLastCustCooperIntenId");
    }

    /*添加公海客户跟进小记*/
    private void addSeaCustFollow() {
        // Each dynamic field is sent under its own fieldCode, and unlike addFollow no opportunity
        // or follow type is included. File paths are joined with commas and the trailing comma is
        // cut, so two files "x" and "y" give "x,y".
        try {
            JSONObject postdata = new JSONObject();
            postdata.put("action", "addSeaCustFollow");
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("custId", customerId);
            //动态字段
            for (EditItemSecondV itemSecondV : editItemList)
                data.put(itemSecondV.getFieldCode(), itemSecondV.getFieldValue());
            //图片
            if (selpicarr.size() > 0) {
                String imgs = "";
                for (Obj_File file : selpicarr)
                    imgs += file.getFile_net() + ",";
                if (imgs.endsWith(","))
                    imgs = imgs.substring(0, imgs.length() - 1);
                data.put("feedbackImg", imgs);
            }
            postdata.put("data", data);
            handler_net(postdata, "addSeaCustFollow");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Builds the same body as addSeaCustFollow plus resFollowType 0 and the opportunity and stage
     * ids, which are sent as empty strings when none is chosen.
     */
    public void addFollow() {
        try {
            JSONObject postdata = new JSONObject();
            postdata.put("action", "addFollow");
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("resFollowType", 0);
            data.put("custId", customerId);
            data.put("businessId", businessOppId);
            data.put("stageId", businessOppStageId);
            //动态字段
            for (EditItemSecondV itemSecondV : editItemList)
                data.put(itemSecondV.getFieldCode(), itemSecondV.getFieldValue());

            //图片
            if (selpicarr.size() > 0) {
                String imgs = "";
                for (Obj_File file : selpicarr)
                    imgs += file.getFile_net() + ",";
                if (imgs.endsWith(","))
                    imgs = imgs.substring(0, imgs.length() - 1);
                data.put("feedbackImg", imgs);
            }
            postdata.put("data", data);
            handler_net(postdata, "addFollow");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /*访问网络*/
    private void handler_net(final JSONObject js, String action) {
        // Every request goes to BUSINESS_APPLICATION_URL_2_2 with the action name and the JSON
        // body. The callback takes the action from the returned params, not from this method's
        // argument, and branches on it. result 1 is success, 403 logs the user out, and any other
        // value shows msg or a generic toast. Parse errors are dropped, and error() does nothing.
        try {
            new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> params) {
                    try {
                        String action = (String) params.get("action");
                        String json = (String) params.get("responseBody");
                        if (json == null) return;
                        JSONObject jsonObject = new JSONObject(json);
                        int result = jsonObject.getInt("result");
                        if (result == 1) {
                            if (action.equals("findFieldList")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                customerId = customerId;
                                enableCustomer = enableCustomer;
                                // mEditType is inherited and is set from whether an opportunity id
                                // was given.
                                mEditType = businessOppId.isEmpty() ? "new" : "edit";
                                JSONArray itemArray = data.getJSONArray("fieldList");
                                for (int x = 0; x < itemArray.length(); x++)
                                    Utils.println("参数数据" + itemArray.getJSONObject(x).toString());
                                // Field JSON is mapped onto EditItemSecondV and rendered. For
                                // customers who are not sea customers, the tag request is chained
                                // here, so the tag section is added after the fields.
                                List<EditItemSecondV> items = FQJsonToObj.JsonToObj(itemArray, EditItemSecondV.class);
                                myselfInit(items);
                                if (!isSeaCust)
                                    findCustomerPortraitList();
                            } else if (action.equals("findCustomerPortraitList")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                funForPortrait(array);
                            } else if (action.equals("findNormalBusinessList")) {
                                // Takes the first opportunity whose type is 0 or 1 and shows it as
                                // the default. An empty list leaves the row blank.
                                List<BusinessOppBeanResponse> list = FQJsonToObj.JsonToObj(jsonObject.getJSONArray("data"), BusinessOppBeanResponse.class);
                                if (list.size() == 0)
                                    return;
                                for (int i = 0; i < list.size(); i++) {
                                    BusinessOppBeanResponse bean = list.get(i);
                                    if (bean.getType() == 0 || bean.getType() == 1) {
                                        setForBusinessOppUnit(bean.getId(), bean.getName(), bean.getStageId(), true, true);
                                        break;
                                    }
                                }
                            } else if (action.equals("addSeaCustFollow") || action.equals("addFollow")) {
                                // Both save actions end here: a toast, then the screen closes.
                                Utils_alert.showToast(context, "跟进成功");
                                ActivityManager.finishCurrentActivity();
                            } else if (action.equals("getLastCustCooperIntenId")) {
                                // The value in data must match the optionValue of one of the
                                // field's options. On a match, the field value, the shown name and
                                // the visible text are all set from that option, and an empty or
                                // missing value changes nothing.
                                String cooperIntenId = "";
                                if (jsonObject.containsKey("data"))
                                    cooperIntenId = jsonObject.getString("data");
                                if (!cooperIntenId.isEmpty()) {
                                    for (EditItemSecondV itemSecondV : editItemList) {
                                        if (itemSecondV.getFieldCode().equals("cooperIntenId") && itemSecondV.getOptions() != null) {
                                            for (EditItemSecondV.Option option : itemSecondV.getOptions()) {
                                                if (option.getOptionValue().equals(cooperIntenId)) {
                                                    itemSecondV.setFieldValue(cooperIntenId);
                                                    itemSecondV.setShowName(option.getOptionName());
                                                    itemSecondV.getTv_val().setText(itemSecondV.getShowName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (jsonObject.has("msg"))
                            Utils_alert.showToast(context, jsonObject.getString("msg"));
                        else Utils_alert.showToast(context, "未知错误");
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void error() {
                }
            }, true).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, js.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
