package com.dradenor.qfy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.feature.workbench.smart_phone_app.TelSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import qfy.stub.server.SocketHub;
import qfy.stub.server.TelFamily;

/**
 * The server's socket commands: "call" places a call on the chosen line; "logUpload" zips the
 * app's logs, puts them into the server's storage and answers with the file's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketCallTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void serverCommandsPlaceACallAndCollectTheLogs() throws Exception {
        // Runs before signIn. It resets the static call state left by earlier tests and grants the
        // permissions the call needs.
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000002");
        // Pushes to U2 need its socket connection, so this waits for it after choosing the line.
        app.waitFor(() -> app.server.socket.connection("U2") != null);

        assertTrue(TelFamily.call(app.server, "U2", "13900000006", "hyx-1001", "lisi"));
        // The call reaches the stub's tf service as one axbTwoCall request. Its phoneB carries the
        // number that was called.
        app.waitFor(() -> app.server.count("tf", "axbTwoCall") == 1);
        assertEquals("13900000006", app.server.last("tf", "axbTwoCall").str("phoneB"));

        // Writes a log file under Documents/Logs in the app's external files dir, so the upload
        // has something to zip.
        File logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Logs");
        logs.mkdirs();
        try (FileWriter w = new FileWriter(new File(logs, "app.log"))) {
            w.write("通话日志\n");
        }
        assertTrue(TelFamily.logUpload(app.server, "U2"));
        app.waitFor(() -> reply() != null);
        String logName = String.valueOf(reply().get("logName"));
        // The stored blob's key is qfy-log/ followed by the name given in the reply.
        assertNotNull(app.server.blobs.get("qfy-log/" + logName));
    }

    /**
     * Returns the first logUpload answer the stub server received, or null until one arrives. The
     * list is read under its lock because it is filled while the test waits.
     */
    private Map<String, Object> reply() {
        synchronized (app.server.socket.received) {
            for (SocketHub.Msg m : app.server.socket.received) {
                if (m.json.containsKey("logUpload")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> r = (Map<String, Object>) m.json.get("logUpload");
                    return r;
                }
            }
        }
        return null;
    }
}
