package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Business;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Cust;
import com.raltenex.library.loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Contracts (合同): the list, the details, taking one back from audit, editing and reporting it, and a new one. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void contractInAuditIsTakenBackEditedAndReportedAgain() {
        Hyx2DealSteps.open(app, "合同", ContractView.class);
        Hyx2DealSteps.row(app, "编号：HT20240002");
        OfficeSteps.waitPage(app, ContractDetailsView.class);
        app.waitFor(() -> app.shows("海通物流年度服务合同"));
        assertTrue(app.screen(), app.shows("审核中") && app.shows("48000.00元") && app.shows("分两期付款"));

        app.click("撤回");
        app.click("确定");
        app.waitFor(() -> app.shows("删除"));
        assertEquals("撤回成功", app.toast());
        assertEquals("0", app.server.last("hyx2", "updateContract").str("status"));
        assertTrue(app.screen(), app.shows("未上报"));

        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, EditContract.class);
        TextView money = Hyx2DealSteps.field(app, "合同金额");
        assertEquals("48000", money.getText().toString());
        assertEquals("宁波海通物流", Hyx2DealSteps.field(app, "客户名称").getText().toString());
        money.setText("52000");
        app.click("上报");
        Hyx2DealSteps.returnTo(app, ContractDetailsView.class);
        app.waitFor(() -> app.shows("52000.00元") && app.shows("撤回"));
        assertEquals("K2", app.server.last("hyx2", "saveContract").str("id"));
        assertEquals(1L, app.server.store.get("hyx2", "contract", "K2").get("status"));
    }

    @Test
    public void ordersOfAContractAreListedAndOpened() {
        Hyx2DealSteps.open(app, "合同", ContractView.class);
        Hyx2DealSteps.row(app, "编号：HT20240001");
        OfficeSteps.waitPage(app, ContractDetailsView.class);
        Hyx2DealSteps.tap(app, "查看全部订单记录 | 1");
        OfficeSteps.waitPage(app, FQAllListView.class);
        app.waitFor(() -> app.shows("DD20240001"));
        assertTrue(app.screen(), app.texts().stream().anyMatch(t -> t.startsWith("交易日期：")));
        Hyx2DealSteps.row(app, "DD20240001");
        OfficeSteps.waitPage(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("收银终端"));
    }

    @Test
    public void newContractIsSignedForANewOpportunityOfTheCustomer() {
        Hyx2DealSteps.open(app, "合同", ContractView.class);
        app.click(R.id.iv_right_1);
        OfficeSteps.waitPage(app, EditContract.class);
        Activity form = app.top();
        app.waitFor(() -> Hyx2DealSteps.field(app, "合同编号").getText().toString().startsWith("HT"));

        Hyx2DealSteps.field(app, "客户名称").performClick();
        OfficeSteps.waitPage(app, Sel_Cust.class);
        Activity picker = app.top();
        app.type(R.id.et, "明远");
        app.click(R.id.tv_search);
        Hyx2DealSteps.row(app, "杭州明远贸易");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, form, picker, 87);
        app.waitFor(() -> "杭州明远贸易".equals(Hyx2DealSteps.field(app, "客户名称").getText().toString()));

        Hyx2DealSteps.field(app, "关联商机").performClick();
        OfficeSteps.waitPage(app, Sel_Business.class);
        Activity opps = app.top();
        app.waitFor(() -> app.shows("明远仓储系统采购"));
        app.click(R.id.btn_add_bs);
        OfficeSteps.waitPage(app, EditBs.class);
        Activity newOpp = app.top();
        Hyx2DealSteps.field(app, "商机名称").setText("明远冷链仓储");
        Hyx2DealSteps.field(app, "商机阶段").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        Activity stages = app.top();
        Hyx2DealSteps.tap(app, "方案报价");
        Hyx2DealSteps.result(app, newOpp, stages, 77);
        app.click("保存");
        Hyx2DealSteps.returnTo(app, Sel_Business.class);
        Hyx2DealSteps.tap(app, "明远冷链仓储");
        app.click(R.id.btn_assign);
        Hyx2DealSteps.result(app, form, opps, 87);
        assertEquals("明远冷链仓储", Hyx2DealSteps.field(app, "关联商机").getText().toString());

        Hyx2DealSteps.field(app, "合同名称").setText("明远冷链仓储合同");
        Hyx2DealSteps.field(app, "合同金额").setText("66000");
        TextView code = Hyx2DealSteps.field(app, "合同编号");
        String issued = code.getText().toString();
        code.setText("HT20240001");
        app.click("上报");
        app.waitFor(() -> "合同编号已存在 HT20240001".equals(app.toast()));
        code.setText(issued);
        app.click("上报");
        Hyx2DealSteps.returnTo(app, ContractView.class);
        app.waitFor(() -> app.shows("编号：" + issued));

        List<Map<String, Object>> saved = app.server.store.find("hyx2", "contract", r -> issued.equals(r.get("code")));
        assertEquals(1, saved.size());
        Map<String, Object> opp = app.server.store.find("hyx2", "business", r -> "明远冷链仓储".equals(r.get("name"))).get(0);
        assertEquals("C1", opp.get("custId"));
        assertEquals("S3", opp.get("stageId"));
        assertEquals(opp.get("id"), saved.get(0).get("businessId"));
        assertEquals("C1", saved.get(0).get("custId"));
        assertEquals(1L, saved.get(0).get("status"));
    }

    @Test
    public void pullingUpPastTheLastContractEndsTheLoading() {
        Hyx2DealSteps.open(app, "合同", ContractView.class);
        PullToRefreshListView list = Hyx2DealSteps.pullUp(app);
        app.waitFor(() -> "没有更多数据".equals(app.toast()));
        assertFalse(list.isRefreshing());
    }
}
