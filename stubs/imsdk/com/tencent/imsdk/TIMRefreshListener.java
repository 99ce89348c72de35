// Stand-in for Tencent IM SDK's TIMRefreshListener: conversations changed (unread counts).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
