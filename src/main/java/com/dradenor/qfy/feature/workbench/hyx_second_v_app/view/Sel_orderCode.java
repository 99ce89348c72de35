/*
 * Lists a customer's orders and returns the tapped one, with its amounts, to the calling activity.
 * init takes the customer id from the first page argument and sends findOrderListBySaleMoney
 * through getOption. The callback parses the data array into Bean_orderCode objects and then
 * either shows an empty-state placeholder or calls init_view. Each row built by make_child shows
 * the order code, the amount in red and the ordered products. A tap sets the activity result and
 * finishes the activity.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_orderCode;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：客户订单列表选择 <br>
 */
public class Sel_orderCode extends BaseView {
    /**
     * Vertical container holding one row and one divider per order.
     */
    private LinearLayout listview;
    /**
     * Scroll view, hidden while the empty placeholder is shown.
     */
    private ScrollView pd_listview;
    /**
     * Customer id from the first page argument, sent with the request as custId.
     */
    private String custId = "";
    /**
     * Empty-state placeholder. It is non-null only while attached beside the scroll view.
     */
    private LinearLayout view_null = null;

    /**
     * Orders currently drawn, replaced by each successful response.
     */
    private List<Bean_orderCode> list = new ArrayList<>();

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        //组件布局
        pd_listview = new ScrollView(context);
        pd_listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout) view).addView(pd_listview);
        listview = new LinearLayout(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listview.setOrientation(LinearLayout.VERTICAL);
        pd_listview.addView(listview);
        //获取业务数据
        if (obj_page_view != null) {
            // The customer id must be present. With no arguments, no request is sent.
            if (obj_page_view.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            // String.valueOf accepts any argument type, so a numeric id works, and a null argument
            // becomes the text null.
            custId = String.valueOf(obj_page_view.getArgs()[0]);
            getOption("findOrderListBySaleMoney");
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    /**
     * Posts the action with company, user and customer ids. The action name goes both into the
     * body and into url[1]. Result 1 replaces list with the parsed orders, 403 logs out through
     * PublicActivity, and any other code shows msg or a generic error.
     */
    private void getOption(final String action) {
        try {
            String[] url = new String[3];
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject data_json = new JSONObject();
            data_json.put("compid", FQUtils.companyId);
            data_json.put("userId", FQUtils.userId);
            data_json.put("custId", custId);
            json.put("data", data_json);
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            try {
                                String httpAction = (String) map.get("action");
                                String response = (String) map.get("responseBody");
                                // With no body, nothing on screen changes.
                                if (response == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(response);
                                int result = json.getInt("result");
                                if (result == 1) {
                                    JSONArray jsonOption = json.getJSONArray("data");
                                    // The field is replaced rather than appended, so each response
                                    // fully defines the rows.
                                    list = FQJsonToObj.JsonToObj(jsonOption, Bean_orderCode.class);

                                    // A null or empty result hides the scroll view and adds the
                                    // placeholder only if it is not already attached.
                                    if (list == null || list.size() == 0) {
                                        pd_listview.setVisibility(View.GONE);
                                        if (view_null == null) {
                                            view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无数据");
                                            ((LinearLayout) pd_listview.getParent()).addView(view_null);
                                        }
                                        return;
                                    }
                                    // Detaches a placeholder left by an earlier empty result
                                    // before rows are shown.
                                    if (view_null != null) {
                                        ((LinearLayout) pd_listview.getParent()).removeView(view_null);
                                        view_null = null;
                                    }
                                    pd_listview.setVisibility(View.VISIBLE);
                                    init_view();

                                } else if (result == 403) {
                                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                                    ((PublicActivity) context).logout("login");
                                } else if (json.has("msg")) {
                                    Utils_alert.showToast(context, json.getString("msg"));
                                } else {
                                    Utils_alert.showToast(context, "未知错误");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void error() {
                        }
                    }, false);
            url[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            url[1] = action;
            url[2] = json.toString();
            asyncTaskLibrary.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    private void init_view() {
        // Clears earlier rows so a new response does not stack onto an old one.
        listview.removeAllViews();
        listview.setGravity(Gravity.TOP | Gravity.LEFT);
        for (Bean_orderCode bean : list) {
            LinearLayout ll = make_child(bean);
            listview.addView(ll);
            ImageView gg = new ImageView(context);
            gg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
            gg.setBackgroundColor(0xffe6e6e6);
            listview.addView(gg);
        }
    }

    /**
     * Builds a two-line row: the order code with its amount on the first line and a product
     * summary on the second. A tap returns four extras: itemName (order code), itemId (order id),
     * order_money, and order_unmoney taken from getNoSaleMoney.
     */
    private LinearLayout make_child(final Bean_orderCode bean) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int i = (int) UiUtils.dpToPx(context, 15);
        ll.setPadding(i, Utils.dp2px(context, 10), i, Utils.dp2px(context, 10));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("itemName", bean.getOrderCode());
                intent.putExtra("itemId", bean.getOrderId());
                intent.putExtra("order_money", bean.getMoney());
                intent.putExtra("order_unmoney", bean.getNoSaleMoney());
                ((PublicActivity) context).setResult(Activity.RESULT_OK, intent);
                ActivityManager.finishCurrentActivity();
            }
        });

        LinearLayout ll_1 = new LinearLayout(context);
        ll_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_1.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(ll_1);
        TextView Code = new TextView(context);
        // Weight 1 lets the code take all the width the amount leaves, which pushes the amount to
        // the right edge.
        Code.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Code.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        Code.setTextColor(context.getResources().getColor(R.color.light_black));
        Code.setText(bean.getOrderCode());
        ll_1.addView(Code);
        TextView money = new TextView(context);
        money.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        money.setTextColor(context.getResources().getColor(com.raltenex.library.R.color.color_red));
        // Amount gets a 元 suffix, so 250 shows as 250元.
        money.setText(bean.getMoney() + "元");
        ll_1.addView(money);

        LinearLayout ll_2 = new LinearLayout(context);
        ll_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_2.setOrientation(LinearLayout.HORIZONTAL);
        ll_2.setPadding(0, Utils.dp2px(context, 10), 0, 0);
        ll.addView(ll_2);
        TextView name = new TextView(context);
        name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        name.setTextColor(0xff999999);
        name.setText("产品名称：");
        ll_2.addView(name);
        // Each product becomes name(quantity) on its own line. For A ordered 2 and B ordered 1,
        // the text is A(2), a newline, then B(1), once the last newline is trimmed.
        String product_s = "";
        if (bean.getProductList() != null && bean.getProductList().size() > 0) {
            for (Bean_orderCode.Bean_order_prd prd : bean.getProductList()) {
                product_s += (prd.getProductName() + "(" + prd.getOrderNumber() + ")" + "\n");
            }
        }
        // Trims the trailing newline so the text does not end with an empty line.
        if (product_s.endsWith("\n")) {
            product_s = product_s.substring(0, product_s.length() - 1);
        }
        TextView products = new TextView(context);
        // Weight 1 gives the product text the width right of the label, so extra lines wrap under
        // the products rather than under the label.
        products.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        products.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        products.setTextColor(0xff999999);
        products.setText(product_s);
        ll_2.addView(products);
        return ll;
    }

    /**
     * Adds nothing beyond the base cleanup.
     */
    @Override
    public void clean() {
        super.clean();
    }

}
