// Stand-in for org.pjsip.pjsua2.Endpoint, the SIP stack's library object. It keeps the stack's
// life cycle (created, initialised, started), writes the stack log to the configured LogWriter
// and delivers every callback on the main thread. Nothing leaves the device: registrations and
// calls run locally (see Account and Call), and there is no media.
package org.pjsip.pjsua2;

import android.os.Handler;
import android.os.Looper;

public class Endpoint {
    private static final int NONE = 0, CREATED = 1, INITIALISED = 2, STARTED = 3;
    private static Endpoint instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final AudDevManager audDevManager = new AudDevManager();
    private EpConfig config;
    private int state = NONE;
    private int nextCallId = 0;

    public Endpoint() {
        instance = this;
    }

    static Endpoint instance() {
        return instance;
    }

    public void libCreate() throws Exception {
        if (state != NONE) {
            throw new Exception("libCreate: already created");
        }
        state = CREATED;
    }

    public void libInit(EpConfig cfg) throws Exception {
        if (state != CREATED) {
            throw new Exception("libInit: library not created");
        }
        config = cfg;
        state = INITIALISED;
        log(4, "pjsua initialised, user agent " + cfg.getUaConfig().userAgent);
    }

    /**
     * Only logs here; pjsua2 opens a socket on the port and returns the transport's id.
     */
    public void transportCreate(int type, TransportConfig cfg) throws Exception {
        if (state < INITIALISED) {
            throw new Exception("transportCreate: library not initialised");
        }
        log(4, (type == pjsip_transport_type_e.PJSIP_TRANSPORT_UDP ? "UDP" : "TCP") + " transport created on port " + cfg.port);
    }

    public void libStart() throws Exception {
        if (state != INITIALISED) {
            throw new Exception("libStart: library not initialised");
        }
        state = STARTED;
        log(4, "pjsua started");
    }

    public void libDestroy() throws Exception {
        handler.removeCallbacksAndMessages(null);
        state = NONE;
        log(4, "pjsua destroyed");
    }

    public void delete() {
        if (instance == this) {
            instance = null;
        }
    }

    public Version libVersion() {
        return new Version();
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    boolean isStarted() {
        return state == STARTED;
    }

    int newCallId() {
        return nextCallId++;
    }

    void log(int level, String msg) {
        if (config != null && config.getLogConfig().writer != null && level <= config.getLogConfig().level) {
            config.getLogConfig().writer.write(new LogEntry(level, msg));
        }
    }
}
