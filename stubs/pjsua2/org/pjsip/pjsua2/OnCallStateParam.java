// Stand-in for org.pjsip.pjsua2.OnCallStateParam: passed with each call state change.
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
