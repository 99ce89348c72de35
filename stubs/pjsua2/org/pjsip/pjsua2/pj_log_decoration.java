// Stand-in for org.pjsip.pjsua2.pj_log_decoration: log line decoration flags.
package org.pjsip.pjsua2;

public final class pj_log_decoration {
    public static final int PJ_LOG_HAS_NEWLINE = 8;
    public static final int PJ_LOG_HAS_CR = 16;
    public static final int PJ_LOG_HAS_TIME = 64;
}
