// Stand-in for org.pjsip.pjsua2.UaConfig: user agent settings of the endpoint.
package org.pjsip.pjsua2;

public class UaConfig {
    String userAgent = "";
    StringVector stunServer = new StringVector();
    int threadCnt = 1;
    boolean mainThreadOnly = false;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setStunServer(StringVector stunServer) {
        this.stunServer = stunServer;
    }

    public void setThreadCnt(long threadCnt) {
        this.threadCnt = (int) threadCnt;
    }

    /**
     * Ignored here; callbacks always arrive on the main thread.
     */
    public void setMainThreadOnly(boolean mainThreadOnly) {
        this.mainThreadOnly = mainThreadOnly;
    }
}
