// Stand-in for org.pjsip.pjsua2.TransportConfig: the local SIP port.
package org.pjsip.pjsua2;

public class TransportConfig {
    int port = 5060;

    public void setPort(long port) {
        this.port = (int) port;
    }
}
