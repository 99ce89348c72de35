/*
 * Logs call transitions from phone-state broadcasts. It reads the current state from
 * TelephonyManager and compares it with a remembered previous state to tell a call start, a call
 * end and a missed call apart. It only writes log lines and changes nothing else.
 */
package com.raltenex.library_tel.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.raltenex.sdk.common.Utils;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";
    /**
     * Static, so it survives between broadcasts, each of which may be handled by a new receiver
     * instance within the same process.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tm.getCallState();
            // May be null; the log then prints the unknown-number text.
            String phoneNumber = intent.getStringExtra("incoming_number");

            Utils.println("通话状态变化：" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 来电响铃，未接通
                    Utils.println("来电：" + (phoneNumber != null ? phoneNumber : "未知号码"));
                    lastState = state;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机状态（接电/去电）
                    // A ringing-to-offhook change (an answered call) logs nothing here, because
                    // lastState is RINGING rather than IDLE.
                    if (lastState == TelephonyManager.CALL_STATE_IDLE) {
                        Utils.println("开始通话（去电/接起来电）");
                    }
                    lastState = state;
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 空闲状态（挂断/未接电）
                    // Idle after offhook is logged as a call end, and idle straight after ringing
                    // as a missed call.
                    if (lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Utils.println("通话结束");
                    } else if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        Utils.println("来电未接");
                    }
                    lastState = state;
                    break;
            }
        }
    }
}
