/*
 * Lets the user pick one business opportunity of a customer and returns it to the caller as an
 * activity result. The page args hold the customer id at index 0 and the preselected opportunity
 * id at index 1. Every OnResume refetches the customer's opportunities. handler_net posts each
 * request to BUSINESS_APPLICATION_URL_2_2 and branches on the returned action: it either refills
 * beanResponseList, which the adapter shares, or opens the new-opportunity editor once the
 * customer name is known. sel_business holds the current pick, which the confirm button returns.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class Sel_Business extends BaseView {
    private RecyclerView listView = null;
    /**
     * The current pick. It stays null until a row is tapped or a response contains the preselected
     * id from args[1].
     */
    private BusinessOppBeanResponse sel_business = null;
    private LinearLayout view_null = null;
    private List<BusinessOppBeanResponse> beanResponseList;
    private HyxBusinessOppAdapter hyxBusinessOppAdapter;

    @Override
    public void init(Context context, View v, Obj_page_view obj_page_view) {
        super.init(context, v, obj_page_view);
        if (obj_page_view != null) {
            // With fewer than two args, the views and the list stay unset and only a toast is
            // shown.
            if (obj_page_view.getArgs().length < 2) {//携带参数 custId sel_businessId
                Utils_alert.showToast(context, "数据异常 args");
                return;
            }
            listView = v.findViewById(R.id.list_business);
            view_null = v.findViewById(R.id.no_data);
            beanResponseList = new ArrayList<>();
            // The adapter keeps this same list instance, so later clear and addAll calls followed
            // by notifyDataSetChanged are enough to refresh the rows.
            hyxBusinessOppAdapter = new HyxBusinessOppAdapter(context, beanResponseList, 3);
            FQUtils.initAdapter(context, listView, hyxBusinessOppAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));

            // Single selection: every flag is cleared before the tapped row is marked, so only one
            // row shows as selected.
            hyxBusinessOppAdapter.setCallback((position) -> {
                sel_business = beanResponseList.get(position);
                for (BusinessOppBeanResponse bean : beanResponseList) {
                    bean.setSel(false);
                }
                sel_business.setSel(true);
                hyxBusinessOppAdapter.notifyDataSetChanged();
            });
            listView.setAdapter(hyxBusinessOppAdapter);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Refetches on every resume, so the list reflects changes made while this page was hidden.
        getCustNormalBusinessOppList();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_assign) {
            // With nothing picked, a non-empty list asks the user to choose first. An empty list
            // simply closes the page without setting a result.
            if (sel_business == null) {
                if (beanResponseList.size() > 0) {
                    Utils_alert.showToast(context, "请先选择商机");
                } else {
                    ActivityManager.finishCurrentActivity();
                }
                return;
            }
            Intent intent = new Intent();
            // The pick is returned in the itemId, itemName and define1 extras; define1 carries the
            // stage id.
            intent.putExtra("itemId", sel_business.getId());
            intent.putExtra("itemName", sel_business.getName());
            intent.putExtra("define1", sel_business.getStageId());
            ((PublicActivity) context).setResult(Activity.RESULT_OK, intent);
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.btn_add_bs) {//跳转EditBs
            // The customer name is fetched first, and the editor opens from the getCustInfoByOrder
            // response in handler_net.
            getCustInfo();
        }
    }

    /**
     * Requests the customer record for args[0]; the matching branch of handler_net uses its name
     * to open EditBs with args {"", custId, custName}.
     */
    public void getCustInfo() {
        JSONObject obj = new JSONObject();
        obj.put("action", "getCustInfoByOrder");
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("custId", (String) ((PublicActivity) context).obj_page_view.getArgs()[0]);
        obj.put("data", data);
        handler_net(obj, "getCustInfoByOrder");
    }

    public void getCustNormalBusinessOppList() {
        JSONObject obj = new JSONObject();
        obj.put("action", "findNormalBusinessList");
        JSONObject data = new JSONObject();
        // Unlike getCustInfo, this takes compid and userId from
        // FQUtils.selectedCompanyBeanResponse rather than from FQUtils.companyId and
        // FQUtils.userId.
        data.put("compid", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        data.put("userId", FQUtils.selectedCompanyBeanResponse.getHyxAcct());
        data.put("custId", (String) ((PublicActivity) context).obj_page_view.getArgs()[0]);
        obj.put("data", data);
        handler_net(obj, "findNormalBusinessList");
    }

    /**
     * Sends {action, data} as the body, with the action name as url; the callback reads the action
     * back from the result map to choose a branch. A null body ends the callback with no change.
     * Status 1 is success, 403 logs the user out, and other statuses show the server msg or a
     * generic toast. Any exception thrown while parsing is caught with no feedback.
     */
    private void handler_net(JSONObject object, String url) {

        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map map) {
                try {
                    String action = (String) map.get("action");
                    String returnMsg = (String) map.get("responseBody");
                    if (returnMsg == null) return;
                    JSONObject allrest = new JSONObject(returnMsg);
                    int status = allrest.getInt("result");
                    if (status == 1) {
                        if (action.equals("findNormalBusinessList")) {
                            JSONArray jsonArray = allrest.getJSONArray("data");
                            List<BusinessOppBeanResponse> list = FQJsonToObj.JsonToObj(jsonArray, BusinessOppBeanResponse.class);
                            // An empty response hides the list and shows the empty view, and
                            // returns before beanResponseList is cleared.
                            if (jsonArray.length() == 0 || list.size() == 0) {
                                listView.setVisibility(View.GONE);
                                view_null.setVisibility(View.VISIBLE);
                                return;
                            }
                            beanResponseList.clear();
                            if (list.size() > 0) {
                                String selectedId = "";
                                if (((PublicActivity) context).obj_page_view.getArgs().length > 1) {
                                    selectedId = (String) ((PublicActivity) context).obj_page_view.getArgs()[1];
                                }
                                // A ListIterator lets entries be removed during the walk without a
                                // ConcurrentModificationException.
                                ListIterator<BusinessOppBeanResponse> listIterator = list.listIterator();
                                while (listIterator.hasNext()) {
                                    BusinessOppBeanResponse b = listIterator.next();
                                    // Marks the entry whose id matches the preselected id from
                                    // args[1]; an empty selectedId skips the comparison.
                                    if (!selectedId.isEmpty() && b.getId().equals(selectedId)) {
                                        b.setSel(true);
                                        sel_business = b;
                                    }
                                    // Keeps only opportunities of type 0 or 1; for example, a type
                                    // 2 entry is dropped from the shown list.
                                    if (b.getType() != 0 && b.getType() != 1) {
                                        listIterator.remove();//过滤掉非0和1的商机
                                    }
                                }
                            }
                            beanResponseList.addAll(list);
                            hyxBusinessOppAdapter.notifyDataSetChanged();
                            // Filtering can remove every entry, so visibility is decided on the
                            // filtered list rather than on the raw response.
                            if (beanResponseList.size() == 0) {
                                listView.setVisibility(View.GONE);
                                view_null.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                view_null.setVisibility(View.GONE);
                            }
                        } else if (action.equals("getCustInfoByOrder")) {
                            JSONObject customerInfo = allrest.getJSONObject("data");
                            // A missing or empty custName falls back to a placeholder label, so
                            // the editor always receives a name.
                            String custName = customerInfo.has("custName") ? customerInfo.getString("custName") : "";
                            if (custName == null || custName.isEmpty()) {
                                custName = "名称未填写";
                            }
                            ((PublicActivity) context).launchActivity(PublicActivity.class,
                                    new Obj_page_view(new EditBs(), R.layout.fq_edit_common, "新增商机", new Object[]{"",
                                            (String) ((PublicActivity) context).obj_page_view.getArgs()[0], custName}));
                        }
                    } else if (status == 403) {//登录信息失效，请重新登录
                        // Shows the expiry message, then logs out through PublicActivity.logout
                        // with "login".
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else if (allrest.has("msg")) {
                        Utils_alert.showToast(context, allrest.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {

                }
            }

            // Transport errors are not handled here; the page keeps its current rows and
            // visibility.
            @Override
            public void error() {

            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, url, object.toString());
    }

    @Override
    public void clean() {
        super.clean();
    }
}
