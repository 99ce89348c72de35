// Stand-in for org.pjsip.pjsua2.AuthCredInfoVector (a SWIG vector of credentials).
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}
