// Stand-in for Tencent IM SDK's TIMValueCallBack: result of an operation that returns a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
