package com.dradenor.qfy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dradenor.qfy.feature.workbench.smart_phone_app.TelSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls asked for from outside the app: a qfyapp://call: link (confirmed first) and text
 * selected in another app and sent to this one.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideCallTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void linkAndSelectedTextAreCalledOnTheChosenLine() throws Exception {
        TelSteps.phone();
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        TelSteps.chooseLine(app, "号码：13800000002");

        // A link first needs confirmation; the "OK" tap below confirms the call.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("qfyapp://call:13900000002")));
        app.waitFor(() -> app.shows("确定拨打 13900000002 ?"));
        app.click("OK");
        // An exact count of 1 also shows the link led to a single call.
        app.waitFor(() -> app.server.count("tf", "axbTwoCall") == 1);
        assertEquals("13900000002", app.server.last("tf", "axbTwoCall").str("phoneB"));

        // The selected text has dashes; the request carries digits only.
        open(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "139-0000-0003"));
        app.waitFor(() -> app.server.count("tf", "axbTwoCall") == 2);
        assertEquals("13900000003", app.server.last("tf", "axbTwoCall").str("phoneB"));
    }

    /** Android resolves the intent by the manifest and starts the activity found. */
    private void open(Intent intent) {
        Application a = RuntimeEnvironment.getApplication();
        // The intent is matched against the manifest's filters; info is null when nothing matches.
        ResolveInfo info = a.getPackageManager().resolveActivity(intent, 0);
        // An explicit class lets advance() build the activity; NEW_TASK is needed because it
        // starts from the application context.
        a.startActivity(intent.setClassName(a, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
