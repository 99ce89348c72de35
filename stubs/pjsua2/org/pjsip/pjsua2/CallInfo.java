// Stand-in for org.pjsip.pjsua2.CallInfo: a snapshot of a call.
package org.pjsip.pjsua2;

public class CallInfo {
    private final int state;
    private final int lastStatusCode;
    private final String localUri;
    private final String remoteUri;
    private final CallMediaInfoVector media = new CallMediaInfoVector();

    CallInfo(int state, int lastStatusCode, String localUri, String remoteUri, boolean audioActive) {
        this.state = state;
        this.lastStatusCode = lastStatusCode;
        this.localUri = localUri;
        this.remoteUri = remoteUri;
        if (audioActive) {
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE));
        }
    }

    public int getState() {
        return state;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
