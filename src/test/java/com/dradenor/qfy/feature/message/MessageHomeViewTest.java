package com.dradenor.qfy.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradenor.qfy.AppRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageHomeViewTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void setUp() throws Exception {
        MessageTab.onlyThisApp();
    }

    @After
    public void tearDown() throws Exception {
        MessageTab.endImClient();
    }

    @Test
    public void longPressPinsUnpinsAndRemovesAConversation() {
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周报发你了");
        MessageTab.open(app);
        app.waitFor(() -> app.shows("周报发你了"));

        MessageTab.longPress(app, "李四");
        app.click("置顶");
        app.waitFor(() -> app.server.count("im", "save_session_config") == 1);
        StubServer.Req top = app.server.last("im", "save_session_config");
        assertEquals("top", top.str("configType"));
        assertEquals("true", top.str("configValue"));
        app.settle();

        MessageTab.longPress(app, "李四");
        app.click("取消置顶");
        app.waitFor(() -> app.server.count("im", "save_session_config") == 2);
        assertEquals("false", app.server.last("im", "save_session_config").str("configValue"));
        app.settle();

        MessageTab.longPress(app, "李四");
        app.click("移除");
        app.waitFor(() -> !app.shows("周报发你了"));
        assertEquals("removed", app.server.last("im", "save_session_config").str("configType"));
        assertFalse(app.shows("李四"));

        // leaving the tab and coming back redraws the list from what was loaded
        app.click("通讯录");
        MessageTab.frames(app, 600);
        app.click("消息");
        MessageTab.frames(app, 600);
        app.waitFor(() -> app.shows("工作通知"));
        assertFalse(app.shows("李四"));
    }

    @Test
    public void searchFindsAnAppConversationAndOpensItsMessages() {
        MessageTab.open(app);
        app.click(com.dradenor.qfy.R.id.tv_search);
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.common.SearchView);
        app.type(com.dradenor.qfy.R.id.et, "工作");
        app.waitFor(() -> app.shows("工作通知"));
        app.click("工作通知");
        app.waitFor(() -> app.page() instanceof FQMessageItemView && app.shows("关于国庆节放假安排的通知"));
        assertEquals("search_chat_records", app.server.last("im", "search_chat_records").key);
    }
}
