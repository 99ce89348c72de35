/*
 * Hold-to-talk voice recorder page. Pressing the button checks microphone permission, then records
 * AAC audio in an MPEG-4 container to the app's external music folder while a hint shows the
 * elapsed seconds. Releasing or cancelling the touch stops the recorder, and a recording of at
 * least one second is returned through back(): the path and duration go to the requesting view or
 * to the activity result, and the activity closes. A 120 s timer stops and returns on its own, and
 * onPause and clean also stop any recording in progress.
 */
package com.dradenor.qfy.feature.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;

import java.io.File;
import java.io.IOException;

public class RecordView extends BaseView {


    private TextView tv_voice_action;
    private ViewStub recordHintView;
    private TextView tv_time;
    /**
     * Whole seconds recorded: -1 until the first timer tick, and reset to 0 when stopping fails.
     */
    private int duration;
    private MediaRecorder mediaRecorder;
    private String voicePath;

    /**
     * Non-null only while a recording is in progress; stopRecord cancels and clears it.
     */
    private CountDownTimer timer = null;

    @Override
    public void init(Context context, View rootView, Obj_page_view obj_page_view) {
        super.init(context, rootView, obj_page_view);

        tv_voice_action = rootView.findViewById(R.id.tv_voice_action);
        recordHintView = rootView.findViewById(R.id.recordHintView);

        tv_voice_action.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        up();
                        break;
                }
                // Consuming every event, including ACTION_DOWN, is what lets the later UP or
                // CANCEL events reach this listener.
                return true;
            }
        });

    }

    /**
     * 开始录音
     */
    private void startRecord() {

        // Audio focus is requested before the recorder starts.
        AudioFocusManager.getInstance(context).requestFocus();

        try {

            // MediaRecorder needs source, then output format, then encoder, then output file, all
            // before prepare and start; changing this order makes those calls fail.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The file name is the current time in milliseconds, so separate recordings do not
            // overwrite each other.
            voicePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + System.currentTimeMillis() + ".mp3";
            mediaRecorder.setOutputFile(voicePath);
            mediaRecorder.prepare();
            mediaRecorder.start();

            // A ViewStub can be inflated only once, so tv_time being null marks the first
            // recording; later recordings just make the inflated hint visible again.
            if (tv_time == null) {
                View rootView = recordHintView.inflate();
                tv_time = rootView.findViewById(R.id.tv_time);
            } else {
                recordHintView.setVisibility(View.VISIBLE);
            }

            duration = -1;

            // The recording is capped at 120 s; the first tick fires at once and each later 1 s tick
            // adds one to duration, so the value is whole seconds elapsed, for example 6 ticks show 5''.
            timer = new CountDownTimer(120000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    duration++;
                    tv_time.setText(duration + "''");
                }

                @Override
                public void onFinish() {
                    // Reached only at the 120 s cap: the recording is stopped and returned without
                    // the one-second check.
                    RecordView.this.stopRecord();
                    RecordView.this.back();
                }
            }.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 录音计时器停止
     */
    private void stopRecord() {
        // The timer is cancelled first, so onFinish cannot fire after a manual stop.
        recordHintView.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If stop fails, as when it follows start too quickly, the partial file is deleted and
            // duration is reset so up() rejects it; voicePath is still set.
            new File(voicePath).delete();
            duration = 0;
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("duration", duration);
        // A requesting view gets the result directly with its own request code; otherwise the
        // result is set on the hosting activity before it is finished.
        if (obj_page_view.getRequestView() != null) {
            obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, intent);
        } else {
            ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
        }
        ActivityManager.finishCurrentActivity();
    }

    public void down() {
        // Without the permission (request code 5) nothing changes, and the later up() returns
        // early because no recorder exists.
        if (!Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.RECORD_AUDIO}, 5, "麦克风权限：用于录制音频")) return;
        tv_voice_action.setText(context.getString(R.string.up_end));
        tv_voice_action.setBackgroundResource(R.drawable.shape_gray_bg);


        startRecord();
    }

    public void up() {
        tv_voice_action.setText(context.getString(R.string.down_speak));
        tv_voice_action.setBackgroundResource(R.drawable.shape_white_bg);

        // A release with no active recorder, such as after a refused permission or a pause while
        // idle, only resets the button.
        if (mediaRecorder == null) return;
        stopRecord();

        // For example, a half-second press gets only the immediate first tick, leaving duration at
        // 0, so the toast is shown and nothing is returned.
        if (duration >= 1) {
            back();
        } else {
            Utils_alert.showToast(context, context.getString(R.string.record_time_too_short));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page counts as releasing the button, so a recording of one second or more is
        // still returned.
        up();
    }

    @Override
    public void clean() {
        super.clean();
        // stopRecord hides the hint view, so it depends on init having run first.
        stopRecord();
    }

}
