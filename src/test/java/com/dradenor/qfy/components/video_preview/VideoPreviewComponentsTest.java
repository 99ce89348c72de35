package com.dradenor.qfy.components.video_preview;

import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewComponentsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aVideoAttachmentPlaysInThePreview() {
        AccessoryDetailsViewTest.openLog(app, "演示.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the device's media framework reads the clip's length from the file (125 s)
        String local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "F1.mp4").getPath();
        // Metadata is keyed by this path, where the F1 attachment is saved under Downloads; 125000
        // ms is 2 min 5 s, hence the 02:05 checked below.
        ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        app.click("演示.mp4");
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView && app.shows("下载"));
        // The first tap downloads the file and turns the action into 打开; the second tap opens it
        // in the player.
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("打开"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.top() instanceof VideoPreviewComponents);
        assertTrue(app.shows("02:05"));
        assertTrue(app.shows("00:00"));
        // Back leaves the player for the attachment page it came from.
        app.top().findViewById(R.id.iv_back).performClick();
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView);
    }
}
