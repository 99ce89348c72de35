/*
 * Withdrawal page that shows the wallet balance, sends an SMS code to the user's masked phone
 * number, and submits account, amount and code to the withdraw endpoint. The confirm button stays
 * disabled until a code is typed. A success code closes the page, and any other code goes to the
 * host PublicActivity's error handler, so the page must be hosted by a PublicActivity.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

/**
 * 钱包提现界面
 */
public class WalletWithdrawView extends BaseView {


    private TextView tv_wallet_overage_content, tv_mobile_phone_num, tv_confirm;
    private EditText et_alipay_account, et_withdraw_money, et_verification_code;

    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);

        tv_wallet_overage_content = view.findViewById(R.id.tv_wallet_overage_content);
        tv_mobile_phone_num = view.findViewById(R.id.tv_mobile_phone_num);

        et_alipay_account = view.findViewById(R.id.et_alipay_account);
        et_withdraw_money = view.findViewById(R.id.et_withdraw_money);
        et_verification_code = view.findViewById(R.id.et_verification_code);
        tv_confirm = view.findViewById(R.id.tv_confirm);


        //钱包余额显示
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Concatenating with an empty string turns the wallet value into text so its length can
        // bound the colour spans.
        String strMoney = FQUtils.myselfInformation.getWallet() + "";
        builder.append(strMoney).append("元");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.red));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.light_black));
        // The amount is red and the trailing "元" is light black; for "12.5元" the red span covers
        // 0–4 and the black span covers 4–5.
        builder.setSpan(redSpan, 0, strMoney.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blackSpan, strMoney.length(), builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_wallet_overage_content.setText(builder);


        //验证码发送至手机号
        tv_mobile_phone_num.setText(new StringBuilder()
                .append("发送验证码至 ")
                .append(FQUtils.myselfInformation.getMobilePhoneNumber()
                        .replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*")));

        UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 16, et_alipay_account);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 16, et_withdraw_money);
        UiUtils.setEditTextHintTextSize(context.getString(R.string.input_sms_code), 16, et_verification_code);

        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code field gates the confirm button; the account and amount fields can
                // still be empty when it is enabled.
                if (s.length() > 0) {
                    tv_confirm.setBackgroundResource(R.drawable.shape_blue_bg);
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setBackgroundResource(R.drawable.shape_gray_bg);
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        switch (id) {
            case R.id.iv_back:
                ActivityManager.finishCurrentActivity();
                break;
            case R.id.tv_send_verification_code:
                // The full unmasked number is sent, and the send-code button itself is passed
                // along with the request.
                SendShortMessageCodePresenter.requestSendSms(context, 2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/sendNote",
                        FQUtils.myselfInformation.getMobilePhoneNumber(), (TextView) view.findViewById(R.id.tv_send_verification_code), 0, null);
                break;
            case R.id.tv_confirm:
                // All three fields go into the request body as typed, under the keys account,
                // money and noteNumber.
                JSONObject object = new JSONObject();
                object.put("account", et_alipay_account.getText().toString());
                object.put("money", et_withdraw_money.getText().toString());
                object.put("noteNumber", et_verification_code.getText().toString());
                new AsyncTaskLibrary(context, 2, new ICallBack() {
                    @Override
                    public void complete(Map<String, Object> map) {
                        // The response body is parsed as JSON; "00000" means success and closes
                        // the page, and any other code goes to handler_json_err with the server's
                        // desc, or with the action name plus "unknown error" when desc is absent.
                        String action = (String) map.get("action");
                        JSONObject object = JSONObject.parseObject((String) map.get("responseBody"));
                        String code = object.getString("code");
                        if ("00000".equals(code)) {
                            ActivityManager.finishCurrentActivity();
                        } else {
                            ((PublicActivity) context).handler_json_err(code, object.containsKey("desc") ? object.getString("desc") : action + ":未知错误");
                        }
                    }

                    @Override
                    public void error() {
                    }
                }, false).execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acMoney/withdraw", "withdraw", object.toString());
                break;
        }
    }

}
