/*
 * Static helpers that check connectivity, read the current Wi-Fi name, and drain an InputStream
 * into a String or a byte array. HttpUrlConnectionProcessor applies the two timeout constants to
 * its connection and uses convertStreamToBytes to read replies.
 */
package com.dradenor.qfy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 网络工具类
 */
public class NetUtils {
    /**
     * Values are in milliseconds: 10 seconds to connect and 20 seconds to wait for data on a read.
     */
    public static final int CONNECT_TIME_OUT = 10000; // 连接超时时间
    public static final int READ_TIME_OUT = 20000; // 响应超时时间

    /**
     * 判断是否有网络
     *
     * @param context 上下文
     * @return true-有网络；false-无网络
     */
    public static boolean isConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the info is null, and that is reported as not connected.
        if (info!=null)
            return info.isConnected();
        return false;
    }


    /**
     * 判断是否是Wifi连接
     *
     * @param context 上下文
     * @return true-是 false-否
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only for the Wi-Fi network's state, so a device that is online through mobile data
        // alone gets false.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (wifiInfo.isConnected());
    }

    /**
     * 获取当前WIFI连接名字
     *
     * @param mContext 要获取上下文对象
     * @return wifi名
     */
    public static String getWifiName(Context mContext) {
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Every double quote is stripped, so a quoted SSID such as "Home" becomes Home.
        return wifiInfo.getSSID().replace("\"","");
    }

    /**
     * 从InputStream中读取数据，转换成字符串
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;

        // readLine drops line terminators, so a stream holding a, a newline and then b comes back
        // as ab.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * 从InputStream中读取数据，转换成字字节数组
     */
    public static byte[] convertStreamToBytes(InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);

        byte[] bytes = new byte[8192];
        int len;
        // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
        while ((len = bufferedInputStream.read(bytes)) > 0) {
            bufferedOutputStream.write(bytes, 0, len);
        }
        bufferedOutputStream.flush();

        bytes = byteArrayOutputStream.toByteArray();

        // Closing the buffered input stream also closes the stream that was passed in.
        bufferedOutputStream.close();
        bufferedInputStream.close();
        return bytes;
    }
}
