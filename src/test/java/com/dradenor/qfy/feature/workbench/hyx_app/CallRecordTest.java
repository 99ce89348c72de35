package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Call records: the user's calls and the details of one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CallRecordTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void callIsOpenedFromTheList() {
        Hyx1Steps.signIn(app);
        // Opens 通话记录 and waits until a call of kind "已接去电" is listed.
        Hyx1Steps.open(app, "通话记录", "已接去电");
        assertTrue(app.screen(), app.shows("上海远航科技") && app.shows("未接来电") && app.shows("号码：13911110001"));
        // The first page is asked for as "0".
        assertEquals("0", app.server.last("hyx8", "get_log_call").str("page"));

        Hyx1Steps.tap(app, "号码：13911110001");
        app.waitFor(() -> app.shows("主叫号码：13800000003"));
        // The details are fetched by the tapped call's id C301.
        assertEquals("C301", app.server.last("hyx8", "get_log_call_detail").str("id"));
        assertTrue(app.screen(), app.shows("被叫号码：13911110001") && app.shows("客户联系人：李明"));
    }
}
