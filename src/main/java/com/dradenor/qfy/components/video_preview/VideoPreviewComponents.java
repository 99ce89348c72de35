/*
 * Plays a video passed in by intent, either from its link or, when DCIM already holds a file named
 * after the uuid, from that local copy, and can save the linked copy to DCIM. onCreate reads the
 * extras, wires the controls and registers a surface callback. The first surfaceCreated builds a
 * MediaPlayer and a thread that prepares and starts it, then keeps feeding the current second into
 * the SeekBar until the activity is destroyed. Play state is held in the small play button's tag
 * and controller visibility in the surface view's tag, and onPause and onDestroy pause, stop and
 * release the shared player.
 */
package com.dradenor.qfy.components.video_preview;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;
import com.dradenor.qfy.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 视频预览
 */
public class VideoPreviewComponents extends AppCompatActivity implements View.OnClickListener {

    /**
     * videoPlayLink is what gets played and may be replaced by a local path; originalLink keeps
     * the intent link and is what the download fetches.
     */
    private String uuid, videoPlayLink, originalLink;
    /**
     * Video length in whole seconds from the intent, 0 when absent; it sets the SeekBar maximum
     * and the total-time label.
     */
    private int duration;
    private RelativeLayout rl_controller;
    private ImageView iv_back, iv_download, iv_play_small, iv_play_large;
    private TextView tv_total_time, tv_current_time;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SimpleDateFormat simpleDateFormat;
    /**
     * surfaceCreated limits player creation to the first surface; activityDestroyed ends the
     * polling loop and suppresses the failure toast; drag is true while the user holds the seek
     * thumb.
     */
    private boolean surfaceCreated, activityDestroyed, drag, hideDownloadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        Intent intent = getIntent();
        // Both links start from the same "link" extra, which is null if the caller did not supply
        // it.
        videoPlayLink = originalLink = intent.getStringExtra("link");
        uuid = intent.getStringExtra("uuid");
        duration = intent.getIntExtra("duration", 0);
        hideDownloadBtn = intent.getBooleanExtra("hideDownloadBtn", false);  //隐藏下载按钮

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        rl_controller = (RelativeLayout) findViewById(R.id.rl_controller);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_download = (ImageView) findViewById(R.id.iv_download);

        iv_play_small = (ImageView) findViewById(R.id.iv_play_small);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        iv_play_large = (ImageView) findViewById(R.id.iv_play_large);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        iv_back.setOnClickListener(this);
        iv_play_large.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_play_small.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        // Tag true means playing; it is set up front because the player thread starts playback as
        // soon as preparation finishes.
        iv_play_small.setTag(true);

        // With a uuid such as "abc", an existing DCIM/abc.mp4 is played instead of the link, the
        // same name the download step saves under.
        if (!TextUtils.isEmpty(uuid)) {   //如果有uuid
            String videoFileName = uuid + ".mp4";
            File videDir = new File(Utils_File.get_DCIM_Path());
            File videoFile2 = new File(videDir.getPath() + "/" + videoFileName);
            if (videoFile2.exists())
                videoPlayLink = videoFile2.getPath();
        }
        // Registered in onCreate so the callback is in place when the surface is first created.
        surfaceViewCallback();
        if (hideDownloadBtn)   //隐藏下载按钮
            iv_download.setVisibility(View.INVISIBLE);

        // The bar counts seconds: a duration of 125 gives a maximum of 125 and a total label of
        // 02:05 (125000 ms formatted as mm:ss).
        seekBar.setMax(duration);
        simpleDateFormat = new SimpleDateFormat("mm:ss");
        tv_total_time.setText(simpleDateFormat.format(new Date(duration * 1000)));
        tv_current_time.setText("00:00");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, whether it comes from the polling
                // thread or from the user.
                tv_current_time.setText(simpleDateFormat.format(new Date(progress * 1000)));
                // Only user drags seek, turning seconds back into milliseconds, e.g. progress 30
                // seeks to 30000 ms.
                if (drag && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                drag = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drag = false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player is paused; the controls switch to the paused look so the user
        // resumes by hand.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            iv_play_small.setTag(false);
            iv_play_small.setImageResource(R.drawable.play_5);
            iv_play_large.setVisibility(View.VISIBLE);
            iv_play_large.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before release so the polling thread leaves its loop and a pending failure toast is
        // skipped.
        activityDestroyed = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            // The field is nulled after release; the polling loop checks for null and the thread's
            // catch blocks absorb calls that race with this.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_download) {   //下载
            // The helper's result decides whether saving goes ahead; request code 4 and the
            // storage rationale text are passed along, and false stops the click here.
            boolean b = Utils.HandlerPermissionTop(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4
                    , "存储权限：将视频存储到手机目录里");
            if (!b) return;
            File savePath = new File(Utils_File.get_DCIM_Path());
            // The file is named uuid.mp4 so a later preview with the same uuid finds it; without a
            // uuid the current time in milliseconds forms the name.
            String name = (TextUtils.isEmpty(uuid) ? System.currentTimeMillis() : uuid) + ".mp4";
            progressBar.setVisibility(View.VISIBLE);
            // The download uses originalLink, not videoPlayLink, which may already point at a
            // local file.
            DownFiles progress = new DownFiles(originalLink, this, new DownFiles.OnListener() {
                @Override
                public void oncomplate(String s) {
                    // The saved path is handed to scan_DCIM, the user is told where it went, and
                    // the download button is hidden afterwards.
                    Utils_File.scan_DCIM(VideoPreviewComponents.this, new File(s));
                    Toast.makeText(VideoPreviewComponents.this, "视频已保存至" + s, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    iv_download.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onstart(Map<String, List<String>> map, String s) {

                }

                @Override
                public void onprogress(int i, int i1) {

                }

                @Override
                public void onerror() {
                    // On failure only the spinner is hidden; the download button stays visible so
                    // saving can be tried again.
                    Utils.println("下载语音文件到指定的保存路径，失败");
                    Toast.makeText(VideoPreviewComponents.this, "保存失败", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            progress.startdownload(savePath.getPath(), name);
        } else if (v.getId() == R.id.iv_play_small) {
            // A true tag pauses and shows the large play button; a false tag resumes and hides it.
            if ((boolean) iv_play_small.getTag()) {   //正在播放时暂停
                iv_play_small.setTag(false);
                iv_play_small.setImageResource(R.drawable.play_5);
                iv_play_large.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            } else {
                iv_play_small.setTag(true);
                iv_play_small.setImageResource(R.drawable.pause_5);
                iv_play_large.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        } else if (v.getId() == R.id.surfaceView) {
            // The surface tag is only set once the player is prepared, so taps before that do
            // nothing.
            if (surfaceView.getTag() == null || !(surfaceView.getTag() instanceof Boolean)) return;
            // Each tap flips the tag and the control bar together, keeping the tag equal to the
            // bar's visibility.
            if ((boolean) surfaceView.getTag()) {
                surfaceView.setTag(false);
                rl_controller.setVisibility(View.GONE);
            } else {
                surfaceView.setTag(true);
                rl_controller.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.iv_play_large) {   //点击surface的中间三角形
            // The large button shows when playback is paused or finished; starting from it marks
            // the state as playing again.
            iv_play_large.setVisibility(View.GONE);
            iv_play_small.setTag(true);
            iv_play_small.setImageResource(R.drawable.pause_4);
            mediaPlayer.start();
        }
    }

    private void surfaceViewCallback() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only the first surface creates the player; later surfaces, such as after
                // returning to the screen, take the else branch and reattach it.
                if (!surfaceCreated) {
                    surfaceCreated = true;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Once prepared, the spinner is hidden, the controls are shown, and
                            // the surface tag is seeded so taps can toggle the controls.
                            progressBar.setVisibility(View.GONE);
                            rl_controller.setVisibility(View.VISIBLE);
                            surfaceView.setTag(true);
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {   //播放完毕
                            iv_play_large.setVisibility(View.VISIBLE);
                            // Completion resets the play state so the next tap on either play
                            // button starts the video again.
                            iv_play_small.setTag(false);
                            iv_play_small.setImageResource(R.drawable.play_5);
                        }
                    });

                    // prepare() blocks, so setup runs on its own thread, which then stays alive as
                    // the progress poller.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                mediaPlayer.setDataSource(videoPlayLink);
                                mediaPlayer.setDisplay(surfaceView.getHolder());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                // The loop runs until onDestroy sets the flag or nulls the player;
                                // exceptions from a player released mid-call are printed and the
                                // condition is checked again.
                                while (mediaPlayer != null && !activityDestroyed) {
                                    try {
                                        if (mediaPlayer.isPlaying() && !drag) {
                                            int position = mediaPlayer.getCurrentPosition() / 1000;
                                            // The SeekBar progress is set in whole seconds, for
                                            // example 65432 ms becomes 65. It is left alone while
                                            // the user drags, so the drag flag is false here and
                                            // this progress change does not seek.
                                            seekBar.setProgress(position);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (IOException | NullPointerException | IllegalStateException e) {
                                // onDestroy may also release and null the player while it is still
                                // being set up or prepared; the thread then ends here quietly.
                                // Otherwise the source could not be opened, and the user is told.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure toast is skipped when the activity has
                                        // already been destroyed.
                                        if (!activityDestroyed)
                                            Toast.makeText(VideoPreviewComponents.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    // The existing player is pointed at the new surface holder so the video shows
                    // on the recreated surface.
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    Handler handler;

    Handler handler2;

}
