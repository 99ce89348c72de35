/*
 * Sends one POST whose URL, action name and body come from params[0], params[1] and params[2].
 * serverType chooses the auth headers, the encoding of the request body and the matching decoding
 * of the reply. Each result is a map holding url, action and responseBody. Null is returned when
 * the request fails before any response bytes are read, and HttpHelper treats that as a network
 * failure.
 */
package com.dradenor.qfy.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.raltenex.sdk.common.Des;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionProcessor implements IHttpProcessor {

    @Override
    public Map<String, Object> post(Context context, int serverType, String... params) {
        Map<String, Object> map = null;
        OutputStream os = null;
        InputStream is = null;
        byte[] bytes = null;
        String str = null;

        try {
            URL url = new URL(params[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(NetUtils.CONNECT_TIME_OUT);
            connection.setReadTimeout(NetUtils.READ_TIME_OUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            // Types 2 and 5 send the company id and token time joined by a semicolon in one
            // Authorization header. Types 3, 4, 6 and 8 send them as two separate headers, and all
            // other types send neither.
            if (serverType == 2 || serverType == 5) {
                connection.setRequestProperty("Authorization", FQUtils.myselfInformation.getSelectedCompanyQfyId() + ";" + FQUtils.loginResponse.getTokenTime());
            } else if (serverType == 3 || serverType == 4 || serverType == 6 || serverType == 8) {
                connection.setRequestProperty("qfyAcctId", FQUtils.myselfInformation.getSelectedCompanyQfyId());
                connection.setRequestProperty("tokenTime", FQUtils.loginResponse.getTokenTime());
            }

            os = connection.getOutputStream();
            // For the passwordLogin, smsLogin and getSip actions the log line shows the body
            // AES-encrypted rather than as plain text.
            Utils.println(params[1] + "：" + (params[1].equals("passwordLogin") || params[1].equals("smsLogin") || params[1].equals("getSip") ? Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY) : params[2]));
            // Types 1 and 9 send raw AES bytes and type 3 sends AES text as UTF-8. Types 4, 5 and
            // 11 send DES text, and types 6, 7, 8, 10 and 12 send the body's plain bytes. Any
            // other type throws, and the catch below finds no bytes read, so the method returns
            // null.
            if(serverType == 1 || serverType == 9){
                os.write(Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY));
            } else if(serverType == 2){
                os.write(Des.encryptAES_bt(params[2], ConfigInformationUtils.AES_KEY_2));
            } else if(serverType == 6||serverType == 7||serverType == 8 || serverType == 10){
                os.write(params[2].getBytes());
            } else if(serverType == 3){
                String s = Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2);
                Utils.println(s);
                os.write(Des.encryptAES(params[2], ConfigInformationUtils.AES_KEY_2).getBytes(StandardCharsets.UTF_8));
            } else if(serverType == 4){
                os.write(Des.encryptDES(params[2], "<DES_KEY_4>").getBytes(StandardCharsets.UTF_8));
            } else if(serverType == 5){
                os.write(Des.encryptDES(params[2], "<DES_KEY_5>").getBytes(StandardCharsets.UTF_8));
            } else if(serverType == 11){
                os.write(Des.encryptDES(params[2], ConfigInformationUtils.DES_KEY_3).getBytes(StandardCharsets.UTF_8));
            } else if(serverType == 12){
                os.write(params[2].getBytes());
            } else {
                // unsupported server type: no request body
                throw new NullPointerException();
            }
            os.flush();

            int responseCode = connection.getResponseCode();
            Utils.println("响应码：" + responseCode);
            // A 403 returns at once without reading the reply. Type 2 gets a JSON body with the
            // status code and a failure message, and every other type gets an empty JSON object.
            // The finally block still closes the output stream.
            if (responseCode == 403) {
                map = new HashMap<>();
                map.put("url", params[0]);
                map.put("action", params[1]);

                JSONObject jsonObject = new JSONObject();
                if (serverType == 2) {
                    jsonObject.put("code", responseCode + "");
                    jsonObject.put("message", "鉴权失败");
                }
                map.put("responseBody", jsonObject.toJSONString());
                return map;
            }

            is = connection.getInputStream();
            bytes = NetUtils.convertStreamToBytes(is);
            // Each branch mirrors the request encoding. For type 3 the reply is Base64-decoded
            // with default flags before AES decryption. Types 3, 4 and 5 fall back to the raw
            // bytes as text when decryption yields an empty string, while types 1, 2, 9 and 11
            // keep the decrypted result.
            if(serverType == 1 || serverType == 9){
                str = Des.decryptAES_bt(bytes, ConfigInformationUtils.AES_KEY);
            } else if (serverType == 2){
                str = Des.decryptAES_bt(bytes, ConfigInformationUtils.AES_KEY_2);
            } else if(serverType == 6||serverType == 7||serverType == 8 || serverType == 10){
                str = new String(bytes);
            } else if(serverType == 3){
                str = Des.decryptAES_bt(Base64.decode(bytes, 0), ConfigInformationUtils.AES_KEY_2);
                if (TextUtils.isEmpty(str)) {
                    str = new String(bytes);
                }
            } else if(serverType == 4){
                str = Des.decryptDES_bt(bytes, "<DES_KEY_4>");
                if (TextUtils.isEmpty(str)) {
                    str = new String(bytes);
                }
            } else if(serverType == 5){
                str = Des.decryptDES_bt(bytes, "<DES_KEY_5>");
                if (TextUtils.isEmpty(str)) {
                    str = new String(bytes);
                }
            } else if(serverType == 11){
                str = Des.decryptDES_bt(bytes, ConfigInformationUtils.DES_KEY_3);
            } else if(serverType == 12){
                str = new String(bytes);
            }

            // Uses the same masking as the request log: the decrypted replies of the login and
            // getSip actions are logged re-encrypted.
            if (params[1].equals("passwordLogin") || params[1].equals("smsLogin") || params[1].equals("getSip")) {
                Utils.println(params[1] + "：" + Des.encryptAES(str, ConfigInformationUtils.AES_KEY));
            } else {
                Utils.println(params[1] + "：" + str);
            }

            map = new HashMap<>();
            map.put("url", params[0]);
            map.put("action", params[1]);
            map.put("responseBody", str);
        } catch (Exception e) {
            e.printStackTrace();

            if (bytes != null) {
                map = new HashMap<>();
                map.put("url", params[0]);
                map.put("action", params[1]);

                map.put("responseBody", new String(bytes));
                Utils.println(map);
            }
        } finally {
            // Runs on every path, including the early 403 return, so both streams get closed when
            // they were opened.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
