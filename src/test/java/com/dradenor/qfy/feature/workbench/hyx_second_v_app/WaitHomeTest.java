package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_worker;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitAIResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitTask;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitTaskResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** My to-dos (我的待办): resources and customers to contact, tasks, resources to hand out, audits. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class WaitHomeTest {
    @Rule
    public AppRule app = new AppRule();

    /** Picks a list of the title's drop-down and waits for its report (the counts of its tabs). */
    private void list(String name, String report) {
        // The count is taken before the switch so that the wait ends only on a new report request,
        // not on an earlier one.
        int asked = app.server.count("hyx2", report);
        app.click(R.id.tv_title);
        Hyx2DealSteps.popupRow(app, name);
        app.waitFor(() -> app.server.count("hyx2", report) > asked);
        // The report request comes before the rows are drawn. Settling lets them render before the
        // caller looks for them.
        app.settle();
    }

    @Test
    public void resourcesCustomersAndAuditsToDoAreListed() {
        Hyx2DealSteps.open(app, "我的待办", WaitHome.class);
        // The drop-down starts on 待联系资源, the resources to contact.
        app.waitFor(() -> app.shows("周华 | 13900000004"));
        assertTrue(app.screen(), app.shows("待联系资源") && app.shows("绍兴华越纺织") && app.shows("来源渠道：网络推广"));

        app.click(R.id.tab_btn1);
        Hyx2DealSteps.popupRow(app, "AI资源分配");
        app.waitFor(() -> app.shows("嘉兴南湖食品"));
        // The AI tab asks for the same to-do list with resource set to 1.
        assertEquals("1", app.server.last("hyx2", "findTodoResListPage").str("resource"));

        list("待联系客户", "findTodoCustReport");
        app.waitFor(() -> app.shows("逾期待联系(1)") && app.shows("杭州明远贸易"));
        // The tab counts add up: one customer due and one overdue make 全部(2).
        assertTrue(app.screen(), app.shows("全部(2)") && app.shows("待联系(1)"));
        app.click("逾期待联系(1)");
        app.waitFor(() -> app.shows("宁波海通物流"));

        list("待办审核", "getTodoAuthReport");
        app.waitFor(() -> app.shows("未完成(6)"));
        assertTrue(app.screen(), app.shows("东方电器ERP合同") && app.shows("编号：HT20240003"));
        Hyx2DealSteps.row(app, "东方电器ERP合同");
        OfficeSteps.waitPage(app, ContractDetailsView.class);
        app.waitFor(() -> app.shows("合同审核") && app.shows("通过"));
        app.click("通过");
        app.waitFor(() -> app.shows("通过原因:"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, WaitHome.class);
        // Approving the contract removes it from the unfinished audits: 6 becomes 5.
        app.waitFor(() -> app.shows("未完成(5)"));
        // The list is reloaded after returning, so it settles before a row is tapped.
        app.settle();
        Hyx2DealSteps.row(app, "【回款审核】");
        OfficeSteps.waitPage(app, AuditBackMoneyInfo.class);
        app.waitFor(() -> app.shows("10000.00元") && app.shows("驳回") && app.shows("通过"));
    }

    @Test
    public void taskIsSummedUpAndShownDone() {
        Hyx2DealSteps.open(app, "我的待办", WaitHome.class);
        list("待完成任务", "pendingMyTaskStatistic");
        app.waitFor(() -> app.shows("未完成(1)") && app.shows("杭州明远贸易"));
        Hyx2DealSteps.row(app, "杭州明远贸易");
        OfficeSteps.waitPage(app, WaitTask.class);
        app.waitFor(() -> app.shows("电话回访杭州明远贸易的使用情况"));
        app.click(R.id.btn_assign);
        // An empty summary is refused before any request is sent.
        assertEquals("任务小结不能为空", app.toast());
        app.type(R.id.et_content, "已回访，客户满意");
        app.click(R.id.btn_assign);
        app.waitFor(() -> app.shows("确定") && app.server.count("hyx2", "pendingHandleTask") == 1);
        // The summary moves task T1 to taskStatus 3.
        app.waitFor(() -> 3L == (Long) app.server.store.get("hyx2", "task", "T1").get("taskStatus"));
        // The confirmation may already be gone by the time the store is updated, so it is only
        // closed if still shown.
        if (app.shows("确定")) app.click("确定");
        Hyx2DealSteps.returnTo(app, WaitHome.class);
        // T1 joins the earlier finished task, making 2.
        app.waitFor(() -> app.shows("已完成(2)"));
        app.click("已完成(2)");
        Hyx2DealSteps.row(app, "宁波海通物流");
        OfficeSteps.waitPage(app, WaitTaskResult.class);
        app.waitFor(() -> app.shows("已发布新品介绍"));
        // A finished task's details are asked for by its id.
        assertEquals("T2", app.server.last("hyx2", "pendingInfoJson").str("id"));
    }

    @Test
    public void marketAndAiResourcesAreHandedToAColleague() {
        Hyx2DealSteps.open(app, "我的待办", WaitHome.class);
        list("市场待分配资源", "findTodoOtherResReport");
        app.waitFor(() -> app.shows("待分配(1)") && app.shows("丽水山耕农业"));
        Hyx2DealSteps.row(app, "丽水山耕农业");
        OfficeSteps.waitPage(app, WaitResAssign.class);
        Activity res = app.top();
        app.waitFor(() -> app.shows("需要仓储管理方案"));
        assertTrue(app.screen(), app.shows("陈晨") && app.shows("13900000008") && app.shows("展会"));
        app.click(R.id.btn_assign);
        OfficeSteps.waitPage(app, Sel_worker.class);
        Activity pick = app.top();
        Hyx2DealSteps.tap(app, "李四");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, res, pick, 55);
        app.waitFor(() -> app.shows("分配成功"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, WaitHome.class);
        app.waitFor(() -> app.shows("已分配(1)"));
        assertEquals("lisi", app.server.last("hyx2", "sctgResDis").str("userAcc"));
        List<Map<String, Object>> given = app.server.store.find("hyx2", "cust", c -> "丽水山耕农业".equals(c.get("name")));
        // Handing out a market resource makes 李四 the owner of the customer record.
        assertEquals("lisi", given.get(0).get("ownerAcc"));

        // The AI resources use the same report request as the market ones, so the same name is
        // counted.
        list("AI待分配资源", "findTodoOtherResReport");
        app.waitFor(() -> app.shows("台州海洋渔业"));
        Hyx2DealSteps.row(app, "台州海洋渔业");
        OfficeSteps.waitPage(app, WaitAIResAssign.class);
        Activity ai = app.top();
        app.waitFor(() -> app.shows("是的，想了解收银终端"));
        assertTrue(app.screen(), app.shows("林森|13900000009") && app.shows("浙江省台州市") && app.shows("有意向"));
        app.click(R.id.btn_assign);
        OfficeSteps.waitPage(app, Sel_worker.class);
        Activity pick2 = app.top();
        Hyx2DealSteps.tap(app, "李四");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, ai, pick2, 55);
        app.waitFor(() -> app.shows("分配成功"));
        // Handing out the AI resource sets its assignment A2 to status 1.
        assertEquals(1L, app.server.store.get("hyx2", "resAssign", "A2").get("status"));
    }
}
