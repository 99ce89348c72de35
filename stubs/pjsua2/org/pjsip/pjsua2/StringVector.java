// Stand-in for org.pjsip.pjsua2.StringVector (a SWIG vector of strings).
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
