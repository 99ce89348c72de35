// Stand-in for Tencent IM SDK's TIMSnapshot: the first-frame image of a video element.
package com.tencent.imsdk;

public class TIMSnapshot {
    long width;
    long height;
    String uuid;
    String url;

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public void getUrl(TIMValueCallBack<String> callBack) {
        TIMManager.getInstance().cloud.value(callBack, url);
    }
}
