// Stand-in for org.pjsip.pjsua2.Call, a call of the stand-in stack. Call states run locally on
// the main thread: makeCall on a registered account goes CALLING at once, EARLY (180 Ringing)
// after 1 s and CONFIRMED (200 OK, audio active) 2 s later; hangup ends it (487 before it was
// answered), DISCONNECTED following on the main thread. No media flows; tones are only logged.
package org.pjsip.pjsua2;

public class Call {
    static final long RINGING_AFTER_MS = 1000;
    static final long ANSWERED_AFTER_MS = 3000;

    private final Account account;
    private int id;
    private int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private int lastStatusCode = 0;
    private String remoteUri = "";
    private boolean deleted = false;
    private final AudioMedia audio = new AudioMedia();
    private final Runnable ringing = new Runnable() {
        @Override
        public void run() {
            setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
        }
    };
    private final Runnable answered = new Runnable() {
        @Override
        public void run() {
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
        }
    };

    public Call(Account acc, int callId) {
        this.account = acc;
        this.id = callId;
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() throws Exception {
        if (deleted) {
            throw new Exception("Call.getInfo: call deleted");
        }
        return new CallInfo(state, lastStatusCode, account.config == null ? "" : account.config.idUri, remoteUri,
                state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        Endpoint ep = Endpoint.instance();
        if (ep == null || !ep.isStarted()) {
            throw new Exception("makeCall: library not started");
        }
        // pjsua2 itself does not require a registration to place a call; this stub refuses
        // unregistered accounts.
        if (account.regCode != pjsip_status_code.PJSIP_SC_OK) {
            throw new Exception("makeCall: account not registered");
        }
        // Only sip: or sips: URIs with a user part pass here; pjsua2 accepts other valid SIP URIs.
        if (dstUri == null || !dstUri.matches("sips?:[^@]+@.+")) {
            throw new Exception("makeCall: invalid URI " + dstUri);
        }
        id = ep.newCallId();
        remoteUri = dstUri;
        ep.log(4, "call " + id + ": INVITE " + dstUri);
        setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0);
        ep.handler.postDelayed(ringing, RINGING_AFTER_MS);
        ep.handler.postDelayed(answered, ANSWERED_AFTER_MS);
    }

    /**
     * Always throws here, as the stub has no incoming calls; pjsua2 answers an incoming INVITE.
     */
    public void answer(CallOpParam prm) throws Exception {
        throw new Exception("answer: call " + id + " is not an incoming call");
    }

    public void hangup(CallOpParam prm) throws Exception {
        final Endpoint ep = Endpoint.instance();
        if (ep == null || deleted || state == pjsip_inv_state.PJSIP_INV_STATE_NULL
                || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            throw new Exception("hangup: no active call");
        }
        ep.handler.removeCallbacks(ringing);
        ep.handler.removeCallbacks(answered);
        final int code = state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? pjsip_status_code.PJSIP_SC_OK
                : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
        ep.log(4, "call " + id + ": " + (code == pjsip_status_code.PJSIP_SC_OK ? "BYE" : "CANCEL"));
        ep.handler.post(new Runnable() {
            @Override
            public void run() {
                setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code);
            }
        });
    }

    public void dialDtmf(String digits) throws Exception {
        Endpoint ep = Endpoint.instance();
        if (ep == null || state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("dialDtmf: call " + id + " is not connected");
        }
        ep.log(4, "call " + id + ": DTMF " + digits);
    }

    public AudioMedia getAudioMedia(int medIdx) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || medIdx != 0) {
            throw new Exception("getAudioMedia: no audio stream " + medIdx);
        }
        return audio;
    }

    public Media getMedia(long medIdx) throws Exception {
        return getAudioMedia((int) medIdx);
    }

    public void delete() {
        deleted = true;
        Endpoint ep = Endpoint.instance();
        if (ep != null) {
            ep.handler.removeCallbacks(ringing);
            ep.handler.removeCallbacks(answered);
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    private void setState(int newState, int statusCode) {
        if (deleted) {
            return;
        }
        state = newState;
        lastStatusCode = statusCode;
        onCallState(new OnCallStateParam());
        if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && !deleted) {
            onCallMediaState(new OnCallMediaStateParam());
        }
    }
}
