// Stand-in for Tencent IM SDK's TIMElem: one element of a message. On the wire (the stand-in
// server's IM store) an element is {"msgType": "TIMTextElem"..., "msgContent": {...}}.
package com.tencent.imsdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    abstract String wireType();

    /** Content for sending; uploads local files first (runs on the stand-in's network thread). */
    abstract JSONObject toWire() throws Exception;

    abstract void fromWire(JSONObject content) throws JSONException;

    static TIMElem of(JSONObject wire) throws JSONException {
        TIMElem elem;
        switch (wire.getString("msgType")) {
            case "TIMTextElem": elem = new TIMTextElem(); break;
            case "TIMImageElem": elem = new TIMImageElem(); break;
            case "TIMSoundElem": elem = new TIMSoundElem(); break;
            case "TIMVideoFileElem": elem = new TIMVideoElem(); break;
            case "TIMFileElem": elem = new TIMFileElem(); break;
            case "TIMGroupTipsElem": elem = new TIMGroupTipsElem(); break;
            case "TIMGroupSystemElem": elem = new TIMGroupSystemElem(); break;
            default: elem = new TIMCustomElem(); break;
        }
        elem.fromWire(wire.getJSONObject("msgContent"));
        return elem;
    }
}
