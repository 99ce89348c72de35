/*
 * Lets the user pick the products for an order and then save or submit it. init reads the customer
 * id, owner account and order id from the page arguments, turns the header back button into a
 * cancel label and binds an editable product list. showpd copies the shared
 * FQUtils.sSelectedProductList into that list; the product picker is launched with request code 81
 * and its return calls showpd again. Save and upload go through editOrderPrepare, which validates,
 * uploads attachments and calls editOrder; editOrder builds the saveOrder request, and handler_net
 * posts it and closes the screen on success.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.OrderFormView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ProductListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxOrderProductAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddProduct extends BaseView {
    /**
     * These three values come from page arguments 0, 1 and 2 and stay empty strings if init
     * returns early; all three are sent with the order.
     */
    public String custId = "";
    public String ownerAcc = "";
    public String orderId = "";
    private LinearLayout ll_add_product;
    private ConstraintLayout cl_tab;
    private RecyclerView rv_product;
    private HyxOrderProductAdapter hyxOrderProductAdapter;
    /**
     * This is the list the adapter holds. showpd refills it in place, so the adapter's reference
     * stays valid and notifyDataSetChanged is enough to redraw.
     */
    private List<OrderDetailsBeanResponse.Product> productList;

    @Override
    public void init(final Context context, View footView, Obj_page_view currPage) {
        super.init(context, footView, currPage);
        if (currPage == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // At least three arguments are needed, in the order custId, ownerAcc, orderId.
        if (currPage.getArgs().length < 3) {
            Utils_alert.showToast(context, "数据异常 args=0");
            return;
        }
        custId = String.valueOf(currPage.getArgs()[0]);
        ownerAcc = String.valueOf(currPage.getArgs()[1]);
        orderId = String.valueOf(currPage.getArgs()[2]);

        PublicActivity mActivity = (PublicActivity) context;

        // The back arrow is hidden and a left text button labelled cancel is shown instead; its
        // click is handled in HandlerClick and closes the activity.
        mActivity.head_btn_back = (ImageView) footView.findViewById(R.id.btn_back);
        mActivity.head_btn_back.setVisibility(View.GONE);
        mActivity.head_btn_lf_txt = (TextView) footView.findViewById(R.id.btn_left_txt);
        mActivity.head_btn_lf_txt.setVisibility(View.VISIBLE);
        mActivity.head_btn_lf_txt.setText("取消");

        cl_tab = (ConstraintLayout) footView.findViewById(R.id.cl_tab);
        ll_add_product = (LinearLayout) footView.findViewById(R.id.ll_add_product);

        rv_product = (RecyclerView) footView.findViewById(R.id.rv_product);
        productList = new ArrayList<>();
        // The adapter gets the same list instance rather than a copy, which is why showpd must
        // clear and refill productList instead of replacing it.
        hyxOrderProductAdapter = new HyxOrderProductAdapter(context, productList);
        hyxOrderProductAdapter.setEdit(true);
        rv_product.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv_product.addItemDecoration(itemDecoration);
        rv_product.setAdapter(hyxOrderProductAdapter);
        // A null item animator turns off RecyclerView change animations, so a full refresh redraws
        // rows without fading them.
        rv_product.setItemAnimator(null);

        // Runs after every view is bound, so the screen opens showing whatever the shared
        // selection already holds.
        showpd();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Upload sends status 1 and save sends status 0. Both pass the shared form fields,
        // attachments and product selection, with no fast-sign data.
        if (id == R.id.tv_upload) {
            editOrderPrepare(FQUtils.companyId, FQUtils.userId, orderId, custId, ownerAcc, 1, FQUtils.sEditItemSecondVList, null, FQUtils.sAccessoryFileList, FQUtils.sSelectedProductList);
            return;
        }
        if (id == R.id.tv_save) {
            editOrderPrepare(FQUtils.companyId, FQUtils.userId, orderId, custId, ownerAcc, 0, FQUtils.sEditItemSecondVList, null, FQUtils.sAccessoryFileList, FQUtils.sSelectedProductList);
            return;
        }
        if (id == R.id.tv_add || id == R.id.iv_add) {
            // Seeds the shared selection with the current rows so the picker starts from them.
            // Request code 81 is the value onActivityResult checks for.
            FQUtils.sSelectedProductList.clear();
            FQUtils.sSelectedProductList.addAll(productList);
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 81, new Obj_page_view(new ProductListView(), R.layout.app_hyx_product_list, ""));
            return;
        }
        if (id == R.id.btn_left_txt) {
            ActivityManager.finishCurrentActivity();
        }
    }

    private void showpd() {
        // With no selection, the add-product prompt is shown and both the list and the second
        // child of cl_tab are hidden. Otherwise the prompt is hidden and the rows are shown.
        if (FQUtils.sSelectedProductList == null || FQUtils.sSelectedProductList.size() == 0) {
            ll_add_product.setVisibility(View.VISIBLE);
            cl_tab.getChildAt(1).setVisibility(View.GONE);
            rv_product.setVisibility(View.GONE);
        } else {
            ll_add_product.setVisibility(View.GONE);
            cl_tab.getChildAt(1).setVisibility(View.VISIBLE);
            // Clear then addAll keeps the adapter's list instance and mirrors the shared selection
            // exactly.
            productList.clear();
            productList.addAll(FQUtils.sSelectedProductList);
            Utils.println(FQUtils.sSelectedProductList);
            hyxOrderProductAdapter.notifyDataSetChanged();
            rv_product.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list is re-read from the shared selection even when
        // the picker is cancelled.
        if (requestCode == 81) {
            showpd();
        }
    }

    @Override
    public void clean() {
        super.clean();
    }

    // 校验表单与产品，上传附件后保存订单
    public void editOrderPrepare(final String companyId, final String userId, final String orderId, final String customerId, final String ownerAcc, final int status, final List<EditItemSecondV> lei, final JSONObject fastSignData, final List<AccessoryFile> ufList, final List<OrderDetailsBeanResponse.Product> productList) {
        ((BaseActivity) context).hideSoftInputWindow();
        // Field and attachment validation goes first; on failure nothing else runs and no request
        // is sent.
        if (!FQEditField.checkout(context, lei, ufList)) {
            return;
        }

        if (productList == null || productList.size() == 0) {
            Utils_alert.showToast(context, "请至少添加一个产品");
            return;
        }
        // A single product with a quantity of 0 blocks the whole submission.
        for (OrderDetailsBeanResponse.Product pro : productList) {
            if (pro.getOrderNumber() == 0) {
                Utils_alert.showToast(context, "产品数量不能为0");
                return;
            }
        }

        // 上传媒体资源
        if (ufList == null) {
            // Without an attachment list, the order is sent with a null file list, so editOrder
            // adds no fileList key.
            editOrder(companyId, userId, orderId, customerId, ownerAcc, status, fastSignData, lei, null, productList);
        } else {
            // Holds only the attachments that have a local path, in the same order as
            // filePathList. That way the j-th uploaded URL belongs to the j-th entry here.
            final List<AccessoryFile> uploadList = new ArrayList<>();
            FQOSS.Callback callback2 = new FQOSS.Callback() {
                @Override
                public void complete(Map<String, Object> res) {
                    // The upload returns one comma-joined string with a trailing comma. It is cut
                    // by one character and split: "a.jpg,b.png," becomes ["a.jpg","b.png"], and
                    // each entry gets FQUtils.oss_url prepended. Surplus entries on either side
                    // are skipped by the break.
                    String resourceUrls = (String) res.get("resourceUrls");
                    if (resourceUrls.length() != 0) {
                        resourceUrls = resourceUrls.substring(0, resourceUrls.length() - 1);
                        String[] list = resourceUrls.split(",");
                        for (int j = 0; j < uploadList.size(); j++) {
                            if (j >= list.length) {
                                break;
                            }
                            uploadList.get(j).setUrl(FQUtils.oss_url + list[j]);
                        }
                        // The full ufList is sent, so attachments that had no local path go along
                        // with the ones just uploaded.
                        editOrder(companyId, userId, orderId, customerId, ownerAcc, status, fastSignData, lei, ufList, productList);
                    }
                }
            };
            List<String> filePathList = new ArrayList<>();
            for (int i = 0; i < ufList.size(); i++) {
                if (!TextUtils.isEmpty(ufList.get(i).getAbsolutePath())) {
                    filePathList.add(ufList.get(i).getAbsolutePath());
                    uploadList.add(ufList.get(i));
                }
            }
            if (filePathList.size() > 0) {
                new FQOSS(context, "正在上传媒体资源...", callback2).execute(filePathList, 1);
            } else {
                // When no attachment has a local path there is nothing to upload, and the order is
                // sent straight away.
                editOrder(companyId, userId, orderId, customerId, ownerAcc, status, fastSignData, lei, ufList, productList);
            }
        }
    }

    public void editOrder(final String companyId, final String userId, final String orderId, final String customerId, final String ownerAcc, final int status, final JSONObject fastSignData, final List<EditItemSecondV> lei, final List<AccessoryFile> ufList, final List<OrderDetailsBeanResponse.Product> productList) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("action", "saveOrder");

            JSONObject jsonData = new JSONObject();
            jsonData.put("compid", companyId);
            jsonData.put("userId", userId);

            // The id key is left out entirely when orderId is null or empty.
            if (orderId != null && !orderId.equals("")) {
                jsonData.put("id", orderId);
            }

            jsonData.put("custId", customerId);
            jsonData.put("ownerAcc", ownerAcc);

            jsonData.put("status", status);
            jsonData.put("businessFormData", fastSignData);

            // The order total is the sum of each product's getOrderMoney(). For example, 100.5 and
            // 49.5 give 150.0.
            double money = 0.0;
            if (productList != null && productList.size() != 0) {
                for (OrderDetailsBeanResponse.Product product : productList) {
                    money += product.getOrderMoney();
                }
            }

            // Each form field is written under its own field code, but a field coded "money"
            // always gets the computed total rather than its typed value.
            for (EditItemSecondV ei : lei) {
                if ("money".equals(ei.getFieldCode())) {
                    jsonData.put(ei.getFieldCode(), money);
                    continue;
                }
                jsonData.put(ei.getFieldCode(), ei.getFieldValue());
            }

            if (ufList != null && ufList.size() != 0) {
                JSONArray jsonArray = new JSONArray();
                for (AccessoryFile uploadFile : ufList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fileName", uploadFile.getName());
                    jsonObject.put("fileUrl", uploadFile.getUrl());
                    jsonObject.put("fileSize", uploadFile.getSize());
                    jsonArray.put(jsonObject);
                }
                jsonData.put("fileList", jsonArray);
            }

            jsonData.put("productList", productList);

            jsonRequest.put("data", jsonData);
            // The "editOrder" tag comes back in the result map as "action" and selects the success
            // branch.
            handler_net(jsonRequest, "editOrder");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    private void handler_net(final JSONObject reqjson, final String action) {
        try {
            int act_from = 4;
            AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, act_from, new ICallBack() {
                @Override
                public void complete(Map<String, Object> res) {
                    try {
                        // Reads the action echoed back with the response. It shadows the method
                        // parameter.
                        final String action = (String) res.get("action");
                        String responsebody = (String) res.get("responseBody");
                        // A missing response body ends the callback silently.
                        if (responsebody == null) return;
                        JSONObject objresult = new JSONObject(responsebody);

                        int result = objresult.getInt("result");
                        // Result 1 is success, 403 forces logout, and anything else shows the
                        // server's msg or a generic unknown-error toast.
                        if (result == 1) {
                            if (action.equals("editOrder")) {
                                Utils_alert.showToast(context, "操作成功");
                                ((PublicActivity) context).setResult(Activity.RESULT_OK);
                                Cust.Refresh = true;
                                OrderFormView.Refresh = true;
                                BusinessOppView.Refresh = true;
                                ActivityManager.finishCurrentActivity();
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (objresult.has("msg")) {
                            Utils_alert.showToast(context, objresult.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void error() {
                }
            }, false);
            // Every request goes to the same business endpoint; the action tag travels with the
            // JSON body.
            String hedp = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            asyncTask.execute(hedp, action, reqjson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
