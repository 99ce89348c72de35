// Stand-in for org.pjsip.pjsua2.AccountConfig: the settings an Account is created or modified with.
package org.pjsip.pjsua2;

public class AccountConfig {
    String idUri = "";
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }
}
