/*
 * Loads one image on a background thread and posts it to a Handler as a Message with what 1, arg1
 * set to the caller's list index and obj set to the Bitmap or null. When built with a cache path,
 * it first looks the URL up in a HandlerImgSql SQLite cache and downloads only on a miss, storing
 * the download as PNG bytes. Without a cache path it always downloads. A positive width and height
 * make it resize and crop the result before posting.
 */
package com.raltenex.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

/**
 * 图片下载加载
 * 适合url 和 index同时对应使用的列表
 */
public class FQReceiveThread extends Thread {
    String url;
    int index;
    Handler handler;
    /**
     * Resizing runs only when both maxwidth and maxheight are above zero, so the default 0 leaves
     * the bitmap untouched.
     */
    int maxwidth = 0;
    int maxheight = 0;
    private HandlerImgSql his;
    /**
     * Guards run so that a second call on the same instance posts nothing.
     */
    private boolean isover = true;

    public FQReceiveThread(String url, String cachePath, int imgIndex, Handler handler) {
        super();
        this.url = url;
        this.index = imgIndex;
        this.handler = handler;
        if(his == null){
            his = new HandlerImgSql(cachePath);
        }
    }

    public FQReceiveThread(String url, int imgIndex, Handler handler) {
        super();
        this.url = url;
        this.index = imgIndex;
        this.handler = handler;
    }

    public FQReceiveThread(String url, String cachePath, int index, int w, int h, Handler handler) {
        super();
        this.url = url;
        this.index = index;
        this.handler = handler;
        this.maxwidth = w;
        this.maxheight = h;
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
            // A null or empty URL still posts a message with a null obj, so the receiver always
            // hears back for index arg1.
            if (url != null && !url.equals("")) {
                if(his == null){
                    Bitmap bitMap = Utils_Image.getBitMap(url);
                    if(maxwidth > 0 && maxheight > 0){
                        bitMap = Utils_Image.toRectPic(Utils_Image.YasuoImg_size(bitMap,maxwidth,maxheight));
                    }
                    message.obj = bitMap;
                    handler.sendMessage(message);
                }else{
                    // The cache key is the exact URL string; null means a miss or a swallowed read
                    // error.
                    byte[] bt = his.getimg(url);
                    Bitmap bitMap = null;
                    if (bt == null) {
                        bitMap = Utils_Image.getBitMap(url);
                        if(bitMap != null){
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG at quality 100 stores the decoded pixels losslessly, which is
                            // why a later cache hit is rebuilt with BitmapFactory.
                            bitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            bt =  stream.toByteArray();
                            his.setimg(url, bt);
                        }
                    } else {
                        bitMap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                    }
                    // The null check skips resizing when both the cache and the download gave
                    // nothing.
                    if(bitMap != null && maxwidth > 0 && maxheight > 0){
                        bitMap = Utils_Image.toRectPic(Utils_Image.YasuoImg_size(bitMap,maxwidth,maxheight));
                    }
                    message.obj = bitMap;
                    handler.sendMessage(message);
                }
            } else {
                message.obj = null;
                handler.sendMessage(message);
            }
        }

    }

}
