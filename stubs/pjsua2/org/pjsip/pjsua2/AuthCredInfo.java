// Stand-in for org.pjsip.pjsua2.AuthCredInfo: digest credentials of an account.
package org.pjsip.pjsua2;

public class AuthCredInfo {
    String scheme;
    String realm;
    String username;
    int dataType;
    String data;

    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.scheme = scheme;
        this.realm = realm;
        this.username = username;
        this.dataType = dataType;
        this.data = data;
    }
}
