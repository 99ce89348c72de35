/*
 * Declares one callback that receives an Android Context and a phone-number string.
 */
package com.raltenex.sdk.inteface;

import android.content.Context;

public interface onTelEvent {
    public void make_call(Context context, String to_phone);
}
