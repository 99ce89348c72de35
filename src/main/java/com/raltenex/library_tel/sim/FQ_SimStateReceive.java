/*
 * Broadcast receiver for the SIM state change action: it logs the slot and subscription extras of
 * the intent, then asks FQ_SIM to rescan the SIM numbers.
 */
package com.raltenex.library_tel.sim;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class FQ_SimStateReceive extends BroadcastReceiver {

    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("qftxhelper_sim", "SimStateReceive  sim state changed");
        // Without READ_PHONE_STATE the broadcast is ignored, and FQ_SIM keeps the numbers it
        // already had.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Bundle mBundle = intent.getExtras();
        // slot and subscription fall back to -1 when the intent lacks the extra.
        int soltId = intent.getIntExtra("slot", -1);
        Log.d("qftxhelper_sim", " #######soltId:" + soltId);

        int subscription = intent.getIntExtra("subscription",-1);
        int state;
        Log.d("qftxhelper_sim", " #######subscription:" + subscription);

        Log.d("qftxhelper_sim", " #######mBundle:" + mBundle.toString());

        if (intent.getAction().equals(ACTION_SIM_STATE_CHANGED)) {

            // state is always passed as -1 and no state extra is read; FQ_SIM ignores both
            // arguments anyway.
            state = -1;
            Log.d("qftxhelper_sim", " state===========" + state);

            FQ_SIM.refresh_sim_state(soltId,state);

        }
    }


}
