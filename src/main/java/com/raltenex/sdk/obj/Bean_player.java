/*
 * Plays one audio file path through an Android MediaPlayer, either looping or firing an optional
 * completion callback. start() builds and starts a fresh player, pauseOrplay and pause act on the
 * current one, and clean stops and frees it. Those three do nothing when no player exists: before
 * start, after clean and after a failed start. Path and loop changes take effect at the next
 * start().
 */
package com.raltenex.sdk.obj;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import android.util.Log;

import java.io.IOException;

public class Bean_player  {
    private Activity activity;
    private MediaPlayer mediaPlayer = null;
    private String filePath = "";
    private Boolean isLoop = false;

    /**
     * Set true only by the completion callback in non-looping mode and never reset here.
     */
    private boolean isEnd = false;

    private MediaPlayer.OnCompletionListener onCompletionListener = null;

    public Bean_player(Activity activity, String filePath, boolean loop, MediaPlayer.OnCompletionListener onCompletionListener) {
        this.activity = activity;
        this.filePath = filePath;
        this.isLoop = loop;
        this.onCompletionListener = onCompletionListener;

    }

    /**
     * Builds a new MediaPlayer on each call, releasing any earlier instance before overwriting the
     * field.
     */
    public void start() {


        // Makes the hardware volume keys adjust the music stream while this activity is in the
        // foreground.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();

        // In loop mode the completion listener is never registered, so onCompletionListener is not
        // called; a null isLoop throws NullPointerException when unboxed here.
        if (isLoop) {
            mediaPlayer.setLooping(true);
        } else {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放结束
                    isEnd = true;
                    // Reads the field at completion time, so a listener set after start() still
                    // gets the event.
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }

                }
            });
        }


        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() blocks the calling thread until the source is ready; only IOException is
            // caught, so other exceptions propagate with the new player still held in the field.
            mediaPlayer.prepare();
            mediaPlayer.start();


        } catch (IOException e) {
            Log.e("Bean_player", "Playback failed for " + filePath, e);
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public void pauseOrplay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }

        }
    }


    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Calls stop and release and drops the reference; a later start() creates a fresh player.
     */
    public void clean() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Replaces the reference without releasing the previous player; a later start() or clean()
     * releases whatever instance is set here.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Boolean getLoop() {
        return isLoop;
    }

    public void setLoop(Boolean loop) {
        isLoop = loop;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
