/*
 * Sends one HTTP POST off the UI thread and hands the result back to the calling screen. params[0]
 * is the URL, params[1] an action name echoed back, and params[2] the request body. serverType
 * chooses the auth headers and how the body is encrypted and the reply decrypted (AES, DES or
 * plain). doInBackground returns a map of url, action and responseBody, or null when the request
 * fails before the reply is fully read. onPostExecute passes the map to
 * BaseActivity.HandlerNetRes, or calls HandlerNetErr("", -1) on null, then dismisses the progress
 * dialog the constructor may have shown.
 */
package com.dradenor.qfy.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.raltenex.sdk.common.Des;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FQAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {

    private Context context;
    private int serverType;

    private ProgressDialog mProgressDialog;

    /**
     * Runs on the caller's thread. The dialog is not cancelable and stays up until onPostExecute.
     * A context that is not an Activity throws at the cast, and the catch leaves the task without
     * a dialog.
     */
    public FQAsyncTask(Context context, int serverType, String showMessage) {
        super();
        this.context = context;
        this.serverType = serverType;
        if( !TextUtils.isEmpty(showMessage)){
            try{
                if(mProgressDialog == null){
                    if(context != null && !((Activity)context).isFinishing() && !((Activity)context).isDestroyed()){
                        mProgressDialog = new ProgressDialog(context);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMessage(showMessage);//设置内容
                        mProgressDialog.show();
                    }
                }else {
                    mProgressDialog.setMessage(showMessage);//设置内容
                }

            }catch (Exception e){
                e.printStackTrace();
                Utils.println(e.toString());
            }
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        OutputStream dos = null;
        InputStream is = null;
        Map<String, Object> resultMap = null;
        byte[] result = null;
        try {
            // Too few params throws inside the try before any reply is read, so the task returns
            // null.
            URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // A connect or read timeout of 6 s lands in the catch with no reply read, giving a
            // null result.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Types 3, 4, 6 and 8 send account id and token time as two headers, 2 and 5 join them
            // with ";" in Authorization, and other types send neither. These values come from
            // FQUtils static state, and a null there throws inside the try, so the task returns
            // null.
            if(this.serverType == 3 || this.serverType == 4 || this.serverType == 6 || this.serverType == 8){
                conn.setRequestProperty("qfyAcctId", FQUtils.myselfInformation.getSelectedCompanyQfyId());
                conn.setRequestProperty("tokenTime", FQUtils.loginResponse.getTokenTime());
            }else if(this.serverType == 2 || this.serverType == 5){
                conn.setRequestProperty("Authorization", FQUtils.myselfInformation.getSelectedCompanyQfyId() + ";" + FQUtils.loginResponse.getTokenTime());
            }
            dos = conn.getOutputStream();
            // For the login actions only the action name is logged, not the body.
            if("passwordLogin".equals(params[1]) || "smsLogin".equals(params[1]) || "getSip".equals(params[1])){
                // 登录类请求不打印请求内容
                Utils.println(params[1]);
            }else{
                Utils.println(params[1] + "：" + params[2]);
            }
            byte[] bytes = null;
            // Types 1 and 9 encrypt with AES_KEY, 2 with AES_KEY_2, 3 with AES_KEY_2 as UTF-8
            // text, and 4, 5 and 11 with the three DES keys. Types 6, 7, 8, 10 and 12 send the
            // text as is. Any other type leaves bytes null, so write throws and the task returns
            // null.
            if(this.serverType == 1 || this.serverType == 9){
                bytes = Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY);
            }else if(this.serverType == 2){
                bytes = Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY_2);
            }else if(this.serverType == 3){
                Utils.println(Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2));
                bytes = Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2).getBytes(StandardCharsets.UTF_8);
            }else if(this.serverType == 4){
                bytes = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY).getBytes(StandardCharsets.UTF_8);
            }else if(this.serverType == 5){
                bytes = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY_2).getBytes( StandardCharsets.UTF_8);
            }else if(this.serverType == 6 || this.serverType == 7 || this.serverType == 8 || this.serverType == 10){
                bytes = params[2].getBytes();
            }else if(this.serverType == 11){
                bytes = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY_3).getBytes( StandardCharsets.UTF_8);
            }else if(this.serverType == 12){
                bytes = params[2].getBytes();
            }
            dos.write(bytes);
            dos.flush();
            // Sends the request and blocks until the status line arrives.
            int code = conn.getResponseCode();
            Utils.println("响应码："+code);
            // On 403 the body is not read, and responseBody is a JSON object that only type 2
            // fills, with code "403" and a message.
            if(code == 403){
                resultMap = new HashMap<String, Object>();
                resultMap.put("url", params[0]);
                resultMap.put("action", params[1]);
                JSONObject errorResponseBody = new JSONObject();
                if(this.serverType == 2){
                    errorResponseBody.put("code", "" + code);
                    errorResponseBody.put("message", "鉴权失败");
                }
                resultMap.put("responseBody", errorResponseBody.toJSONString());
                return resultMap;
            }else{
                is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(baos);
                byte[] buffer = new byte[1024 * 8];
                int length = 0;
                while ((length = bis.read(buffer)) > 0) {
                    bos.write(buffer, 0, length);
                }
                bos.flush();
                result = baos.toByteArray();
                bos.close();
                bis.close();
                String message = null;
                // Type 3 Base64-decodes before decrypting. Types 3, 4 and 5 fall back to the raw
                // text when decryption gives an empty string, but 1, 2, 9 and 11 do not. An
                // unlisted type leaves message null.
                if(this.serverType == 1 || this.serverType == 9){
                    message = Des.decryptAES_bt(result, ConfigInformationUtils.AES_KEY);
                }else if(this.serverType == 2){
                    message = Des.decryptAES_bt(result, ConfigInformationUtils.AES_KEY_2);
                }else if(this.serverType == 3){
                    message = Des.decryptAES_bt(Base64.decode(result, Base64.DEFAULT), ConfigInformationUtils.AES_KEY_2);
                    if(TextUtils.isEmpty(message)){
                        message = new String(result);
                    }
                }else if(this.serverType == 6  || this.serverType == 7 || this.serverType == 8 || this.serverType == 10){
                    message = new String(result);
                }else if(this.serverType == 4){
                    message = Des.decryptDES_bt(result, ConfigInformationUtils.DES_KEY);
                    if(TextUtils.isEmpty(message)){
                        message = new String(result);
                    }
                }else if(this.serverType == 5){
                    message = Des.decryptDES_bt(result, ConfigInformationUtils.DES_KEY_2);
                    if(TextUtils.isEmpty(message)){
                        message = new String(result);
                    }
                }else if(this.serverType == 11){
                    message = Des.decryptDES_bt(result, ConfigInformationUtils.DES_KEY_3);
                }else if(this.serverType == 12){
                    message = new String(result);
                }
                if(params[1].equals("passwordLogin") || params[1].equals("smsLogin") || params[1].equals("getSip") ){
                    // For login actions the reply is logged only in AES-encrypted form.
                    Utils.println(params[1] + "：" + Des.encryptAES(message, ConfigInformationUtils.AES_KEY));
                }else{
                    Utils.println(params[1] + "：" + message);
                }
                resultMap = new HashMap<String, Object>();
                resultMap.put("url", params[0]);
                resultMap.put("action", params[1]);
                resultMap.put("responseBody", message);
                return resultMap;
            }
        }catch (Exception e){
            e.printStackTrace();
            // result is set only after the whole body is read, so the catch returns a map, holding
            // the raw reply text, only when decryption or logging throws. Otherwise it returns
            // null.
            if(result != null){
                resultMap = new HashMap<String, Object>();
                resultMap.put("url", params[0]);
                resultMap.put("action", params[1]);
                resultMap.put("responseBody", new String(result));
                Utils.println(resultMap);
            }
            return resultMap;
        }finally {
            try {
                if(dos != null){
                    dos.close();
                }
                if(is != null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Map<String, Object> responseMap) {
        // Runs on the UI thread. An Activity context must be a BaseActivity for the cast. If the
        // screen is finishing or destroyed, the method returns before the dialog code runs.
        if(this.context != null){
            if( this.context instanceof Activity){
                final BaseActivity baseActivity = ((BaseActivity)this.context);
                if(baseActivity.isDestroyed() || baseActivity.isFinishing()){
                    return ;
                }
                if(responseMap != null){
                    baseActivity.HandlerNetRes(responseMap);
                }else{
                    Utils.println("请求失败了");
                    baseActivity.HandlerNetErr("", -1);
                }
            }
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
        mProgressDialog = null;
        super.cancel(true);
    }
}
