// Stand-in for Tencent IM SDK's TIMElemType. The values are the ones the app's IMMessage compares
// messageType with (text 1 ... video 12).
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid(0), Text(1), Image(2), Sound(3), Custom(4), File(5), GroupTips(6), Face(7), Location(8),
    GroupSystem(9), SNSTips(10), ProfileTips(11), Video(12);

    private final int value;

    TIMElemType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
