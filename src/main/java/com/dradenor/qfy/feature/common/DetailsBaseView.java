package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;
import com.dradenor.qfy.feature.workbench.log_app.LogFunctionPresenter;
import com.dradenor.qfy.widget.dialog.InputDialog;

/**
 * Base of the detail pages that show a voice record and take comments (log and schedule
 * details). The comment goes out as "sendComment"; replyUserId/replyUserName name the comment
 * being answered, or are null for a comment on the item itself.
 */
public class DetailsBaseView extends BaseView {
    public LinearLayout ll_voice;
    public boolean isSoundPlaying = false;
    public String replyUserId;
    public String replyUserName;

    private MediaPlayer mediaPlayer;
    private InputDialog inputDialog;

    /**
     * Plays a voice record; ll_voice's tag turns false while it plays (a click then stops it).
     */
    public void playVoice(String voiceUrl, Context context) {
        // Only one player exists at a time. A new playback first releases the old one.
        stopVoice();
        AudioFocusManager.getInstance(context).requestFocus();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(voiceUrl);
            // Playback starts only once asynchronous preparation ends, so nothing blocks the UI
            // thread.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            mediaPlayer.prepareAsync();
            // The flag turns true while preparation is still running, before any sound is heard.
            isSoundPlaying = true;
            if (ll_voice != null) {
                ll_voice.setTag(false);
            }
        } catch (Exception e) {
            // For example, a bad URL makes setDataSource throw. stopVoice then releases the
            // half-built player and resets the flag and tag.
            e.printStackTrace();
            stopVoice();
        }
    }

    public void stopVoice() {
        if (mediaPlayer != null) {
            try {
                // stop() throws if the player was never prepared. The catch lets release still
                // run.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The flag and tag are reset even when there was no player, so repeated calls do no harm.
        isSoundPlaying = false;
        if (ll_voice != null) {
            ll_voice.setTag(true);
        }
    }

    /**
     * Opens the bottom input bar; what is sent is a comment of the given type (0 log, 1 schedule)
     * on the item with this id, as a reply to replyUserId when that is set.
     */
    public void showCommentInputDialog(final Context context, final int type, final String id) {
        inputDialog = new InputDialog(context, R.style.NotDarkenDialogStyle);
        // The hint names the person only when answering a comment.
        if (!TextUtils.isEmpty(replyUserName)) {
            inputDialog.et_input.setHint("回复 " + replyUserName);
        }
        inputDialog.setCallback(new InputDialog.Callback() {
            @Override
            public void sendComment(String content) {
                // The dialog closes before the request goes out.
                inputDialog.dismiss();
                DetailsBaseView.this.sendComment(context, type, id, content);
            }
        });
        inputDialog.show();
    }

    /**
     * Sends the comment; a page whose comments belong to a date overrides this to pass it.
     */
    public void sendComment(Context context, int type, String id, String content) {
        LogFunctionPresenter.sendComment(context, type, id, replyUserId, content, null);
    }

    @Override
    public void clean() {
        super.clean();
        // Playback stops when the page is cleaned, so the player is released with it.
        stopVoice();
    }
}
