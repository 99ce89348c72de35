package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import qfy.stub.server.StubServer;

/** The customer and resource lists of the first CRM, with their filter and sort drawers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CustomerListTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customersAreFilteredBySourceAndSortedByName() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "上海远航科技");
        assertTrue(app.screen(), app.shows("全部客户") && app.shows("南京博远教育") && app.shows("苏州华景园林"));
        assertFalse("a resource is no customer", app.shows("无锡星辰电子"));
        assertEquals("1", app.server.last("hyx8", "get_qfy_customer").str("type"));

        Hyx1Steps.drawer(app, R.id.ll_filter);
        Hyx1Steps.tap(app, "网络推广");
        Hyx1Steps.tap(app, "确定");
        app.waitFor(() -> !app.shows("南京博远教育"));
        assertTrue(app.screen(), app.shows("上海远航科技"));
        assertTrue(app.server.last("hyx8", "get_qfy_customer").data.get("searchItems").toString().contains("web"));

        Hyx1Steps.drawer(app, R.id.ll_sort);
        Hyx1Steps.tap(app, "客户名称");
        Hyx1Steps.tap(app, "正序排序");
        Hyx1Steps.tap(app, "确定");
        app.waitFor(() -> "custName".equals(app.server.last("hyx8", "get_qfy_customer").str("sortCode")));
        assertEquals("0", app.server.last("hyx8", "get_qfy_customer").str("sortType"));
    }

    @Test
    public void resourcesListOnlyResources() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "资源", "无锡星辰电子");
        assertTrue(app.screen(), app.shows("宁波蓝海渔业"));
        assertFalse(app.shows("上海远航科技"));
        StubServer.Req req = app.server.last("hyx8", "get_qfy_customer");
        assertEquals("4", req.str("type"));
        assertEquals("wangwu", req.str("userid"));
    }

    @Test
    public void resourcesAreFilteredByTheDepartmentChosenInTheOrganisation() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "资源", "无锡星辰电子");
        Hyx1Steps.drawer(app, R.id.ll_filter);
        Hyx1Steps.child(app, 61, () -> Hyx1Steps.tap(app, "资源录入部门"), () -> {
            app.waitFor(() -> app.shows("通讯录") && app.shows("总部"));
            assertEquals(1, app.server.count("hyx8", "get_group_json"));
            Hyx1Steps.tap(app, "总部");
            app.click(R.id.tv_confirm);
        });
        app.waitFor(() -> app.shows("资源录入部门") && app.shows("总部"));
        Hyx1Steps.tap(app, "确定");
        app.waitFor(() -> app.server.last("hyx8", "get_qfy_customer").data.get("searchItems").toString().contains("D20"));
        assertTrue(app.screen(), app.shows("无锡星辰电子"));
    }

    @Test
    public void listThatFailsAfterTheScreenIsLeftLeavesTheAppRunning() {
        Hyx1Steps.signIn(app);
        CountDownLatch left = new CountDownLatch(1);
        app.server.family("hyx8").on("get_qfy_customer", req -> {
            left.await();
            throw new IllegalStateException("server error");
        });
        Hyx1Steps.tile(app, "客户");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.server.count("hyx8", "get_qfy_customer") > 0);
        Activity list = app.top();
        list.onBackPressed();
        app.waitFor(() -> list.isFinishing() && app.page() instanceof MainView);
        left.countDown();
        app.waitFor(() -> app.toast() != null && app.toast().contains("【customerList】"));
        app.settle();
        assertTrue(app.screen(), app.page() instanceof MainView && app.shows("客户"));
    }
}
