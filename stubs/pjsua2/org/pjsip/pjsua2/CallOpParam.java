// Stand-in for org.pjsip.pjsua2.CallOpParam: parameters of make/answer/hangup.
package org.pjsip.pjsua2;

public class CallOpParam {
    int statusCode = 0;
    String userDataInfo = "";
    private final CallSetting opt = new CallSetting();

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public CallSetting getOpt() {
        return opt;
    }

    /**
     * Text carried with the INVITE (the line's signature).
     */
    public void setUserDataInfo(String userDataInfo) {
        this.userDataInfo = userDataInfo;
    }
}
