// Stand-in for Tencent IM SDK's TIMVideo: the video file of a video element.
package com.tencent.imsdk;

public class TIMVideo {
    String type;
    long duaration;
    String uuid;
    String url;

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duaration) {
        this.duaration = duaration;
    }

    public long getDuaration() {
        return duaration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getUrl(TIMValueCallBack<String> callBack) {
        TIMManager.getInstance().cloud.value(callBack, url);
    }
}
