/*
 * Owns the single process-wide pjsua2 Endpoint and brings it up and down. The static block loads
 * the native library and creates the Endpoint when the class is first initialized. init creates
 * the library, sets verbose logging through a MyLogWriter, a user agent and a STUN server, opens a
 * UDP transport on the given port and starts the library. deinit destroys and releases the
 * Endpoint. MyCall reaches audio devices through the static ep, so init must run first, and ep is
 * null after deinit.
 */
package com.raltenex.library_tel.Pjsip_utils;

import com.raltenex.sdk.common.Utils;

import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjsip_transport_type_e;

public class MyApp {
    static  {
        try {
            System.loadLibrary("pjsua2");
            Utils.println("Library loaded");
        } catch (UnsatisfiedLinkError e) {
            Utils.println("UnsatisfiedLinkError: " + e.getMessage());
            Utils.println("This could be safely ignored if you don't need video.");
        }

        ep = new Endpoint();
    }

    public static Endpoint ep;

    private EpConfig epConfig = new EpConfig();
    private TransportConfig sipTpConfig = new TransportConfig();

    private MyLogWriter logWriter;

    private int SIP_PORT = 6000;

    public void init(int sipPort) {
        init(false, sipPort);
    }

    /**
     * Each failing step logs and returns early, leaving later steps undone; a failed transport
     * creation is only logged, and libStart still runs.
     */
    public void init(boolean useMainThreadOnly, int sipPort) {
        SIP_PORT = sipPort;

        try {
            ep.libCreate();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            return;
        }

        // Override log level setting to make it chatty
        epConfig.getLogConfig().setLevel(4);
        epConfig.getLogConfig().setConsoleLevel(4);
        LogConfig log_cfg = epConfig.getLogConfig();

        logWriter = new MyLogWriter();

        log_cfg.setWriter(logWriter);
        // Clears the CR and newline decoration bits, so lines handed to the writer carry no line
        // terminator.
        log_cfg.setDecor(log_cfg.getDecor() &
                ~(pj_log_decoration.PJ_LOG_HAS_CR |
                        pj_log_decoration.PJ_LOG_HAS_NEWLINE));

        // Override ua_cfg settings
        UaConfig ua_cfg = epConfig.getUaConfig();
        ua_cfg.setUserAgent("Pjsua2 Android " + ep.libVersion().getFull());
        StringVector stun_servers = new StringVector();
        stun_servers.add("stun.pjsip.org");
        ua_cfg.setStunServer(stun_servers);

        // Zero worker threads plus main-thread-only mode make the library run its callbacks on the
        // main thread instead of its own threads.
        if (useMainThreadOnly) {
            ua_cfg.setThreadCnt(0);
            ua_cfg.setMainThreadOnly(true);
        }

        try {
            ep.libInit(epConfig);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            return;
        }

        sipTpConfig.setPort(SIP_PORT);

        // Create UDP transport.
        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println("Create transports:" + e);
        }

        // Start library
        try {
            ep.libStart();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            return;
        }
    }

    public void deinit() {
        // Collecting garbage first lets unreachable pjsua2 wrapper objects be finalized before the
        // native library is torn down.
        Runtime.getRuntime().gc();

        try {
            ep.libDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }

        ep.delete();
        ep = null;
    }
}
