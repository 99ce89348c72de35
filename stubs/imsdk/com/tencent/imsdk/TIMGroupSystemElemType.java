// Stand-in for Tencent IM SDK's TIMGroupSystemElemType: kind of a group system element.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    /**
     * The SDK has more kinds, join requests among them.
     */
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE, TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
