// Stand-in for Tencent IM SDK's TIMMessageOfflinePushSettings: the push text sent with a message.
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    boolean enabled = true;
    String descr;
    byte[] ext;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
