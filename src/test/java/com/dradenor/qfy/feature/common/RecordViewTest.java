package com.dradenor.qfy.feature.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.log_app.LogHomeView;
import com.dradenor.qfy.feature.workbench.log_app.WriteLogView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordViewTest {
    @Rule
    public AppRule app = new AppRule();

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aVoiceNoteHeldForThreeSecondsGoesBackToTheLog() throws Exception {
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "日志", LogHomeView.class);
        app.click(R.id.cv_day_log);
        WriteLogView log = OfficeSteps.waitPage(app, WriteLogView.class);
        app.click(R.id.tv_voice);
        OfficeSteps.waitPage(app, RecordView.class);

        View button = app.top().findViewById(R.id.tv_voice_action);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(app.shows("松开 结束"));
        // the device's recorder writes the file it was given
        Field path = RecordView.class.getDeclaredField("voicePath");
        path.setAccessible(true);
        Files.write(new File((String) path.get(app.page())).toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(app.shows("3''"));
        touch(button, MotionEvent.ACTION_UP);
        app.waitFor(() -> app.page() == log);
        assertEquals(3, log.duration);
        assertTrue(log.voiceFile.getPath().endsWith(".mp3"));
    }

    @Test
    public void aTapTooShortIsRefused() {
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "日志", LogHomeView.class);
        app.click(R.id.cv_day_log);
        OfficeSteps.waitPage(app, WriteLogView.class);
        app.click(R.id.tv_voice);
        OfficeSteps.waitPage(app, RecordView.class);
        View button = app.top().findViewById(R.id.tv_voice_action);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", app.toast());
        assertTrue(app.page() instanceof RecordView);
    }
}
