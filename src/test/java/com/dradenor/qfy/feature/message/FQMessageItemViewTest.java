package com.dradenor.qfy.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.MsgDetailsHtmlView;
import com.dradenor.qfy.feature.my.MyTab;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.announcement_app.AnnouncementDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.Hyx2CustSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_zj;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_worker;
import com.dradenor.qfy.util.FQUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qfy.stub.server.ImFamily;
import qfy.stub.server.Json;

@RunWith(RobolectricTestRunner.class)
public class FQMessageItemViewTest {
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
    public void appMessageOpensItsTarget() {
        MessageTab.open(app);
        app.click("工作通知");
        app.waitFor(() -> app.page() instanceof FQMessageItemView && app.shows("关于国庆节放假安排的通知"));
        app.click("关于国庆节放假安排的通知");
        app.waitFor(() -> app.page() instanceof AnnouncementDetailsView);
        assertEquals("A1001", app.page().obj_page_view.getArgs()[0]);
    }

    @Test
    public void htmlMessageShowsItsDetails() {
        ImFamily.of(app.server).pushAppMessage("1001", "worknotice", "im_M1001-1", "人事", "入职材料已审核",
                "intelligentpersonnel", "{\"id\":\"D1\"}");
        app.server.store.save("im", "msgDetails", Json.map("id", "D1", "detailText", "<p>入职材料齐全</p>"));
        MessageTab.open(app);
        app.click("工作通知");
        app.waitFor(() -> app.page() instanceof FQMessageItemView && app.shows("入职材料已审核"));
        app.click("入职材料已审核");
        app.waitFor(() -> app.page() instanceof MsgDetailsHtmlView && app.server.count("im", "msgDetail") == 1);
        assertEquals("D1", app.server.last("im", "msgDetail").str("id"));
    }

    @Test
    public void aTransferredCustomerIsAccepted() {
        // 李四 hands his customer 温州东方电器, which he shares with 张三, over to 张三 in the new CRM and signs out
        app.server.store.save("hyx2", "commonOwner", Json.map("custId", "C3", "commonAcc", "zhangsan", "dataAuthority", "1", "editAuthority", "1"));
        app.signIn("13800000002", AppRule.PASSWORD);
        app.waitFor(() -> app.shows("客户"));
        Hyx2CustSteps.scrollTo(app, "客户");
        OfficeSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("温州东方电器"));
        Hyx2CustSteps.row(app, "温州东方电器");
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("客户详情"));
        Hyx2CustSteps.action(app, "客户转交");
        app.waitFor(() -> app.page() instanceof Sel_worker && app.shows("张三"));
        app.click("张三");
        app.click("下一步");
        app.waitFor(() -> app.page() instanceof Cust_zj);
        app.click("确定");
        app.waitFor(() -> app.shows("是否向张三发起客户转交"));
        app.click("确定");
        app.waitFor(() -> "已提交客户转交，待对方处理".equals(app.toast()));
        app.top().onBackPressed();
        app.top().onBackPressed();
        app.waitFor(() -> app.page() instanceof MainView);
        MyTab.logout(app);

        MessageTab.open(app);
        app.click("工作通知");
        app.waitFor(() -> app.page() instanceof FQMessageItemView && app.texts().contains("李四向你转交了客户"));
        // the newest message is the last row
        RecyclerView rv = app.top().findViewById(R.id.rv);
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.ll_info).performClick();
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("温州东方电器") && app.shows("接收"));
        app.click("接收");
        app.waitFor(() -> app.shows("同时移除该客户的共有者"));
        app.click("同时移除该客户的共有者");
        app.click("确定");
        app.waitFor(() -> "接收成功".equals(app.toast()));
        assertEquals("zhangsan", app.server.store.get("hyx2", "cust", "C3").get("ownerAcc"));
        // 张三's customers: 温州东方电器 is his own now, no longer shared
        app.top().onBackPressed();
        app.top().onBackPressed();
        app.waitFor(() -> app.page() instanceof MainView);
        app.click("工作");
        MessageTab.frames(app, 600);
        Hyx2CustSteps.scrollTo(app, "客户");
        OfficeSteps.open(app, "客户", Cust.class);
        Hyx2CustSteps.listShows(app, "温州东方电器");
        assertFalse(app.shows("共有"));
    }

    @Test
    public void messageSettingsPinAndMuteTheConversation() {
        MessageTab.open(app);
        app.click("工作通知");
        app.waitFor(() -> app.page() instanceof FQMessageItemView);
        app.click(R.id.iv_more);
        app.waitFor(() -> app.page() instanceof MessageSettingView);
        app.click(R.id.tv_message_top);
        app.waitFor(() -> app.server.count("im", "save_session_config") == 1);
        assertEquals("top", app.server.last("im", "save_session_config").str("configType"));
        // the pin reply is in before the next switch is tapped
        app.waitFor(() -> FQUtils.currentConversation.isTop());
        app.click(R.id.tv_message_mute);
        app.waitFor(() -> app.server.count("im", "save_session_config") == 2);
        assertEquals("nodisturbing", app.server.last("im", "save_session_config").str("configType"));
        assertEquals("true", app.server.last("im", "save_session_config").str("configValue"));
    }
}
