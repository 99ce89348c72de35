// Stand-in for Tencent IM SDK's TIMGroupTipsType: kind of a group tips element.
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    /**
     * The SDK has more kinds, such as Join, Quit and Kick.
     */
    ModifyGroupInfo
}
