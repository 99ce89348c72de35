package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Bs_activate;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.BusinessWinSure;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Cust;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import qfy.stub.server.Json;

/** Business opportunities (商机): the list, the details with their stage, follow-ups and orders, and the stage moves. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class BusinessOppTest {
    @Rule
    public AppRule app = new AppRule();

    private Map<String, Object> stored(String id) {
        return app.server.store.get("hyx2", "business", id);
    }

    @Test
    public void detailsShowTheStageAndOpenTheOrderWithItsContract() {
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        Hyx2DealSteps.row(app, "明远门店收银升级");
        assertEquals("zhangsan", app.server.last("hyx2", "findBusinessInfoListPage").str("ownerAcc"));
        OfficeSteps.waitPage(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("查看全部订单记录 | 1"));
        assertTrue(app.screen(), app.shows("杭州明远贸易") && app.shows("赢单") && app.shows("36000.00") && app.shows("意向产品：收银终端"));
        assertEquals("B3", app.server.last("hyx2", "custInfoOrder").str("businessId"));

        Hyx2DealSteps.tap(app, "DD20240001");
        OfficeSteps.waitPage(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("明远收银升级合同"));
        assertTrue(app.screen(), app.shows("HT20240001") && app.shows("收银终端") && app.shows("20000元") && app.shows("16000元"));
    }

    @Test
    public void stageIsChangedThenLostAndReactivated() {
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        Hyx2DealSteps.row(app, "明远仓储系统采购");
        OfficeSteps.waitPage(app, BusinessOppDetailsView.class);

        Hyx2DealSteps.inRow(app, "方案报价", R.id.iv_action);
        app.click("确定");
        app.waitFor(() -> "S3".equals(stored("B1").get("stageId")) && app.server.count("hyx2", "businessInfo") == 2);
        assertEquals("S3", app.server.last("hyx2", "changeBusiness").str("stageId"));

        app.click(R.id.iv_no_select);
        Hyx2DealSteps.tap(app, "选择了竞争对手");
        app.waitFor(() -> app.shows("激活"));
        assertEquals("LR2", app.server.last("hyx2", "loseBusiness").str("loseOrderId"));
        assertTrue(app.screen(), app.shows("该商机已") && app.shows("选择了竞争对手"));

        app.click("激活");
        OfficeSteps.waitPage(app, Bs_activate.class);
        app.click(R.id.btn_assign);
        assertEquals("请选择商机阶段", app.toast());
        app.click("需求确认");
        app.click(R.id.btn_assign);
        app.waitFor(() -> app.shows("激活成功！"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("作废"));
        assertEquals("S2", app.server.last("hyx2", "loseChange").str("stageId"));
        assertEquals(0L, stored("B1").get("type"));
    }

    @Test
    public void winIsConfirmedWithItsOrder() {
        Hyx2DealSteps.setting(app, "businessAddOrderOption", 1L);
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        Hyx2DealSteps.row(app, "明远仓储系统采购");
        OfficeSteps.waitPage(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("需求确认"));
        app.click(R.id.iv_yes_select);
        OfficeSteps.waitPage(app, BusinessWinSure.class);
        android.app.Activity winPage = app.top();
        app.click(R.id.btn_assign);
        assertEquals("请输入订单金额", app.toast());

        app.click(R.id.btn_add_pd);
        OfficeSteps.waitPage(app, ProductListView.class);
        android.app.Activity products = app.top();
        Hyx2DealSteps.tap(app, "仓储管理系统");
        app.click(R.id.btn_assign);
        Hyx2DealSteps.result(app, winPage, products, 83);
        assertEquals("50000", ((android.widget.TextView) app.top().findViewById(R.id.et_money)).getText().toString());
        app.click(R.id.check_btn);
        app.click(R.id.btn_assign);
        app.waitFor(() -> app.shows("赢单成功！"));
        app.click("确定");
        Hyx2DealSteps.returnTo(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("新增订单"));

        assertEquals("50000", app.server.last("hyx2", "saveSimpleOrder").str("money"));
        assertEquals("true", app.server.last("hyx2", "winBusiness").str("isUpdate"));
        assertEquals(1L, stored("B1").get("type"));
        assertEquals(50000.0, stored("B1").get("realSignMoney"));
        assertEquals(1, app.server.store.find("hyx2", "order", o -> "B1".equals(o.get("businessId"))).size());

        // the won opportunity goes back to a stage only with a reason
        Hyx2DealSteps.inRow(app, "方案报价", R.id.iv_action);
        app.click("确定");
        assertEquals("请填写回退原因!", app.toast());
        Hyx2DealSteps.typeInDialog(R.id.et_info, "客户改为分期采购");
        app.click("确定");
        app.waitFor(() -> "S3".equals(stored("B1").get("stageId")));
        assertEquals(0L, stored("B1").get("type"));
        assertEquals("客户改为分期采购", app.server.last("hyx2", "winChange").str("remark"));
    }

    @Test
    public void opportunityIsEditedAndItsNameIsRequired() {
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        Hyx2DealSteps.row(app, "明远仓储系统采购");
        OfficeSteps.waitPage(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("需求确认"));
        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs.class);
        android.widget.TextView name = Hyx2DealSteps.field(app, "商机名称");
        assertEquals("明远仓储系统采购", name.getText().toString());
        assertEquals("需求确认", Hyx2DealSteps.field(app, "商机阶段").getText().toString());
        name.setText("");
        app.click("保存");
        assertEquals("商机名称必填！", app.toast());

        name.setText("明远仓储系统二期");
        app.click("保存");
        Hyx2DealSteps.returnTo(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("明远仓储系统二期"));
        assertEquals("B1", app.server.last("hyx2", "saveBusiness").str("id"));
        assertEquals("明远仓储系统二期", stored("B1").get("name"));
    }

    @Test
    public void followUpIsRecordedOnTheOpportunityAndVoidNeedsAReason() {
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        Hyx2DealSteps.row(app, "明远仓储系统采购");
        OfficeSteps.waitPage(app, BusinessOppDetailsView.class);
        Hyx2DealSteps.tap(app, "跟进");
        OfficeSteps.waitPage(app, com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditFollow.class);
        android.app.Activity follow = app.top();
        app.waitFor(() -> app.shows("明远仓储系统采购"));
        app.type(R.id.et_content, "客户确认下周签约");
        Hyx2DealSteps.field(app, "跟进方式").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        android.app.Activity pick = app.top();
        Hyx2DealSteps.tap(app, "上门拜访");
        Hyx2DealSteps.result(app, follow, pick, 77);
        app.click(R.id.tv_save);
        Hyx2DealSteps.returnTo(app, BusinessOppDetailsView.class);
        app.waitFor(() -> app.shows("查看全部跟进记录 | 1"));
        assertEquals("B1", app.server.last("hyx2", "addFollow").str("businessId"));
        assertTrue(app.screen(), app.shows("客户确认下周签约"));
        assertTrue(!String.valueOf(stored("B1").get("lastFollowTime")).isEmpty());

        app.click("作废");
        app.click("确定");
        assertEquals("请填写作废原因!", app.toast());
        Hyx2DealSteps.typeInDialog(R.id.et_reason, "客户预算取消");
        app.click("确定");
        app.waitFor(() -> app.shows("该商机已作废"));
        assertEquals(3L, stored("B1").get("type"));
    }

    @Test
    public void anExpiredSessionSignsOutWhenTheDetailsLoad() {
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        app.waitFor(() -> app.shows("明远仓储系统采购"));
        app.server.accounts.expire(AppRule.ACCOUNT);
        Hyx2DealSteps.row(app, "明远仓储系统采购");
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.login.PasswordLoginView);
        assertEquals(1, app.server.count("hyx2", "businessInfo"));
    }

    /** Picks 杭州明远贸易 in the customer picker that the form row opens. */
    private void pickCustomer(Activity form, String label) {
        Hyx2DealSteps.field(app, label).performClick();
        OfficeSteps.waitPage(app, Sel_Cust.class);
        Activity picker = app.top();
        app.type(R.id.et, "明远");
        app.click(R.id.tv_search);
        Hyx2DealSteps.row(app, "杭州明远贸易");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, form, picker, 87);
    }

    @Test
    public void customerNameRowOfANewOpportunitySendsTheNamePicked() {
        // the company's opportunity form also asks for the customer by name (field code custName)
        app.server.store.save("hyx2", "field", Json.map("form", "2", "fieldCode", "custName", "fieldName", "客户", "dataType", 12L, "unSensitive", 0L));
        Hyx2DealSteps.open(app, "商机", BusinessOppView.class);
        app.click(R.id.iv_right_1);
        OfficeSteps.waitPage(app, EditBs.class);
        Activity form = app.top();
        Hyx2DealSteps.field(app, "商机名称").setText("明远冷链仓储");
        Hyx2DealSteps.field(app, "商机阶段").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        Activity stages = app.top();
        Hyx2DealSteps.tap(app, "方案报价");
        Hyx2DealSteps.result(app, form, stages, 77);
        pickCustomer(form, "客户名称");
        pickCustomer(form, "客户");
        app.click("保存");
        app.waitFor(() -> app.server.count("hyx2", "saveBusiness") > 0);
        assertEquals("C1", app.server.last("hyx2", "saveBusiness").str("custId"));
        assertEquals("杭州明远贸易", app.server.last("hyx2", "saveBusiness").str("custName"));
    }
}
