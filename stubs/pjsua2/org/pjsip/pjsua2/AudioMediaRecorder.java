// Stand-in for org.pjsip.pjsua2.AudioMediaRecorder: records the bridge into a WAV file
// (8 kHz, 16-bit mono). With no media in the stand-in the recording is silence lasting as long as
// the recorder was open.
package org.pjsip.pjsua2;

import android.os.SystemClock;

import java.io.RandomAccessFile;

public class AudioMediaRecorder extends AudioMedia {
    private static final int RATE = 8000;
    private RandomAccessFile file;
    private long startMs;

    public void createRecorder(String fileName) throws Exception {
        file = new RandomAccessFile(fileName, "rw");
        file.setLength(0);
        file.write(header(0));
        startMs = SystemClock.elapsedRealtime();
    }

    public void delete() {
        if (file == null) {
            return;
        }
        try {
            int bytes = (int) ((SystemClock.elapsedRealtime() - startMs) * RATE * 2 / 1000);
            file.seek(44);
            file.write(new byte[bytes]);
            file.seek(0);
            file.write(header(bytes));
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        file = null;
    }

    private static byte[] header(int dataLen) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLen);
        return b.array();
    }
}
