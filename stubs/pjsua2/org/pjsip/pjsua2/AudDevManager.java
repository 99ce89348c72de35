// Stand-in for org.pjsip.pjsua2.AudDevManager: the sound device ports and volumes (no device is
// opened here).
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia capture = new AudioMedia();
    private final AudioMedia playback = new AudioMedia();
    private int inputVolume = 100;
    private int outputVolume = 100;

    public AudioMedia getCaptureDevMedia() throws Exception {
        return capture;
    }

    public AudioMedia getPlaybackDevMedia() throws Exception {
        return playback;
    }

    public int getInputVolume() throws Exception {
        return inputVolume;
    }

    public int getOutputVolume() throws Exception {
        return outputVolume;
    }

    /**
     * Ignores keep, which pjsua2 uses to keep the volume for later opened devices.
     */
    public void setInputVolume(long volume, boolean keep) throws Exception {
        inputVolume = (int) volume;
    }

    public void setOutputVolume(long volume, boolean keep) throws Exception {
        outputVolume = (int) volume;
    }
}
