/*
 * Shows one pay slip. The constructor reads the slip id and year-month from the page arguments and
 * requests that month's pay slip list. HandlerNet picks the entry whose id equals slid from the
 * paySlipList reply and passes it to init. init fills the total, sets the confirm button by
 * confirmation status, and expands the JSON definedField into key/value rows. Tapping confirm
 * sends confirmPaySlip, and its reply turns the button grey and disables it.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.pay_slip_app.bean.PaySlipBeanResponse;

import java.util.Iterator;
import java.util.List;

public class PaySlipDetailsView extends BaseView {

    private TextView tv_total_money,tv_confirm;
    private LinearLayout ll_defined;
    private String slid,yearMonth;

    public PaySlipDetailsView(Context context, LinearLayout layout) {
        super(context, layout);

        // obj_page_view is not a constructor parameter here, so the super constructor must supply
        // it. When it or context is null, the constructor returns before finding views or sending
        // the request.
        if (context == null || obj_page_view == null) {
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        // Index 0 is the slip id matched against each listed entry. Index 1 is the year-month sent
        // with the list request.
        if (obj_page_view.getArgs().length > 0) {
            slid = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            yearMonth = (String) obj_page_view.getArgs()[1];
        }

        tv_total_money=layout.findViewById(R.id.tv_total_money);
        tv_confirm=layout.findViewById(R.id.tv_confirm);
        ll_defined=layout.findViewById(R.id.ll_defined);
        // The list is fetched per year-month, not per slip, so the matching slip is picked out
        // later in HandlerNet.
        PaySlipPresenter.getPaySlipList(context,yearMonth);
    }

    @Override
    public void HandlerClick(int res) {
        super.HandlerClick(res);
        if(res == R.id.iv_back){
            ActivityManager.finishCurrentActivity();
        }
        else if(res==R.id.tv_confirm){
            /*确认工资条*/
            PaySlipPresenter.confirmPaySlip(context,slid);
        }
    }

    /**
     * Uses views found in the constructor, so it only works after the constructor got past its
     * null check.
     */
    public void init(PaySlipBeanResponse paySlipBeanResponse){
        tv_total_money.setText(paySlipBeanResponse.getFinalPayAmount());
        // Status 1 shows the confirmed label in grey and disables the button. Status 2 shows the
        // confirm label and enables it. Any other value leaves the button as the layout defines
        // it.
        switch (paySlipBeanResponse.getConfirmStatus()){
            case 1:
                tv_confirm.setText(context.getString(R.string.confirmed));
                tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                tv_confirm.setEnabled(false);
                break;
            case 2:
                tv_confirm.setText(context.getString(R.string.confirm_2));
                tv_confirm.setBackground(context.getResources().getDrawable(R.drawable.selector_blue_button));
                tv_confirm.setEnabled(true);
                break;
            default:
                break;
        }
        String definedField=paySlipBeanResponse.getDefinedField();
        // definedField is parsed as a JSON object string. Each key becomes a row label and its
        // value the row text, in the order keys() yields them. For example, {"Bonus":"200"} adds
        // one row reading "Bonus" and "200".
        if(!TextUtils.isEmpty(definedField)){
            JSONObject object=JSONObject.parseObject(definedField);
            Iterator<String> keys=object.keys();
            while (keys.hasNext()){
                String key=keys.next();
                View view=View.inflate(context,R.layout.item_pay_slip_defined_field,null);
                TextView tv_key=view.findViewById(R.id.tv_key);
                TextView tv_value=view.findViewById(R.id.tv_value);
                tv_key.setText(key);
                tv_value.setText(object.getString(key));
                ll_defined.addView(view);
            }
            ll_defined.setVisibility(View.VISIBLE);
        }
        else {
            // A null or empty field hides the whole section.
            ll_defined.setVisibility(View.GONE);
        }


    }
    @Override
    public void HandlerNet(String tag, JSONObject obj) {
        super.HandlerNet(tag, obj);
        JSONObject object=obj.getJSONObject("data");
        if(tag.equals("paySlipList")){
            List<PaySlipBeanResponse> paySlipBeanResponseList=object.getJSONArray("list").toJavaList(PaySlipBeanResponse.class);
            for(int i=0;i<paySlipBeanResponseList.size();i++){
                // slid is the receiver of equals, so matching needs slid set from the arguments.
                // The first matching entry wins; with no match, init is not called and the layout
                // defaults stay.
                if(slid.equals(paySlipBeanResponseList.get(i).getId())){
                    init(paySlipBeanResponseList.get(i));
                    break;
                }
            }
        }
        else if(tag.equals("confirmPaySlip")){
            // Sets the confirmed state without reading the reply data. The result matches status 1
            // in init, except the label is a literal string rather than R.string.confirmed.
            tv_confirm.setBackground(context.getDrawable(R.drawable.shape_gray_bg));
            tv_confirm.setText("已确认");
            tv_confirm.setEnabled(false);
        }
    }
}
