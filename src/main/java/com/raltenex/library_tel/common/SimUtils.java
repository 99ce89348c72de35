/*
 * Records call audio into a WAV file. simRecordStart raises the shared Recording flag and starts a
 * thread that streams 44.1 kHz stereo 16-bit PCM into the file after a 44-byte gap, and
 * simRecordStop only lowers the flag. Once the thread sees the flag down, it stops the recorder,
 * fills the gap with the RIFF header and closes the file, so the file is complete only some time
 * after simRecordStop returns.
 */
package com.raltenex.library_tel.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.raltenex.sdk.common.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SimUtils {

    /**
     * Read by the recording thread on each loop pass and written by the start and stop calls;
     * audio keeps being read while it is true.
     */
    private static boolean Recording = false;

    /**
     *  手机卡模式录音开始
     * @param recordPath  保存路径
     */
    public static void simRecordStart(final String recordPath) {
        System.out.println("手机卡模式通话录音开始，录音地址：" + recordPath);
        Recording = true;
        Thread recordingThread = new Thread() {
            @Override
            public void run() {
                int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                try {
                    //将实时录音流式写进这个文件
                    RandomAccessFile randomAccessFile = new RandomAccessFile(recordPath, "rw");
                    // The header holds the data length, which is known only once recording ends,
                    // so audio goes after the gap and the header is filled in later.
                    randomAccessFile.seek(44);    //把前44个字节保留
                    byte[] voiceData = new byte[bufferSize];
                    audioRecord.startRecording();
                    while (Recording) {
                        //采集输入的声音数据并保存
                        int read = audioRecord.read(voiceData, 0, voiceData.length);
                        // A negative value is an error code from AudioRecord, not a byte count, so
                        // recording ends as if stopped.
                        if (read < 0) {
                            break;
                        }
                        randomAccessFile.write(voiceData, 0, read);
                    }

                    audioRecord.stop();
                    // For the header below, data length is the file length minus the 44-byte gap,
                    // and byte rate is 44100 samples × 2 channels × 2 bytes = 176400 per second.
                    audioRecord.release();

                    //完成录音文件的头结构建立
                    WriteWaveFileHeader(randomAccessFile, randomAccessFile.length() - 44,
                            44100, 2, 44100 * 2 * 2);
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.println(e.toString());
                }
            }
        };
        recordingThread.start();
    }

    /**
     *  停止录音
     */
    public static void simRecordStop() {
        System.out.println("手机卡模式通话录音结束");
        // Returns at once; the recording thread notices the flag after its current read and
        // finishes the file on its own.
        Recording =false;
    }

    /**
     * Builds the 44-byte little-endian RIFF/WAVE PCM header in memory, then seeks to offset 0 and
     * overwrites the reserved gap.
     */
    private static void WriteWaveFileHeader(RandomAccessFile randomRof, long totalAudioLen, long longSampleRate, int channel, long byteRate) throws IOException {
        byte[] header = new byte[44];
        // Example: 176400 audio bytes give 176436, which is the file size less the 8-byte RIFF id
        // and size field.
        long totalDataLen = totalAudioLen + 36;    //从data数据开始到文件末尾的总数据长度，不包含前8个字节，单位byte
        long longSimplerate = longSampleRate;
        header[0] = 'R';    // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Each 32-bit field is split low byte first, so 176436 = 0x0002B134 is stored as 0x34,
        // 0xB1, 0x02, 0x00.
        header[4] = (byte) (totalDataLen & 0xff);    //数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';    // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';    // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16;    //过渡字节
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;    //format type
        header[21] = 0;
        header[22] = (byte) channel;
        header[23] = 0;
        header[24] = (byte) (longSimplerate & 0xff);
        header[25] = (byte) ((longSimplerate >> 8) & 0xff);
        header[26] = (byte) ((longSimplerate >> 16) & 0xff);
        header[27] = (byte) ((longSimplerate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        header[32] = (byte) (2 * 16 / 8);    //块对齐，每个采样点的字节数，值 = 通道数 * 每次采样得到的样本位数 / 8
        header[33] = 0;
        header[34] = 16;    //一个采样点的位数
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        randomRof.seek(0);
        randomRof.write(header, 0, header.length);    //单独修改前44个字节的头结构
    }
}
