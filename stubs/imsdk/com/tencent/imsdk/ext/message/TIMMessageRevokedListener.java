// Stand-in for Tencent IM SDK's TIMMessageRevokedListener: a message was revoked by its sender.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
