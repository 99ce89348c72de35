// Stand-in for org.pjsip.pjsua2.pjsua2 (the pjsua2 module constants): only INVALID_ID is used.
package org.pjsip.pjsua2;

public class pjsua2 {
    public static final int INVALID_ID = -1;
}
