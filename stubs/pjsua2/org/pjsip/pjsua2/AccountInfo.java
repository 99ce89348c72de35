// Stand-in for org.pjsip.pjsua2.AccountInfo: a snapshot of an account.
package org.pjsip.pjsua2;

public class AccountInfo {
    private final String uri;

    AccountInfo(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
