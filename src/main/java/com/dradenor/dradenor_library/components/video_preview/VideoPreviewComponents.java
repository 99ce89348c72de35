/*
 * Plays a remote video full-screen with a controller bar, a seek bar and a button that saves a
 * copy to external storage. When a uuid is given, onCreate first looks for a cached copy in the
 * app's video cache. If none is found, it downloads the video there and plays it once a Handler
 * reports the result; otherwise it plays the link directly. The readyToPlay flag is shared between
 * the main thread and a playback thread that starts when the SurfaceView's surface is first
 * created. That thread prepares the MediaPlayer and keeps pushing its position into the seek bar
 * until onDestroy sets destroyed and releases the player. Play state is kept in the small play
 * button's tag, and controller visibility in the SurfaceView's tag.
 */
package com.dradenor.dradenor_library.components.video_preview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.common.core.Drawables;
import lib.common.core.Ids;
import lib.common.core.Layouts;
import lib.common.core.Strings;
import lib.common.core.Styles;
import lib.common.core.dialog.TipDialog;
import lib.common.core.util.FileHelper;
import lib.common.core.util.LogUtil;
import lib.common.core.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPreviewComponents extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout controllerLayout;
    public ImageView backButton;
    public ImageView downloadButton;
    public ImageView playSmallButton;
    public ImageView playLargeButton;
    public TextView currentTimeView;
    public SeekBar seekBar;
    public TextView totalTimeView;
    public ProgressBar progressBar;

    public String videoUrl;
    /**
     * The length in whole seconds; it sets the seek bar's maximum and the total-time label, and is
     * not read back from the player.
     */
    public int duration;
    public boolean hideDownloadBtn;
    /**
     * The remote source. It is kept apart from videoUrl, so that saving always downloads from it,
     * even when playback uses a cached file.
     */
    public String link;
    public String uuid;
    public String pathTag;

    //播放视频用的变量
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    /**
     * Written on the main thread and polled by the playback thread; once true, videoUrl must not
     * change.
     */
    public volatile boolean readyToPlay;
    /**
     * Ensures only one MediaPlayer and one playback thread per activity, even when the surface is
     * created again.
     */
    public boolean playerInitialized;
    /**
     * True while the user drags the seek bar. It lets onProgressChanged call seekTo and stops the
     * playback thread from overwriting the progress.
     */
    public boolean seeking;
    /**
     * Set in onDestroy; it ends the playback loop and suppresses the failure toast.
     */
    public boolean destroyed;
    /**
     * Both handlers are created lazily on the main thread, so handleMessage runs there and may
     * touch views. Only the strings "success" and "fail" in msg.obj are acted on.
     */
    public Handler saveHandler;
    public Handler cacheHandler;
    public int sourceType = 1;  // 视频来源 1: 网络； 2: 本地缓存目录

    public SimpleDateFormat timeFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this, true);
        setContentView(Layouts.activity_video_preview);

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        // Replaced by a local path once a cached or downloaded file is available.
        videoUrl = link;
        uuid = intent.getStringExtra("uuid");
        duration = intent.getIntExtra("duration", 0);
        pathTag = intent.getStringExtra("pathTag");
        hideDownloadBtn = intent.getBooleanExtra("hideDownloadBtn", false);

        surfaceView = findViewById(Ids.surfaceView);
        controllerLayout = findViewById(Ids.rl_controller);
        backButton = findViewById(Ids.iv_back);
        downloadButton = findViewById(Ids.iv_download);
        playSmallButton = findViewById(Ids.iv_play_small);
        currentTimeView = findViewById(Ids.tv_current_time);
        totalTimeView = findViewById(Ids.tv_total_time);
        seekBar = findViewById(Ids.seekBar);
        playLargeButton = findViewById(Ids.iv_play_large);
        progressBar = findViewById(Ids.progressBar);

        backButton.setOnClickListener(this);
        playLargeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        playSmallButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        playSmallButton.setTag(true);

        // Without a uuid there is no caching: readyToPlay is set at once and the link is played
        // directly.
        if (!TextUtils.isEmpty(uuid)) {
            // 若缓存目录已经有这个文件，则直接播放缓存目录的视频；否则，则从网上下载
            File dir = new File(FileHelper.getInstance().getAppPath(this) + "/acme/acmecloud/video");
            File[] videos = dir.listFiles();
            if (videos != null) {
                for (int i = 0; i < videos.length; i++) {
                    // The first file whose name contains the uuid is taken, in listFiles order.
                    // For a uuid "abc", both "abc.mp4" and "xabc.mp4" would match.
                    if (videos[i].getName().contains(uuid)) {
                        videoUrl = videos[i].getAbsolutePath();
                        sourceType = 2;
                        readyToPlay = true;
                        break;
                    }
                }
            }
            // A uuid that canonicalises outside the cache directory, such as "../x", skips caching
            // and falls to the else branch, which plays the link directly.
            if (sourceType == 1 && isWithin(dir, new File(dir, uuid + ".mp4"))) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String videoName = uuid + ".mp4";
                // This is the same file the isWithin check above tested, new File(dir, uuid +
                // ".mp4").
                String videoPath = dir.getPath() + "/" + videoName;
                if (cacheHandler == null) {
                    cacheHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            String data = (String) msg.obj;
                            switch (data) {
                                case "success":
                                    // Playback cannot start until this or a "fail" message runs.
                                    // After a "fail" message videoUrl stays the remote link, which
                                    // is then played directly.
                                    videoUrl = videoPath;
                                    sourceType = 2;
                                    readyToPlay = true;
                                    LogUtil.log("DEBUG20210127", "haha");
                                    break;
                                case "fail":
                                    Toast.makeText(VideoPreviewComponents.this, "视频下载失败", Toast.LENGTH_SHORT).show();
                                    readyToPlay = true;
                                    break;
                            }
                        }
                    };
                }
                // Here videoUrl still equals link, because no cached file was found.
                FileHelper.getInstance().download(videoUrl, videoPath, cacheHandler);
            } else {
                readyToPlay = true;
            }
        } else {
            readyToPlay = true;
        }

        setupSurfaceCallback();

        if (hideDownloadBtn) {
            downloadButton.setVisibility(View.INVISIBLE);
        }

        // 设置最大值的时候，只取了秒
        seekBar.setMax(duration);
        timeFormat = new SimpleDateFormat("mm:ss");
        // Example: a duration of 95 gives Date(95000), shown as "01:35".
        totalTimeView.setText(timeFormat.format(new Date(duration * 1000)));
        currentTimeView.setText("00:00");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, whether it comes from a drag or from
                // the playback thread.
                currentTimeView.setText(timeFormat.format(new Date(progress * 1000)));
                if (seeking && mediaPlayer != null) {
                    // Progress is in seconds and seekTo takes milliseconds, so progress 75 seeks
                    // to 75000 ms.
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.iv_back) {
            finish();
        } else if (view.getId() == Ids.iv_download) {
            // Request code 4 is matched in onRequestPermissionsResult. Nothing restarts the save
            // after the permission is granted, so the user taps the button again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            } else {
                File file = new File(FileHelper.getInstance().externalPath + "/acme" + pathTag);
                // The uuid names the saved file when present; otherwise the current millisecond
                // timestamp does.
                String fileName = (TextUtils.isEmpty(uuid) ? System.currentTimeMillis() : uuid) + ".mp4";
                String filePath = file.getPath() + "/" + fileName;
                // Rejects a pathTag or uuid that would place the file outside externalPath, before
                // any directory is created.
                if (!isWithin(new File(FileHelper.getInstance().externalPath), new File(filePath))) {
                    Toast.makeText(VideoPreviewComponents.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (saveHandler == null) {
                    saveHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            String data = (String) msg.obj;
                            switch (data) {
                                case "success":
                                    // The media scanner broadcast with a file URI makes the new
                                    // video visible to gallery apps.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                                    Toast.makeText(VideoPreviewComponents.this, "视频已保存至/sdcard/acme" + pathTag + " 文件夹", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    // Hiding the button after success stops the same video from
                                    // being saved twice from this screen.
                                    downloadButton.setVisibility(View.INVISIBLE);
                                    break;
                                case "fail":
                                    Toast.makeText(VideoPreviewComponents.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    };
                }
                // The same progress bar serves as the initial loading indicator and as the save
                // indicator.
                progressBar.setVisibility(View.VISIBLE);
                FileHelper.getInstance().download(link, filePath, saveHandler);
            }
        } else if (view.getId() == Ids.iv_play_small) {
            // The tag is true while playing. It starts true at onCreate because playback begins on
            // its own once the player is prepared.
            boolean playing = (boolean) playSmallButton.getTag();
            if (playing) {
                playSmallButton.setTag(false);
                playSmallButton.setImageResource(Drawables.play_5);
                playLargeButton.setVisibility(View.VISIBLE);
                mediaPlayer.pause();

            } else {
                playSmallButton.setTag(true);
                playSmallButton.setImageResource(Drawables.pause_5);
                playLargeButton.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        } else if (view.getId() == Ids.surfaceView) {
            // The tag stays null until onPrepared sets it, so taps on the video do nothing while
            // it loads.
            if (surfaceView.getTag() != null && surfaceView.getTag() instanceof Boolean) {
                boolean visible = (boolean) surfaceView.getTag();
                if (visible) {
                    surfaceView.setTag(false);
                    controllerLayout.setVisibility(View.GONE);
                } else {
                    surfaceView.setTag(true);
                    controllerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (view.getId() == Ids.iv_play_large) {
            // This button only appears while paused or after completion, so it always resumes
            // playback and switches the small button to the playing state.
            playLargeButton.setVisibility(View.GONE);

            playSmallButton.setTag(true);
            playSmallButton.setImageResource(Drawables.pause_4);
            mediaPlayer.start();


        }
    }

    /**
     * Registers the surface callback that creates the player lazily; it must be called from
     * onCreate before the surface exists.
     */
    public final void setupSurfaceCallback() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!playerInitialized) {
                    playerInitialized = true;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Once the player is prepared, the spinner is hidden, the controller
                            // is shown and its visibility tag is set, which enables tap-to-toggle.
                            progressBar.setVisibility(View.GONE);
                            controllerLayout.setVisibility(View.VISIBLE);
                            surfaceView.setTag(true);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Resets the controls to the paused state, so a tap on either play
                            // button calls start again.
                            playLargeButton.setVisibility(View.VISIBLE);
                            playSmallButton.setTag(false);
                            playSmallButton.setImageResource(Drawables.play_5);
                        }
                    });
                    // 子线程播放视频
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // This busy-waits, spinning a CPU until the cache download or
                                // onCreate sets readyToPlay. readyToPlay is volatile, so the
                                // write on the main thread is seen here.
                                while (!readyToPlay) {

                                }
                                // setDataSource takes either the remote link or a local cache
                                // path, depending on which source onCreate chose.
                                mediaPlayer.setDataSource(videoUrl);
                                mediaPlayer.setDisplay(surfaceView.getHolder());

                                // prepare blocks this background thread, not the UI, while a
                                // remote source is buffering.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                // The loop ends when onDestroy sets destroyed or nulls the player.
                                while (mediaPlayer != null && !destroyed) {
                                    try {
                                        // 有时候拿到的player可能已被释放
                                        if (mediaPlayer.isPlaying() && !seeking) {
                                            // Milliseconds become whole seconds to match the
                                            // seek-bar units, for example 75400 ms becomes 75.
                                            int currentTime = mediaPlayer.getCurrentPosition() / 1000;
                                            // Progress is set from this background thread and
                                            // drives onProgressChanged. It is left alone while the
                                            // user drags, so this progress change does not seek.
                                            seekBar.setProgress(currentTime);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException | NullPointerException | IllegalStateException e) {
                                // onDestroy may also release and null the player while it is still
                                // waiting or preparing; the thread then ends here quietly.
                                // Otherwise the source could not be opened, and the user is told.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked on the UI thread so that no toast appears after
                                        // the activity has closed.
                                        if (!destroyed) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(VideoPreviewComponents.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }.start();

                } else {
                    // When the surface is recreated, such as after returning to the activity, the
                    // existing player is attached to the new holder and keeps its position.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the player is released, so the playback loop and the error toast
        // see that the activity is ending.
        destroyed = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field ends the playback loop's condition and makes later null checks
            // skip the player.
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controls are switched to the paused state, so playback stays paused on return until
        // the user taps play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playSmallButton.setTag(false);
            playSmallButton.setImageResource(Drawables.play_5);
            playLargeButton.setVisibility(View.VISIBLE);
            playLargeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            // A denied or cancelled request, which may return an empty grantResults array, leads
            // to a dialog that points to the app's settings.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(getString(Strings.grant_storage_permission));
            }
        }
    }

    /**
     * Canonical paths are compared, and the trailing separator rejects sibling prefixes such as
     * /sdcard/acme2 against /sdcard/acme. An IOException counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The dialog's confirm button opens this app's system details page, where storage permission
     * can be granted; its cancel callback does nothing.
     */
    public final void showPermissionDialog(String str) {
        TipDialog dialog = new TipDialog(this, Styles.DialogNoAnimationStyle);
        dialog.setContent(true, false, null, str, getString(Strings.cancel), getString(Strings.go_setting));
        dialog.show();
        dialog.setListener(new TipDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }
}
