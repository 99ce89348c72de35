// Stand-in for Tencent IM SDK's TIMUserStatusListener: kicked off or signature expired.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
