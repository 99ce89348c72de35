/*
 * Wraps several message-related server calls as static helpers. Each helper builds a request of
 * the form {action, data}, where data holds the call's own ids plus the signed-in company and user
 * from FQUtils, and sends it through AsyncTaskLibrary with the action name and a target URL. Every
 * reply follows the same steps: a missing body is dropped silently, result 1 becomes an integer
 * (sometimes with a string) passed to the caller's ICheckBack, 403 shows a toast and logs out, and
 * other codes show the server's msg or a generic toast. acceptTransfer first shows a confirm
 * dialog and keeps that dialog's checkbox in a static field, which the request reads later.
 */
package com.dradenor.qfy.feature.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.finterface.ICheckBack;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

/**
 * The only state is the static unlink flag, and every method needs a Context that is a
 * BaseActivity, because a 403 reply casts it to call logout.
 */
public class HandlerNet {



    //查询消息的分配组：无数据回调0，只有一个回调1及其id，多个回调2
    public static void sctgDistGroupList(Context context,String msgId,ICheckBack callBack){
        // Ids go into the nested data object and the action name sits at the top level. The same
        // name is also passed to execute, and the reply handler compares the map's action entry
        // against it.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("msgId", msgId);
        String name="sctgDistGroupList";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        jsonObject.put("data",jsonObject_data);
        // When the request finishes, complete reads the action and responseBody entries from the
        // map; error runs when the request itself fails.
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                // A null body ends handling with no toast and no callback, so the caller hears
                // nothing back in this case.
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                // getInt is called without a has check, so every reply is expected to carry a
                // result field, which selects the success, expired-login or failure branch.
                int returnStatus = jsonObject.getInt("result");
                if(returnStatus==1) {
                    // A reply whose action entry differs from the sent name is ignored, and
                    // callBack is not called.
                    if(host_name.equals("sctgDistGroupList")){
                        JSONArray js_data=jsonObject.getJSONArray("data");
                        if(callBack!=null){
                            // Null and empty arrays both report 0. For example, a data array of
                            // three groups gives Check(2) with no id, while a single group also
                            // passes its id as the second argument.
                            if(js_data==null||js_data.length()==0){
                                callBack.Check(0);
                            }
                            else{
                                if(js_data.length()==1) {
                                    JSONObject js1=js_data.getJSONObject(0);
                                    callBack.Check(1,js1.getString("id"));
                                }
                                else {
                                    callBack.Check(2);
                                }
                            }
                        }
                    }
                }
                else if(returnStatus==403){
                    // The Context is cast to BaseActivity to call logout, and the callback is not
                    // told about the expired login.
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                // A failed request only shows a toast; callBack is not called, so callers cannot
                // count on a reply.
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
    }

    //检查客户是否开放，开放回调1，否则回调0
    public static void checkCustExit(Context context, String custId, ICheckBack callBack){
        // Same request shape as sctgDistGroupList, with the customer id as the only call-specific
        // field.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("custId", custId);
        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        String name="checkCustExit";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject.put("data",jsonObject_data);
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                int returnStatus = jsonObject.getInt("result");
                if(returnStatus==1) {
                    if(host_name.equals("checkCustExit")){
                        JSONObject js_data=jsonObject.getJSONObject("data");
                        // isOpen true gives 1 and false gives 0; data is read as an object here,
                        // not as an array as in sctgDistGroupList.
                        int isOpen=0;
                        if(js_data.getboolean("isOpen"))isOpen=1;
                        if(callBack!=null){
                            callBack.Check(isOpen);
                        }
                    }
                }
                else if(returnStatus==403){
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
    }


    //查询分配权限：bussinessType为40时回调sctgDistribute，否则回调aiDistribute
    public static void getDynamicRoleResouce(Context context, int bussinessType,ICheckBack callBack){
        // No business type is sent; the server returns both permission flags and the choice
        // between them is made locally from bussinessType.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        String name="getDynamicRoleResouce";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject.put("data",jsonObject_data);
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                int returnStatus = jsonObject.getInt("result");
                if(returnStatus==1) {
                    if(host_name.equals("getDynamicRoleResouce")){
                        JSONObject js_data=jsonObject.getJSONObject("data");
                        // Both flags are turned into 1 or 0 up front, though only one of them
                        // reaches the callback.
                        int aiDistribute=0;
                        if(js_data.getboolean("aiDistribute"))aiDistribute=1;
                        int sctgDistribute=0;
                        if(js_data.getboolean("sctgDistribute"))sctgDistribute=1;
                        if(callBack!=null)
                        {
                            // Example: aiDistribute true and sctgDistribute false give Check(0)
                            // when bussinessType is 40 and Check(1) for any other type.
                            if(bussinessType==40) {
                                callBack.Check(sctgDistribute);
                            } else {
                                callBack.Check(aiDistribute);
                            }
                        }

                    }
                }
                else if(returnStatus==403){
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
    }


    //查询是否有该客户的权限，有回调1，否则回调0
    public static void decideHasPriv_qfsz(Context context, String custId, ICheckBack callBack){
        // Unlike the other calls, userId here is FQUtils.qfyEntpAcctId and the URL comes from
        // FQUtils.loginResponse's params, so the login response must be set before this is called.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("custId", custId);
        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.qfyEntpAcctId);
        // The action name matches decideHasPriv's, but the request goes to a different URL with a
        // different data shape.
        String name="decideHasPriv";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject.put("data",jsonObject_data);
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                int returnStatus = jsonObject.getInt("result");
                // This handler does not compare the reply's action entry, and data is read as a
                // plain boolean rather than an object.
                if(returnStatus==1) {
                    Boolean js_data=jsonObject.getBoolean("data");
                    int res=0;
                    if(js_data)res=1;
                    if(callBack!=null){
                        callBack.Check(res);
                    }
                }
                else if(returnStatus==403){
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(FQUtils.loginResponse.getParams().getQfszUrl(), name,jsonObject.toString());
    }

    //查询消息的处理状态和权限，回调status及privFlag（"1"/"0"）
    public static void decideHasPriv(Context context, String messageCenterId,String resCustId, ICheckBack callBack){
        // Both a message-center id and a customer id are sent, and the reply's data object carries
        // a numeric status and a privFlag boolean.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("messageCenterId", messageCenterId);
        jsonObject_data.put("resCustId", resCustId);

        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        String name="decideHasPriv";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject.put("data",jsonObject_data);
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                int returnStatus = jsonObject.getInt("result");
                if(returnStatus==1) {
                    if(host_name.equals("decideHasPriv")){
                        JSONObject js_data=jsonObject.getJSONObject("data");
                        if(callBack!=null){
                            boolean privFlag = js_data.getBoolean("privFlag");
                            int status = js_data.getInt("status");
                            // status is passed on unchanged as the integer argument, while
                            // privFlag becomes the string "1" or "0". For example, status 2 with
                            // privFlag false gives Check(2, "0").
                            callBack.Check(status, privFlag ? "1" : "0");
                        }
                    }
                }
                else if(returnStatus==403){
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
    }





    //确认转交
    private static boolean unlink = false;
    /**
     * unlink is static, so every dialog opened here shares it. It is reset to false each time
     * before the dialog appears and is read when the confirm button builds the request, not when
     * the dialog opens.
     */
    public static void acceptTransfer(Context context, String messageCenterId, ICheckBack callBack){
        // The dialog content is inflated from dialog_accept with no parent and must contain the
        // tv_unlink TextView that serves as the checkbox.
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_accept, null);
        TextView tv_unlink = view.findViewById(R.id.tv_unlink);
        unlink = false;
        tv_unlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the leading drawable between the selected and
                // unselected box, so the icon tracks the value that will be sent.
                unlink = !unlink;
                tv_unlink.setCompoundDrawablesRelativeWithIntrinsicBounds(unlink ? R.drawable.check_box_sel : R.drawable.check_box_unsel,0,0,0);
            }
        });
        // result carries the label of the pressed button; only the confirm label builds and sends
        // the request, and any other label sends nothing.
        Utils_alert.shownoticeview(context,view,"取消","确定",true, new OnAlertClickListener() {
            @Override
            public void OnClick(String result) {
                if(result.equals("确定")){
                    JSONObject jsonObject_data = new JSONObject();
                    jsonObject_data.put("messageCenterId", messageCenterId);

                    // The checkbox is sent as 1 when ticked and 0 otherwise.
                    jsonObject_data.put("removeCommonAccFlag", (unlink ? 1 : 0));

                    jsonObject_data.put("compid", FQUtils.companyId);
                    jsonObject_data.put("userId", FQUtils.userId);
                    String name="acceptTransfer";
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action",name);
                    jsonObject.put("data",jsonObject_data);
                    new AsyncTaskLibrary(context, 4, new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> map) {
                            String host_name = (String) map.get("action");
                            String responseBody = (String) map.get("responseBody");
                            if (responseBody == null) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(responseBody);
                            int returnStatus = jsonObject.getInt("result");
                            // No payload is read on success; the callback only receives 1.
                            if(returnStatus==1) {
                                if(callBack!=null){
                                    callBack.Check(1);
                                }
                            }
                            else if(returnStatus==403){
                                Utils_alert.showToast(context, "登录信息失效，请重新登录");
                                ((BaseActivity)context).logout("login");
                            }
                            else {
                                // Unlike the query helpers, a failed result here also reports 0 to
                                // the callback before the toast, while a 403 or a failed request
                                // still reports nothing.
                                if(callBack!=null){
                                    callBack.Check(0);
                                }
                                if (jsonObject.has("msg")) {
                                    Utils_alert.showToast(context, jsonObject.getString("msg"));
                                }
                                else {
                                    Utils_alert.showToast(context, "未知错误");
                                }
                            }

                        }

                        @Override
                        public void error() {
                            Utils_alert.showToast(context, "网络请求失败");
                        }
                    }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
                }
            }
        });
    }


    //拒绝转交
    public static void rejectTransfer(Context context, String messageCenterId, ICheckBack callBack){
        // Sends the same request as acceptTransfer's confirm step, but with no dialog and no
        // removeCommonAccFlag field, and reports 1 or 0 the same way.
        JSONObject jsonObject_data = new JSONObject();
        jsonObject_data.put("messageCenterId", messageCenterId);

        jsonObject_data.put("compid", FQUtils.companyId);
        jsonObject_data.put("userId", FQUtils.userId);
        String name="rejectTransfer";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action",name);
        jsonObject.put("data",jsonObject_data);
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String host_name = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                if (responseBody == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseBody);
                int returnStatus = jsonObject.getInt("result");
                if(returnStatus==1) {
                    if(callBack!=null){
                        callBack.Check(1);
                    }
                }
                else if(returnStatus==403){
                    Utils_alert.showToast(context, "登录信息失效，请重新登录");
                    ((BaseActivity)context).logout("login");
                }
                else {
                    if(callBack!=null){
                        callBack.Check(0);
                    }
                    if (jsonObject.has("msg")) {
                        Utils_alert.showToast(context, jsonObject.getString("msg"));
                    }
                    else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                }

            }

            @Override
            public void error() {
                Utils_alert.showToast(context, "网络请求失败");
            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, name,jsonObject.toString());
    }




}
