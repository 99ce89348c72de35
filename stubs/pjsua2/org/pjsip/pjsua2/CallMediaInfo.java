// Stand-in for org.pjsip.pjsua2.CallMediaInfo: one media stream of a call.
package org.pjsip.pjsua2;

public class CallMediaInfo {
    final int type;
    final int status;

    CallMediaInfo(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Always INVALID_ID here; pjsua2 gives ids for video streams.
     */
    public int getVideoIncomingWindowId() {
        return pjsua2.INVALID_ID;
    }

    public int getVideoCapDev() {
        return pjsua2.INVALID_ID;
    }
}
