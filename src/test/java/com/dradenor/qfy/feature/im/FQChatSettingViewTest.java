package com.dradenor.qfy.feature.im;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.message.MessageTab;
import com.dradenor.qfy.util.FQUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FQChatSettingViewTest {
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

    private void openSettingsOfChatWithLisi() {
        MessageTab.im(app).sendText(MessageTab.LISI, "C2C", MessageTab.ME, "周报发你了");
        MessageTab.open(app);
        app.click("李四");
        app.waitFor(() -> app.page() instanceof FQChatView && app.shows("周报发你了"));
        app.click(R.id.iv_more);
        app.waitFor(() -> app.page() instanceof FQChatSettingView);
    }

    @Test
    public void pinsMutesAndBlacklists() {
        openSettingsOfChatWithLisi();
        app.click(R.id.tv_message_top);
        app.waitFor(() -> app.server.count("im", "save_session_config") == 1);
        assertEquals("top", app.server.last("im", "save_session_config").str("configType"));
        // the pin reply is in before the next switch is tapped
        app.waitFor(() -> FQUtils.currentConversation.isTop());
        app.click(R.id.tv_message_mute);
        app.waitFor(() -> app.server.count("im", "save_session_config") == 2);
        assertEquals("nodisturbing", app.server.last("im", "save_session_config").str("configType"));

        app.click(R.id.tv_blacklist);
        app.click("确定");
        app.waitFor(() -> app.server.store.get("im", "blacklists", MessageTab.ME) != null);
        assertEquals(List.of(MessageTab.LISI), app.server.store.get("im", "blacklists", MessageTab.ME).get("identifiers"));
    }

    @Test
    public void searchesTheHistoryAndShowsAHitInContext() {
        openSettingsOfChatWithLisi();
        app.click(R.id.tv_view_message_history);
        app.waitFor(() -> app.page() instanceof ChatHistoryView);
        EditText et = app.top().findViewById(R.id.et);
        et.setText("周报");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitFor(() -> app.server.count("im", "search_chat_records") > 0
                && "周报".equals(app.server.last("im", "search_chat_records").str("msgText")) && app.shows("周报发你了"));
        app.click("周报发你了");
        app.waitFor(() -> app.page() instanceof TheHistoryListView && app.shows("周报发你了"));
    }
}
