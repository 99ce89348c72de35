// Stand-in for org.pjsip.pjsua2.OnCallMediaStateParam: passed when a call's media changes.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
