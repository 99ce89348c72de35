// Stand-in for Tencent IM SDK's TIMGroupTipsElem: a tip the IM service posts into a group (group
// information changed).
package com.tencent.imsdk;

import org.json.JSONObject;

public class TIMGroupTipsElem extends TIMElem {
    private TIMGroupTipsType tipsType = TIMGroupTipsType.ModifyGroupInfo;

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }

    @Override
    String wireType() {
        return "TIMGroupTipsElem";
    }

    @Override
    JSONObject toWire() {
        return new JSONObject();
    }

    @Override
    void fromWire(JSONObject content) {
        tipsType = TIMGroupTipsType.valueOf(content.optString("tipsType", "ModifyGroupInfo"));
    }
}
