package com.dradenor.qfy.components.video_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.common.AccessoryDetailsViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewComponentsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aVideoAttachmentPlaysInThePreview() {
        open();
        assertTrue(app.shows("02:05"));
        assertTrue(app.shows("00:00"));
        app.top().findViewById(R.id.iv_back).performClick();
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView);
    }

    @Test
    public void leavingWhileTheVideoIsStillOpeningEndsThePlayerQuietly() throws InterruptedException {
        open();
        // opening the clip takes a while; the user goes back meanwhile
        CountDownLatch left = new CountDownLatch(1);
        List<Thread> player = new CopyOnWriteArrayList<>();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
            player.add(Thread.currentThread());
            try {
                left.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(125000, 0);
        });
        Activity preview = app.top();
        createSurface(preview);
        app.waitFor(() -> !player.isEmpty());
        preview.findViewById(R.id.iv_back).performClick();
        app.waitFor(preview::isDestroyed);
        left.countDown();
        player.get(0).join();
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void theVideoGoesOnFromWhereTheUserHoldsTheSeekBar() {
        String clip = open();
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setSeekDelay(200); // a seek takes the device a moment
            players.add(player);
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity preview = app.top();
        createSurface(preview);
        app.waitFor(() -> preview.findViewById(R.id.surfaceView).getTag() != null);
        // the user puts a finger on the seek bar near its end (about 2:00) and holds it there
        SeekBar bar = preview.findViewById(R.id.seekBar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.96f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        app.waitFor(() -> players.get(0).getCurrentPosition() >= 120000);
        assertEquals(120, bar.getProgress());
        assertTrue(app.shows("02:00"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        preview.findViewById(R.id.iv_back).performClick();
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView);
    }

    @Test
    public void aVideoThatCannotBeOpenedTellsTheUser() {
        String clip = open();
        // the device's media framework cannot read the clip
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip), new IOException("unsupported format"));
        createSurface(app.top());
        app.waitFor(() -> "视频播放失败".equals(app.toast()));
    }

    /** Opens 李四's log attachment 演示.mp4 (125 s) in the preview and returns the clip's local path. */
    private String open() {
        AccessoryDetailsViewTest.openLog(app, "演示.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the device's media framework reads the clip's length from the file (125 s)
        String local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "F1.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        app.click("演示.mp4");
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView && app.shows("下载"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("打开"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.top() instanceof VideoPreviewComponents);
        return local;
    }

    /** The device gives the shown preview its video surface. */
    private static void createSurface(Activity preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
    }
}
