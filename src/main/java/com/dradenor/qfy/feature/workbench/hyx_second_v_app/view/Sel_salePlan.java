/*
 * Shows the sale plans of one order as a scrollable list of tappable cards, and hands the chosen
 * plan back to the screen that opened this one. init builds a scroll view holding a vertical row
 * container, reads the order id from the first page argument and calls getOption. getOption posts
 * an asynchronous request, and its callback either rebuilds the rows through init_view and
 * make_child or shows an empty-state placeholder. The view_null field records whether that
 * placeholder is on screen. Tapping a card sets an OK result carrying the plan's fields and
 * finishes the current activity.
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
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//销售计划
public class Sel_salePlan extends BaseView {

    /**
     * Filled from args[0] through String.valueOf, so a null argument becomes the text "null"
     * rather than staying empty; it is sent as the orderId of every request.
     */
    private String orderId = "";
    private ScrollView pd_listview;
    /**
     * view_null holds the empty-state placeholder that sits beside the scroll view in the page
     * root; null means no placeholder is shown. This lets repeated responses add at most one and
     * remove it once rows arrive.
     */
    private LinearLayout listview,view_null = null;
    /**
     * Replaced as a whole by each successful response; init_view reads whatever it holds at that
     * moment.
     */
    private List<Bean_salePlan> list = new ArrayList<Bean_salePlan>();

    @Override
    public void init(Context context, View view, Obj_page_view _obj_page_view) {
        super.init(context, view, _obj_page_view);

        // The page root is cast to LinearLayout, so init requires the supplied view to be one; -1
        // is MATCH_PARENT.
        pd_listview = new ScrollView(context);
        pd_listview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        ((LinearLayout)view).addView(pd_listview);

        // A ScrollView takes a single direct child, so all rows go into this vertical container
        // rather than into the scroll view itself.
        listview = new LinearLayout(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        listview.setOrientation(LinearLayout.VERTICAL);
        pd_listview.addView(listview);

        // At least one argument is required; with none, or with no page object, a toast is shown
        // and no request is sent, leaving an empty scroll view.
        if(_obj_page_view!=null){
            if(_obj_page_view.getArgs().length<1){
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            orderId = String.valueOf(_obj_page_view.getArgs()[0]);
        }else{
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // The action name becomes both the JSON "action" field and the second task parameter.
        getOption("findPlanListByOrderId");

    }

    /**
     * Builds {"action", "data": {compid, userId, orderId}} and runs it on AsyncTaskLibrary; all
     * screen updates happen later in the callback's complete.
     */
    private void getOption(String action) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("orderId", orderId);//合同id
            json.put("data", data);

            ICallBack callBack = new ICallBack() {

                @Override
                public void error() {

                }

                @Override
                public void complete(Map<String, Object> returnData) {
                    try {
                        String action2 = (String) returnData.get("action");

                        String responseBody = (String) returnData.get("responseBody");// 回传json
                        // With no response body nothing on screen changes.
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject jo = new JSONObject(responseBody);
                        int result = jo.getInt("result");

                        if (result == 1) {
                            JSONArray js = jo.getJSONArray("data");
                            // Each element of the data array is mapped to a Bean_salePlan, and the
                            // result replaces the current list.
                            list = FQJsonToObj.JsonToObj(js, Bean_salePlan.class);
                            // A non-empty list removes the placeholder if present, shows the
                            // scroll view and rebuilds the rows; a null or empty list hides the
                            // scroll view and adds the placeholder once.
                            if(list!=null&&list.size()!=0) {
                                // The placeholder is removed from pd_listview's parent because the
                                // empty branch below added it to that same parent.
                                if(view_null!=null){
                                    ((LinearLayout) pd_listview.getParent()).removeView(view_null);
                                    view_null = null;
                                }
                                pd_listview.setVisibility(View.VISIBLE);
                                init_view();
                            }else{
                                pd_listview.setVisibility(View.GONE);
                                // This guard keeps repeated empty responses from stacking several
                                // placeholders.
                                if(view_null==null){
                                    view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂无数据");
                                    ((LinearLayout)pd_listview.getParent()).addView(view_null);
                                }
                            }

                        } else if (result == 403) {
                            // Code 403 ends the session; the cast requires the context to be a
                            // PublicActivity.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            if (jo.has("msg"))
                                Utils_alert.showToast(context, jo.getString("msg"));
                            else
                                Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {

                    }
                }
            };
            // Task parameters are passed in this order: base URL, action name, JSON body.
            String[] strings = new String[3];
            strings[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            strings[1] = action;
            strings[2] = json.toString();
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 4,
                    callBack, false);
            asyncTaskLibrary.execute(strings);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }

    }

    /**
     * Clearing first keeps a repeated response from duplicating rows. Each plan adds its card and
     * then a 1dp grey divider, including after the last card, so 3 plans give 6 child views.
     */
    private void init_view() {
        listview.removeAllViews();
        listview.setGravity(Gravity.LEFT | Gravity.TOP);
        for (Bean_salePlan bean : list) {
            LinearLayout child=make_child(bean);
            listview.addView(child);
            ImageView line = new ImageView(context);
            LinearLayout.LayoutParams linep = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1));
            line.setLayoutParams(linep);
            line.setBackgroundColor(0xffe6e6e6);
            listview.addView(line);
        }
    }

    /**
     * Builds one vertical card: a first row with the planned date and the amount in red, a second
     * row with the return type and the instalment text, then the unreturned amount on its own
     * line.
     */
    private LinearLayout make_child(final Bean_salePlan bean) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        // Horizontal padding is 15dp and vertical padding is 10dp.
        int p = (int) UiUtils.dpToPx(context, 15);
        layout.setPadding(p,Utils.dp2px(context,10),p,Utils.dp2px(context,10));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // The five extras are the keys the calling screen reads; returnMoneyType travels as an int
        // extra and the others as strings. The result goes to the PublicActivity hosting this view
        // before the current activity is finished.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("itemName", bean.getPlanName());
                intent.putExtra("itemId", bean.getPlanId());

                intent.putExtra("returnMoneyTypeShow", bean.getReturnMoneyTypeShow());
                intent.putExtra("returnMoneyType", bean.getReturnMoneyType());
                intent.putExtra("planReturnMoneyInstalment", bean.getPlanReturnMoneyInstalment());

                ((PublicActivity) context).setResult(Activity.RESULT_OK,intent);
                ActivityManager.finishCurrentActivity();

            }
        });

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(linearLayout1);

        TextView zu_text = new TextView(context);
        // Width MATCH_PARENT with weight 1 lets the date label take whatever width the
        // wrap-content amount on its right leaves.
        zu_text.setLayoutParams(new LinearLayout.LayoutParams(-1,-2,1));
        zu_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        zu_text.setTextColor(context.getResources().getColor(R.color.light_black));
        zu_text.setText("计划回款日期："+bean.getPlanReturnMoneyDate());
        linearLayout1.addView(zu_text);

        TextView zu_text2 = new TextView(context);
        zu_text2.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
        zu_text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        zu_text2.setTextColor(context.getResources().getColor(com.raltenex.library.R.color.color_red));
        // The amount is formatted by Utils.roundstr with 2 places and followed by the yuan sign.
        zu_text2.setText(Utils.roundstr(bean.getPlanReturnMoney(),2)+"元");
        linearLayout1.addView(zu_text2);

        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setPadding(0,Utils.dp2px(context,8),0,Utils.dp2px(context,8));
        layout.addView(linearLayout2);

        TextView zu_text3 = new TextView(context);
        zu_text3.setLayoutParams(new LinearLayout.LayoutParams(-1,-2,1));
        zu_text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        zu_text3.setTextColor(0xff999999);
        zu_text3.setText("回款类型："+bean.getReturnMoneyTypeShow());
        linearLayout2.addView(zu_text3);

        TextView zu_text4 = new TextView(context);
        zu_text4.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
        zu_text4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        zu_text4.setTextColor(0xff999999);
        zu_text4.setText(bean.getPlanReturnMoneyInstalment());
        linearLayout2.addView(zu_text4);

        // Added straight to the vertical card rather than to a row, so it sits on its own line
        // below the second row.
        TextView zu_text5 = new TextView(context);
        zu_text5.setLayoutParams(new LinearLayout.LayoutParams(-1,-2,1));
        zu_text5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        zu_text5.setTextColor(0xff999999);
        zu_text5.setText("未回款："+Utils.roundstr(bean.getNoReturnMoney(),2)+"元");
        layout.addView(zu_text5);

        return layout;
    }

    @Override
    public void clean() {
        super.clean();

    }

    /**
     * Data holder filled by FQJsonToObj from each response element. Fields start as empty strings
     * or zero, so any field the mapper leaves unset still renders without a null.
     */
    public static class Bean_salePlan{
        private String planId="";//计划id
        private double planReturnMoney=0.00;//计划回款金额，元
        private String planReturnMoneyDate="";//计划回款日期
        /**
         * Numeric code for the return type, which is passed back to the caller;
         * returnMoneyTypeShow is the text shown on the card and also returned.
         */
        private int returnMoneyType = 0;//回款方式
        private String returnMoneyTypeShow = "";//回款方式显示
        private String planReturnMoneyInstalment = "";//分期计划回款期数
        private double noReturnMoney = 0.00;//未回款，元
        private String planName = "";//计划名称

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public double getNoReturnMoney() {
            return noReturnMoney;
        }

        public void setNoReturnMoney(double noReturnMoney) {
            this.noReturnMoney = noReturnMoney;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public double getPlanReturnMoney() {
            return planReturnMoney;
        }

        public void setPlanReturnMoney(double planReturnMoney) {
            this.planReturnMoney = planReturnMoney;
        }

        public String getPlanReturnMoneyDate() {
            return planReturnMoneyDate;
        }

        public void setPlanReturnMoneyDate(String planReturnMoneyDate) {
            this.planReturnMoneyDate = planReturnMoneyDate;
        }

        public int getReturnMoneyType() {
            return returnMoneyType;
        }

        public void setReturnMoneyType(int returnMoneyType) {
            this.returnMoneyType = returnMoneyType;
        }

        public String getReturnMoneyTypeShow() {
            return returnMoneyTypeShow;
        }

        public void setReturnMoneyTypeShow(String returnMoneyTypeShow) {
            this.returnMoneyTypeShow = returnMoneyTypeShow;
        }

        public String getPlanReturnMoneyInstalment() {
            return planReturnMoneyInstalment;
        }

        public void setPlanReturnMoneyInstalment(String planReturnMoneyInstalment) {
            this.planReturnMoneyInstalment = planReturnMoneyInstalment;
        }
    }
}
