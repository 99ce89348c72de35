/*
 * Shows the details of one bill. init binds the views, takes the log number passed as the first
 * page argument, and posts it to the acMoney/detail endpoint through AsyncTaskLibrary. On the
 * success code, the callback maps the data object to a BillDetailsBeanResponse and passes it to
 * the one-argument init overload, which fills the screen. Any other code goes to the activity's
 * shared error handler. Each detail row is a RelativeLayout whose second child is the value
 * TextView. The back button closes the activity.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.BillDetailsBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.util.Map;

public class BillDetailsView extends BaseView {
    private ImageView iv_bill_icon;
    private TextView tv_bill_title;
    private TextView tv_money;
    private RelativeLayout rl_income_or_expenditure;
    private RelativeLayout rl_bill_status;
    private RelativeLayout rl_transaction_channel;
    private RelativeLayout rl_remarks;
    private RelativeLayout rl_transaction_time;
    private RelativeLayout rl_bill_id;
    private RelativeLayout rl_serial_number;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        iv_bill_icon = view.findViewById(R.id.iv_bill_icon);
        tv_bill_title = view.findViewById(R.id.tv_bill_title);
        tv_money = view.findViewById(R.id.tv_money);
        rl_income_or_expenditure = view.findViewById(R.id.rl_income_or_expenditure);
        rl_bill_status = view.findViewById(R.id.rl_bill_status);
        rl_transaction_channel = view.findViewById(R.id.rl_transaction_channel);
        rl_remarks = view.findViewById(R.id.rl_remarks);
        rl_transaction_time = view.findViewById(R.id.rl_transaction_time);
        rl_bill_id = view.findViewById(R.id.rl_bill_id);
        rl_serial_number = view.findViewById(R.id.rl_serial_number);
        // The list screen supplies the bill's log number as args[0], so the page object must carry
        // at least one argument.
        Object logNo = ((PublicActivity) context).obj_page_view.getArgs()[0];
        // desc is passed to execute as URL, action tag and JSON body, in that order. The callback
        // reads the action tag back to route the response.
        String[] desc = new String[3];
        JSONObject params = new JSONObject();
        params.put("logNo", logNo);
        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 2, new ICallBack() {

            @Override
            public void complete(Map<String, Object> map) {
                String action = (String) map.get("action");
                // The raw response string is parsed before the code check, so the body must be
                // JSON even on a business error.
                JSONObject responseBody = JSONObject.parseObject((String) map.get("responseBody"));
                String code = responseBody.getString("code");
                // "00000" is the success code, and BillView checks the same value.
                if ("00000".equals(code)) {
                    // Only the theBillDetails action fills the screen. A success reply under any
                    // other action tag is ignored.
                    if (action.equals("theBillDetails")) {
                        JSONObject dataObj = responseBody.getJSONObject("data");
                        // This calls the one-argument init overload below, not the lifecycle init.
                        // It relies on the fields bound above.
                        init(JSONObject.parseObject(dataObj,BillDetailsBeanResponse.class));
                    }
                } else {
                    ((PublicActivity) context).handler_json_err(code, responseBody.containsKey("desc") ? responseBody.getString("desc") : action + ":未知错误");
                }
            }

            @Override
            public void error() {

            }
        }, true);
        // Detail endpoint on the business base URL.
        desc[0] = ConfigInformationUtils.BOSS_BUSINESS_URL + "/acMoney/detail";
        desc[1] = "theBillDetails";
        desc[2] = params.toString();
        asyncTaskLibrary.execute(desc);
    }

    @Override
    public void HandlerClick(int id) {
        // The base class handles the click first, and then iv_back closes the current activity.
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
            return;
        }
    }

    /**
     * Fills the screen from a detail response and must run after the view-binding init. Types work
     * like this: "8" shows the transfer icon and title and reveals the remark row, "11" shows
     * withdraw without a remark, and "15" shows reward with a remark. Any other type leaves the
     * icon, title and remark row as the layout set them.
     */
    public void init(BillDetailsBeanResponse billDetailsBeanResponse) {
        switch (billDetailsBeanResponse.getType()) {
            case "8":
                iv_bill_icon.setImageResource(R.drawable.transfer_accounts_bill_icon);
                tv_bill_title.setText(context.getString(R.string.transfer_accounts_in_system));
                rl_remarks.setVisibility(View.VISIBLE);
                ((TextView) rl_remarks.getChildAt(1)).setText(billDetailsBeanResponse.getRemark());
                break;
            case "11":
                iv_bill_icon.setImageResource(R.drawable.withdraw_bill_icon);
                tv_bill_title.setText(context.getString(R.string.withdraw));
                break;
            case "15":
                iv_bill_icon.setImageResource(R.drawable.reward_bill_icon);
                tv_bill_title.setText(context.getString(R.string.reward));
                rl_remarks.setVisibility(View.VISIBLE);
                ((TextView) rl_remarks.getChildAt(1)).setText(billDetailsBeanResponse.getRemark());
                break;
        }
        // The amount is shown as given after a currency sign, with no number formatting here.
        tv_money.setText("￥" + billDetailsBeanResponse.getMoney());
        rl_income_or_expenditure.setVisibility(View.VISIBLE);
        // A pmType of "0" means expenditure and "1" means income. Any other value still makes the
        // row visible but leaves its text as the layout set it.
        switch (billDetailsBeanResponse.getPmType()) {
            case "0":
                ((TextView) rl_income_or_expenditure.getChildAt(1)).setText(context.getString(R.string.expenditure));
                break;
            case "1":
                ((TextView) rl_income_or_expenditure.getChildAt(1)).setText(context.getString(R.string.income));
                break;
        }
        rl_bill_status.setVisibility(View.VISIBLE);
        ((TextView) rl_bill_status.getChildAt(1)).setText(context.getString(R.string.transaction_success));
        rl_transaction_channel.setVisibility(View.VISIBLE);
        ((TextView) rl_transaction_channel.getChildAt(1)).setText(billDetailsBeanResponse.getTradeMode());
        rl_transaction_time.setVisibility(View.VISIBLE);
        ((TextView) rl_transaction_time.getChildAt(1)).setText(billDetailsBeanResponse.getCreateTime());
        rl_bill_id.setVisibility(View.VISIBLE);
        ((TextView) rl_bill_id.getChildAt(1)).setText(billDetailsBeanResponse.getOrderNo());
        rl_serial_number.setVisibility(View.VISIBLE);
        ((TextView) rl_serial_number.getChildAt(1)).setText(billDetailsBeanResponse.getLogNo());
    }
}
