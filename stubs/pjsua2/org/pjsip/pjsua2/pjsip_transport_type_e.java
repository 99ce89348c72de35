// Stand-in for org.pjsip.pjsua2.pjsip_transport_type_e: SIP transport kinds.
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
    public static final int PJSIP_TRANSPORT_UDP = 1;
    public static final int PJSIP_TRANSPORT_TCP = 2;
}
