// Stand-in for org.pjsip.pjsua2.Version: the stack's version.
package org.pjsip.pjsua2;

public class Version {
    public String getFull() {
        // A fixed text here; pjsua2 gives the library's version string.
        return "stand-in";
    }
}
