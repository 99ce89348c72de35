// Stand-in for org.pjsip.pjsua2.VideoPreview: a capture preview by device id (no video in the stand-in).
package org.pjsip.pjsua2;

public class VideoPreview {
    public VideoPreview(int deviceId) {
    }
}
