// Stand-in for Tencent IM SDK's TIMSoundElem: a voice element, uploaded to and downloaded from the
// stand-in server.
package com.tencent.imsdk;

import org.json.JSONObject;

import java.io.File;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private String uuid = "";
    private String url;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    /** Downloads the voice file to path. */
    public void getSoundToFile(String path, TIMCallBack callBack) {
        TIMManager.getInstance().cloud.download(url, path, callBack);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    @Override
    String wireType() {
        return "TIMSoundElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        JSONObject up = TIMManager.getInstance().cloud.upload(new File(path));
        return new JSONObject().put("uuid", up.getString("uuid")).put("url", up.getString("url"))
                .put("second", duration).put("size", new File(path).length());
    }

    @Override
    void fromWire(JSONObject content) {
        uuid = content.optString("uuid");
        url = content.optString("url");
        duration = content.optLong("second");
    }
}
