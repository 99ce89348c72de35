// Stand-in for org.pjsip.pjsua2.Buddy: a presence buddy.
package org.pjsip.pjsua2;

public class Buddy {
    public BuddyInfo getInfo() throws Exception {
        return new BuddyInfo();
    }

    public void onBuddyState() {
    }
}
