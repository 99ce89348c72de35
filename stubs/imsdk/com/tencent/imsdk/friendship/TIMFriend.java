// Stand-in for Tencent IM SDK's TIMFriend: one entry of the signed-in user's blacklist.
package com.tencent.imsdk.friendship;

public class TIMFriend {
    private final String identifier;

    public TIMFriend(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
