/*
 * Sends business requests to BUSINESS_APPLICATION_URL_2 through the hosting activity's HandlerNet
 * with numeric argument 4. handlerSend wraps a payload under "data" beside the action name;
 * handler_net forwards a caller-built object unchanged with a loading message. Both cast the
 * Context to BaseActivity, so any other Context throws ClassCastException.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

public class HandlerNet_hyx8 {
    private static void handlerSend(Context activity, String action, JSONObject json, String info) {
        JSONObject param = new JSONObject();
        param.put("action", action);
        // Only a non-null payload gets compid and userId, written into the caller's own object and
        // replacing any values already under those keys.
        if (json != null) {
            json.put("compid", FQUtils.companyId);
            json.put("userId", FQUtils.userId);
        }
        param.put("data", json);
        ((BaseActivity) activity).HandlerNet(action, param,
                4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, info);


    }

    public static void handler_net(Context activity, String action, JSONObject object) {
        ((BaseActivity) activity).HandlerNet(action, object,
                4, ConfigInformationUtils.BUSINESS_APPLICATION_URL_2, "正在加载数据");
    }



    /**
     * The empty payload means the body's data holds just compid and userId.
     */
    public static void get_sys_config(Context activity) {
        handlerSend(activity, "get_sys_config", new JSONObject(), "");
    }


}
