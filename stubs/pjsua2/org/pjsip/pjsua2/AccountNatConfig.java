// Stand-in for org.pjsip.pjsua2.AccountNatConfig: NAT settings of an account (kept, not used: no media).
package org.pjsip.pjsua2;

public class AccountNatConfig {
    boolean iceEnabled;
    boolean turnEnabled;

    public void setIceEnabled(boolean iceEnabled) {
        this.iceEnabled = iceEnabled;
    }

    public void setTurnEnabled(boolean turnEnabled) {
        this.turnEnabled = turnEnabled;
    }
}
