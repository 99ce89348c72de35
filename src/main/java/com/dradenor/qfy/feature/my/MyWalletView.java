/*
 * Fetches the user's wallet balance when the page opens, shows it as a two-size label, and sends
 * two taps to the withdraw and bill pages. init binds tv_wallet and then posts an empty JSON
 * object to the balance endpoint. On a "00000" reply, the numeric "data" field is stored on
 * FQUtils.myselfInformation and read back into setWallet. Any other code goes to the hosting
 * PublicActivity's error handler, with the server's "desc" or a fallback text. The context must be
 * a PublicActivity, since the error path and HandlerClick both cast it.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

public class MyWalletView extends BaseView {
    private TextView tv_wallet;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        // Bound before the request is sent, because the reply callback writes into this view
        // through setWallet.
        tv_wallet = (TextView) view.findViewById(R.id.tv_wallet);

        new AsyncTaskLibrary(context, 2, new ICallBack() {
            @Override
            public void complete(Map<String, Object> hashMap) {
                String action = (String) hashMap.get("action");
                String responseBody = (String) hashMap.get("responseBody");
                JSONObject responseBodyJSON_object = JSONObject.parseObject(responseBody);

                String code = responseBodyJSON_object.getString("code");
                // The action check compares against the tag given as the second execute argument,
                // so only the "getWalletBalance" reply updates the balance.
                if ("00000".equals(code)) {
                    if (action.equals("getWalletBalance")) {
                        FQUtils.myselfInformation.setWallet(responseBodyJSON_object.getDoubleValue("data"));
                        setWallet(FQUtils.myselfInformation.getWallet());
                    }
                } else {
                    ((PublicActivity) context).handler_json_err(code, responseBodyJSON_object.containsKey("desc") ? responseBodyJSON_object.getString("desc") : action + ":未知错误");
                }
            }

            // Left empty, so a network failure leaves the balance text as the layout defined it.
            @Override
            public void error() {
            }
        }, false).execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acMoney/getBalance", "getWalletBalance", new JSONObject().toString());
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        // Each case opens a new PublicActivity that hosts the given page view, layout and title.
        switch (id) {
            case R.id.tv_cash_in://提现
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new WalletWithdrawView(), R.layout.module_wallet_withdraw, "提现"));
                break;
            case R.id.tv_bill://账单
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new BillView(), R.layout.module_bill, "账单"));
                break;
        }
    }

    /**
     * Builds the number on the first line and the label on the second. Double.toString formatting
     * applies, so 100 shows as "100.0". Example: 12.5 gives "12.5\n" of length 5, so characters
     * 0–5 get 22dp and the label from 5 to the end gets 12dp.
     */
    public void setWallet(double wallet) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(wallet).append("\n");
        spannableStringBuilder.append(stringBuilder.toString()).append("账户余额（元）");

        // The true flag makes both sizes dip units; despite the names, sizeSmallSpan carries the
        // larger 22dp size.
        AbsoluteSizeSpan sizeSmallSpan = new AbsoluteSizeSpan(22, true);
        AbsoluteSizeSpan sizeLargeSpan = new AbsoluteSizeSpan(12, true);

        spannableStringBuilder.setSpan(sizeSmallSpan, 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(sizeLargeSpan, stringBuilder.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_wallet.setText(spannableStringBuilder);
    }
}
