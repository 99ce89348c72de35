package com.dradenor.qfy.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.Json;

@RunWith(RobolectricTestRunner.class)
public class HandlerSocketTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Signs in, has the stub server push command, and expects desc on screen. After 确定, the app
     * must be back at password login with loginResponse dropped.
     */
    private void serverSends(String command, String desc) {
        app.signIn();
        app.waitFor(() -> app.server.socket.connection("U1") != null);
        app.settle();
        assertTrue(app.server.socket.push("U1", command, Json.map("desc", desc)));
        app.waitFor(() -> app.shows(desc));
        app.click("确定");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertNull(FQUtils.loginResponse);
    }

    @Test
    public void connectionClosedByTheServerLogsOut() {
        serverSends("connClose", "服务器已关闭连接");
    }

    @Test
    public void signInElsewhereLogsOut() {
        serverSends("otehrLogin", "帐号已在其它地方登录！");
    }

    @Test
    public void commandForAnotherConnectionIsIgnored() {
        app.signIn();
        app.waitFor(() -> app.server.socket.connection("U1") != null);
        // With connId changed, the push no longer matches the app's connection. The app must
        // ignore it and stay signed in without showing the text.
        app.server.socket.connection("U1").connId = "stale";
        app.server.socket.push("U1", "connClose", Json.map("desc", "旧连接"));
        app.settle();
        assertTrue(FQUtils.loginResponse != null && !app.shows("旧连接"));
    }
}
