/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast it gets is ignored.
 */
package com.raltenex.library_tel.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TestR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
