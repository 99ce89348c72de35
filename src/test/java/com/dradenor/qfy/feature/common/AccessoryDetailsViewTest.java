package com.dradenor.qfy.feature.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.log_app.LogDetailsView;
import com.dradenor.qfy.feature.workbench.log_app.LogHomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import qfy.stub.server.Json;

@RunWith(RobolectricTestRunner.class)
public class AccessoryDetailsViewTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Opens 李四's day log (from the workbench's log app), which carries a picture and a file
     * the server stores, and waits for its attachment row.
     */
    public static void openLog(AppRule app, String fileName, byte[] file) {
        // The extension is what follows the last dot, e.g. "项目计划.pdf" gives "pdf". A name without
        // a dot yields the whole name.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        // The blob key and the url path must match, so that the download finds the file.
        app.server.blobs.put("qfy-hyx/20240520/F1." + ext, file);
        app.server.store.save("signin", "log", Json.map("id", "L1001",
                "accessoryList", List.of(Json.map("id", "F1", "type", 2L, "name", fileName, "size", (long) file.length,
                        "extension", ext, "url", app.server.url() + "/qfy-hyx/20240520/F1." + ext)),
                "imageList", List.of(Json.map("id", "I1", "type", 0L, "name", "site.png", "size", 0L, "extension", "png",
                        "url", app.server.url() + "/qfy-hyx/20240520/site.png"))));
        OfficeSteps.workbench(app);
        OfficeSteps.open(app, "日志", LogHomeView.class);
        app.click(R.id.tv_read_log);
        app.waitFor(() -> app.shows("完成了接口联调"));
        app.click("完成了接口联调");
        OfficeSteps.waitPage(app, LogDetailsView.class);
        // The file name showing marks the attachment row as loaded.
        app.waitFor(() -> app.shows(fileName));
    }

    @Test
    public void downloadsAnAttachmentAndOpensItWithAnotherApp() {
        openLog(app, "项目计划.pdf", "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));
        app.click("项目计划.pdf");
        app.waitFor(() -> app.page() instanceof AccessoryDetailsView && app.shows("下载"));
        assertTrue(app.shows("项目计划.pdf"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("打开"));
        app.click(R.id.tv_action);
        // The second tap hands the downloaded file to another app as a view intent. Its type comes
        // from the extension, and its content uri belongs to the app's file provider.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("com.dradenor.qfy.fileProvider", open.getData().getAuthority());
    }
}
