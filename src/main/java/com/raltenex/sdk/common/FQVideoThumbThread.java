/*
 * Produces a video thumbnail for a URL on a background thread through Utils.getVideoThumbnail and
 * posts it to a Handler with what 1 and arg1 set to the index. With a cache path it reuses PNG
 * bytes stored under the URL in HandlerImgSql and writes new thumbnails back. Without one it
 * generates the thumbnail on every run. A positive width and height trigger resize and crop. It
 * has no run-once flag and no empty-URL check, so every run does the full work.
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

/**
 * 图片下载加载
 * 适合url 和 index同时对应使用的列表
 */
public class FQVideoThumbThread extends Thread {
    String url;
    int index;
    Handler handler;
    /**
     * Passed only to thumbnail generation.
     */
    Context context;
    int maxwidth = 0;
    int maxheight = 0;
    private HandlerImgSql his;

    public FQVideoThumbThread(Context context, String url, String cachePath, int imgIndex, Handler handler) {
        super();
        this.url = url;
        this.index = imgIndex;
        this.context = context;
        this.handler = handler;
        if (his == null) {
            his = new HandlerImgSql(cachePath);
        }
    }

    public FQVideoThumbThread(Context context, String url, int imgIndex, Handler handler) {
        super();
        this.url = url;
        this.index = imgIndex;
        this.context = context;
        this.handler = handler;
    }

    public FQVideoThumbThread(Context context, String url, String cachePath, int index, int w, int h, Handler handler) {
        super();
        this.url = url;
        this.index = index;
        this.context = context;
        this.handler = handler;
        this.maxwidth = w;
        this.maxheight = h;
        if (his == null) {
            his = new HandlerImgSql(cachePath);
        }
    }

    @Override
    public void run() {
        Utils.println(url);
        if (his == null) {
            Bitmap bitMap = Utils.getVideoThumbnail(url, context);
            if (maxwidth > 0 && maxheight > 0) {
                bitMap = Utils_Image.toRectPic(Utils_Image.YasuoImg_size(bitMap, maxwidth, maxheight));
            }
            Message m = new Message();
            m.what = 1;
            m.arg1 = index;
            m.obj = bitMap;
            handler.sendMessage(m);
        } else {
            // Thumbnails share the image cache table, keyed by the video URL itself.
            byte[] bt = his.getimg(url);
            Bitmap bitMap = null;
            if (bt == null) {
                bitMap = Utils.getVideoThumbnail(url, context);
                if (bitMap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Stored as lossless PNG so that a later hit can be decoded back with
                    // BitmapFactory.
                    bitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bt = stream.toByteArray();
                    his.setimg(url, bt);
                }
            } else {
                bitMap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
            }
            // When both the cache and the generation fail, bitMap stays null, resizing is skipped
            // and obj is posted as null.
            if (bitMap != null && maxwidth > 0 && maxheight > 0) {
                bitMap = Utils_Image.toRectPic(Utils_Image.YasuoImg_size(bitMap, maxwidth, maxheight));
            }
            Message m = new Message();
            m.what = 1;
            m.arg1 = index;
            m.obj = bitMap;
            handler.sendMessage(m);
        }
    }

}
