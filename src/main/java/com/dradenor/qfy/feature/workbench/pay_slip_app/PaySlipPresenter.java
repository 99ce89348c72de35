/*
 * Builds the pay-slip server requests as static helpers. Each helper puts an "action" name in a
 * JSON object, with arguments nested under "data" where needed, then passes it to the context's
 * HandlerNet. The first string given to HandlerNet is the name that reaches the page's own
 * HandlerNet, which uses it to pick a branch. The context is cast to BaseActivity, so it must be
 * one.
 */
package com.dradenor.qfy.feature.workbench.pay_slip_app;

import android.content.Context;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.util.ConfigInformationUtils;

public class PaySlipPresenter extends BasePresenter {

    public PaySlipPresenter(IBaseView IBaseView, Context context) {
        super(IBaseView, context);
    }

    /**
     * Sends no data, only the action; the reply arrives under "queryPasswordSetStatus".
     */
    public static void queryPasswordSetStatus(Context context) {
        try {
            JSONObject requestObject = new JSONObject();

            requestObject.put("action", "getGztPassword");
            ((BaseActivity) context).HandlerNet("queryPasswordSetStatus", requestObject, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, "正在加载数据");
        } catch (Exception e) {
            // Any failure, including a ClassCastException when the context is not a BaseActivity,
            // is only printed and logged; the user sees no message.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public static void setPassword(Context context, String password, String confirmPassword, String code) {
        try {
            // The password must be exactly 6 characters and equal the confirmation before anything
            // is sent. For example, "12345" shows the format message, and "123456" against
            // "123457" shows the mismatch message; the code is not checked here.
            if (password.length() == 6) {
                if (password.equals(confirmPassword)) {
                    ((BaseActivity) context).hideSoftInputWindow();

                    JSONObject requestObject = new JSONObject();

                    requestObject.put("action", "gztSaveOrUpdatePassword");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("password", password);
                    jsonObject.put("confirmPassword", confirmPassword);
                    jsonObject.put("code", code);

                    // Server arguments go under a nested "data" object, not at the top level.
                    requestObject.put("data", jsonObject);

                    ((BaseActivity) context).HandlerNet("setPassword", requestObject, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, "正在加载数据");
                } else {
                    Utils_alert.showToast(context, "确认密码与密码不一致");
                }
            } else {
                Utils_alert.showToast(context, "密码格式不符合要求");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The month string is sent exactly as given; callers pass the "yyyy-MM" label text.
     */
    public static void getPaySlipList(Context context, String yearAndMonth) {
        try {
            JSONObject requestObject = new JSONObject();

            requestObject.put("action", "gztFindByMonth");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yearAndMonth", yearAndMonth);

            requestObject.put("data", jsonObject);

            ((BaseActivity) context).HandlerNet("paySlipList", requestObject, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, "正在加载数据");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The reply is named "confirmPaySlip"; the page then updates the slip it stored before calling
     * this.
     */
    public static void confirmPaySlip(Context context, String id) {
        try {
            JSONObject requestObject = new JSONObject();

            requestObject.put("action", "confirmSalary");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);

            requestObject.put("data", jsonObject);

            ((BaseActivity) context).HandlerNet("confirmPaySlip", requestObject, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, "正在加载数据");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The password is sent without any length check here; the reply arrives under "checkPassword".
     */
    public static void checkPassword(Context context, String password) {
        try {
            JSONObject requestObject = new JSONObject();

            requestObject.put("action", "gztCheckPassword");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", password);

            requestObject.put("data", jsonObject);

            ((BaseActivity) context).HandlerNet("checkPassword", requestObject, 5, ConfigInformationUtils.BUSINESS_APPLICATION_URL_3, "正在加载数据");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
