// Stand-in for org.pjsip.pjsua2.pjsip_evsub_state: presence subscription states.
package org.pjsip.pjsua2;

public final class pjsip_evsub_state {
    public static final int PJSIP_EVSUB_STATE_NULL = 0;
    public static final int PJSIP_EVSUB_STATE_ACTIVE = 4;
}
