/*
 * Sends a request for an SMS verification code and drives the "send" TextView through disabled,
 * countdown and re-enabled states. requestSendSms checks the phone number, disables the view,
 * builds a request body shaped by requestType (1, 2 or 5) and runs it through AsyncTaskLibrary
 * with action "sendSms". The callback checks the response with a success test that also depends on
 * requestType: success starts a 60 s resend countdown, and failure re-enables the view and shows a
 * toast.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Date;
import java.util.Map;

public class SendShortMessageCodePresenter {

    /**
     * Only request types 1, 2 and 5 fill the body or are checked in the callback; any other type
     * sends an empty object.
     */
    public static void requestSendSms(Context context, int requestType, String url, String phone, TextView tv, int verifyType, String qfyEntpAcctId) {
        if (TextUtils.isEmpty(phone) || !Utils.isPhoneNum(phone)) {
            Utils_alert.showToast(context, context.getString(R.string.please_input_legal_mobile_phone_num));
            return;
        }
        // Disabling before the request stops repeated taps; only the failure paths, error() or the
        // end of the success countdown enable it again.
        tv.setEnabled(false);

        Utils.println("发送验证码");

        JSONObject jsonObject = new JSONObject();
        if (requestType == 1) {
            JSONObject NETVerifyNote = new JSONObject();
            NETVerifyNote.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            NETVerifyNote.put("phone", phone);
            NETVerifyNote.put("verifyType", verifyType);
            NETVerifyNote.put("qfyEntpAcctId", qfyEntpAcctId);
            jsonObject.put("verifyNote", NETVerifyNote);
        } else if (requestType == 2) {
            jsonObject.put("phone", phone);
            // sendNewPhone is false only when the number is the logged-in user's own, which needs
            // FQUtils.myselfInformation to be loaded.
            if (phone.equals(FQUtils.myselfInformation.getMobilePhoneNumber())) {
                jsonObject.put("sendNewPhone", false);
            } else {
                jsonObject.put("sendNewPhone", true);
            }
        } else if (requestType == 5) {
            jsonObject.put("action", "gztSendCode");
            JSONObject data = new JSONObject();
            data.put("mobile", phone);
            jsonObject.put("data", data);
        }

        AsyncTaskLibrary async = new AsyncTaskLibrary(context, requestType, new ICallBack() {

            @Override
            public void complete(Map<String, Object> map) {
                String action = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (TextUtils.isEmpty(responseBody)) {
                    requestFail(context, tv, "未知错误");
                    return;
                }

                JSONObject result = JSONObject.parseObject(responseBody);
                if (result.equals(JSONObject.NULL)) {
                    requestFail(context, tv, "未知错误");
                    return;
                }

                // This rate-limit check runs on the raw text before the type-specific checks, so
                // it applies to every request type.
                if (responseBody.contains("code") && responseBody.contains("OPER_FREQUENT")) {
                    String desc = result.getString("desc");
                    requestFail(context, tv, TextUtils.isEmpty(desc) ? "未知错误" : desc);
                    return;
                }

                // Success is "_SUCCESS" in code for type 1, "00000" in code for type 2, and result
                // equal to 1 for type 5; the failure text comes from desc, desc and msg
                // respectively.
                if (requestType == 1) {
                    String code = result.getString("code");
                    if ("_SUCCESS".equals(code)) {
                        requestSuccess(context, tv);
                    } else {
                        requestFail(context, tv, result.getString("desc"));
                    }
                } else if (requestType == 2) {
                    String code = result.getString("code");
                    if ("00000".equals(code)) {
                        requestSuccess(context, tv);
                    } else {
                        requestFail(context, tv, result.getString("desc"));
                    }
                } else if (requestType == 5) {
                    int result1 = result.getIntValue("result");
                    if (result1 == 1) {
                        requestSuccess(context, tv);
                    } else {
                        requestFail(context, tv, result.getString("msg"));
                    }
                }
            }

            @Override
            public void error() {
                // A transport error only re-enables the view and shows no message.
                tv.setEnabled(true);
            }
        }, true);
        async.execute(url, "sendSms", jsonObject.toJSONString());
    }

    private static void requestSuccess(final Context context, final TextView tv) {
        Utils_alert.showToast(context, "验证码已发送");
        tv.setTextColor(context.getResources().getColor(R.color.light_gray));
        // The first tick comes at once with about 60000 ms left and shows 60; integer division
        // rounds down, so 59500 ms shows 59.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv.setTextColor(context.getResources().getColor(R.color.blue));
                tv.setText(context.getString(R.string.get_again));
                // The view is enabled again only here after a success, so a new code cannot be
                // requested during the countdown.
                tv.setEnabled(true);
            }
        };
        timer.start();
    }

    private static void requestFail(Context context, TextView tv, String error) {
        tv.setEnabled(true);
        // An empty or null message is replaced by the fallback text, so a toast is always shown.
        Utils_alert.showToast(context, TextUtils.isEmpty(error) ? "未知错误" : error);
    }
}
