// Stand-in for org.pjsip.pjsua2.AudioMedia: an audio port of the conference bridge. No audio
// flows: connections and level adjustments are only recorded, and the signal level is silence.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class AudioMedia extends Media {
    final List<AudioMedia> sinks = new ArrayList<>();
    float rxAdjust = 1f;
    float txAdjust = 1f;

    public void startTransmit(AudioMedia sink) throws Exception {
        if (sink == null) {
            throw new Exception("startTransmit: no sink");
        }
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void adjustRxLevel(float level) throws Exception {
        rxAdjust = level;
    }

    public void adjustTxLevel(float level) throws Exception {
        txAdjust = level;
    }

    public long getRxLevel() throws Exception {
        return 0;
    }

    public long getTxLevel() throws Exception {
        return 0;
    }

    /**
     * A plain cast that throws ClassCastException for other Media, unlike pjsua2.
     */
    public static AudioMedia typecastFromMedia(Media media) {
        return (AudioMedia) media;
    }
}
