/*
 * Lets the user search customers by name and return one of them as an activity result. A search
 * starts from the keyboard's search action or from the search button; it clears customerList, then
 * getcust sends findOrderCustByName through handler_net. The callback appends the results and
 * switches between the list and a placeholder image. Tapping a row makes it the only selected one
 * and switches the keyboard action to done, so either that action or the next button returns the
 * selected customer's itemId and itemName. A condition popup sets the search field, and args[0]
 * turns on the sale money variant of the query.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.BeanCustSel;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Sel_Cust extends BaseView {
    /**
     * The same list instance is shared with Adapter_Cust, so changes to it appear after
     * notifyDataSetChanged.
     */
    public List<BeanCustSel> customerList = new ArrayList<>();
    public Adapter_Cust hyxCustomerAdapter;
    private PullToRefreshListView rv;
    private EditText et;
    private TextView tv_condition;
    private View divider_top;
    private ViewStub defaultImg;
    private FilterItemPopupWindow filterItemPopupWindow;
    /**
     * Each entry is {label, key}: index 0 is shown in tv_condition, and index 1 becomes
     * conditionValue.
     */
    private List<Object[]> filterItemList = new ArrayList<>();//条件内容
    /**
     * Key of the chosen condition; init sets it to the first entry's key once the list is built.
     */
    public String conditionValue = "";//默认传递查询条件value
    /**
     * Read from args[0]; when true, getcust adds returnMoney 0 to the request.
     */
    private boolean isSaleMoney = false;// 是否选择销售回款>选择客户

    @Override
    public void init(Context context, View v, Obj_page_view obj_page_view) {
        super.init(context, v, obj_page_view);
        if (obj_page_view != null && obj_page_view.getArgs().length > 0) {
            // When present, args[0] must be a Boolean, since it is cast directly.
            isSaleMoney = (boolean) obj_page_view.getArgs()[0];
        }
        ((PublicActivity) context).head_view.setVisibility(View.GONE);
        tv_condition = v.findViewById(R.id.tv_condition);
        et = v.findViewById(R.id.et);
        // Focuses the field and gives the keyboard a search action, which onEditorAction below
        // treats as a search.
        et.requestFocus();
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setSingleLine();
        rv = v.findViewById(R.id.rv);
        hyxCustomerAdapter = new Adapter_Cust(context, customerList);
        rv.setAdapter(hyxCustomerAdapter);
        // Marks the tapped row as the only selected one, then prepares the keyboard to confirm
        // that pick.
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (BeanCustSel c : customerList) {
                    c.setSel(false);
                }
                customerList.get(position).setSel(true);
                hyxCustomerAdapter.notifyDataSetChanged();
                // Switches the keyboard action to done so that it confirms the pick. setInputType
                // is applied again after the IME option because changing it restarts input, which
                // makes the keyboard show the new action.
                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setSingleLine();
            }
        });
        divider_top = v.findViewById(R.id.divider_top);
        defaultImg = v.findViewById(R.id.default_img);
        // The popup spans the full width and wraps its height; its rows come from filterItemList
        // through initData below.
        filterItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        filterItemList = new ArrayList<>();
        //设置条件
        tv_condition.setText("客户名称");
        // Only one condition is offered: customer name, with key name.
        filterItemList.add(new Object[]{"客户名称", "name"});
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        filterItemPopupWindow.initData(context, filterItemList);
        // Restores the down arrow on any dismissal, matching the up arrow set when the popup
        // opens.
        filterItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        // Choosing a condition updates the label and conditionValue, and clears the typed text
        // because it was meant for the previous field.
        filterItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterItemPopupWindow.dismiss();
                tv_condition.setText(String.valueOf(filterItemList.get(position)[0]));
                if (filterItemList.size() > 0) {
                    conditionValue = (String) filterItemList.get(position)[1];
                } else {
                    Utils_alert.showToast(context, "搜索项列表为空");
                }
                et.setText("");
            }
        });
        // Sets the default key, so conditionValue holds a value before any choice is made in the
        // popup.
        conditionValue = (String) filterItemList.get(0)[1];
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//回车
                    // Empty input is rejected with a toast, and the event is still consumed.
                    if (et.getText().toString().isEmpty()) {
                        Utils_alert.showToast(context, "搜索内容不能为空");
                        return true;
                    }
                    // The list is cleared before fetching because the response handler appends
                    // rows rather than replacing them.
                    customerList.clear();
                    hyxCustomerAdapter.notifyDataSetChanged();
                    getcust();
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {//点击完成
                    // Returns the first selected customer and closes the page; with no selection,
                    // the done action does nothing.
                    for (BeanCustSel c : customerList) {
                        if (c.isSel()) {
                            Intent intent = new Intent();
                            intent.putExtra("itemId", c.getOptionId());
                            intent.putExtra("itemName", c.getOptionName());
                            ((PublicActivity) context).setResult(Activity.RESULT_OK, intent);
                            ActivityManager.finishCurrentActivity();
                            break;
                        }
                    }
                }
                // Returning true consumes every editor action, so the default handling of that
                // action does not run.
                return true;
            }
        });
        // Starts with the placeholder image until a search returns rows.
        rv.setVisibility(View.GONE);
        defaultImg.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the condition popup. When it is hidden, this sizes its dismiss area from the item
     * list height plus 51 dp via UiUtils, shows it under divider_top, flips the arrow up and hides
     * the keyboard.
     */
    public void showFilterPopupWindow() {
        if (!filterItemPopupWindow.isShowing()) {
            filterItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.calculatePopupWindowDismissHeight(context, (int) (filterItemPopupWindow.lv_item.getHeight() + UiUtils.dpToPx(context, 51.0F)))));
            filterItemPopupWindow.showAsDropDown(divider_top);
            tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            ((BaseActivity) context).hideSoftInputWindow();
        } else {
            filterItemPopupWindow.dismiss();
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Same search path as the keyboard's search action.
        if (id == R.id.tv_search) {
            if (et.getText().toString().isEmpty()) {
                Utils_alert.showToast(context, "搜索内容不能为空");
                return;
            }
            customerList.clear();
            hyxCustomerAdapter.notifyDataSetChanged();
            getcust();
        } else if (id == R.id.tv_condition) {
            showFilterPopupWindow();
        } else if (id == R.id.btn_next) {
            for (BeanCustSel c : customerList) {
                if (c.isSel()) {
                    Intent intent = new Intent();
                    intent.putExtra("itemId", c.getOptionId());
                    intent.putExtra("itemName", c.getOptionName());
                    ((PublicActivity) context).setResult(Activity.RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                    return;
                }
            }
            Utils_alert.showToast(context, "请先选择客户");
        }
    }

    public void getcust() {
        JSONObject obj = new JSONObject();
        // Only the sale money variant sends returnMoney, with the value 0.
        if (isSaleMoney) {
            obj.put("returnMoney", 0);
        }
        obj.put("custName", et.getText().toString());
        handler_net(obj, "findOrderCustByName");
    }

    /**
     * Adds compid and userId into the caller's object, wraps it as {action, data} and posts it to
     * BUSINESS_APPLICATION_URL_2_2 with the action name as url.
     */
    private void handler_net(JSONObject object, String url) {
        object.put("compid", FQUtils.companyId);
        object.put("userId", FQUtils.userId);
        JSONObject obj = new JSONObject();
        obj.put("action", url);
        obj.put("data", object);

        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map map) {
                try {
                    String action = (String) map.get("action");
                    String returnMsg = (String) map.get("responseBody");
                    // Returning inside try still runs the finally block, so the refresh indicator
                    // is reset even for a null body.
                    if (returnMsg == null) return;
                    JSONObject allrest = new JSONObject(returnMsg);
                    int status = allrest.getInt("result");
                    if (status == 1) {
                        if (action.equals("findOrderCustByName")) {

                            // A response without data leaves the list and the views as they were.
                            if (allrest.has("data")) {
                                JSONArray array = allrest.getJSONArray("data");
                                List<BeanCustSel> list = FQJsonToObj.JsonToObj(array, BeanCustSel.class);
                                customerList.addAll(list);
                                // No rows: show the placeholder and restore the search action so
                                // that the keyboard can start a new search.
                                if (customerList.size() == 0) {
                                    rv.setVisibility(View.GONE);
                                    defaultImg.setVisibility(View.VISIBLE);
                                    et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                                    et.setInputType(InputType.TYPE_CLASS_TEXT);
                                    et.setSingleLine();
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    if (defaultImg.getVisibility() == View.VISIBLE)
                                        defaultImg.setVisibility(View.GONE);
                                }
                                hyxCustomerAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (status == 403) {//登录信息失效，请重新登录
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else if (allrest.has("msg")) {
                        Utils_alert.showToast(context, allrest.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {

                } finally {
                    // Runs after every completed response, including status errors and parse
                    // failures caught above.
                    rv.onRefreshComplete();
                }
            }

            @Override
            public void error() {

            }
        }, false);
        asyncTaskLibrary.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, url, obj.toString());
    }

    @Override
    public void clean() {
        super.clean();
    }
}
