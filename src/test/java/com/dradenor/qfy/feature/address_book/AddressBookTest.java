package com.dradenor.qfy.feature.address_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.SearchView;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.feature.my.MyTab;
import com.dradenor.qfy.util.FQTel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * 李四 appearing marks the contact list as loaded; every test starts from here.
     */
    private void openTab() {
        MyTab.open(app, "通讯录");
        app.waitFor(() -> app.shows("李四"));
    }

    @Test
    public void companyContactsComeFromTheServersAddressBook() {
        openTab();
        assertTrue(app.shows("张三"));
        // The account list is requested for the signed-in user, M1001-1.
        assertEquals("M1001-1", app.server.last("boss", "/aeAcct/data").session.selected);
        // This checks for at least one request, since the department data may be fetched more than
        // once.
        assertTrue(app.server.count("boss", "/dept/data") >= 1);
    }

    @Test
    public void organisationTreeOpensDepartmentsAndTheirPeople() {
        openTab();
        app.click(R.id.cl_organization);
        app.waitFor(() -> app.page() instanceof OrganizationView && app.shows("总经办"));
        app.click("总经办");
        app.waitFor(() -> app.shows("销售部") && app.shows("技术部"));
        app.click("技术部");
        app.waitFor(() -> app.shows("李四"));
        app.click("李四");
        app.waitFor(() -> app.page() instanceof ContactsInformationView);
        assertTrue(app.shows("工程师"));
    }

    @Test
    public void myGroupsOpenedFirstListsTheGroupsIOwnAndJoined() {
        openTab();
        app.click(R.id.cl_group);
        app.waitFor(() -> app.page() instanceof MyGroupView && app.shows("项目组"));
        assertTrue(app.shows("示例科技全员群"));
        // Groups are searched by the IM account, which is the user id prefixed with im_.
        assertEquals("im_M1001-1", app.server.last("imgroup", "search_groups").str("memberAccount"));
        app.click(R.id.tv_my_join);
        // 项目组 drops out when only the joined groups are listed.
        app.waitFor(() -> !app.shows("项目组"));
    }

    @Test
    public void searchFindsAColleagueByName() {
        openTab();
        app.click(R.id.tv_search);
        app.waitFor(() -> app.page() instanceof SearchView);
        app.type(R.id.et, "李");
        app.waitFor(() -> app.shows("李四"));
        assertTrue(!app.shows("张三"));
        app.type(R.id.et, "赵");
        // No colleague matches 赵, so the empty state shows.
        app.waitFor(() -> app.shows("暂无数据"));
    }

    @Test
    public void contactCardShowsThePersonCallsAndOpensAChat() {
        openTab();
        app.click("李四");
        app.waitFor(() -> app.page() instanceof ContactsInformationView);
        assertTrue(app.shows("示例科技有限公司"));
        assertTrue(app.shows("技术部"));
        assertTrue(app.shows("13800000002"));
        // the call goes to the app's telephony, which asks for a line first (张三 has none set up)
        app.click(R.id.tv_call_phone);
        app.waitFor(() -> app.shows("请先完成通信设置"));
        // The number is recorded even though the line check refuses the call.
        assertEquals("13800000002", FQTel.call_num);
        // The setup prompt is dismissed so that the message button can be reached.
        app.click("取消");
        app.click(R.id.tv_send_message);
        app.waitFor(() -> app.page() instanceof FQChatView);
    }
}
