package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditCustMergeInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditPostPoneInfo;
import com.raltenex.library.loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The audit centre (审核中心) of a manager: contracts and orders, payments, follow-up delays and customer merges are passed or rejected. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class AuditCenterTest {
    @Rule
    public AppRule app = new AppRule();

    private Map<String, Object> stored(String coll, String id) {
        return app.server.store.get("hyx2", coll, id);
    }

    /** Switches the audit centre to another kind of audit (the title's drop-down) and waits for a row of its list. */
    private void kind(String name, String rowText) {
        app.click(R.id.tv_title);
        Hyx2DealSteps.popupRow(app, name);
        app.waitFor(() -> app.texts().stream().anyMatch(t -> t.startsWith(rowText)));
    }

    /** Answers the reason dialog of 通过 / 驳回. */
    private void reason(String text) {
        app.waitFor(() -> app.shows("通过原因:") || app.shows("驳回原因:"));
        Hyx2DealSteps.typeInDialog(R.id.et_info, text);
        app.click("确定");
    }

    @Test
    public void contractIsPassedAndOrderRejected() {
        Hyx2DealSteps.open(app, "审核中心", AuditCenterView.class);
        Hyx2DealSteps.row(app, "编号：HT20240003");
        OfficeSteps.waitPage(app, ContractDetailsView.class);
        app.waitFor(() -> app.shows("东方电器ERP合同") && app.shows("通过"));
        assertTrue(app.screen(), app.shows("合同审核") && app.shows("驳回"));
        app.click("通过");
        reason("同意签约");
        Hyx2DealSteps.returnTo(app, AuditCenterView.class);
        assertEquals("0", app.server.last("hyx2", "saveAuthCenterInfo").str("type"));
        assertEquals("2", app.server.last("hyx2", "saveAuthCenterInfo").str("status"));
        assertEquals(3L, stored("contract", "K3").get("status"));

        kind("订单审核", "交易日期：");
        Hyx2DealSteps.row(app, "编号：DD20240002");
        OfficeSteps.waitPage(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("订单审核") && app.shows("驳回"));
        app.click("驳回");
        reason("单价有误");
        Hyx2DealSteps.returnTo(app, AuditCenterView.class);
        app.waitFor(() -> app.shows("编号：DD20240002"));
        assertEquals(2L, stored("order", "O2").get("status"));
        assertEquals("单价有误", app.server.last("hyx2", "saveAuthCenterInfo").str("remark"));
    }

    @Test
    public void paymentIsPassedDelayRejectedAndMergePassed() {
        Hyx2DealSteps.open(app, "审核中心", AuditCenterView.class);
        kind("回款审核", "回款日期：");
        Hyx2DealSteps.row(app, "10000元");
        OfficeSteps.waitPage(app, AuditBackMoneyInfo.class);
        app.waitFor(() -> app.shows("10000.00元") && app.shows("通过"));
        app.click("通过");
        reason("已到账");
        app.waitFor(() -> app.shows("成功！"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, AuditCenterView.class);
        assertEquals(3L, stored("saleMoney", "M2").get("status"));

        kind("延期审核", "申请日期：");
        Hyx2DealSteps.row(app, "温州东方电器");
        OfficeSteps.waitPage(app, AuditPostPoneInfo.class);
        app.waitFor(() -> app.shows("15天") && app.shows("客户预算审批中"));
        app.click("驳回");
        reason("延期过长");
        app.waitFor(() -> app.shows("成功！"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, AuditCenterView.class);
        assertEquals(2L, stored("delay", "Y1").get("status"));

        kind("客户合并审核", "宁波海通物流、");
        Hyx2DealSteps.row(app, "宁波海通物流、湖州太湖茶业");
        OfficeSteps.waitPage(app, AuditCustMergeInfo.class);
        app.waitFor(() -> app.shows("湖州太湖茶业") && app.shows("联系人：吴茶"));
        app.click("通过");
        reason("同一家公司");
        app.waitFor(() -> app.shows("确定通过客户合并申请？"));
        app.click("确定");
        app.waitFor(() -> app.shows("成功！"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, AuditCenterView.class);
        assertEquals(3L, stored("merge", "H1").get("status"));
        assertNull(stored("cust", "P1"));
        assertEquals("C2", app.server.store.get("hyx2", "contacts", "K61").get("custId"));
    }

    @Test
    public void pullingUpPastTheLastAuditEndsTheLoading() {
        Hyx2DealSteps.open(app, "审核中心", AuditCenterView.class);
        PullToRefreshListView list = Hyx2DealSteps.pullUp(app);
        app.waitFor(() -> "没有更多数据".equals(app.toast()));
        assertFalse(list.isRefreshing());
    }
}
