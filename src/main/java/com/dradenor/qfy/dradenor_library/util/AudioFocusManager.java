package com.dradenor.qfy.dradenor_library.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus before the app records or plays sound, so other players pause.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static AudioFocusManager instance;
    private final AudioManager audioManager;

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first caller's context is used; only the AudioManager from its application context is
     * kept.
     */
    public static synchronized AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    /**
     * @return whether the focus was granted
     */
    public boolean requestFocus() {
        // Asks for transient focus on the music stream. Returns false when there is no
        // AudioManager or the system refuses.
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
