// Stand-in for org.pjsip.pjsua2.PresenceStatus: a buddy's presence.
package org.pjsip.pjsua2;

public class PresenceStatus {
    /**
     * Fixed UNKNOWN and empty here; pjsua2 reports the buddy's received presence.
     */
    public int getStatus() {
        return pjsua_buddy_status.PJSUA_BUDDY_STATUS_UNKNOWN;
    }

    public String getStatusText() {
        return "";
    }
}
