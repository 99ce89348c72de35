package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_qy;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_qys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import qfy.stub.server.Json;

/** Signing: a customer from its hub (with the products of its first order), and a resource's quick signing. */
@RunWith(RobolectricTestRunner.class)
public class CustSignTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customerIsSigned() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "客户签约");
        OfficeSteps.waitPage(app, Cust_qys.class);
        app.waitFor(() -> app.shows("签约确认"));
        app.click("确定");
        app.waitFor(() -> app.shows("签约成功！"));
        app.click("确定");
        Hyx2CustSteps.back(app, Cust_Info.class);
        app.waitFor(() -> app.shows("取消签约") || app.shows("更多") && !app.shows("客户签约"));
        assertEquals("C1", app.server.last("hyx2", "custSign").str("custId"));
        assertEquals(true, app.server.store.get("hyx2", "cust", "C1").get("isSign"));
    }

    @Test
    public void signingWithProductsSavesTheOrderFirst() {
        Activity caller = openSigningWithOrder();
        app.click("确定");
        assertEquals("请输入订单金额", app.toast());

        pick(caller, "仓储管理系统");
        app.waitFor(() -> "50000".equals(((TextView) app.top().findViewById(R.id.et_money)).getText().toString()));
        // a sale price with three decimals: the order amount is rounded to cents, not cut
        app.type(R.id.et_sale_money, "12.345");
        app.waitFor(() -> "12.35".equals(((TextView) app.top().findViewById(R.id.et_money)).getText().toString()));

        app.click("跟进商机");
        OfficeSteps.waitPage(app, com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Business.class);
        app.waitFor(() -> app.shows("明远仓储系统采购"));
        Activity picker = app.top();
        app.click("明远仓储系统采购");
        app.click("确定");
        OfficeSteps.returnResult(app, caller, picker, 87);
        app.waitFor(() -> app.shows("明远仓储系统采购"));
        app.click("确定");
        app.waitFor(() -> app.shows("签约成功！"));
        assertEquals("C1", app.server.last("hyx2", "saveSimpleOrder").str("custId"));
        assertTrue(app.server.last("hyx2", "saveSimpleOrder").data.get("productList").toString().contains("G1"));
        assertEquals(true, app.server.store.get("hyx2", "cust", "C1").get("isSign"));
    }

    @Test
    public void productTakenOutAgainIsNotOrdered() {
        Activity caller = openSigningWithOrder();
        // the product is picked, then taken out again
        for (int pass = 0; pass < 2; pass++) {
            pick(caller, "仓储管理系统");
        }
        app.waitFor(() -> ((TextView) app.top().findViewById(R.id.et_money)).getText().toString().isEmpty());
        app.type(R.id.et_money, "50000");
        app.click("确定");
        assertEquals("请选择产品", app.toast());
        assertEquals(0, app.server.count("hyx2", "saveSimpleOrder"));
    }

    @Test
    public void resourceIsSignedQuicklyWithItsNote() {
        Hyx2CustSteps.open(app, "资源", Cust.class);
        app.waitFor(() -> app.shows("绍兴华越纺织"));
        Hyx2CustSteps.row(app, "绍兴华越纺织");
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("资源详情") && (app.shows("快速签约") || app.shows("更多")));
        Hyx2CustSteps.action(app, "快速签约");
        OfficeSteps.waitPage(app, Cust_qy.class);
        app.waitFor(() -> app.shows("客户等级"));
        app.click("确定");
        assertEquals("联系小记必填！", app.toast());
        app.type(R.id.et_content, "厂长确认采购，直接签约");
        app.click("确定");
        assertEquals("客户等级必填！", app.toast());

        Activity caller = app.top();
        Hyx2CustSteps.field(app, "客户等级").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        app.waitFor(() -> app.shows("B级"));
        Activity picker = app.top();
        app.click("B级");
        OfficeSteps.returnResult(app, caller, picker, 77);
        app.waitFor(() -> app.shows("B级"));
        app.click("确定");
        OfficeSteps.waitPage(app, Cust_qys.class);
        assertEquals("签约成功", app.toast());
        app.click("确定");
        app.waitFor(() -> app.shows("签约成功！"));
        Map<String, Object> r = app.server.store.get("hyx2", "cust", "R1");
        assertEquals(2L, r.get("type"));
        assertEquals("L2", r.get("custLevelId"));
        assertEquals(true, r.get("isSign"));
        assertEquals("厂长确认采购，直接签约", app.server.store.first("hyx2", "follow", "custId", "R1").get("feedbackComment"));
    }

    /* a tall screen, so that the product rows are laid out whole */
    @Config(qualifiers = "w360dp-h1600dp")
    @Test
    public void productTakenDownToNoneLeavesTheRowsBelow() {
        Activity caller = openSigningWithOrder();
        pick(caller, "仓储管理系统", "标准版/POS-S", "旗舰版/POS-X");
        app.waitFor(() -> "58000".equals(money()));
        // the first row is taken down to none: the two rows below move up
        Hyx2DealSteps.inRow(app, "仓储管理系统", R.id.iv_delete);
        app.waitFor(() -> "8000".equals(money()));
        assertTrue(app.screen(), app.shows("标准版/POS-S") && app.shows("旗舰版/POS-X"));
    }

    /* a tall screen, so that the product rows are laid out whole */
    @Config(qualifiers = "w360dp-h1600dp")
    @Test
    public void salePriceStaysWithItsProductWhenTheRowsAreRedrawn() {
        Activity caller = openSigningWithOrder();
        pick(caller, "仓储管理系统", "年度维护服务");
        // 仓储管理系统 is taken out and put back: it comes last, so each row is redrawn with the other product
        pick(caller, "仓储管理系统", "仓储管理系统");
        app.waitFor(() -> app.texts().indexOf("年度维护服务") < app.texts().indexOf("仓储管理系统"));
        assertEquals("58000", money());
    }

    /* a tall screen, so that the product rows are laid out whole */
    @Config(qualifiers = "w360dp-h1600dp")
    @Test
    public void quantityStaysWithItsProductWhenTheRowsAreRedrawn() {
        Activity caller = openSigningWithOrder();
        pick(caller, "仓储管理系统", "年度维护服务");
        Hyx2DealSteps.inRow(app, "年度维护服务", R.id.iv_add);
        assertEquals("66000", money());
        // 仓储管理系统 is taken out and put back: it comes last, so each row is redrawn with the other product
        pick(caller, "仓储管理系统", "仓储管理系统");
        // then one more of 年度维护服务: 3 at 8000
        Hyx2DealSteps.inRow(app, "年度维护服务", R.id.iv_add);
        assertEquals("74000", money());
    }

    /** Turns the order option on and opens the signing of 杭州明远贸易; returns its screen. */
    private Activity openSigningWithOrder() {
        Map<String, Object> s = app.server.store.first("hyx2", "setting", "compid", "1001");
        app.server.store.save("hyx2", "setting", Json.map("id", s.get("id"), "isAddOrderOption", 1L));
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "客户签约");
        OfficeSteps.waitPage(app, Cust_qys.class);
        app.waitFor(() -> app.shows("订单金额"));
        return app.top();
    }

    /** Opens the product picker, taps the products named (a tap ticks or unticks one; sizes show once 收银终端 is opened) and comes back. */
    private void pick(Activity caller, String... names) {
        app.click("添加产品");
        OfficeSteps.waitPage(app, ProductListView.class);
        app.waitFor(() -> app.shows("仓储管理系统"));
        Activity picker = app.top();
        for (String name : names) {
            if (!app.shows(name)) Hyx2DealSteps.inRow(app, "收银终端", R.id.iv_arrow);
            app.click(name);
        }
        app.click("确定");
        OfficeSteps.returnResult(app, caller, picker, 83);
    }

    private String money() {
        return ((TextView) app.top().findViewById(R.id.et_money)).getText().toString();
    }
}
