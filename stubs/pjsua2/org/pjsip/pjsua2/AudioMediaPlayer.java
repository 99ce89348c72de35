// Stand-in for org.pjsip.pjsua2.AudioMediaPlayer: plays a file into the bridge (nothing is heard
// here; the file must exist, as for the real player).
package org.pjsip.pjsua2;

import java.io.File;

public class AudioMediaPlayer extends AudioMedia {
    public void createPlayer(String fileName) throws Exception {
        if (fileName == null || !new File(fileName).isFile()) {
            throw new Exception("createPlayer: file not found: " + fileName);
        }
    }

    public void delete() {
        sinks.clear();
    }
}
