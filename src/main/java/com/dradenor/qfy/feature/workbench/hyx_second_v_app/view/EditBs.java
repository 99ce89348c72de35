/*
 * Adds or edits a business opportunity (商机) by loading its editable fields from the server,
 * rendering them as a form, and posting the edited values back. init reads the opportunity id,
 * customer id and customer name from the page arguments, sets up the header and buttons, and
 * requests the field list. handler_net sends each request and routes the reply by its action tag:
 * the field-list reply builds the form into ll_pt through FQEditField, and the save reply closes
 * the screen. Saving first validates and uploads any local attachments through FQOSS, then
 * editBusinessOpp sends the field codes and values.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppView;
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

// 添加或编辑商机
public class EditBs extends BaseView {
    private TextView btn_1;
    private TextView btn_2;
    /**
     * An empty id means a new opportunity; a non-empty id adds "id" to both requests and makes
     * mEditType "edit".
     */
    private String businessOppId = "";
    private LinearLayout ll_pt;

    public void init(Context ctx, View view, Obj_page_view comeVo) {
        super.init(ctx, view, comeVo);
        if (comeVo != null) {
            // Arguments are positional: 0 is the opportunity id, 1 the customer id and 2 the
            // customer name; any missing one keeps its earlier value.
            if (comeVo.getArgs().length > 0) {
                businessOppId = String.valueOf(comeVo.getArgs()[0]);
            }
            if (comeVo.getArgs().length > 1) {
                customerId = String.valueOf(comeVo.getArgs()[1]);
            }
            if (comeVo.getArgs().length > 2) {
                customerName = String.valueOf(comeVo.getArgs()[2]);
            }
            enableCustomer = TextUtils.isEmpty(customerId); // 当传入的客户ID为空，则支持选择其它客户
            // ctx must be a PublicActivity. The back arrow is hidden and replaced by a "取消" text
            // button, which HandlerClick treats as cancel.
            PublicActivity ba = (PublicActivity) ctx;
            ba.head_btn_back = (ImageView) view.findViewById(R.id.btn_back);
            ba.head_btn_back.setVisibility(View.GONE);
            ba.head_btn_lf_txt = (TextView) view.findViewById(R.id.btn_left_txt);
            ba.head_btn_lf_txt.setVisibility(View.VISIBLE);
            ba.head_btn_lf_txt.setText("取消");
            ll_pt = (LinearLayout) view.findViewById(R.id.ll_parent);
            btn_1 = (TextView) view.findViewById(R.id.btn_1);
            btn_2 = (TextView) view.findViewById(R.id.btn_2);
            ll_pt = view.findViewById(R.id.ll_parent);
            btn_1.setVisibility(View.GONE);
            btn_2.setVisibility(View.VISIBLE);
            btn_2.setText("保存");
            // The field request is sent only after ll_pt is found, because its reply renders the
            // form into ll_pt.
            getbusinessFieldList();

        } else {
            Utils_alert.showToast(ctx, "数据异常");
        }
    }

    public void HandlerClick(int viewid) {
        super.HandlerClick(viewid);
        if (viewid == R.id.btn_2) {
            // Passes the inherited form lists editItemList and accessoryList.
            editBusinessOppPrepare(businessOppId, editItemList, accessoryList);
        } else if (viewid == R.id.btn_left_txt) {
            ActivityManager.finishCurrentActivity();
        }
    }

    // 修改商机资料准备（确认上传）
    public void editBusinessOppPrepare(final String businessOppId, final List<EditItemSecondV> fieldList,
                                       final List<AccessoryFile> fileList) {
        ((BaseActivity) context).hideSoftInputWindow();
        // If validation fails, nothing is uploaded and no save request is sent.
        if (!FQEditField.checkout(context, fieldList, fileList)) {
            return;
        }
        if (fileList == null) {
            editBusinessOpp(businessOppId, fieldList, null);
        } else {
            // uploadList holds only the files that have a local path, in the same order as
            // pathList. This lets the i-th returned URL be assigned to the i-th uploaded file.
            List<AccessoryFile> uploadList = new ArrayList<AccessoryFile>();
            FQOSS.Callback callback = new FQOSS.Callback() {
                public void complete(Map<String, Object> resp) {
                    String resourceUrls = (String) resp.get("resourceUrls");
                    // resourceUrls is comma-joined with a trailing separator. For example,
                    // "a.jpg,b.jpg," loses its last character and splits into two entries, and the
                    // files get FQUtils.oss_url + "a.jpg" and FQUtils.oss_url + "b.jpg". An empty
                    // string means the save is never sent.
                    if (resourceUrls.length() != 0) {
                        resourceUrls = resourceUrls.substring(0, resourceUrls.length() - 1);
                        String[] resourceUrlList = resourceUrls.split(",");
                        // The loop is bounded by both lengths, so a count mismatch cannot index
                        // past either array.
                        for (int i = 0; i < uploadList.size() && i < resourceUrlList.length; i++) {
                            AccessoryFile file = uploadList.get(i);
                            file.setUrl(FQUtils.oss_url + resourceUrlList[i]);
                        }
                        editBusinessOpp(businessOppId, fieldList, fileList);
                    }
                }
            };
            List<String> pathList = new ArrayList<String>();
            for (int i = 0; i < fileList.size(); i++) {
                if (!TextUtils.isEmpty(fileList.get(i).getAbsolutePath())) {
                    pathList.add(fileList.get(i).getAbsolutePath());
                    uploadList.add(fileList.get(i));
                }
            }
            // If no file has a local path, there is nothing to upload and the save goes out
            // directly with the list unchanged.
            if (pathList.size() > 0) {
                FQOSS fw = new FQOSS(context, "正在上传媒体资源...", callback);
                fw.execute(pathList, 1);
            } else {
                editBusinessOpp(businessOppId, fieldList, fileList);
            }
        }
    }

    // 修改商机资料
    public void editBusinessOpp(final String businessOppId, final List<EditItemSecondV> fieldList,
                                final List<AccessoryFile> fileList) {
        try {
            JSONObject props = new JSONObject();
            props.put("action", "saveBusiness");

            JSONObject data_obj = new JSONObject();
            data_obj.put("compid", FQUtils.companyId);
            data_obj.put("userId", FQUtils.userId);
            if (!TextUtils.isEmpty(businessOppId)) {
                data_obj.put("id", businessOppId);
            }
            // Each field is stored under its own code, so a later item with a duplicate code
            // overwrites the earlier value.
            for (EditItemSecondV item : fieldList) {
                data_obj.put(item.getFieldCode(), item.getFieldValue());
            }
            // A null or empty attachment list leaves "fileList" out of the request.
            if (fileList != null && !fileList.isEmpty()) {
                data_obj.put("fileList", fileList);
            }
            props.put("data", data_obj);

            // The tag "saveBusiness" selects the save branch of the reply handler.
            handler_net(props, "saveBusiness");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    private void getbusinessFieldList() {
        try {
            JSONObject props = new JSONObject();
            props.put("action", "businessFieldList");

            JSONObject data_obj = new JSONObject();
            data_obj.put("compid", FQUtils.companyId);
            data_obj.put("userId", FQUtils.userId);
            if (!TextUtils.isEmpty(businessOppId)) {
                data_obj.put("id", businessOppId);
            }
            props.put("data", data_obj);

            // The request action is "businessFieldList", but the tag passed here is
            // "getCustEditInfo". That tag is the one the reply handler compares against to build
            // the form.
            handler_net(props, "getCustEditInfo");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    private void handler_net(JSONObject props, final String url_s) {
        try {
            // Executes with the endpoint URL, the tag and the JSON body as three strings.
            new AsyncTaskLibrary(context, 4, new ICallBack() {
                public void complete(Map<String, Object> resp) {
                    try {
                        String action_s = (String) resp.get("action");
                        String json = (String) resp.get("responseBody");
                        // A missing body returns silently. Exceptions in this block are swallowed
                        // and error() is empty, so failures give the user no message.
                        if (json == null) return;
                        JSONObject object = new JSONObject(json);
                        int status = object.getInt("result");
                        // A result of 1 is success and 403 logs the user out. Any other value
                        // shows the server's "msg" if present, otherwise a generic error.
                        if (status == 1) {
                            if (action_s.equals("getCustEditInfo")) {
                                JSONArray data_arr = object.getJSONArray("data");
                                mEditType = businessOppId.isEmpty() ? "new" : "edit";
                                List<EditItemSecondV> listArray = FQJsonToObj.JsonToObj(data_arr,
                                        EditItemSecondV.class);
                                for (EditItemSecondV item : listArray) {
                                    // Customer fields are pre-filled from the page arguments:
                                    // custName gets the name and custId gets the id. Both show the
                                    // name, or a placeholder when it is empty.
                                    if (item.getFieldCode().equals("custName") || item.getFieldCode()
                                            .equals("custId")) {
                                        item.setShowName(customerName.isEmpty() ? "未填写客户名称" : customerName);
                                        item.setFieldValue(item.getFieldCode().equals("custName") ? customerName : customerId);
                                    }
                                }
                                // "businessOpp" is passed to FQEditField.init together with this
                                // view, the parsed items and the container ll_pt.
                                FQEditField.init(EditBs.this, listArray, context, ll_pt, "businessOpp");
                            } else if (action_s.equals("saveBusiness")) {
                                Utils_alert.showToast(context, "保存成功");
                                // The static flag tells BusinessOppView to refresh after this
                                // screen closes.
                                BusinessOppView.Refresh = true;
                                ActivityManager.finishCurrentActivity();
                            }
                        } else if (status == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (object.has("msg")) {
                            Utils_alert.showToast(context, object.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {
                    }
                }

                public void error() {
                }
            }, true).execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2
                    , url_s, props.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

}
