// Stand-in for org.pjsip.pjsua2.Media: a media port of the conference bridge (no media flows here).
package org.pjsip.pjsua2;

public class Media {
}
