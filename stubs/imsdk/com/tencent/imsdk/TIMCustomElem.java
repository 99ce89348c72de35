// Stand-in for Tencent IM SDK's TIMCustomElem: an element whose data the app's backend defines
// (UTF-8 JSON such as {"appSubMsgType", "msgText", ...}).
package com.tencent.imsdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";
    private byte[] ext = new byte[0];
    private byte[] sound = new byte[0];

    public byte[] getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public byte[] getSound() {
        return sound;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    String wireType() {
        return "TIMCustomElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        return new JSONObject().put("data", new String(data, StandardCharsets.UTF_8)).put("desc", desc)
                .put("ext", new String(ext, StandardCharsets.UTF_8));
    }

    @Override
    void fromWire(JSONObject content) {
        data = content.optString("data").getBytes(StandardCharsets.UTF_8);
        desc = content.optString("desc");
        ext = content.optString("ext").getBytes(StandardCharsets.UTF_8);
    }
}
