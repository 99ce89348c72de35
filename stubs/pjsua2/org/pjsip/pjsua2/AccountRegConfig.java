// Stand-in for org.pjsip.pjsua2.AccountRegConfig: registrar settings of an account.
package org.pjsip.pjsua2;

public class AccountRegConfig {
    String registrarUri = "";
    int timeoutSec = 300;
    /**
     * Stays 0 here, unlike pjsua2's 300-second default; this stub never retries.
     */
    int retryIntervalSec = 0;

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public void setTimeoutSec(long timeoutSec) {
        this.timeoutSec = (int) timeoutSec;
    }

    public void setRetryIntervalSec(long retryIntervalSec) {
        this.retryIntervalSec = (int) retryIntervalSec;
    }
}
