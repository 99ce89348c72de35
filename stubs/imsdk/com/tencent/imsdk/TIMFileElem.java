// Stand-in for Tencent IM SDK's TIMFileElem: a file element, uploaded to the stand-in server.
package com.tencent.imsdk;

import org.json.JSONObject;

import java.io.File;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName = "";
    private long fileSize;
    private String uuid = "";
    private String url;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUuid() {
        return uuid;
    }

    public void getUrl(TIMValueCallBack<String> callBack) {
        TIMManager.getInstance().cloud.value(callBack, url);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    @Override
    String wireType() {
        return "TIMFileElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        JSONObject up = TIMManager.getInstance().cloud.upload(new File(path));
        return new JSONObject().put("uuid", up.getString("uuid")).put("url", up.getString("url"))
                .put("fileName", fileName).put("fileSize", new File(path).length());
    }

    @Override
    void fromWire(JSONObject content) {
        uuid = content.optString("uuid");
        url = content.optString("url");
        fileName = content.optString("fileName");
        fileSize = content.optLong("fileSize");
    }
}
