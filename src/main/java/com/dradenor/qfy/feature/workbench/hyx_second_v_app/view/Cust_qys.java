/*
 * Signs a customer, optionally saving a simple order with products and an amount first. init reads
 * the customer id, module id and a type from the page arguments, plus an opportunity id and name
 * when given. initData then wires the amount field, the product list and the opportunity row,
 * showing rows and required markers according to FQUtils.commonSet flags. On submit with the order
 * option on, the form is checked, saveSimpleOrder is sent, and its success callback calls
 * custSign; otherwise custSign is sent directly. Product and opportunity choices return from
 * picker pages through onActivityResult, keyed by request codes 83 and 87.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ProductListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ProductAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：签约客户页面，判断是否开启选填商品
 */
public class Cust_qys extends BaseView {

    /**
     * custId and moduleId come from arguments 0 and 1 and are copied into the request bodies.
     */
    private String custId = "";
    private String moduleId = "";
    private int type = 1;

    private EditText et_money = null;
    private RecyclerView listview_pd = null;
    private LinearLayout ll_qys_bs,ll_qys_money,ll_pd;
    private TextView tv_notice;

    private String bussinessName = "";
    /**
     * The same list instance is handed to ProductAdapter in initData, so it is only changed in
     * place with clear and addAll, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<OrderDetailsBeanResponse.Product> productList = new ArrayList<OrderDetailsBeanResponse.Product>();
        private ProductAdapter pdAdapter;

    /**
     * Stays empty until argument 3 or the opportunity picker sets it; the empty string is what the
     * required-opportunity check in HandlerClick tests for.
     */
    private String businessOppId = "";


    @Override
    public void init(Context context, View view, Obj_page_view pv) {
        super.init(context, view, pv);
        if (pv != null) {
            // Fewer than three arguments ends init before initData, so no views are bound.
            if (pv.getArgs().length < 3) {
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            custId = String.valueOf(pv.getArgs()[0]);
            moduleId = String.valueOf(pv.getArgs()[1]);
            // Argument 2 must be an Integer, or this cast throws ClassCastException.
            type = (Integer) pv.getArgs()[2];
            // Only exactly five arguments supply the opportunity id and name; three or four leave
            // both empty.
            if (pv.getArgs().length == 5) {
                businessOppId = String.valueOf(pv.getArgs()[3]);
                bussinessName = String.valueOf(pv.getArgs()[4]);
            }

            initData(view);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_add_pd) {
            /*选择产品*/
            FQUtils.sSelectedProductList.clear();
            // The picker page's result is read back from this same static list in
            // onActivityResult, so it is seeded with the current products before launch; request
            // code 83 routes the result to the product branch.
            FQUtils.sSelectedProductList.addAll(productList);
            ((BaseActivity) this.context).launchActivityForResult(PublicActivity.class, 83, new Obj_page_view(new ProductListView(), R.layout.app_hyx_product_list));
        } else if (id == R.id.ll_qys_bs) {/*选择商机*/
            ((BaseActivity) this.context).launchActivityForResult(PublicActivity.class, 87, new Obj_page_view(new Sel_Business(), R.layout.sel_business, "客户商机", new Object[]{custId, businessOppId}));
        } else if (id == R.id.btn_assign) {/*提交*/
            // A flag value of 1 selects the order path; any other value goes straight to custSign.
            if (FQUtils.commonSet.getIsAddOrderOption()==1){
                //开启选填商品，需添加/更新订单,需要选择商机
                String orderPrice = et_money.getText().toString();
                // Checks run in order: an opportunity, only when the maintain flag is 1; then a
                // non-empty amount; then at least one product. The first failure shows its toast
                // and nothing is sent.
                if (FQUtils.commonSet.getIsMaintainBusiness()==1&&businessOppId.isEmpty()) {
                    Utils_alert.showToast(context, "请选择跟进中商机");
                } else if (orderPrice.isEmpty()) {
                    Utils_alert.showToast(context, "请输入订单金额");
                } else if (productList.isEmpty()){
                    Utils_alert.showToast(context, "请选择产品");
                }else {
                    for (OrderDetailsBeanResponse.Product pdinfo : productList) {
                        // A single product with an order count of 0 aborts the whole submit.
                        if (pdinfo.getOrderNumber() == 0) {
                            Utils_alert.showToast(context, "产品数量不能为0");
                            return;
                        }
                    }
                    JSONObject body = new JSONObject();
                    // Only the order is saved here; custSign is sent from handler_net's callback
                    // after saveSimpleOrder returns result 1, so a failed save never signs the
                    // customer.
                    body.put("action", "saveSimpleOrder");
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("compid", FQUtils.companyId);
                    jsonobject.put("userId", FQUtils.userId);
                    jsonobject.put("custId", custId);
                    jsonobject.put("businessId", businessOppId);
                    // The amount is sent as the field's text, whether typed by hand or filled from
                    // the product total in onActivityResult.
                    jsonobject.put("money",orderPrice);
                    jsonobject.put("expectedSignTimeStatus", false);
                    jsonobject.put("productList", JSONArray.parseObject(productList));
                    body.put("data", jsonobject);

                    handler_net(body,"saveSimpleOrder");
                }
            } else {
                //不开启选填商品,调用原流程客户签约接口
                custSign();
            }
        } else if (id == R.id.btn_cancel) {/*取消*/
            // Cancel closes the page without sending anything.
            ActivityManager.finishCurrentActivity();
        }
    }

    /* 客户签约 */
    private void custSign(){
        // Unlike the order request, the sign request carries moduleId; businessOppId may still be
        // empty here when the maintain flag is off.
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("action", "custSign");
        JSONObject jsondata = new JSONObject();
        jsondata.put("compid", FQUtils.companyId);
        jsondata.put("userId", FQUtils.userId);
        jsondata.put("custId", custId);
        jsondata.put("businessId", businessOppId);
        jsondata.put("moduleId", moduleId);
        jsonobj.put("data", jsondata);

        handler_net(jsonobj,"custSign");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 83) {/*回调获取-产品信息*/
            // An empty picker result clears the amount and hides the list. It also clears
            // productList, so the previous products are not submitted.
            if (FQUtils.sSelectedProductList == null || FQUtils.sSelectedProductList.size() == 0) {
                productList.clear();
                pdAdapter.notifyDataSetChanged();
                et_money.setText("");
                listview_pd.setVisibility(View.GONE);
            } else {
                // Shows the list again, since an earlier empty selection may have hidden it.
                listview_pd.setVisibility(View.VISIBLE);
                productList.clear();
                productList.addAll(FQUtils.sSelectedProductList);
                // The amount is recomputed as the sum of sale price times count. For example, 12.5
                // × 2 plus 3 × 1 gives 28.0, passed to Utils.roundstr with 2 places; any amount
                // typed earlier is overwritten.
                double totalAmount = 0.00;
                for (OrderDetailsBeanResponse.Product pdinfo : productList) {
                    totalAmount += pdinfo.getSaleMoney() * pdinfo.getOrderNumber();
                }
                et_money.setText(Utils.roundstr(totalAmount, 2));
                pdAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 87) {/*回调获取-商机信息*/
            // A null intent means the picker closed without a choice, so the current opportunity
            // is kept.
            if (data == null) {
                Utils.println("data=null,没有选择商机");
                return;
            }
            String name = data.getStringExtra("itemName");
            // The id is always taken from the result, but the shown name changes only when the
            // returned name is non-empty.
            businessOppId = data.getStringExtra("itemId");
            if (!TextUtils.isEmpty(name)) {
                // Child 1 of the opportunity row is its value text and child 0 its label, the same
                // indexing initData uses.
                TextView tvName = (TextView) ll_qys_bs.getChildAt(1);
                tvName.setText(name);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData(View view) {
        tv_notice = view.findViewById(R.id.tv_notice);
        et_money = view.findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String moneStr = et_money.getText().toString();
                try {
                    // Typing 123456789 parses above the limit, so the text becomes 99999999.99 and
                    // the cursor moves to the end. The setText call re-enters this watcher, but
                    // the new value is not greater than the limit, so it stops. Text that does not
                    // parse, such as an empty field, throws and is left as typed.
                    if (Double.parseDouble(moneStr) > 99999999.99) {
                        et_money.setText("99999999.99");
                        et_money.setSelection(et_money.getText().length());
                        Utils_alert.showToast(context, "可输入范围0~99999999.99");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listview_pd = view.findViewById(R.id.rv_product);
        listview_pd.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration decorat = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decorat.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        listview_pd.addItemDecoration(decorat);
        // Mode 1 and the shared productList are passed in, and the adapter also receives the
        // amount field itself.
        pdAdapter = new ProductAdapter(context, 1, productList);
        pdAdapter.et_money = et_money;
        listview_pd.setAdapter(pdAdapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        listview_pd.setItemAnimator(null);

        ll_qys_bs = view.findViewById(R.id.ll_qys_bs);
        ll_qys_money = view.findViewById(R.id.ll_qys_money);
        ll_pd = view.findViewById(R.id.ll_pd);
        TextView tv_qysbs = (TextView) ll_qys_bs.getChildAt(1);
        tv_qysbs.setText(bussinessName);
        // With the maintain flag on, the opportunity label gets the required icon at its start.
        if (FQUtils.commonSet.getIsMaintainBusiness()==1) {
            TextView tv_qysbss = (TextView) ll_qys_bs.getChildAt(0);
            tv_qysbss.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
        }

        // The amount and product rows appear only with the order option on; otherwise only the
        // notice text changes, and the opportunity row stays as the only input.
        if (FQUtils.commonSet.getIsAddOrderOption()==1) {
            /*需选填商品的情况,显示跟进商机+订单金额+选填商品三个*/
            ll_qys_money.setVisibility(View.VISIBLE);
            ll_pd.setVisibility(View.VISIBLE);
            TextView tv_qysmoney = (TextView) ll_qys_money.getChildAt(0);
            tv_qysmoney.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
        }else{
            /*不需选填商品的情况，显示跟进商机*/
            tv_notice.setText("客户较为签约客户的同时，该跟进中商机变更为赢单商机");
        }
    }

    /**
     * Posts body with the given action to BUSINESS_APPLICATION_URL_2_2. The callback chains
     * saveSimpleOrder into custSign and finishes the page after custSign succeeds.
     */
    private void handler_net(JSONObject body,String action)  {
        try {
            ICallBack cb = new ICallBack() {
                @Override
                public void complete(Map<String, Object> res) {
                    try {
                        // The branch follows the action recorded in the result map, not this
                        // method's parameter.
                        String requestAction = (String) res.get("action");
                        String responseBody = (String) res.get("responseBody");
                        if (responseBody == null)
                            return;
                        JSONObject jo = new JSONObject(responseBody);
                        int result = jo.getInt("result");
                        // 1 means success and 403 means the login expired and forces a logout; any
                        // other code shows the server's msg, or a generic error when there is
                        // none.
                        if (result == 1) {
                            if (requestAction.equals("saveSimpleOrder")) {
                                /*保存订单成功,调用客户签约接口*/
                                custSign();
                            }else if (requestAction.equals("custSign")) {
                                /*客户签约成功*/
                                Utils_alert.shownoticeview(context, "","签约成功！", "确定",null,new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String args) {
                                        // Confirming the success dialog sets static refresh flags
                                        // for other pages and decrements FQUtils.index_cust and
                                        // num_cust by one each, then closes this page.
                                        Cust.Refresh = true;
                                        SearchViewSecondV.Refresh = true;
                                        Cust_Info.isHandlerNext = true;
                                        FQUtils.index_cust--;
                                        FQUtils.num_cust--;
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            }

                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (jo.has("msg")) {
                            Utils_alert.showToast(context, jo.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {
                    }
                }


                @Override
                public void error() {

                }

            };

            // The body is sent as a JSON string after the URL and action.
            new AsyncTaskLibrary(context, 4, cb, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,action, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
