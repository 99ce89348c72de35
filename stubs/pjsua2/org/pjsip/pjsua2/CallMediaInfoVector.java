// Stand-in for org.pjsip.pjsua2.CallMediaInfoVector (a SWIG vector of a call's media).
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CallMediaInfoVector extends ArrayList<CallMediaInfo> {
}
