package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_tree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Editing a customer from its hub, and adding a customer with its first contact from the list. */
@RunWith(RobolectricTestRunner.class)
public class CustEditTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customerIsEditedFromItsHub() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click(R.id.iv_edit);
        OfficeSteps.waitPage(app, EditCust.class);
        // Waiting for the source channel 网络推广 ensures the form is filled before the name is read.
        app.waitFor(() -> app.shows("编辑客户") && app.shows("网络推广"));
        assertEquals("杭州明远贸易", Hyx2CustSteps.field(app, "客户名称").getText().toString());
        Hyx2CustSteps.field(app, "客户名称").setText("杭州明远国际贸易");
        Activity form = app.top();
        Hyx2CustSteps.field(app, "来源渠道").performClick();
        OfficeSteps.waitPage(app, Sel_tree.class);
        app.waitFor(() -> app.shows("线上渠道") && app.shows("线下渠道"));
        Activity tree = app.top();
        app.click("线下渠道");
        app.waitFor(() -> app.shows("展会"));
        app.click("展会");
        // A child node of the tree is chosen and handed back to the form. 展会 under 线下渠道 is stored
        // as resSource S21.
        OfficeSteps.returnResult(app, form, tree, 87);
        app.waitFor(() -> app.shows("展会"));
        app.click("保存");
        Hyx2CustSteps.back(app, Cust_Info.class);
        app.waitFor(() -> app.shows("杭州明远国际贸易"));
        assertEquals("保存成功", app.toast());
        assertEquals("杭州明远国际贸易", app.server.store.get("hyx2", "cust", "C1").get("name"));
        // The save request carries all fields in one payload, so the new name is only looked for
        // within it.
        assertTrue(app.server.last("hyx2", "saveCustInfo").data.get("fields").toString().contains("杭州明远国际贸易"));
        assertEquals("S21", app.server.store.get("hyx2", "cust", "C1").get("resSource"));
        assertTrue(app.shows("展会"));
    }

    @Test
    public void anEmptyRequiredFieldOrATakenNameIsRefused() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click(R.id.iv_edit);
        app.waitFor(() -> app.page() instanceof EditCust && app.shows("编辑客户") && app.shows("网络推广"));
        // An empty name is refused on the device, and no saveCustInfo request is made.
        Hyx2CustSteps.field(app, "客户名称").setText("");
        app.click("保存");
        assertEquals("客户名称必填！", app.toast());
        assertEquals(0, app.server.count("hyx2", "saveCustInfo"));

        // A name already in use is refused by the server after one request. The toast names its
        // owner, and the stored name stays as it was.
        Hyx2CustSteps.field(app, "客户名称").setText("宁波海通物流");
        app.click("保存");
        app.waitFor(() -> app.server.count("hyx2", "saveCustInfo") == 1 && app.toast().contains("已存在"));
        assertEquals("客户名称已存在 （所有者：张三）", app.toast());
        assertEquals("杭州明远贸易", app.server.store.get("hyx2", "cust", "C1").get("name"));
    }

    @Test
    public void customerIsAddedWithItsFirstContact() {
        Hyx2CustSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        app.click(R.id.iv_right_1);
        app.waitFor(() -> app.page() instanceof EditCust && app.shows("新增客户") && app.shows("客户名称"));
        Hyx2CustSteps.field(app, "客户名称").setText("丽水云和木玩");
        // Next moves on to the first contact within the same form.
        app.click("下一步");
        app.waitFor(() -> app.shows("新增联系人") && app.shows("联系人姓名"));
        Hyx2CustSteps.field(app, "联系人姓名").setText("陈木");
        // A ten-digit phone number is refused. The eleven-digit one below passes.
        Hyx2CustSteps.field(app, "常用电话").setText("1390000007");
        app.click("确定");
        assertEquals("常用电话格式错误！", app.toast());
        Hyx2CustSteps.field(app, "常用电话").setText("13900000077");
        app.click("确定");
        Hyx2CustSteps.back(app, Cust.class);
        Hyx2CustSteps.listShows(app, "丽水云和木玩");
        assertEquals("保存成功", app.toast());
        Map<String, Object> c = app.server.store.first("hyx2", "cust", "name", "丽水云和木玩");
        // The new customer gets type 2 and owner zhangsan. Its first contact is stored as the
        // default, with isDefault 1.
        assertEquals(2L, c.get("type"));
        assertEquals("zhangsan", c.get("ownerAcc"));
        Map<String, Object> k = app.server.store.first("hyx2", "contacts", "custId", c.get("id"));
        assertEquals("陈木", k.get("contacts"));
        assertEquals(1L, k.get("isDefault"));
    }
}
