// Stand-in for Tencent IM SDK's TIMImageType. The numbers are the "type" of an image in the IM
// store's records (1 original, 2 large, 3 thumbnail).
package com.tencent.imsdk;

public enum TIMImageType {
    Original(1), Large(2), Thumb(3);

    final int value;

    TIMImageType(int value) {
        this.value = value;
    }

    static TIMImageType of(int value) {
        for (TIMImageType t : values()) if (t.value == value) return t;
        return Original;
    }
}
