/*
 * Sends an AES-encrypted POST request from an AsyncTask and hands the decrypted reply to an
 * OnComplete callback. The constructor checks for the three required string params (payload, key,
 * action name) and for network access, and reports failures through a Toast and handleError.
 * Otherwise it shows an optional loading dialog and starts the task itself. doInBackground
 * encrypts the payload, posts it as an octet-stream, reads and decrypts the reply with the same
 * key, and returns a map of url, action and result. onPostExecute sends a map to complete and null
 * to handleError. A socket timeout yields a map whose result is "timeOut".
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HandlerNet_FQ extends AsyncTask<String, Integer, Map<String, Object>> {

    /**
     * complete and handleError run on the UI thread from onPostExecute, or synchronously inside
     * the constructor when its checks fail.
     */
    public interface OnComplete {
        public void complete(Object result);

        public void handleError();
    }

    private OnComplete onCom;
    private Context context;
    private String par;
    private String net_url;
    private String key;
    private String action;

    public HandlerNet_FQ(String net_url, Context ctx,
                         String loadingMessage, OnComplete onComplete, String... params) {
        this.net_url = net_url;
        this.context = ctx;
        this.onCom = onComplete;
        // 判断最后一个参数是否存在调用的方法名
        if (params.length < 3) {
            Toast.makeText(ctx, "参数错误!", Toast.LENGTH_SHORT).show();
            if (onCom != null) {
                onCom.handleError();
            }
            return;
        } else {
            par = params[0];// 传递的参数内容
            key = params[1];// 传递的参数key 长度16
            action = params[2];// 调用的方法名
        }

        if (!Utils.isNetworkConnected(context)) {
            // 提示网络连接错误
            Toast.makeText(this.context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
            if (onCom != null) {
                onCom.handleError();
            }

            return;
        }
        // loadingMessage must be non-null; an empty string skips the dialog.
        if (loadingMessage.length() > 0)
            Utils.showLoading(context, loadingMessage, false);

        // Constructing the object starts the request, and AsyncTask throws IllegalStateException
        // if execute is called a second time.
        this.execute();
    }

    protected void onPreExecute() {

    }

    /**
     * The params are ignored; everything comes from fields the constructor set.
     */
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(net_url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Both timeouts are 6 seconds; a SocketTimeoutException is caught below and turned
            // into the "timeOut" result.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            OutputStream outputStream = conn.getOutputStream();
            Utils.println("par-----------------" + par);
            byte[] data = HandleAES(par.getBytes(), key, false);
            // If encryption fails, map becomes null and the caller gets handleError without the
            // body being sent.
            if (data != null && data.length > 0) {
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
                InputStream inputStream = conn.getInputStream();
                byte[] bytesIn = getBytesByInputStream(inputStream);
                if (bytesIn == null) {
                    throw new IOException("response read failed");
                }
                Utils.println("-------------------code="
                        + conn.getResponseCode());
                map.put("url", "");
                map.put("action", action);
                // A decryption failure throws IOException, which the generic catch turns into a
                // null map.
                byte[] result_bytes = HandleAES(bytesIn, key, true);
                if (result_bytes == null) {
                    throw new IOException("response decrypt failed");
                }
                map.put("result", new String(result_bytes));
                Utils.println("result=======" + map);
            } else {
                map = null;
            }

        } catch (SocketTimeoutException e1) {
            e1.printStackTrace();
            Utils.println(e1.toString());
            // This map reaches complete, not handleError, so callers must check result for
            // "timeOut".
            map.put("url", "");
            map.put("action", action);
            map.put("result", "timeOut");

        } catch (Exception e) {
            Utils.println("net_url:" + net_url);
            e.printStackTrace();
            Utils.println(e.toString());
            map = null;

        } finally {
            // Hides the loading dialog on every outcome, including errors.
            Utils.hideLoading();
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(final Map<String, Object> result) {

        super.onPostExecute(result);
        if (onCom != null) {
            if (result != null) {
                onCom.complete(result);
            } else {
                onCom.handleError();
            }
        }
        Utils.hideLoading();
        this.cancel(true);
    }

    /**
     * Builds one "key:value" line for each header index from 0 up to the number of header fields.
     */
    private String getResponseHeader(HttpURLConnection conn) {
        int i = 0;
        int mapLen = conn.getHeaderFields().size();
        StringBuilder sb = new StringBuilder();
        while (i < mapLen) {
            String fieldKey = conn.getHeaderFieldKey(i);
            String fieldValue = conn.getHeaderField(i);
            sb.append(fieldKey);
            sb.append(":");
            sb.append(fieldValue);
            sb.append("\n");
            i++;
        }
        return sb.toString();

    }

    /**
     * Copies the stream until read returns 0 or -1 and returns an empty array for an empty body,
     * or null on IOException.
     */
    private byte[] getBytesByInputStream(InputStream inputStream) {
        byte[] bytes = null;
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);

        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }

            bos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }


    /**
     * fy true decrypts and false encrypts, with AES/CBC/PKCS5Padding. The key bytes serve as both
     * key and IV, and since the IV must be 16 bytes, the key must be 16 bytes too. Padding rounds
     * encrypted output up to the next multiple of 16, so 20 bytes become 32. Returns null on any
     * failure.
     */
    public static byte[] HandleAES(byte[] b, String key, Boolean fy) {
        byte[] retBuffer = new byte[0];
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = null;

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(fy ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(key.getBytes()));
            retBuffer = cipher.doFinal(b);
            System.out.println("Base64.encode(b)===" + Base64.encode(retBuffer));
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }

        return retBuffer;
    }

}
