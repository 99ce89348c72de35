/*
 * Sends one POST request on a background thread, encodes the body and decodes the reply according
 * to a numeric server type, and passes the result back to the thread that built the object. The
 * constructors store the context, the server type, an optional callback and an optional notice.
 * handlerSend checks connectivity, shows a progress dialog when the notice is non-empty, then
 * starts a worker thread. The worker builds a map with the keys url, action and responseBody and
 * posts it as message 1000 to NetHandler. NetHandler gives the map to the callback or else to the
 * BaseActivity, then dismisses the shared dialog.
 */
package com.dradenor.qfy.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.raltenex.library.common.Utils_alert;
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

public class FQHttpThread {
    /**
     * When this is null, results go to the context through BaseActivity.HandlerNetRes instead.
     */
    private ICallBack callback;
    private int serverType;
    private Context context;
    /**
     * An empty notice means no progress dialog is shown; any other text becomes the dialog
     * message.
     */
    private String notice = "";
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * Looper of the constructing thread. The object must therefore be built on a looper thread,
     * normally the main thread, for results to arrive there.
     */
    private NetHandler fqhandler = new NetHandler();
    /**
     * Shared between handlerSend and NetHandler on the same thread; it is set to null after each
     * delivered result so the next call creates a new dialog.
     */
    private ProgressDialog mProgressDialog;


    /**
     * 构造函数 发起网络请求(无进度条)
     *
     * @param context    activity上下文
     * @param serverType 服务器类型，决定请求头与加解密方式
     */
    public FQHttpThread(Context context, int serverType) {
        this.context = context;
        this.serverType = serverType;
    }

    /**
     * 构造函数 发起网络请求(自定义提示语)
     *
     * @param context    activity上下文
     * @param serverType 服务器类型，决定请求头与加解密方式
     * @param notice     提示语
     */
    public FQHttpThread(Context context, int serverType, String notice) {
        this.context = context;
        this.serverType = serverType;
        this.notice = notice;
    }

    /**
     * 构造函数 发起网络请求
     *
     * @param context    activity上下文
     * @param serverType 服务器类型，决定请求头与加解密方式
     * @param listener   请求结果回调
     * @param isNotice   是否显示进度条
     */
    public FQHttpThread(Context context, int serverType, ICallBack listener, boolean isNotice) {
        this.context = context;
        this.serverType = serverType;
        this.callback = listener;
        // Without isNotice the notice stays empty and handlerSend shows no dialog.
        if (isNotice)
            this.notice = "正在请求数据";
    }

    /**
     * 发起后台网络请求（结果通过Handler回到主线程）
     *
     * @param reqParams 请求地址、请求动作、请求正文
     */
    public void handlerSend(final String... reqParams) {
        // reqParams must hold the URL at index 0, the action name at index 1 and the request body
        // at index 2. When offline, no thread starts and no handler message is sent, so only the
        // callback's error() reports the failure; with no callback the caller gets nothing.
        if (!Utils.isInternetAvailable(this.context)) {
            Utils_alert.showToast(context, "当前无网络");
            if (this.callback != null)
                this.callback.error();
            return;
        }
        if (!TextUtils.isEmpty(notice)) {
            try {
                // A second call while the dialog still exists only replaces its message instead of
                // opening another dialog.
                if (this.mProgressDialog == null) {
                    // The casts assume the context is an Activity; any other context throws
                    // ClassCastException, which is caught below, so the request still runs without
                    // a dialog.
                    if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        this.mProgressDialog = new ProgressDialog(context);
                        // 设置ProgressDialog 是否可以按退回按键取消
                        this.mProgressDialog.setCancelable(false);
                        // 开始显示Diloag
                        this.mProgressDialog.setMessage(this.notice);
                        this.mProgressDialog.show();
                    }
                } else {
                    this.mProgressDialog.setMessage(this.notice);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.println(ex.toString());
            }
        }

        // Every path through this thread ends in the finally block, which posts the result map to
        // the handler.
        new Thread(() -> {
            byte[] bytes = null;
            HttpURLConnection connection = null;
            InputStream is = null;
            OutputStream outputStream = null;
            Map<String, Object> res = null;
            try {
                URL serverUrl = new URL(reqParams[0]);
                connection = (HttpURLConnection) serverUrl.openConnection();
                // 设置连接方式
                connection.setRequestMethod("POST");//POST方式
                // 要HttpURLConnection向服务端写入数据，用setDoOutput方法将doOutput设置为true
                connection.setDoOutput(true);
                // 设置连接超时时间6秒
                connection.setConnectTimeout(6000);
                // 设置读取超时时间为6秒
                connection.setReadTimeout(6000);
                // 不进行缓存
                connection.setUseCaches(false);
                // 设置传输字符集
                connection.setRequestProperty("Charset", "utf-8");

                // 设置传输的数据格式
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                //给header添加验证数据
                if (serverType == 2 || serverType == 5) {
                    // Types 2 and 5 send one Authorization header such as "companyId;tokenTime",
                    // and types 3, 4, 6 and 8 send the two values as separate headers. Other types
                    // send neither. If either static login object in FQUtils is null, the
                    // exception is caught below and reported with code_err -1.
                    connection.setRequestProperty("Authorization", FQUtils.myselfInformation.getSelectedCompanyQfyId() + ";" + FQUtils.loginResponse.getTokenTime());
                } else if (serverType == 3 || serverType == 4 || serverType == 6 || serverType == 8) {
                    connection.setRequestProperty("qfyAcctId", FQUtils.myselfInformation.getSelectedCompanyQfyId());
                    connection.setRequestProperty("tokenTime", FQUtils.loginResponse.getTokenTime());
                }

                // 获取连接的输出流
                outputStream = connection.getOutputStream();
                // The body of login actions is not printed.
                if (!reqParams[1].equals("passwordLogin") && !reqParams[1].equals("smsLogin")) {
                    Utils.println(reqParams[1] + "：" + reqParams[2]);
                }


                // 请求数据单独存放，响应数据才写入bytes
                byte[] reqBytes = null;
                //通过加密类处理上传数据
                if (serverType == 1 || serverType == 9) {
                    // Body encoding by type: 1 and 9 use AES bytes with AES_KEY, and 2 uses AES
                    // bytes with AES_KEY_2. Types 6, 7, 8, 10 and 12 send plain bytes in the
                    // platform charset. Type 3 sends AES text as UTF-8, and 4, 5 and 11 send DES
                    // text with DES_KEY, DES_KEY_2 and DES_KEY_3. For any other type reqBytes
                    // stays null, write throws NullPointerException, and the caller receives the
                    // code -1 error map.
                    reqBytes = Des.encryptAES_bt(reqParams[2], ConfigInformationUtils.AES_KEY);
                } else if (serverType == 2) {
                    reqBytes = Des.encryptAES_bt(reqParams[2], ConfigInformationUtils.AES_KEY_2);
                } else if (serverType == 6 || serverType == 7 || serverType == 8 || serverType == 10) {
                    reqBytes = reqParams[2].getBytes();
                } else if (serverType == 3) {
                    String encrypted = Des.encryptAES(reqParams[2], ConfigInformationUtils.AES_KEY_2);
                    Utils.println(encrypted);
                    reqBytes = Des.encryptAES(reqParams[2], ConfigInformationUtils.AES_KEY_2).getBytes(StandardCharsets.UTF_8);
                } else if (serverType == 4) {
                    reqBytes = Des.encryptDES(reqParams[2], ConfigInformationUtils.DES_KEY).getBytes(StandardCharsets.UTF_8);
                } else if (serverType == 5) {
                    reqBytes = Des.encryptDES(reqParams[2], ConfigInformationUtils.DES_KEY_2).getBytes(StandardCharsets.UTF_8);
                } else if (serverType == 11) {
                    reqBytes = Des.encryptDES(reqParams[2], ConfigInformationUtils.DES_KEY_3).getBytes(StandardCharsets.UTF_8);
                } else if (serverType == 12) {
                    reqBytes = reqParams[2].getBytes();
                }

                //发送数据
                outputStream.write(reqBytes);
                outputStream.flush();
                // 获取相应码
                int responseCode = connection.getResponseCode();
                Utils.println("响应码：" + responseCode);
                // Only 200 opens the response stream. 403 and every other code build a JSON error
                // body with code_err and msg in the same map shape, so callers parse one format;
                // for example, 500 gives code_err "500" and msg "【500】网络请求失败".
                if (responseCode == 200) {
                    // 获取响应数据流
                    is = connection.getInputStream();
                } else if (responseCode == 403) {
                    res = new HashMap<>();
                    res.put("url", reqParams[0]);
                    res.put("action", reqParams[1]);
                    JSONObject msgobj = new JSONObject();
                    msgobj.put("code_err", "" + responseCode);
                    msgobj.put("msg", "鉴权失败");
                    res.put("responseBody", msgobj.toJSONString());
                } else {
                    res = new HashMap<>();
                    res.put("url", reqParams[0]);
                    res.put("action", reqParams[1]);
                    JSONObject msgobj = new JSONObject();
                    msgobj.put("code_err", "" + responseCode);
                    msgobj.put("msg", "【" + responseCode + "】网络请求失败");
                    res.put("responseBody", msgobj.toJSONString());
                }


                // is is set only for a 200 response, so only successful replies are read and
                // decoded here.
                if (responseCode != 403 && is != null) {
                    BufferedInputStream bis = new BufferedInputStream(is);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
                    byte[] buffer = new byte[8192];
                    int len;
                    // The whole body is buffered in memory in 8192-byte chunks before any
                    // decoding.
                    while ((len = bis.read(buffer)) > 0) {
                        bufferedOutputStream.write(buffer, 0, len);
                    }
                    bufferedOutputStream.flush();
                    bytes = byteArrayOutputStream.toByteArray();
                    bufferedOutputStream.close();
                    bis.close();
                    String de_str = null;
                    // Decoding mirrors the encoding per type. Types 1, 9, 3, 4 and 5 fall back to
                    // the raw bytes as text when decryption yields null or empty, so an
                    // unencrypted reply still reaches the caller. Types 2 and 11 have no fallback,
                    // type 3 Base64-decodes before decrypting, and an unknown type leaves
                    // responseBody null.
                    if (serverType == 1 || serverType == 9) {
                        de_str = Des.decryptAES_bt(bytes, ConfigInformationUtils.AES_KEY);
                        if (TextUtils.isEmpty(de_str)) {
                            de_str = new String(bytes);
                            Utils.println(de_str);
                        }
                    } else if (serverType == 2) {
                        de_str = Des.decryptAES_bt(bytes, ConfigInformationUtils.AES_KEY_2);
                    } else if (serverType == 6 || serverType == 7 || serverType == 8 || serverType == 10) {
                        de_str = new String(bytes);

                    } else if (serverType == 3) {
                        de_str = Des.decryptAES_bt(Base64.decode(bytes, Base64.DEFAULT), ConfigInformationUtils.AES_KEY_2);
                        if (TextUtils.isEmpty(de_str)) {
                            de_str = new String(bytes);
                        }
                    } else if (serverType == 4) {
                        de_str = Des.decryptDES_bt(bytes, ConfigInformationUtils.DES_KEY);
                        if (TextUtils.isEmpty(de_str)) {
                            de_str = new String(bytes);
                        }
                    } else if (serverType == 5) {
                        de_str = Des.decryptDES_bt(bytes, ConfigInformationUtils.DES_KEY_2);
                        if (TextUtils.isEmpty(de_str)) {
                            de_str = new String(bytes);
                        }
                    } else if (serverType == 11) {
                        de_str = Des.decryptDES_bt(bytes, ConfigInformationUtils.DES_KEY_3);
                    } else if (serverType == 12) {
                        de_str = new String(bytes);
                    }
                    // For the login and getSip actions the decoded reply is logged only in
                    // AES-encrypted form.
                    if (reqParams[1].equals("passwordLogin") || reqParams[1].equals("smsLogin") || reqParams[1].equals("getSip")) {
                        Utils.println(reqParams[1] + "：" + Des.encryptAES(de_str, ConfigInformationUtils.AES_KEY));
                    } else {
                        Utils.println(reqParams[1] + "：" + de_str);
                    }
                    // The success map uses the same three keys as the error maps.
                    res = new HashMap<>();
                    res.put("url", reqParams[0]);
                    res.put("action", reqParams[1]);
                    res.put("responseBody", de_str);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());
                // A non-null bytes means the body was fully read before the exception, so the raw
                // undecoded text is passed on. Otherwise the body is a JSON error with code_err -1
                // and the action name.
                if (bytes == null) {
                    res = new HashMap<>();
                    res.put("url", reqParams[0]);
                    res.put("action", reqParams[1]);

                    JSONObject msgobj = new JSONObject();
                    msgobj.put("code_err", "-1");
                    msgobj.put("msg", "网络请求错误：" + reqParams[1]);
                    res.put("responseBody", msgobj.toJSONString());
                } else {
                    res = new HashMap<>();
                    res.put("url", reqParams[0]);
                    res.put("action", reqParams[1]);
                    res.put("responseBody", new String(bytes));
                    Utils.println(res);
                }
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The message is posted whatever the outcome; what 1000 marks it for NetHandler,
                // and a null map is ignored there.
                Message msg = new Message();
                msg.obj = res;
                msg.what = 1000;
                fqhandler.sendMessage(msg);

            }

        }).start();
    }

    /**
     * Runs handleMessage on the Looper that fqhandler was bound to, so callbacks and UI work
     * happen on that thread.
     */
    private class NetHandler extends Handler {
        public NetHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg.what==================================" + msg.what);
            try {

                // The callback takes priority over the activity. With no callback, the context is
                // cast to BaseActivity, and a plain Activity throws ClassCastException, which is
                // caught below.
                if (msg.what == 1000 && msg.obj != null) {
                    Map<String, Object> obj = (Map<String, Object>) msg.obj;
                    if (callback != null) {
                        callback.complete(obj);
                    } else if (context != null && context instanceof Activity) {
                        BaseActivity act = (BaseActivity) context;
                        // The early return for a finishing or destroyed activity also skips the
                        // dialog dismissal below.
                        if (act.isDestroyed() || act.isFinishing()) return;
                        act.HandlerNetRes(obj);
                    }
                    // The dialog is dismissed only after the result has been delivered, and the
                    // field is cleared so the next handlerSend builds a new one.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.println(e.toString());

            }
        }
    }


}
