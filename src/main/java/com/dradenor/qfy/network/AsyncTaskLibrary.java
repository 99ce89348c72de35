/*
 * Sends one HTTP POST on a background thread and hands the decoded reply to an ICallBack on the UI
 * thread. The caller constructs it on the UI thread, which may show a progress dialog, then
 * executes it with the URL, an action name and the request body. The serverType chosen at
 * construction selects the auth headers, how the body is encrypted and how the reply is decrypted.
 * doInBackground returns a map with url, action and responseBody keys, or null on failure.
 * onPostExecute passes the map to complete, or shows a toast and calls error on null, and then
 * dismisses the dialog.
 */
package com.dradenor.qfy.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Des;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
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

/**
 * 网络访问类
 */
public class AsyncTaskLibrary extends AsyncTask<String, Integer, Map<String, Object>> {
    private Context context;
    private ICallBack callback;
    private int serverType; // 服务器类型，决定请求头和加解密方式
    /**
     * Created by a constructor, then dismissed and cleared in onPostExecute.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * url and action are set in doInBackground only so that onPostExecute can name the failed
     * request in its toast.
     */
    private String url = "";
    private String action = "";

    /**
     * 构造方法
     */
    public AsyncTaskLibrary(Context context, int server, ICallBack callback, boolean isShow) {
        // With no network the constructor shows a toast, calls error and returns before any dialog
        // is made. Showing the dialog casts context to Activity, so an Activity context is needed
        // when isShow is true.
        this.context = context;
        serverType = server;
        this.callback = callback;
        if (!Utils.isInternetAvailable(context)) {
            Utils_alert.showToast(context, "没有网络");
            if (callback != null) {
                callback.error();
            }
            return;
        }
        if (isShow) {
            if (mProgressDialog == null) {
                if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("正在请求数据");
                    mProgressDialog.show();
                }
            }
        }

    }

    /**
     * 构造方法
     */
    public AsyncTaskLibrary(Context context, int server, String message, ICallBack callback) {
        // Same as the other constructor, except a dialog appears only for a non-empty message,
        // which becomes its text. Any exception while showing it is caught and logged, so
        // construction still completes.
        this.context = context;
        serverType = server;
        this.callback = callback;
        if (!Utils.isInternetAvailable(context)) {
            Utils_alert.showToast(context, "没有网络");
            if (callback != null) {
                callback.error();
            }
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                if (mProgressDialog == null) {
                    if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mProgressDialog = new ProgressDialog(context);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMessage(message);
                        mProgressDialog.show();
                    }
                } else {
                    mProgressDialog.setMessage(message);//显示进度条，文本
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
            }
        }
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> response = null;
        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        InputStream in = null;
        byte[] resultByte = null;
        try {
            // The fields are filled only when at least two params are given. Later steps read
            // params[1] and params[2] directly, so fewer than three strings throws inside the try
            // and the task ends with a null result.
            if (params.length > 1) {
                url = params[0];
                action = params[1];
            }
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 6000 ms, so a stalled connect or read fails after 6 s and reaches
            // the catch block.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            /** 设置链接超时 */
            urlConnection.setConnectTimeout(6000);
            /** 读取超时，毫秒为单位 */
            urlConnection.setReadTimeout(6000);
            /** 不允许使用缓存 */
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Charset", "utf-8");
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            // Types 2 and 5 send one Authorization header joined as "companyId;tokenTime". Types
            // 3, 4, 6 and 8 send the same two values as separate headers, and other types send
            // neither. These types need FQUtils.myselfInformation and loginResponse set
            // beforehand.
            if (serverType == 2 || serverType == 5) {
                urlConnection.setRequestProperty("Authorization", FQUtils.myselfInformation.getSelectedCompanyQfyId() + ";" + FQUtils.loginResponse.getTokenTime());
            } else if (serverType == 3 || serverType == 4 || serverType == 6 || serverType == 8) {
                urlConnection.setRequestProperty("qfyAcctId", FQUtils.myselfInformation.getSelectedCompanyQfyId());
                urlConnection.setRequestProperty("tokenTime", FQUtils.loginResponse.getTokenTime());
            }

            out = urlConnection.getOutputStream();

            // 登录类请求不输出明文
            if (params[1].equals("passwordLogin") || params[1].equals("smsLogin") || params[1].equals("getSip")) {
                // The login actions are logged encrypted with AES_KEY instead of as plain text.
                Utils.println(params[1] + "：" + Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY));
            } else {
                Utils.println(params[1] + "：" + params[2]);
            }
            byte[] postData = null;
            // Body encoding by type: 1 and 9 use AES with AES_KEY as raw bytes, and 2 uses
            // AES_KEY_2 as raw bytes. Type 3 uses the AES_KEY_2 string form as UTF-8. Types 4, 5
            // and 11 use the DES string form with DES_KEY, DES_KEY_2 and DES_KEY_3. Types 6, 7, 8,
            // 10 and 12 send plain bytes in the default charset. Any other type leaves postData
            // null, so the write throws and the result is null.
            if (serverType == 1 || serverType == 9) {
                postData = Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY);
            } else if (serverType == 2) {
                postData = Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY_2);
            } else if (serverType == 6 || serverType == 7 || serverType == 8 || serverType == 10) {
                postData = params[2].getBytes();
            } else if (serverType == 3) {
                String aaa = Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2);
                Utils.println(aaa);
                postData = Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2).getBytes(StandardCharsets.UTF_8);
            } else if (serverType == 4) {
                postData = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY).getBytes(StandardCharsets.UTF_8);
            } else if (serverType == 5) {
                postData = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY_2).getBytes(StandardCharsets.UTF_8);
            } else if (serverType == 11) {
                postData = Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY_3).getBytes(StandardCharsets.UTF_8);
            } else if (serverType == 12) {
                postData = params[2].getBytes();
            }
            out.write(postData);
            out.flush();

            // Reading the status code is what completes the exchange and blocks until the server
            // answers.
            int CODE = urlConnection.getResponseCode();
            Utils.println("响应码：" + CODE);
            // A 403 is turned into a body shaped like each server's replies: type 2 gets code as
            // the string "403", type 3 gets a numeric code, and types 4, 5 and 12 get result and
            // msg keys. Other types get an object with no fields. The callback then sees an auth
            // failure instead of a network error.
            if (CODE == 403) {
                response = new HashMap<>();
                response.put("url", params[0]);
                response.put("action", params[1]);
                JSONObject object = new JSONObject();
                if (serverType == 2) {
                    object.put("code", "" + CODE);
                    object.put("message", "鉴权失败");
                } else if (serverType == 3) {
                    object.put("code", CODE);
                    object.put("message", "鉴权失败");
                } else if (serverType == 4 || serverType == 5 || serverType == 12) {
                    object.put("result", CODE);
                    object.put("msg", "鉴权失败");
                }
                response.put("responseBody", object.toJSONString());
            } else {
                in = urlConnection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(in);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(bos);
                // Copies the reply in 8 KB chunks until read returns -1.
                byte[] byteRead = new byte[1024 * 8];
                int len;
                while ((len = bis.read(byteRead)) > 0) {
                    bufferedOutputStream.write(byteRead, 0, len);
                }
                bufferedOutputStream.flush();

                resultByte = bos.toByteArray();
                bufferedOutputStream.close();
                bis.close();

                // 解码
                String result = null;
                // Decoding mirrors the encoding above. For types 1, 9, 3, 4 and 5, an empty or
                // null decryption falls back to the raw bytes as text, so replies the server sent
                // unencrypted still arrive. Types 2 and 11 have no fallback, and unknown types
                // leave the body null.
                if (serverType == 1 || serverType == 9) {
                    result = (Des.decryptAES_bt(resultByte, ConfigInformationUtils.AES_KEY));
                    if (TextUtils.isEmpty(result)) {
                        result = new String(resultByte);
                        Utils.println(result);
                    }
                } else if (serverType == 2) {
                    result = Des.decryptAES_bt(resultByte, ConfigInformationUtils.AES_KEY_2);
                } else if (serverType == 6 || serverType == 7 || serverType == 8 || serverType == 10) {
                    result = new String(resultByte);
                } else if (serverType == 3) {
                    // Type 3 replies are Base64 text, so they are decoded with flag 0 (DEFAULT)
                    // before decryption.
                    result = Des.decryptAES_bt(Base64.decode(resultByte, 0), ConfigInformationUtils.AES_KEY_2);
                    if (TextUtils.isEmpty(result)) {
                        result = new String(resultByte);
                    }
                } else if (serverType == 4) {
                    result = Des.decryptDES_bt(resultByte, ConfigInformationUtils.DES_KEY);
                    if (TextUtils.isEmpty(result)) {
                        result = new String(resultByte);
                    }
                } else if (serverType == 5) {
                    result = Des.decryptDES_bt(resultByte, ConfigInformationUtils.DES_KEY_2);
                    if (TextUtils.isEmpty(result)) {
                        result = new String(resultByte);
                    }
                } else if (serverType == 11) {
                    result = Des.decryptDES_bt(resultByte, ConfigInformationUtils.DES_KEY_3);
                } else if (serverType == 12) {
                    result = new String(resultByte);
                }

                // Login replies are logged re-encrypted rather than in plain text.
                if (params[1].equals("passwordLogin") || params[1].equals("smsLogin") || params[1].equals("getSip")) {
                    Utils.println(params[1] + "：" + Des.encryptAES(result, ConfigInformationUtils.AES_KEY));
                } else {
                    Utils.println(params[1] + "：" + result);
                }
                response = new HashMap<>();
                response.put("url", params[0]);
                response.put("action", params[1]);
                response.put("responseBody", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultByte != null) {
                String result = new String(resultByte);
                response = new HashMap<>();
                response.put("url", params[0]);
                response.put("action", params[1]);
                response.put("responseBody", result);
                Utils.println(response);
            }
        } finally {
            // Closing out and in here covers every path, including exceptions thrown before the
            // explicit closes.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 开始
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        // Any non-null map counts as success, even when its responseBody is null.
        if (result != null) {
            if (callback != null) {
                callback.complete(result);
            }
        } else {
            // domainId is the URL up to the first "?"; for example, "a/b?c=1" gives "a/b", and a
            // URL without "?" gives an empty string.
            String domainId = "";
            if (context != null) {
                if (url.contains("?")) {
                    domainId = url.substring(0, url.indexOf("?"));
                }
                Utils_alert.showToast(context, "请求失败，请检查网络连接【" + action + "】" + domainId);
            }

            Utils.println("请求失败了");
            if (callback != null) {
                callback.error();
            }
        }
        // When the Activity is finishing or destroyed the method returns before dismissing, which
        // also skips clearing mProgressDialog and the cancel call.
        if (context != null) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                if (context instanceof Activity) {
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                        return;
                    }
                }
                mProgressDialog.dismiss();
            }
        }
        mProgressDialog = null;
        this.cancel(true);
    }
}
