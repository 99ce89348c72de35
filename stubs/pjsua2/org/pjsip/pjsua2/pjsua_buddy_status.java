// Stand-in for org.pjsip.pjsua2.pjsua_buddy_status: presence of a buddy.
package org.pjsip.pjsua2;

public final class pjsua_buddy_status {
    public static final int PJSUA_BUDDY_STATUS_UNKNOWN = 0;
    public static final int PJSUA_BUDDY_STATUS_ONLINE = 1;
    public static final int PJSUA_BUDDY_STATUS_OFFLINE = 2;
}
