/*
 * Fetches an image's raw bytes on a background thread through the same SQLite cache and posts them
 * undecoded as Message obj, with what 1 and arg1 set to the index, so the receiver does the
 * decoding.
 */
package com.raltenex.sdk.common;

import android.os.Handler;
import android.os.Message;

/**
 * 图片下载加载
 * 适合url 和 index同时对应使用的列表
 */
public class FQReceiveThread_new extends Thread {
    String url;
    int index;
    Handler handler;
    private HandlerImgSql his;
    private boolean isover = true;

    public FQReceiveThread_new(String url, String cachePath, int imgIndex, Handler handler) {
        super();
        this.url = url;
        this.index = imgIndex;
        this.handler = handler;
        if(his == null){
            his = new HandlerImgSql(cachePath);
        }
    }

    public void run() {
        if(isover){
            isover = false;
            Message message = new Message();
            message.what = 1;
            message.arg1 = index;
            if (url != null && !url.equals("")) {
                byte[] bt = null;
                // URLs ending in .gif are cached under a "gif_" prefixed key; the lookup and the
                // store below use the same rule, so both find the same entry.
                if(url.endsWith(".gif")){
                    bt = his.getimg("gif_"+url);
                }else{
                    bt = his.getimg(url);
                }
                if (bt == null) {
                    bt = Utils_Image.getImgStream(url);
                    // Only non-empty downloads are cached, but a null or empty result is still
                    // posted as it is.
                    if(bt !=null&&bt.length>0){
                        if(url.endsWith(".gif")){
                            his.setimg("gif_"+url, bt);
                        }else{
                            his.setimg(url, bt);
                        }
                    }
                }
                message.obj = bt;
                handler.sendMessage(message);
            } else {
                message.obj = null;
                handler.sendMessage(message);
            }
        }

    }

}
