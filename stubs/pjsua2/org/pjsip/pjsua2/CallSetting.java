// Stand-in for org.pjsip.pjsua2.CallSetting: media counts requested for a call.
package org.pjsip.pjsua2;

public class CallSetting {
    int audioCount = 1;
    int videoCount = 0;

    public void setAudioCount(long audioCount) {
        this.audioCount = (int) audioCount;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = (int) videoCount;
    }
}
