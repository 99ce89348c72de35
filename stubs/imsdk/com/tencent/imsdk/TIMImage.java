// Stand-in for Tencent IM SDK's TIMImage: one stored rendition of an image element.
package com.tencent.imsdk;

public class TIMImage {
    TIMImageType type;
    String uuid;
    String url;
    long width;
    long height;
    long size;

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }
}
