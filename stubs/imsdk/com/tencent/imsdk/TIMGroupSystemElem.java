// Stand-in for Tencent IM SDK's TIMGroupSystemElem: a group system notice (group dissolved, invited,
// removed from a group).
package com.tencent.imsdk;

import org.json.JSONObject;

public class TIMGroupSystemElem extends TIMElem {
    private TIMGroupSystemElemType subtype;
    private String groupId = "";

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    @Override
    String wireType() {
        return "TIMGroupSystemElem";
    }

    @Override
    JSONObject toWire() {
        return new JSONObject();
    }

    @Override
    void fromWire(JSONObject content) {
        subtype = TIMGroupSystemElemType.valueOf(content.optString("subtype"));
        groupId = content.optString("groupId");
    }
}
