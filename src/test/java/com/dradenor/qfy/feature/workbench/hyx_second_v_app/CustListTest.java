package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qfy.stub.server.StubServer;

/** The customer, resource and high-seas lists of the new CRM: title drop-down, filter, pools. */
@RunWith(RobolectricTestRunner.class)
public class CustListTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customersSwitchViewsAndAreFiltered() {
        // The default view requests portType "2" and shows only the user's own customers, so
        // another owner's customer and a resource stay hidden.
        Hyx2CustSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易") && app.shows("宁波海通物流"));
        assertFalse("another's customer", app.shows("温州东方电器"));
        assertFalse("a resource", app.shows("绍兴华越纺织"));
        assertEquals("2", app.server.last("hyx2", "findCustListPage").str("portType"));

        // Each choice in the title drop-down reloads the list with its own portType, checked after
        // each switch: "6" here, "4" for subordinates, "1" for resources.
        app.click(R.id.tv_title);
        Hyx2CustSteps.popupRow(app, "与我共享的客户");
        app.waitFor(() -> app.shows("温州东方电器") && !app.shows("杭州明远贸易"));
        assertEquals("6", app.server.last("hyx2", "findCustListPage").str("portType"));

        app.click(R.id.tv_title);
        Hyx2CustSteps.popupRow(app, "我跟进的客户");
        app.waitFor(() -> app.shows("宁波海通物流"));
        // The filter keeps the chosen view, so the request carries the picked level and the user's
        // ownerAcc together.
        app.click("筛选");
        app.click("A级");
        app.click("确定");
        app.waitFor(() -> app.shows("杭州明远贸易") && !app.shows("宁波海通物流"));
        StubServer.Req req = app.server.last("hyx2", "findCustListPage");
        assertEquals("L1", req.str("custLevelId"));
        assertEquals("zhangsan", req.str("ownerAcc"));
    }

    @Test
    public void subordinatesCustomersListIsEmptyWithoutSubordinates() {
        Hyx2CustSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        app.click(R.id.tv_title);
        Hyx2CustSteps.popupRow(app, "下属跟进的客户");
        // The empty-state message is a single text with a newline between its two lines, and
        // shows() matches the whole text.
        app.waitFor(() -> app.shows("暂无客户\n点击右上角加号添加客户") && !app.shows("杭州明远贸易"));
        assertEquals("4", app.server.last("hyx2", "findCustListPage").str("portType"));
    }

    @Test
    public void resourcesListTheUsersResources() {
        Hyx2CustSteps.open(app, "资源", Cust.class);
        app.waitFor(() -> app.shows("绍兴华越纺织") && app.shows("嘉兴南湖食品"));
        assertFalse(app.shows("杭州明远贸易"));
        // A resource row shows its contact and phone joined by "|" in one text.
        assertTrue(app.screen(), app.shows("周华|13900000004"));
        StubServer.Req req = app.server.last("hyx2", "findCustListPage");
        assertEquals("1", req.str("portType"));
        assertEquals("zhangsan", req.str("ownerAcc"));
    }

    @Test
    public void highSeasPoolsAreSwitchedAndAPoolCustomerOpens() {
        Hyx2CustSteps.open(app, "公海", Cust.class);
        // The page opens on the first pool, POOL1. Every pool switch re-requests the list with
        // that pool's poolId.
        app.waitFor(() -> app.shows("湖州太湖茶业") && app.shows("公共客户池"));
        assertTrue(app.shows("放弃原因：联系不上"));
        assertEquals("POOL1", app.server.last("hyx2", "findCustListPage").str("poolId"));

        app.click(R.id.tv_title);
        Hyx2CustSteps.popupRow(app, "资源回收池");
        app.waitFor(() -> app.shows("金华义乌小商品") && !app.shows("湖州太湖茶业"));
        assertEquals("POOL2", app.server.last("hyx2", "findCustListPage").str("poolId"));

        // A pool customer opens in its high-seas form. Its detail request is seaResDecide, with
        // the row's id.
        Hyx2CustSteps.row(app, "金华义乌小商品");
        OfficeSteps.waitPage(app, Cust_Info.class);
        app.waitFor(() -> app.shows("公海详情") && app.shows("取回"));
        assertEquals("P2", app.server.last("hyx2", "seaResDecide").str("custId"));
    }

    @Test
    public void searchFindsACustomerByName() {
        Hyx2CustSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        // iv_right_2 opens the search page, which searches by name (queryType "name") unless the
        // condition is changed.
        app.click(R.id.iv_right_2);
        OfficeSteps.waitPage(app, SearchViewSecondV.class);
        app.waitFor(() -> app.shows("客户名称"));
        app.type(R.id.et, "海通");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("宁波海通物流") && !app.shows("杭州明远贸易"));
        StubServer.Req req = app.server.last("hyx2", "findCustListPage");
        assertEquals("name", req.str("queryType"));
        assertEquals("海通", req.str("queryText"));
        Hyx2CustSteps.row(app, "宁波海通物流");
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("钱海"));
    }
}
