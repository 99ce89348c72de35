/*
 * Keeps one TCP socket to a server and exchanges newline-framed text messages over it.
 * handler_connect opens the socket on a background thread, and that same thread then reads chunks
 * and gathers them until the buffer ends with a newline. It splits the buffer into lines, skips
 * heartbeat lines, and Base64-decodes and AES-decrypts each other line. The text goes to the
 * Handler as what 1000 or, when no Handler was given, to the listener. send and send_unencode each
 * write one line on a new thread, and the issend flag with a 10-second timeout keeps the writes
 * one after another. disconnect closes the threads, socket and streams and then notifies any set
 * listener, so failed connects and reconnects also produce onDisConnect.
 */
package com.dradenor.qfy.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.util.ConfigInformationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ClientConnector {
    private  InputStream inputStream=null;
    private  OutputStream outputStream=null;
    private Socket mClient;
    private  String ip;
    private  int port;
    private  String key;
    private  Handler handler;
    private ConnectLinstener mListener;
    public  double time_create=0;//对象创建时间
    public String connId = "";
    /**
     * Holds received text not yet closed by a newline; it carries over between reads until a chunk
     * ends the buffer with a newline.
     */
    private String msg_data="";
    /**
     * True from handler_connect until the reader thread either fails to open the socket or reaches
     * the read loop; isconnect reports true in that window and disconnect spins up to 5 s waiting
     * for it to clear.
     */
    private boolean is_connecting = false;
    private Thread thread_socket = null;
    /**
     * Written by the reader thread each time a line starting with {"xt": arrives.
     */
    public double time_xt = 0;//相应心跳的时间

    private  Thread thread_send=null;
    private  boolean issend=false;//是否正在发送消息
    /**
     * Start time of the current write; a waiting sender stops waiting once this is more than 10
     * 000 ms old.
     */
    private  double time_send = 0;
    /**
     * Only stores settings; nothing connects until handler_connect. The key bytes serve as both
     * the AES key and the CBC IV, and the IV must be 16 bytes, so only a 16-byte key lets
     * HandlerAES succeed; otherwise it catches the error and returns an empty result.
     */
    public ClientConnector(String ip, int port, String key, Handler handler){
        this.ip = ip;
        this.port = port;
        this.key  = key;
        this.handler = handler;
        time_create = System.currentTimeMillis();
    }

    public void  handler_connect(){
        // Any earlier socket or reader is torn down first; disconnect nulls thread_socket, so the
        // check below passes and a fresh thread starts.
        if(mClient != null || thread_socket != null){
            disconnect();
        }
        if(thread_socket == null){
            is_connecting = true;
            thread_socket = new Thread(){
                @Override
                public void run() {
                    super.run();
                    if(mClient == null) {
                        Utils.println("开始尝试连接socket:"+ip+":"+port);
                        try {
                            mClient = new Socket(ip, port);
                            inputStream = mClient.getInputStream();
                            outputStream = mClient.getOutputStream();
                            // onConnect runs on this background thread, before is_connecting is
                            // cleared.
                            if(mListener != null){
                                mListener.onConnect();
                            }
                        } catch (IOException e) {//未连接上
                            // Both failure paths clear is_connecting before calling disconnect,
                            // which would otherwise spin for up to 5 s waiting on this same flag.
                            is_connecting = false;
                            Utils.println("链接断开了!------------------------");
                            disconnect();
                            e.printStackTrace();
                            return;
                        } catch (Exception e) {
                            is_connecting = false;
                            Utils.println("连接失败!------------------------");
                            disconnect();
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        is_connecting = false;
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while (inputStream != null){//连接成功
                            len = inputStream.read(buf);
                            if(len ==-1)break;
                            String value = new String(buf, 0, len);
                            msg_data += value;
                            System.out.println("原始数据：msg_data="+msg_data);
                            // Lines are only processed when the buffer ends with a newline: chunks
                            // "abc" then "def\nghi\n" give "abcdef\nghi\n", split into "abcdef"
                            // and "ghi". A chunk ending "a\nb" holds back both lines until a later
                            // chunk ends with a newline.
                            if(msg_data.endsWith("\n")){
                                String[] jj = msg_data.split("\n");
                                msg_data = "";
                                if(jj.length >0){
                                    for(int i=0;i<jj.length;i++){
                                        String jj1 = jj[i];
                                        // Empty pieces, such as those from two newlines in a row,
                                        // are skipped.
                                        if(jj1 == null || TextUtils.isEmpty(jj1))continue;
                                        // Heartbeat lines are neither decrypted nor forwarded;
                                        // they only refresh time_xt.
                                        if(jj1.startsWith("{\"xt\":")){
                                            time_xt = System.currentTimeMillis();
                                            continue;
                                        }
                                        // If decryption fails, HandlerAES returns an empty array,
                                        // so an empty string is delivered for that line.
                                        byte[] bt =  Base64.decode(jj1);
                                        byte[] bf_1 = HandlerAES(bt, key, true);
                                        // The Handler takes precedence. The listener's
                                        // onReceiveData is called only when no Handler was given,
                                        // and it runs on this reader thread.
                                        if(handler != null){
                                            Message ms = new Message();
                                            ms.obj = new String(bf_1, 0, bf_1.length);
                                            ms.what = 1000;
                                            handler.sendMessage(ms);
                                        }else {
                                            if(mListener != null){
                                                mListener.onReceiveData(new String(bf_1, 0, bf_1.length));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when read returns -1 because the peer closed, or when disconnect
                        // nulled inputStream.
                        Utils.println("socket链接失败!------------------------" + ip);
                        // The identity check stops a reader thread that outlived a reconnect from
                        // tearing down the newer connection. disconnect nulls thread_socket before
                        // closing the socket, so a reader ended by that close does not call
                        // disconnect again.
                        if(thread_socket == this) disconnect();

                    } catch (IOException e) {//读取出错
                        Utils.println("socket出现其它错误!------------------------");
                        if(thread_socket == this) disconnect();
                        e.printStackTrace();
                        System.out.println(e.toString());
                    }

                }
            };
            thread_socket.start();
        }
    }


    /**
     * Returns at once, and the write happens on a new thread. With a non-empty kind, the prefix
     * "kind;BOSS_ACCOUNT_CODE;" is right-padded with '0' to 32 characters: kind "7" and code "ab"
     * give "7;ab;" plus 27 zeros. A prefix already 32 or longer is left as is. The body is
     * AES-encrypted Base64, and one newline ends the line.
     */
    public void send(final String kind, final String msg) {
        Utils.println("发送消息："+msg);
        if(outputStream==null)return;
        // Spins on the calling thread while another write is in progress, and gives up once that
        // write has run more than 10 s.
        while(issend){
            Utils.println("wait：------------------");
            if(time_send < System.currentTimeMillis()-1000*10)break;
        }
        issend = true;
        time_send = System.currentTimeMillis();
        thread_send = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!TextUtils.isEmpty(msg)){
                        if(mClient != null){
                            String msg_prefix = "";
                            if(!TextUtils.isEmpty(kind)){
                                msg_prefix = kind+";"+ ConfigInformationUtils.BOSS_ACCOUNT_CODE +";";
                                for(int i=msg_prefix.length();i<32;i++){
                                    msg_prefix += "0";
                                }
                            }
                            String bt = HandlerAES(msg.getBytes(), key);
                            String s = msg_prefix+bt;
                            // Line breaks are removed so the message stays a single line under the
                            // newline framing the receiver relies on.
                            s = s.replaceAll("\r", "");
                            s = s.replaceAll("\n", "");
                            outputStream.write(s.getBytes());
                            outputStream.write("\n".getBytes());
                            outputStream.flush();
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                // Cleared even after a failed write, so the next sender does not wait out the full
                // 10 s.
                issend = false;
            }

        });
        thread_send.start();
    }

    /**
     * Uses the same one-line framing and write ordering as send, but sends the text as given, with
     * no prefix or encryption.
     */
    public void send_unencode(final String msg) {
        Utils.println("发送消息："+msg);
        if(outputStream==null)return;
        while(issend){
            Utils.println("wait：------------------");
            if(time_send < System.currentTimeMillis()-1000*10)break;
        }
        issend = true;
        time_send = System.currentTimeMillis();
        thread_send = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!TextUtils.isEmpty(msg)){
                        if(mClient != null){
                            String s = msg;
                            s = s.replaceAll("\r", "");
                            s = s.replaceAll("\n", "");
                            outputStream.write(s.getBytes());
                            outputStream.write("\n".getBytes());
                            outputStream.flush();
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                issend = false;
            }

        });
        thread_send.start();
    }


    /**
     * Does not test whether the socket is still open; mClient only becomes null through
     * disconnect.
     */
    public boolean isconnect(){
        if(is_connecting)return true;
        return mClient != null;
    }


    /**
     * Closing the socket makes the reader's blocked read throw, which ends the reader thread. Any
     * exception during cleanup is swallowed, and the remaining fields keep their values.
     */
    public  void disconnect(){

        double time = System.currentTimeMillis();
        while (is_connecting){
            if(time < System.currentTimeMillis()-5000)break;
        }
        connId = "";
        try {
            if(thread_socket != null) {
                thread_socket.interrupt();
                thread_socket = null;
            }
            if(thread_send != null) {
                thread_send.interrupt();
                thread_send = null;
            }
            if (mClient != null) {
                mClient.close();
                mClient = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

        } catch (Exception e) {
        }finally {
            System.out.println("这里执行socket清理了");
            // Runs on every call, including the call from handler_connect just before a new
            // connection is made.
            if(mListener != null){
                mListener.onDisConnect();
            }
        }
    }

    public  void setOnConnectLinstener(ConnectLinstener listener){
        mListener = listener;
    }
    public interface ConnectLinstener {
        void onConnect();
        void onDisConnect();
        void onReceiveData(String data);
    }

    /**
     * AES加密/解密算法/工作模式/填充方式
     */

    public static synchronized String HandlerAES(byte[] content, String key) {
        // Encrypts with AES/CBC/PKCS5Padding and returns the Base64 text, or "" on any failure.
        System.out.println("开始AES");
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            byte[] b = cipher.doFinal(content);
            String strbase64 = Base64.encode(b);
            System.out.println("Base64.encode(b)===" + strbase64);
            return strbase64;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return "";
    }

    /**
     * is_jm true decrypts and returns the plaintext bytes. false encrypts and returns the bytes of
     * the Base64 text. Any failure, including a null is_jm being unboxed inside the try, returns
     * an empty array.
     */
    public static synchronized byte[] HandlerAES(byte[] content, String key, Boolean is_jm) {
        System.out.println("开始AES");
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(is_jm?Cipher.DECRYPT_MODE:Cipher.ENCRYPT_MODE, skeySpec,iv);
            byte[] b = cipher.doFinal(content);
            if(!is_jm){
                String strbase64 = Base64.encode(b);
                System.out.println("Base64.encode(b)===" + strbase64);
               return strbase64.getBytes();
            }else {

                System.out.println("Base64.decode(b)===" + Base64.encode(b));
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return new byte[0];
    }

}
