// Stand-in for org.pjsip.pjsua2.BuddyConfig: the settings of a presence buddy.
package org.pjsip.pjsua2;

public class BuddyConfig {
}
