/*
 * Wraps a pjsua2 buddy, keeping its BuddyConfig, turning its presence into a short status string
 * and forwarding presence changes to the shared observer in Utils_pjsip.
 */
package com.raltenex.library_tel.Pjsip_utils;

import com.raltenex.library_tel.common.Utils_pjsip;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

public class MyBuddy extends Buddy {

    public BuddyConfig cfg;

    MyBuddy(BuddyConfig bcfg) {
        cfg = bcfg;
    }

    /**
     * Returns "?" when the info can't be read and an empty string unless the subscription is
     * active; an online buddy with no status text reads "Online".
     */
    String getStatusText() {
        String status;
        BuddyInfo bi;

        try {
            bi = getInfo();
        } catch (Exception e) {
            return "?";
        }

        status = "";
        if (bi.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                status = bi.getPresStatus().getStatusText();
                if (status == null || status.length() == 0) {
                    status = "Online";
                }
            } else if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                status = "Offline";
            } else {
                status = "Unknown";
            }
        }

        return status;
    }

    @Override
    public void onBuddyState() {
        // Relies on Utils_pjsip.observer being set before presence events arrive.
        Utils_pjsip.observer.notifyBuddyState(this);
    }

}
