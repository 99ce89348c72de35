// Stand-in for Tencent IM SDK's TIMTextElem: a text element.
package com.tencent.imsdk;

import org.json.JSONObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    @Override
    String wireType() {
        return "TIMTextElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        return new JSONObject().put("text", text);
    }

    @Override
    void fromWire(JSONObject content) {
        text = content.optString("text");
    }
}
