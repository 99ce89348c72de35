package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.AddProduct;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Cust;
import com.raltenex.library.loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Orders (订单): a new order with its products, and one taken back from audit, edited and reported again. */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newOrderNeedsAProductAndIsReported() {
        Hyx2DealSteps.open(app, "订单", OrderFormView.class);
        app.click(R.id.iv_right_1);
        OfficeSteps.waitPage(app, EditOrder.class);
        Activity form = app.top();
        Hyx2DealSteps.field(app, "客户名称").performClick();
        OfficeSteps.waitPage(app, Sel_Cust.class);
        Activity picker = app.top();
        app.type(R.id.et, "海通");
        app.click(R.id.tv_search);
        Hyx2DealSteps.row(app, "宁波海通物流");
        app.click(R.id.btn_next);
        Hyx2DealSteps.result(app, form, picker, 87);
        app.waitFor(() -> "宁波海通物流".equals(Hyx2DealSteps.field(app, "客户名称").getText().toString()));
        // the contract is picked among the customer's contracts
        Hyx2DealSteps.field(app, "合同编号").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        picker = app.top();
        Hyx2DealSteps.tap(app, "HT20240002_海通物流年度服务合同");
        Hyx2DealSteps.result(app, form, picker, 77);
        Hyx2DealSteps.field(app, "订单说明").setText("加购维护服务");

        app.click("下一步");
        OfficeSteps.waitPage(app, AddProduct.class);
        Activity products = app.top();
        app.click(R.id.tv_upload);
        assertEquals("请至少添加一个产品", app.toast());
        app.click(R.id.iv_add);
        OfficeSteps.waitPage(app, ProductListView.class);
        Activity list = app.top();
        Hyx2DealSteps.tap(app, "年度维护服务");
        app.click(R.id.btn_assign);
        Hyx2DealSteps.result(app, products, list, 81);
        app.waitFor(() -> app.shows("年度维护服务") && app.shows("￥8000.00"));
        app.click(R.id.tv_upload);
        Hyx2DealSteps.result(app, form, products, 80);
        Hyx2DealSteps.returnTo(app, OrderFormView.class);

        List<Map<String, Object>> made = app.server.store.find("hyx2", "order", r -> "加购维护服务".equals(r.get("context")));
        assertEquals(1, made.size());
        Map<String, Object> order = made.get(0);
        app.waitFor(() -> app.shows("编号：" + order.get("code")));
        assertEquals("C2", order.get("custId"));
        assertEquals("HT20240002", order.get("contractCode"));
        assertEquals(1L, order.get("status"));
        assertEquals("8000", app.server.last("hyx2", "saveOrder").str("money").replace(".0", ""));
        assertEquals("G3", ((Map<?, ?>) ((List<?>) order.get("productList")).get(0)).get("productId"));
    }

    @Test
    public void orderIsFoundBySearchWithItsTradeDate() {
        Hyx2DealSteps.open(app, "订单", OrderFormView.class);
        app.click(R.id.iv_right_2);
        OfficeSteps.waitPage(app, SearchViewSecondV.class);
        app.type(R.id.et, "海通");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("编号：DD20240002"));
        assertTrue(app.screen(), app.texts().stream().anyMatch(t -> t.startsWith("交易日期：")));
        Hyx2DealSteps.row(app, "编号：DD20240002");
        app.waitFor(() -> app.page() instanceof OrderFormDetailsView && app.shows("年度维护"));
    }

    @Test
    public void orderInAuditIsTakenBackAndReportedWithMoreProducts() {
        Hyx2DealSteps.open(app, "订单", OrderFormView.class);
        Hyx2DealSteps.row(app, "编号：DD20240002");
        OfficeSteps.waitPage(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("撤回"));
        assertTrue(app.screen(), app.shows("年度维护服务") && app.shows("16000元"));
        app.click("撤回");
        app.click("确定");
        app.waitFor(() -> app.shows("删除"));
        assertEquals("撤回成功", app.toast());

        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, EditOrder.class);
        Activity form = app.top();
        app.waitFor(() -> "宁波海通物流".equals(Hyx2DealSteps.field(app, "客户名称").getText().toString()));
        app.click("下一步");
        OfficeSteps.waitPage(app, AddProduct.class);
        Activity products = app.top();
        app.waitFor(() -> app.shows("年度维护服务"));
        Hyx2DealSteps.inRow(app, "年度维护服务", R.id.iv_add);
        app.click(R.id.tv_upload);
        Hyx2DealSteps.result(app, form, products, 80);
        Hyx2DealSteps.returnTo(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("撤回") && app.shows("24000元"));

        Map<String, Object> o2 = app.server.store.get("hyx2", "order", "O2");
        assertEquals(1L, o2.get("status"));
        assertEquals(3L, ((Map<?, ?>) ((List<?>) o2.get("productList")).get(0)).get("orderNumber"));
        assertEquals("O2", app.server.last("hyx2", "saveOrder").str("id"));
    }

    @Test
    public void productTakenDownToNoneLeavesTheRowsBelow() {
        Activity[] pages = takeBackAndOpenProducts();
        pick(pages[1], "仓储管理系统", "标准版/POS-S");
        app.waitFor(() -> app.shows("收银终端"));
        // the first row (2 of 年度维护服务) is taken down to none: the two rows below move up
        Hyx2DealSteps.inRow(app, "年度维护服务", R.id.iv_delete);
        Hyx2DealSteps.inRow(app, "年度维护服务", R.id.iv_delete);
        app.waitFor(() -> !app.shows("年度维护服务"));
        assertTrue(app.screen(), app.shows("仓储管理系统") && app.shows("收银终端"));
        // then the last one
        Hyx2DealSteps.inRow(app, "收银终端", R.id.iv_delete);
        app.waitFor(() -> !app.shows("收银终端"));
        assertTrue(app.screen(), app.shows("仓储管理系统"));
    }

    @Test
    public void pricesStayWithTheirProductsWhenTheRowsAreRedrawn() {
        Activity[] pages = takeBackAndOpenProducts();
        pick(pages[1], "仓储管理系统");
        // 年度维护服务 is taken out and put back: it comes last, so each row is redrawn with the other product
        pick(pages[1], "年度维护服务", "年度维护服务");
        app.click(R.id.tv_upload);
        Hyx2DealSteps.result(app, pages[0], pages[1], 80);
        assertEquals("58000", app.server.last("hyx2", "saveOrder").str("money").replace(".0", ""));
    }

    /** Opens the product picker from the products page, taps the products named (a tap ticks or unticks one; sizes show once 收银终端 is opened) and comes back. */
    private void pick(Activity products, String... names) {
        app.click(R.id.tv_add);
        OfficeSteps.waitPage(app, ProductListView.class);
        app.waitFor(() -> app.shows("仓储管理系统"));
        Activity list = app.top();
        for (String name : names) {
            if (!app.shows(name)) Hyx2DealSteps.inRow(app, "收银终端", R.id.iv_arrow);
            app.click(name);
        }
        app.click(R.id.btn_assign);
        Hyx2DealSteps.result(app, products, list, 81);
    }

    /** Takes order DD20240002 (2 of 年度维护服务) back from audit and opens its products: the order form and the products page. */
    private Activity[] takeBackAndOpenProducts() {
        Hyx2DealSteps.open(app, "订单", OrderFormView.class);
        Hyx2DealSteps.row(app, "编号：DD20240002");
        OfficeSteps.waitPage(app, OrderFormDetailsView.class);
        app.waitFor(() -> app.shows("撤回"));
        app.click("撤回");
        app.click("确定");
        app.waitFor(() -> app.shows("删除"));
        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, EditOrder.class);
        Activity form = app.top();
        app.waitFor(() -> "宁波海通物流".equals(Hyx2DealSteps.field(app, "客户名称").getText().toString()));
        app.click("下一步");
        OfficeSteps.waitPage(app, AddProduct.class);
        app.waitFor(() -> app.shows("年度维护服务"));
        return new Activity[]{form, app.top()};
    }

    @Test
    public void pullingUpPastTheLastOrderEndsTheLoading() {
        Hyx2DealSteps.open(app, "订单", OrderFormView.class);
        PullToRefreshListView list = Hyx2DealSteps.pullUp(app);
        app.waitFor(() -> "没有更多数据".equals(app.toast()));
        assertFalse(list.isRefreshing());
    }
}
