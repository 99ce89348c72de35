// Stand-in for org.pjsip.pjsua2.BuddyInfo: a buddy's subscription and presence. The stand-in has
// no presence server, so no subscription is ever active.
package org.pjsip.pjsua2;

public class BuddyInfo {
    public int getSubState() {
        return pjsip_evsub_state.PJSIP_EVSUB_STATE_NULL;
    }

    public PresenceStatus getPresStatus() {
        return new PresenceStatus();
    }
}
