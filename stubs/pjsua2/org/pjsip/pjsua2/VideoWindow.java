// Stand-in for org.pjsip.pjsua2.VideoWindow: a video window by id (no video in the stand-in).
package org.pjsip.pjsua2;

public class VideoWindow {
    public VideoWindow(int windowId) {
    }
}
