// Stand-in for org.pjsip.pjsua2.pjsip_status_code: the SIP status codes the stand-in stack uses.
package org.pjsip.pjsua2;

public final class pjsip_status_code {
    public static final int PJSIP_SC_RINGING = 180;
    public static final int PJSIP_SC_OK = 200;
    public static final int PJSIP_SC_UNAUTHORIZED = 401;
    public static final int PJSIP_SC_TEMPORARILY_UNAVAILABLE = 480;
    public static final int PJSIP_SC_REQUEST_TERMINATED = 487;
    public static final int PJSIP_SC_BAD_GATEWAY = 502;
}
