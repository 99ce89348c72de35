package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qfy.stub.server.StubServer;

/** Nearby customers: the customers within the radius of the device's fix. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearCustomerTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customersAroundTheFixAreListed() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.tile(app, "附近客户");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.shows("杭州青禾食品"));
        StubServer.Req req = app.server.last("hyx8", "get_near_customer");
        // The request key is spelled raidus, and the radius is sent under it as 10000.
        assertEquals("10000", req.str("raidus"));
        // The full customer list would show 上海远航科技, but the nearby list must not.
        assertTrue(app.screen(), !app.shows("上海远航科技"));
    }
}
