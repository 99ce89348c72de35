package com.dradenor.qfy.feature.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.GridView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.message.MessageTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Tests of group settings and group creation against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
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

    /**
     * A group message makes the group appear in the list. The member search request and the
     * member's name together mean the settings page has its members.
     */
    private void openGroupSettings(String groupId, String name) {
        MessageTab.im(app).sendText(MessageTab.LISI, "Group", groupId, "大家好");
        MessageTab.open(app);
        app.click(name);
        app.waitFor(() -> app.page() instanceof FQChatView && app.shows("大家好"));
        app.click(R.id.iv_more);
        app.waitFor(() -> app.page() instanceof FQChatSettingView && app.server.count("imgroup", "search_group_members") > 0
                && app.shows("李四"));
    }

    private List<?> members(String groupId) {
        return (List<?>) app.server.store.get("im", "groups", groupId).get("members");
    }

    @Test
    public void ownerRenamesTheGroupAndPublishesANotice() {
        openGroupSettings("G1001", "示例科技全员群");
        app.click(R.id.rl_group_name);
        app.waitFor(() -> app.page() instanceof GroupNameView);
        app.type(R.id.et, "示例全员");
        app.click(R.id.tv_save);
        app.waitFor(() -> app.page() instanceof FQChatSettingView);
        assertEquals("示例全员", app.server.store.get("im", "groups", "G1001").get("name"));
        assertEquals("保存成功", app.toast());

        app.click(R.id.cl_group_notification);
        app.waitFor(() -> app.page() instanceof GroupNotificationView);
        app.click(R.id.tv_edit);
        app.type(R.id.et, "周五下午团建");
        app.click(R.id.tv_save);
        app.waitFor(() -> app.page() instanceof FQChatView);
        assertEquals("周五下午团建", app.server.last("im", "update_group_notice").str("noticeContent"));
    }

    @Test
    public void ownerTransfersTheGroupToAnotherMember() {
        openGroupSettings("G1003", "项目组");
        app.click(R.id.tv_group_manager);
        app.waitFor(() -> app.page() instanceof GroupManagerView);
        app.click(R.id.tv_transfer_group_owner);
        app.waitFor(() -> app.page() instanceof GroupMemberSingleChooseView);
        app.click("李四");
        app.click(R.id.tv_save);
        app.click("确认");
        // The owner change is awaited on the server record, not on the screen.
        app.waitFor(() -> MessageTab.LISI.equals(app.server.store.get("im", "groups", "G1003").get("ownerAccount")));
        assertEquals(MessageTab.LISI, app.server.last("im", "change_group_owner").str("newOwnerAccount"));
    }

    @Test
    public void ownerRemovesAMember() {
        openGroupSettings("G1003", "项目组");
        GridView grid = app.top().findViewById(R.id.gv_group_members);
        // the cells are the members, then "add", then "remove"
        Activity settings = app.top();
        // The last adapter position is the "remove" cell.
        grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.iv_operate).performClick();
        app.waitFor(() -> app.page() instanceof DeleteGroupMemberView);
        Activity chooser = app.top();
        app.click("李四");
        app.click(R.id.tv_confirm);
        app.click("确定");
        // the chooser's result goes back to the settings screen, as the system delivers it
        shadowOf(settings).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The group goes from two members to one.
        app.waitFor(() -> members("G1003").size() == 1);
        assertEquals(MessageTab.LISI, app.server.last("imgroup", "delete_group_member").str("memberAccount"));
        app.waitFor(() -> app.page() instanceof FQChatSettingView && !app.shows("李四"));
    }

    @Test
    public void createsADepartmentGroup() {
        MessageTab.open(app);
        app.click(R.id.iv_add);
        app.waitFor(() -> app.page() instanceof ChooseGroupTypeView);
        app.click(R.id.tv_create_dept_group);
        app.waitFor(() -> app.page() instanceof CreateGroupView);
        app.type(R.id.et_group_name, "销售部群");
        app.click(R.id.actionButton);
        app.waitFor(() -> app.server.count("boss", "/im/deptGroup") == 1 && app.page() instanceof com.dradenor.qfy.MainView);
        assertEquals("创建成功", app.toast());
        // The type is stored as a Long, so it is compared with Long.valueOf(2). An Integer would
        // never be equal.
        assertFalse(app.server.store.find("im", "groups", g -> "销售部群".equals(g.get("name")) && Long.valueOf(2).equals(g.get("qfyGroupType"))).isEmpty());
    }
}
