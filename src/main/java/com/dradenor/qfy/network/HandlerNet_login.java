/*
 * Login-related requests go through callNetworkLibrary, which creates a new AsyncTaskLibrary from
 * the context, numeric type, callback and bigData flag and executes it with URL, action id and
 * serialized params. Both address-book calls send an empty JSON object with type 2 to paths under
 * BOSS_BUSINESS_URL, differing only in path and action id.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.util.ConfigInformationUtils;

/**
 * 登录相关网络请求
 */
public class HandlerNet_login {

    /**
     * params must be non-null because toString is called on it; every call builds its own task, so
     * tasks are never shared between requests.
     */
    public static void callNetworkLibrary(Context context, int type, String httpUrl, String actionID,
                                          JSONObject params, boolean bigData, ICallBack callBack) {
        new AsyncTaskLibrary(context, type, callBack, bigData).execute(
                httpUrl, actionID, params.toString());
    }

    /**
     * 获取通讯录
     *
     * @param context
     * @param bigData
     * @param callBack
     */
    public static void getAccountAddressBook(Context context, boolean bigData, ICallBack callBack) {
        callNetworkLibrary(context,
                2,
                ConfigInformationUtils.BOSS_BUSINESS_URL + "/aeAcct/data",
                "accountAddressBook",
                new JSONObject(),
                bigData,
                callBack);
    }

    /**
     * 请求部门
     *
     * @param context
     * @param bigData
     * @param callBack
     */
    public static void getDepartmentAddressBook(Context context, boolean bigData, ICallBack callBack) {
        callNetworkLibrary(context,
                2,
                ConfigInformationUtils.BOSS_BUSINESS_URL + "/dept/data",
                "departmentAddressBook",
                new JSONObject(),
                bigData,
                callBack);
    }

}
