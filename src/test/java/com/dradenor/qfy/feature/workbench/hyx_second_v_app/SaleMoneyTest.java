package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AuditBackMoneyInfo;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditSaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.SaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_orderCode;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_salePlan;
import com.raltenex.library.loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Payments (回款): the details of one, a new payment of an order (no more than is owed) or of a plan of it, and one taken back and edited. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SaleMoneyTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newPaymentOfAnOrderIsNoMoreThanWhatIsOwed() {
        Hyx2DealSteps.open(app, "回款", SaleMoney.class);
        Hyx2DealSteps.row(app, "￥20000");
        OfficeSteps.waitPage(app, AuditBackMoneyInfo.class);
        app.waitFor(() -> app.shows("20000.00元"));
        assertTrue(app.screen(), app.shows("已回款") && app.shows("36000.00元") && app.shows("DD20240001") && app.shows("作废"));
        app.top().onBackPressed();
        OfficeSteps.waitPage(app, SaleMoney.class);

        app.click(R.id.iv_right_1);
        OfficeSteps.waitPage(app, EditSaleMoney.class);
        pickOrder(app.top());
        assertEquals("0", app.server.last("hyx2", "findOrderCustByName").str("returnMoney"));

        Hyx2DealSteps.field(app, "回款金额").setText("8000");
        app.click("上报");
        assertEquals("回款金额不能大于待回款金额", app.toast());
        Hyx2DealSteps.field(app, "回款金额").setText("6000");
        app.click("上报");
        Hyx2DealSteps.returnTo(app, SaleMoney.class);
        app.waitFor(() -> app.shows("￥6000"));

        List<Map<String, Object>> made = app.server.store.find("hyx2", "saleMoney", r -> "O1".equals(r.get("orderId")) && Double.valueOf(6000).equals(r.get("saleMoney")));
        assertEquals(1, made.size());
        assertEquals(1L, made.get(0).get("status"));
        assertEquals("C1", made.get(0).get("custId"));
    }

    @Test
    public void paymentIsBookedAgainstAPlanOfItsOrder() {
        Hyx2DealSteps.open(app, "回款", SaleMoney.class);
        app.click(R.id.iv_right_1);
        OfficeSteps.waitPage(app, EditSaleMoney.class);
        Activity form = app.top();
        Hyx2DealSteps.field(app, "回款计划").performClick();
        assertEquals("请先选择订单", app.toast());
        pickOrder(form);
        Hyx2DealSteps.field(app, "回款计划").performClick();
        OfficeSteps.waitPage(app, Sel_salePlan.class);
        Activity plans = app.top();
        app.waitFor(() -> app.shows("未回款：6000元"));
        assertEquals("O1", app.server.last("hyx2", "findPlanListByOrderId").str("orderId"));
        assertTrue(app.screen(), app.shows("未回款：0元") && !app.shows("未回款：20000元"));
        app.click("未回款：6000元");
        Hyx2DealSteps.result(app, form, plans, 87);
        assertEquals("尾款", Hyx2DealSteps.field(app, "回款计划").getText().toString());
        assertEquals("分期回款", Hyx2DealSteps.field(app, "回款类型").getText().toString());
        assertEquals("第3期", Hyx2DealSteps.field(app, "回款期数").getText().toString());

        Hyx2DealSteps.field(app, "回款金额").setText("6000");
        app.click("上报");
        Hyx2DealSteps.returnTo(app, SaleMoney.class);
        assertEquals("SP3", app.server.last("hyx2", "saveSaleMoney").str("planId"));
        List<Map<String, Object>> made = app.server.store.find("hyx2", "saleMoney", r -> "SP3".equals(r.get("planId")));
        assertEquals(1, made.size());
        assertEquals(2L, made.get(0).get("returnMoneyType"));
        assertEquals("第3期", made.get(0).get("planReturnMoneyInstalment"));
    }

    /** On the new payment form, picks 杭州明远贸易 and its order DD20240001 (6000.00 owed). */
    private void pickOrder(Activity form) {
        Hyx2DealSteps.field(app, "客户名称").performClick();
        OfficeSteps.waitPage(app, Sel_Cust.class);
        Activity custs = app.top();
        app.type(R.id.et, "明远");
        app.click(R.id.tv_search);
        Hyx2DealSteps.row(app, "杭州明远贸易");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, form, custs, 87);
        Hyx2DealSteps.field(app, "订单编号").performClick();
        OfficeSteps.waitPage(app, Sel_orderCode.class);
        Activity orders = app.top();
        Hyx2DealSteps.tap(app, "DD20240001");
        Hyx2DealSteps.result(app, form, orders, 87);
        app.waitFor(() -> app.shows("6000.00元"));
    }

    @Test
    public void paymentInAuditIsTakenBackAndEdited() {
        Hyx2DealSteps.open(app, "回款", SaleMoney.class);
        Hyx2DealSteps.row(app, "￥10000");
        OfficeSteps.waitPage(app, AuditBackMoneyInfo.class);
        app.waitFor(() -> app.shows("撤回"));
        app.click("撤回");
        app.click("确定");
        app.waitFor(() -> app.shows("撤回成功"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, SaleMoney.class);
        assertEquals(0L, app.server.store.get("hyx2", "saleMoney", "M2").get("status"));

        Hyx2DealSteps.row(app, "￥10000");
        OfficeSteps.waitPage(app, AuditBackMoneyInfo.class);
        app.waitFor(() -> app.shows("未上报") && app.shows("删除"));
        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, EditSaleMoney.class);
        app.waitFor(() -> "10000".equals(Hyx2DealSteps.field(app, "回款金额").getText().toString()));
        assertTrue(app.screen(), app.shows("杭州明远贸易") && app.shows("DD20240001"));
        Hyx2DealSteps.field(app, "回款金额").setText("12000");
        app.click("保存");
        app.waitFor(() -> Double.valueOf(12000).equals(app.server.store.get("hyx2", "saleMoney", "M2").get("saleMoney")));
        assertEquals("M2", app.server.last("hyx2", "saveSaleMoney").str("id"));
        assertEquals(0L, app.server.store.get("hyx2", "saleMoney", "M2").get("status"));
    }

    @Test
    public void pullingUpPastTheLastPaymentEndsTheLoading() {
        Hyx2DealSteps.open(app, "回款", SaleMoney.class);
        PullToRefreshListView list = Hyx2DealSteps.pullUp(app);
        app.waitFor(() -> "没有更多数据".equals(app.toast()));
        assertFalse(list.isRefreshing());
    }
}
