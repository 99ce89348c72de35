/*
 * Builds and submits a follow-up record for one customer, passed in as a Bean_aiCustInfo page
 * argument. init defines the form fields as JSON and starts a chain of requests that arrive in
 * HandlerNet. The chain is findCooperList, then getLastCustCooperId unless the customer type is 4,
 * then getCustPortrait, and only then FQEditField.init draws the form into ll_parent. On save, the
 * note text is copied into the form items and validated. Picked images in the inherited selpicarr
 * are uploaded first, then addFollow is sent. Customer tags are shared with other screens through
 * the static FQUtils.sPortraitIdList, which clean empties.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCustInfo;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class AIEditFollow extends BaseView {
    private LinearLayout ll_parent;

    private EditText et_content;
    private TextView tv_name_and_time;
    /**
     * Millisecond timestamp taken once in init from the same Date that is shown in the header.
     */
    public long time;
    private FQImageAdapter imageAdapter;
    public GridView gv_image;
    /**
     * First page argument; its id, type and disTime shape the form built in init.
     */
    private Bean_aiCustInfo custInfo = null;
    /**
     * addFollow 的 buttonType：2 跟进，1 淘到客户（AIAddCust）
     */
    protected int buttonType = 2;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // The first page argument must be a Bean_aiCustInfo, or this cast throws.
        custInfo = (Bean_aiCustInfo) obj_page_view.getArgs()[0];
        // Writes the inherited customerId so base-class logic sees the same customer as this page.
        customerId = custInfo.getId();
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        tv_name_and_time = (TextView) view.findViewById(R.id.tv_name_and_time);
        et_content = (EditText) view.findViewById(R.id.et_content);
        Date date = new Date();
        time = date.getTime();
        // Header shows the current user's name and the open time to the minute, for example "name
        // |  2024-01-01 09:30".
        tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit and passes the insert range to the shared helper, which
                // enforces the 2000-character cap and warns with the given message.
                FQUtils.handler_limit_word(context, (EditText) et_content, charSequence, 2000, i, i2, "最多不能超过2000字");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        gv_image = (GridView) view.findViewById(R.id.gv_image);
        // The adapter is built on the inherited selpicarr list, so a delete here removes the same
        // entry that handler_upldpic later uploads.
        imageAdapter = new FQImageAdapter(context, selpicarr);
        gv_image.setAdapter(imageAdapter);
        imageAdapter.setCallback(new FQImageAdapter.Callback() {
            @Override
            public void delete(int position) {
                selpicarr.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        // The upper bound for the contact time is the current time in milliseconds as a double.
        // The lower bound stays 0 unless the customer has a disTime.
        double min_time = 0, max_time = Double.parseDouble(System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(custInfo.getDisTime())) {
            // disTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss", so a value in another
            // format would not match that pattern.
            min_time = Utils.getStringToDate(custInfo.getDisTime(), "yyyy-MM-dd HH:mm:ss");
        }
        // Form definition in the shape EditItemSecondV expects. Cooperation intent is optional
        // only for type 4 customers: type 4 gives "isRequired":0, any other type gives 1. The
        // contact time defaults to now, and its pickable range is limit_min to limit_max.
        String data = "[\n" +
                "    {\n" +
                "      \"fieldCode\":\"feedbackComment\",\n" +
                "      \"fieldName\":\"联系小记\",\n" +
                "      \"dataType\":0,\n" +
                "      \"isRequired\":1\n" +
                "    },\n" +
                "    {\n" +
                "      \"fieldCode\":\"type\",\n" +
                "      \"fieldName\":\"\",\n" +
                "      \"fieldValue\":0,\n" +
                "      \"dataType\":0,\n" +
                "      \"isRequired\":1\n" +
                "    },\n" +
                "    {\n" +
                "      \"fieldCode\":\"custId\",\n" +
                "      \"fieldName\":\"客户id\",\n" +
                "      \"fieldValue\":\"" + custInfo.getId() + "\",\n" +
                "      \"dataType\":0,\n" +
                "      \"isRequired\":1\n" +
                "    },\n" +
                "    {\n" +
                "      \"fieldCode\":\"custPortraitIds\",\n" +
                "      \"fieldName\":\"客户标签\",\n" +
                "      \"dataType\":20,\n" +
                "      \"isRequired\":0\n" +
                "    },\n" +
                "    {\n" +
                "      \"fieldCode\":\"cooperIntenId\",\n" +
                "      \"fieldName\":\"合作意愿\",\n" +
                "      \"dataType\":4,\n" +
                "      \"isRequired\":" + (custInfo.getType() == 4 ? 0 : 1) + "\n" +
                "    },\n" +
                "    {\n" +
                "      \"fieldCode\":\"actionDate\",\n" +
                "      \"fieldName\":\"联系时间\",\n" +
                "      \"dataType\":6,\n" +
                "      \"fieldValue\":\"" + Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss") + "\",\n" +
                "      \"dateType\":1,\n" +
                "      \"isRequired\":1,\n" +
                "      \"disabledDate\":5,\n" +
                "      \"limit_min\":" + min_time + ",\n" +
                "      \"limit_max\":" + max_time + "\n" +
                "    }" +
                "  ]";

        // editItemList is the inherited list that validation, HandlerNet and FQEditField all read
        // and change.
        editItemList = FQJsonToObj.JsonToObj(new JSONArray(data), EditItemSecondV.class);

        // First step of the request chain. The form is not drawn until getCustPortrait answers.
        HandlerNet_shuzhi.findCooperList(context);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Back button closes the page without saving.
        if (id == R.id.btn_left_txt) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_image) {
            //打开相册选择图片
            if (!Utils.HandlerPermissionTop(context, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, 8,
                    "相机权限：用于拍摄照片、视频；\r\n图片和视频权限：选择图片、视频上传\r\n存储权限：拍摄图片或者视频存储到手机目录里")) {
                // Stops here if the permissions are not granted yet; request code 8 identifies the
                // permission prompt.
                return;
            }
            ((PublicActivity) context).handlermedia(12, 4, true, 0);
        } else if (id == R.id.btn_xj) {
            //选择小记
            AIDiagRecord aiDiagRecord = new AIDiagRecord(context, R.style.FirstDialogAnimationStyle);
            // The list must be loaded before the dialog is shown.
            aiDiagRecord.show_list();
            aiDiagRecord.show();
            aiDiagRecord.setClickEvent(new AIDiagRecord.OnClickEvent() {
                @Override
                public void onSelectItem(String txt) {
                    // A chosen template note replaces any text already typed.
                    et_content.setText(txt);
                }
            });
        } else if (id == R.id.tv_save) {
            // The note field is not part of the generated form, so its text is copied into the
            // feedbackComment item before validation.
            if (et_content != null && et_content.getVisibility() == View.VISIBLE) {
                for (EditItemSecondV item : editItemList) {
                    if (item.getFieldCode().equals("feedbackComment")) {
                        item.setFieldValue(et_content.getText().toString());
                    }
                }
            }
            // Nothing is sent unless FQEditField.checkout accepts the items, including required
            // fields such as cooperIntenId.
            if (FQEditField.checkout(context, editItemList, accessoryList)) {
                // With images, submission is deferred until the upload callback has set the
                // network paths.
                if (selpicarr.size() > 0) {
                    handler_upldpic();
                } else {
                    HandlerNet_shuzhi.addFollow(context, buttonType, editItemList, selpicarr);
                }
            }
        }
    }

    @Override
    public void handlerphoto(int code) {
        super.handlerphoto(code);
        // Only reacts to the media request started with code 12. The grid is hidden again when
        // every image has been removed.
        if (code == 12) {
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
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result 91 re-reads the shared FQUtils.sPortraitIdList and reflects it in the
            // custPortraitIds item.
            if (requestCode == 91) {
                EditItemSecondV editItemSecondV = null;
                for (EditItemSecondV itemSecondV : editItemList) {
                    if (itemSecondV.getFieldCode().equals("custPortraitIds")) {
                        editItemSecondV = itemSecondV;
                        break;
                    }
                }
                if (editItemSecondV == null) {
                    return;
                }
                // Joins the tags with commas, for example [A, B, C] gives "A,B,C". An empty list
                // leaves an empty string.
                String tagStr = "";
                for (String sPortraitId : FQUtils.sPortraitIdList) {
                    if (TextUtils.isEmpty(tagStr)) {
                        tagStr = sPortraitId;
                    } else {
                        tagStr = tagStr + "," + sPortraitId;
                    }
                }
                editItemSecondV.setShowName(tagStr);
                // Redraws the tag chips only when the field already has a view attached by
                // FQEditField.init.
                if (editItemSecondV.getWrapView() != null) {
                    FQUtils.show_marks(editItemSecondV.getWrapView(), context, tagStr, 1);
                }
            }
        }
    }

    /**
     * Uploads selpicarr, then stores each returned path on the matching image and submits the
     * follow-up.
     */
    private void handler_upldpic() {
        FQOSS.Callback callback = new FQOSS.Callback() {
            @Override
            public void complete(Map<String, Object> ret) {
                String p = (String) ret.get("osspath");
                // With an empty "osspath" nothing is submitted and the page stays open.
                if (!TextUtils.isEmpty(p)) {
                    Utils.println("osspath=======" + p);
                    // Paths are matched to images by position. For example, "a,b" with three
                    // images sets the first two to oss_url_qfsz plus "a" and "b", and the third
                    // keeps no network path.
                    String[] arr = p.split(",");
                    for (int i = 0; i < selpicarr.size(); i++) {
                        if (i < arr.length) {
                            selpicarr.get(i).setFile_net(FQUtils.oss_url_qfsz + arr[i]);
                        }
                    }
                    HandlerNet_shuzhi.addFollow(context, buttonType, editItemList, selpicarr);
                }
            }
        };
        new FQOSS(context, "正在上传媒体资源...", callback).execute_qfsz(selpicarr);
    }

    @Override
    public void HandlerNet(String event, JSONObject obj) {
        super.HandlerNet(event, obj);
        // The options are replaced rather than appended, so a repeated response does not duplicate
        // entries.
        if (event.equals("findCooperList")) {    //合作意愿列表
            JSONArray data = obj.getJSONArray("data");
            for (EditItemSecondV item : editItemList) {
                if (item.getFieldCode().equals("cooperIntenId")) {
                    item.setOptions(new ArrayList<EditItemSecondV.Option>());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        item.getOptions().add(new EditItemSecondV.Option(object.getString("name"), object.getString("id")));
                    }
                    break;
                }
            }
            // Type 4 customers skip the previous-intent lookup and go straight to fetching tags.
            if (custInfo.getType() == 4) {
                HandlerNet_shuzhi.getCustPortrait(context, custInfo.getId());
            } else {
                HandlerNet_shuzhi.getLastCustCooperId(context, custInfo.getId());
            }
        } else if (event.equals("getLastCustCooperId")) {  //拿到自己上一次跟进的客户合作意愿
            String id = "";
            if (obj.containsKey("data")) {
                id = obj.getString("data");
            }
            // A missing or empty "data" leaves cooperIntenId unselected.
            if (!id.isEmpty()) {
                for (EditItemSecondV item : editItemList) {
                    if (item.getFieldCode().equals("cooperIntenId")) {
                        // Without loaded options, no preselection is possible.
                        if (item.getOptions() == null) {
                            break;
                        }
                        for (EditItemSecondV.Option option : item.getOptions()) {
                            if (option.getOptionValue().equals(id)) {
                                //根据id找到对应的name
                                item.setFieldValue(id);
                                item.setShowName(option.getOptionName());
                            }
                        }
                    }
                }
            }
            // The chain continues whether or not a previous intent was found.
            HandlerNet_shuzhi.getCustPortrait(context, custInfo.getId());
        } else if (event.equals("getCustPortrait")) {
            JSONArray data = obj.getJSONArray("data");
            EditItemSecondV editItemSecondV = null;
            for (EditItemSecondV itemSecondV : editItemList) {
                if (itemSecondV.getFieldCode().equals("custPortraitIds")) {
                    editItemSecondV = itemSecondV;
                    break;
                }
            }
            if (editItemSecondV != null) {
                String tagStr = "";
                // Resets the shared tag list so it holds exactly this customer's current tags,
                // which the request 91 handler later re-reads.
                FQUtils.sPortraitIdList.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj2 = data.getJSONObject(i);
                    FQUtils.sPortraitIdList.add(obj2.getString("optionName"));
                    if (TextUtils.isEmpty(tagStr)) {
                        tagStr = obj2.getString("optionName");
                    } else {
                        tagStr = tagStr + "," + obj2.getString("optionName");
                    }
                }
                editItemSecondV.setShowName(tagStr);
            }
            // Last step of the chain. The form is drawn only now, after the options, the
            // preselected intent and the tags are all set.
            FQEditField.init(this, editItemList, context, ll_parent, "downRecord");
        } else if (event.equals("addFollow")) {   //跟进
            Utils_alert.showToast(context, "跟进成功");
            // Raises refresh flags on the customer screens so they reload the new follow-up when
            // shown again.
            AICustInfo.Refresh = true;
            AICust.Refresh = true;
            SearchViewSecondV.Refresh = true;
            ActivityManager.finishCurrentActivity();
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Empties the static tag list so a later page does not start with this customer's tags.
        FQUtils.sPortraitIdList.clear();
    }
}
