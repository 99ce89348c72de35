// Stand-in for org.pjsip.pjsua2.OnIncomingCallParam: the id of a call arriving on an account.
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
    private final int callId;

    OnIncomingCallParam(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }
}
