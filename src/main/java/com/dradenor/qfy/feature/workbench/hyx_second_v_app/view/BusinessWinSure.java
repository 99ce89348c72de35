/*
 * A form for recording a won business opportunity, built from page args that carry a business id
 * and a customer id. The user picks products on a separate picker screen, and the amount field is
 * filled with their total; the user may also edit the amount and toggle a flag. Submitting first
 * posts saveSimpleOrder. Only when that succeeds does the response callback chain to
 * winBusinessOpp, which posts winBusiness; on success it sets BusinessOppView.Refresh, sets
 * RESULT_OK and closes the activity. productList is shared with the adapter, and the static
 * FQUtils.sSelectedProductList carries the selection to and from the picker.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ProductListView;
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

public class BusinessWinSure extends BaseView {
    /**
     * Filled from the page args in init and sent with both requests; stays empty if the args check
     * fails.
     */
    private String custId = "" ;
    private String bsId = "" ;
    private RecyclerView listview_pd = null;
    private EditText et_money = null;
    private ImageView check_btn = null ;
    private ProductAdapter pdAdapter ;
    /**
     * Toggled by check_btn. The same value is sent as expectedSignTimeStatus with the order and as
     * isUpdate with the win request.
     */
    private boolean checked = false;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place and
     * then followed by notifyDataSetChanged; reassigning the field would leave the adapter showing
     * the old list.
     */
    private List<OrderDetailsBeanResponse.Product> productList = new ArrayList<>();

    @Override
    public void init(Context context, View contentView, Obj_page_view pagedata) {
        super.init(context, contentView, pagedata);
        if (pagedata != null) {
            // Only an empty args array is rejected here. args[0] is read as the business id and
            // args[1] as the customer id.
            if (pagedata.getArgs().length == 0) { // 检测客户id
                Utils_alert.showToast(context,"数据异常 args=0");
                return;
            }
            bsId = String.valueOf(pagedata.getArgs()[0]);
            custId = String.valueOf(pagedata.getArgs()[1]);

            listview_pd = (RecyclerView) contentView.findViewById(R.id.rv_product);
            listview_pd.setLayoutManager(new LinearLayoutManager(context));
            CustomDividerItemDecoration cdidc = new CustomDividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL) ;
            cdidc.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
            listview_pd.addItemDecoration(cdidc);
            pdAdapter = new ProductAdapter(context, 1, productList);
            listview_pd.setAdapter(pdAdapter);
            // Removing the item animator stops the RecyclerView from animating item changes when
            // the list is refreshed.
            listview_pd.setItemAnimator(null) ;

            check_btn = (ImageView) contentView.findViewById(R.id.check_btn) ;
            et_money = (EditText) contentView.findViewById(R.id.et_money) ;
            // Gives the adapter a direct reference to the amount field.
            pdAdapter.et_money = et_money ;
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the field itself instead of s. Text that does not parse, such as an
                    // empty field or a lone ".", lands in the empty catch, so partial input is
                    // allowed. Typing 123456789 parses above the cap and is replaced with the cap.
                    // That setText fires this watcher again, but "99999999.99" is not greater than
                    // the limit, so it does not loop.
                    String str = et_money.getText().toString();
                    try {
                        double limit = Double.parseDouble(str);
                        if (limit > 99999999.99) {
                            et_money.setText("99999999.99");
                            // setText moves the cursor back to the start, so it is placed at the
                            // end again.
                            et_money.setSelection(et_money.getText().length());
                            Utils_alert.showToast(context, "可输入范围0~99999999.99");
                        }
                    }
                    catch (Exception e){}
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int ViewId) {
        super.HandlerClick(ViewId);
        if(ViewId == R.id.btn_add_pd){
            // 选择产品
            FQUtils.sSelectedProductList.clear();
            FQUtils.sSelectedProductList.addAll(productList);
            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 83 ,
                    new Obj_page_view(new ProductListView(), R.layout.app_hyx_product_list, ""));
        }else if (ViewId == R.id.check_btn) { // 是否更新预计签约时间
            // The checkbox image is swapped by hand to match the boolean, because the state lives
            // only in checked.
            checked = !checked ;
            if (checked){
                check_btn.setImageResource(R.drawable.check_box_sel);
            }else {
                check_btn.setImageResource(R.drawable.check_box_unsel);
            }
        }else if (ViewId == R.id.btn_assign){ // 提交
            String str_money = et_money.getText().toString() ;
            // Validation order: amount first, then products. The amount is sent as the raw string
            // the user typed or the total that was filled in.
            if (str_money.isEmpty()){
                Utils_alert.showToast(context, "请输入订单金额");
                return;
            }
            if (productList.isEmpty()){
                Utils_alert.showToast(context, "请选择产品");
                return;
            }
            JSONObject jo = new JSONObject() ;
            jo.put("action", "saveSimpleOrder");
            JSONObject jdata = new JSONObject() ;
            jdata.put("compid", FQUtils.companyId);
            jdata.put("userId", FQUtils.userId);
            jdata.put("custId", custId);
            jdata.put("businessId", bsId) ;
            jdata.put("money", str_money);
            jdata.put("expectedSignTimeStatus", checked);
            // Products are serialised as they are held in productList, including any per-item
            // values held on the beans.
            jdata.put("productList", JSONArray.parseObject(productList));
            jo.put("data", jdata) ;
            // Only the order is saved here. The win request is sent from the response callback, so
            // it never runs if the save fails.
            handler_net(jo,"saveSimpleOrder");
        } else if (ViewId == R.id.btn_cancel) {
            ActivityManager.finishCurrentActivity();
        }
    }

    // 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so whatever the shared list holds is applied even when the
        // picker closes without confirming.
        if(requestCode == 83){ // 产品
            // If the picker returns an empty list, productList is cleared, the amount is reset
            // and the list is hidden.
            if (FQUtils.sSelectedProductList!=null && FQUtils.sSelectedProductList.size()!=0) {
                listview_pd.setVisibility(View.VISIBLE);
                productList.clear();
                productList.addAll(FQUtils.sSelectedProductList);
                pdAdapter.notifyDataSetChanged();
                // The total is the sum of sale price times quantity. For example, 12.5×2 plus 3×1
                // gives 28.0, which Utils.roundstr rounds to 2 decimals. Setting the text fires
                // the watcher above, so a total above 99999999.99 is capped.
                double totalMoney = 0;
                for (OrderDetailsBeanResponse.Product p : productList){
                    totalMoney += p.getSaleMoney()*p.getOrderNumber();
                }
                et_money.setText(Utils.roundstr(totalMoney,2));
            }else{
                productList.clear();
                pdAdapter.notifyDataSetChanged();
                et_money.setText("");
                listview_pd.setVisibility(View.GONE);
            }
        }
    }

    // 商机赢单
    private void winBusinessOpp(){
        // 修改商机数据状态为已赢单  提交数据参数
        JSONObject jo = new JSONObject();
        // Second step of submission, reached only after saveSimpleOrder returns result 1.
        jo.put("action", "winBusiness");
        JSONObject jdata = new JSONObject();
        jdata.put("compid", FQUtils.companyId);
        jdata.put("userId", FQUtils.userId);
        jdata.put("id", bsId);
        jdata.put("isUpdate", checked);
        jo.put("data", jdata);
        handler_net(jo,"winBusiness");
    }

    // 网络请求
    private void handler_net(JSONObject jo, String action){
        try {
            // One callback serves both actions; it tells them apart by the "action" entry of the
            // result map, not by the request that was sent.
            AsyncTaskLibrary task = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> map) {
                    try {
                        String act = (String) map.get("action");
                        String result = (String)map.get("responseBody");
                        // A missing response body ends the callback with no message to the user.
                        if(result == null)
                            return;
                        JSONObject jo = new JSONObject(result);
                        int re = jo.getInt("result");
                        // result 1 dispatches on the action, 403 logs the user out, and any other
                        // value shows the server's msg or a generic error. Parse errors are
                        // swallowed by the empty catch.
                        if (re == 1) {
                            if (act.equals("saveSimpleOrder")){
                                Utils_alert.showToast(context, "保存订单成功，正在提交赢单");
                                winBusinessOpp();
                            }else if (act.equals("winBusiness")){
                                Utils_alert.shownoticeview(context,"","赢单成功！",
                                        "确定",null,new OnAlertClickListener() {
                                            @Override
                                            public void OnClick(String dialogtag) {
                                                // The flag is set before the result and the finish
                                                // so that it is already set when the activity
                                                // closes.
                                                BusinessOppView.Refresh = true ;
                                                ((PublicActivity)context).setResult(Activity.RESULT_OK);
                                                ActivityManager.finishCurrentActivity();
                                            }
                                        });
                            }
                        } else if (re == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        }
                        else if(jo.has("msg")){
                            Utils_alert.showToast(context, jo.getString("msg"));
                        }
                        else{
                            Utils_alert.showToast(context, "未知错误");
                        }

                    } catch (Exception e) {

                    }
                }
                @Override
                public void error() {

                }
            }, false);
            // Arguments are the endpoint URL, the action name and the JSON body string.
            task.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jo.toString()});
        } catch (Exception e) {
            // Failures while building or starting the task are only printed and logged; the user
            // sees nothing.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void clean() {
        // Adds nothing beyond the base cleanup.
        super.clean();
    }
}
