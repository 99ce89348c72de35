/*
 * Follow-up record form on EditBaseView. The constructor shows the user name and the current time,
 * caps the note at 2000 characters, hides the customer and business-opportunity pickers for the
 * "getCustomer" type and sets up up to four images. myselfInit takes the feedbackComment item out
 * of the list so the note is typed into et_content, stamps actionDate with the current time, runs
 * init, then asks the server for the customer's last cooperation intention to prefill
 * cooperIntenId. On save, beforeInterfaceCalled checks the note and puts it back into editItemList
 * before the presenter call. funForPortrait builds a customer-tag section once and refills it on
 * each call.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Obj_page_view;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DynamicItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.FQMark;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Business;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 跟进记录编辑
 *
 */
public class EditDownRecordViewSecondV extends EditBaseView {

    public String businessOppId;//编辑记录所属商机id
    /**
     * Set together with businessOppId by setForBusinessOppUnit and sent with the save.
     */
    public String businessOppStageId;
    public String downRecordId;
    public RelativeLayout rl_customer;
    public RelativeLayout rl_business_opp;
    private EditText et_content;
    private TextView tv_name_and_time;
    /**
     * Epoch milliseconds taken when the view is built, the same instant shown in the header.
     */
    public long time;
    private WrapView portraitWrapView;
    private TextView tv_hint_portrait;

    /**
     * The customer row opens HyxSecondVersionActivity in choose mode with request code 52. The
     * opportunity row opens Sel_Business with code 74, passing the customer id and the current
     * opportunity id, but only once a customer is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_customer:
                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(HyxSecondVersionActivity.class, 52, new Pair<String, Object>("kind", "customer"), new Pair<String, Object>("choose", true));
                    break;
                case R.id.rl_business_opp:
                    if (!TextUtils.isEmpty(customerId)) {
                        ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 74, new Obj_page_view(Sel_Business.class, R.layout.sel_business, "客户商机", new Object[]{customerId, businessOppId}));
                    } else {
                        Utils_alert.showToast(mContext, "请先选择关联客户");
                    }
                    break;
            }
        }
    };
    /**
     * Null until myselfInit finds the feedbackComment item. It is kept outside editItemList until
     * beforeInterfaceCalled puts it back.
     */
    public EditItemSecondV feedbackCommentEditItem;

    public EditDownRecordViewSecondV(Context context, String editType) {
        super(context, editType, R.layout.app_hyx_edit_down_record_second_v);
        String title = "";
        switch (editType) {
            case "new":
                title = "新增跟进记录";
                break;
            case "edit":
                title = "编辑跟进记录";
                break;
        }
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title)
                .setLeftTvText(mContext.getString(R.string.cancel))
                .setLeftTvTextColor(mContext.getResources().getColor(R.color.light_gray_6));
        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        tv_name_and_time = (TextView) contentView.findViewById(R.id.tv_name_and_time);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        rl_customer = (RelativeLayout) contentView.findViewById(R.id.rl_customer);
        rl_business_opp = (RelativeLayout) contentView.findViewById(R.id.rl_business_opp);
        Date date = new Date();
        time = date.getTime();
        // The header shows minutes only, while actionDate is stamped with seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + format.format(date));
        UiUtils.setEditTextHintTextSize("请输入联系小记，字数不超过2000字", 16, et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A paste that brings the text to 2050 characters is cut to the first 2000 and the
                // cursor moved to the end. The setText call fires this watcher again, but at 2000
                // characters it passes through.
                if (charSequence.length() > 2000) {
                    et_content.setText(charSequence.subSequence(0, 2000));
                    et_content.setSelection(2000);
                    Utils_alert.showToast(mContext, "最多不能超过2000字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // For this type handler_save also skips the presenter call.
        if ("getCustomer".equals(editType)) {
            rl_customer.setVisibility(View.GONE);
            rl_business_opp.setVisibility(View.GONE);
        }

        tv_image = (TextView) contentView.findViewById(R.id.tv_image);
        gv_image = (GridView) contentView.findViewById(R.id.gv_image);
        // At most four images.
        imageLimit = 4;
        imagePartInit(context);
        rl_customer.setOnClickListener(clickListener);
        rl_business_opp.setOnClickListener(clickListener);
    }

    @Override
    public void handler_save() {
        super.handler_save();
        // If the note check fails, the save stops here, after the base save has already run.
        if (!beforeInterfaceCalled()) {
            return;
        }
        // For "getCustomer" nothing is sent from here, although the note has already been checked
        // and added back to editItemList.
        if (!"getCustomer".equals(mEditType)) {
            ((HyxSecondVersionActivity) mContext).hyxSecondVPresenter.editDownRecordPrepare(FQUtils.companyId, FQUtils.userId, 0,
                    customerId, businessOppId, businessOppStageId, editItemList, this);
        }
    }

    public void myselfInit(List<EditItemSecondV> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            // A ListIterator is used so the note item can be removed mid-loop without a
            // ConcurrentModificationException.
            ListIterator<EditItemSecondV> iterator = itemList.listIterator();
            while (iterator.hasNext()) {
                EditItemSecondV itemSecondV = iterator.next();
                // The note is kept away from init and edited in et_content instead. Without this
                // item, et_content keeps its layout visibility and beforeInterfaceCalled skips the
                // check.
                if ("feedbackComment".equals(itemSecondV.getFieldCode())) { //处理用户输入的跟进记录内容
                    et_content.setVisibility(View.VISIBLE);
                    feedbackCommentEditItem = itemSecondV;
                    iterator.remove();
                } else if (itemSecondV.getFieldCode().equals("actionDate")) {
                    // actionDate is reset to the current time even when editing, overwriting any
                    // stored value.
                    String currentTime = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                    itemSecondV.setFieldValue(currentTime);
                    itemSecondV.setShowName(currentTime);
                }
            }
            // Rendering and the intention lookup happen only for a non-empty list.
            init(itemList, "downRecord");
            // The reply arrives later, so its handler updates both the item and the view already
            // drawn for it in map.
            getLastCustCooperIntenId();
        }
    }

    /**
     * Takes an array of objects with an optionName and shows each as a tag chip. Tapping the
     * section opens FQMark with request code 69 for the current customerId.
     */
    public void funForPortrait(JSONArray portraitArray) {
        try {
            // Only the first call builds the section and appends it to ll_parent, and later calls
            // reuse it.
            if (portraitWrapView == null) {
                View line = new View(mContext);
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(mContext, 1)));
                line.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray_8));
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_flow, null);
                TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
                tv_key.setText("客户标签");
                tv_hint_portrait = (TextView) view.findViewById(R.id.tv_hint);
                portraitWrapView = (WrapView) view.findViewById(R.id.tagView);
                // The shared list is emptied here and again before each refill, so it holds only
                // the tags shown last.
                FQUtils.sPortraitIdList.clear();
                view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 69,
                                new Obj_page_view(FQMark.class, R.layout.fq_mark, "客户标签", new Object[]{customerId}));
                    }
                });
                ll_parent.addView(line);
                ll_parent.addView(view);
            }
            // A null or empty array shows the hint text instead of tags.
            if (portraitArray == null || portraitArray.length() == 0) {
                tv_hint_portrait.setVisibility(View.VISIBLE);
                portraitWrapView.setVisibility(View.GONE);
            } else {
                tv_hint_portrait.setVisibility(View.GONE);
                portraitWrapView.setVisibility(View.VISIBLE);
                // Old chips are removed so that repeated calls do not stack tags.
                portraitWrapView.removeAllViews();
                FQUtils.sPortraitIdList.clear();
                for (int i = 0; i < portraitArray.length(); i++) {
                    JSONObject object = portraitArray.getJSONObject(i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setPadding(0, 0, (int) UiUtils.dpToPx(mContext, 10), (int) UiUtils.dpToPx(mContext, 10));
                    portraitWrapView.addView(linearLayout);
                    TextView tv_tag = new TextView(mContext);
                    tv_tag.setLayoutParams(params);
                    tv_tag.setPadding((int) UiUtils.dpToPx(mContext, 6), (int) UiUtils.dpToPx(mContext, 3), (int) UiUtils.dpToPx(mContext, 6), (int) UiUtils.dpToPx(mContext, 3));
                    tv_tag.setText(object.getString("optionName"));
                    tv_tag.setTextColor(mContext.getResources().getColor(R.color.blue));
                    tv_tag.setBackgroundResource(R.drawable.shape_light_blue_3);
                    tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    linearLayout.addView(tv_tag);
                    FQUtils.sPortraitIdList.add(object.getString("optionName"));
                }
            }
        } catch (Exception e) {
            // A JSON error stops the loop partway, and the chips already added stay on screen.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public void setForCustomerUnit() {
        // Relies on the row's second child being the value TextView.
        TextView tv_content = (TextView) rl_customer.getChildAt(1);
        tv_content.setText(customerName);
        rl_customer.setEnabled(enableCustomer);
        // When disabled, the right-hand drawable is removed.
        if (!enableCustomer) {
            tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Stores the ids used on save and fills the opportunity row.
     */
    public void setForBusinessOppUnit(String businessOppId, String bizOpptyName, String businessOppStageId, boolean enable, boolean gray) {
        this.businessOppId = businessOppId;
        this.businessOppStageId = businessOppStageId;
        TextView tv_content = (TextView) rl_business_opp.getChildAt(1);
        tv_content.setText(bizOpptyName);
        rl_business_opp.setEnabled(enable);
        if (!enable) {
            tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // gray set to false paints the name gray, and true leaves its color unchanged.
        if (!gray) {
            tv_content.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
    }

    public boolean beforeInterfaceCalled() {//校验必填的联系小记并加回编辑项
        // The check runs only when myselfInit found a note item and made et_content visible.
        if (et_content.getVisibility() == View.VISIBLE) {
            try {
                feedbackCommentEditItem.setFieldValue(et_content.getText().toString().trim());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // A note that is blank after trimming blocks the save.
            if (feedbackCommentEditItem.getFieldValue() == null || TextUtils.isEmpty(feedbackCommentEditItem.getFieldValue().toString())) {
                Utils_alert.showToast(mContext, "联系小记必填！");
                return false;
            }
            // The contains check keeps a repeated save from adding the note twice.
            if (!editItemList.contains(feedbackCommentEditItem))
                editItemList.add(feedbackCommentEditItem);
        }
        return true;
    }

    @Override
    public void updateImageList() {
        imageAdapter.notifyDataSetChanged();
        // The grid is hidden while no images are attached.
        if (imageList.size() != 0) {
            gv_image.setVisibility(View.VISIBLE);
        } else {
            gv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Posts {"action":"getLastCustCooperIntenId","data":{compid,userId,custId}}, and the reply is
     * handled in handler_net.
     */
    public void getLastCustCooperIntenId() {
        JSONObject all = new JSONObject();
        all.put("action", "getLastCustCooperIntenId");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("custId", customerId);
        all.put("data", data);
        handler_net(all, "getLastCustCooperIntenId");
    }

    /**
     * Sends allData to BUSINESS_APPLICATION_URL_2_2 on a background task, with from as the action
     * name the callback reads back.
     */
    private void handler_net(JSONObject allData, final String from) {
        try {
            new AsyncTaskLibrary(mContext, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> data) {
                    try {
                        String action = (String) data.get("action");
                        String responseBody = (String) data.get("responseBody");
                        // With no response body the callback returns without any message.
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject response = new JSONObject(responseBody);
                        int result = response.getInt("result");
                        // A result of 1 means success, and 403 logs the user out. Any other result
                        // shows the server's msg, or a generic error when msg is absent.
                        if (result == 1) {
                            if (action.equals("getLastCustCooperIntenId")) {
                                String mState = "";
                                // A missing data key leaves mState empty, so no field changes.
                                if (response.containsKey("data")) {
                                    mState = response.getString("data");
                                }
                                if (!mState.isEmpty()) {
                                    for (EditItemSecondV item : editItemList) {
                                        if (item.getFieldCode().equals("cooperIntenId")
                                                && item.getOptions() != null) {
                                            for (DynamicItemSecondV.Option co : item.getOptions()) {
                                                // If data is "3" and an option has optionValue "3",
                                                // the field takes "3", shows that option's name and
                                                // updates the view stored in map under
                                                // "cooperIntenId".
                                                if (co.getOptionValue().equals(mState)) {//转换状态
                                                    item.setFieldValue(mState);
                                                    item.setShowName(co.getOptionName());
                                                    if (map != null && map.get("cooperIntenId") != null) {
                                                        map.get("cooperIntenId").setText(item.getShowName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(mContext, "登录信息失效，请重新登录");
                            ((HyxSecondVersionActivity) mContext).logout("login");
                        } else if (response.has("msg")) {
                            Utils_alert.showToast(mContext, response.getString("msg"));
                        } else {
                            Utils_alert.showToast(mContext, "未知错误");
                        }
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void error() {
                }
            }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, from, allData.toString());
        } catch (Exception e) {
            // A failure to create or start the task is only logged.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

}
