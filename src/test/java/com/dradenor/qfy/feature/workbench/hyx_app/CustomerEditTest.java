package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import qfy.stub.server.StubServer;

/**
 * Adding and editing customers and resources from their form (options chosen from a list, a
 * resource group chosen from the groups), and giving a customer up with a reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CustomerEditTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customerIsAddedWithASourceChosenFromTheList() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "上海远航科技");
        Hyx1Steps.child(app, -1, () -> app.click(R.id.iv_add), () -> {
            app.waitFor(() -> app.shows("新增客户") && app.shows("客户来源"));
            Hyx1Steps.field(app, "客户名称").setText("常州华宇机械");
            // The source is picked on a page of its own, and the form then shows the choice.
            Hyx1Steps.child(app, 51, () -> Hyx1Steps.tap(app, "客户来源"), () -> Hyx1Steps.tap(app, "展会"));
            app.waitFor(() -> app.shows("展会"));
            app.click(R.id.tv_function);
        });
        app.waitFor(() -> app.shows("常州华宇机械"));
        StubServer.Req req = app.server.last("hyx8", "edit_qfy_customer");
        // type "1" marks a customer, where a resource's form uses "2".
        assertEquals("1", req.str("type"));
        Map<String, Object> saved = app.server.store.first("hyx8", "customer", "custName", "常州华宇机械");
        // The label 展会 is saved as the value "fair", and a new customer starts in state 意向.
        assertEquals("fair", saved.get("custSource"));
        assertEquals("意向", saved.get("state"));
    }

    @Test
    public void customerIsAddedWithAContactAfterIt() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "上海远航科技");
        // saving the contact closes the customer's form too
        Hyx1Steps.child(app, -1, () -> app.click(R.id.iv_add), () -> {
            app.waitFor(() -> app.shows("新增客户") && app.shows("客户名称"));
            Hyx1Steps.field(app, "客户名称").setText("常州华宇机械");
            // With tv_new_contacts clicked before saving, the save goes on to the contact form.
            app.click(R.id.tv_new_contacts);
            app.click(R.id.tv_function);
            app.waitFor(() -> app.shows("姓名"));
            Hyx1Steps.field(app, "姓名").setText("赵刚");
            app.click(R.id.tv_save);
        });
        app.waitFor(() -> app.shows("常州华宇机械"));
        Map<String, Object> saved = app.server.store.first("hyx8", "customer", "custName", "常州华宇机械");
        // The contact is linked to the id the server gave the new customer.
        assertEquals(saved.get("id"), app.server.last("hyx8", "edit_toucher_defined").str("rciId"));
    }

    @Test
    public void customerWithoutNameIsNotSent() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "上海远航科技");
        app.click(R.id.iv_add);
        app.waitFor(() -> app.shows("新增客户") && app.shows("客户名称"));
        app.click(R.id.tv_function);
        app.waitFor(() -> "有必填项未完成".equals(app.toast()));
        // The form shows a toast for the empty required name and sends nothing.
        assertEquals(0, app.server.count("hyx8", "edit_qfy_customer"));
    }

    @Test
    public void customerIsEdited() {
        Hyx1Steps.customerDetails(app);
        Hyx1Steps.child(app, -1, () -> app.click(R.id.iv_edit), () -> {
            app.waitFor(() -> app.shows("编辑客户") && app.shows("备注"));
            Hyx1Steps.field(app, "备注").setText("年底前采购");
            app.click(R.id.tv_function);
        });
        // The edit names the customer K1, and the stored remark is replaced.
        assertEquals("K1", app.server.last("hyx8", "edit_qfy_customer").str("custId"));
        assertEquals("年底前采购", app.server.store.get("hyx8", "customer", "K1").get("remark"));
    }

    @Test
    public void resourceIsAddedToAChosenGroup() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "资源", "无锡星辰电子");
        Hyx1Steps.child(app, -1, () -> app.click(R.id.iv_add), () -> {
            app.waitFor(() -> app.shows("新增资源") && app.shows("资源分组"));
            Hyx1Steps.field(app, "客户名称").setText("镇江远景纺织");
            Hyx1Steps.child(app, 60, () -> Hyx1Steps.tap(app, "资源分组"), () -> {
                // Groups are picked in two levels: 华东资源, then 苏州组, whose id is RG12.
                Hyx1Steps.tap(app, "华东资源");
                Hyx1Steps.tap(app, "苏州组");
            });
            app.waitFor(() -> app.shows("苏州组"));
            app.click(R.id.tv_function);
        });
        app.waitFor(() -> app.shows("镇江远景纺织"));
        Map<String, Object> saved = app.server.store.first("hyx8", "customer", "custName", "镇江远景纺织");
        assertEquals("RG12", saved.get("groupId"));
        // A new resource is stored in state 资源.
        assertEquals("资源", saved.get("state"));
    }

    @Test
    public void resourceIsEditedFromItsBasicInfo() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "资源", "无锡星辰电子");
        Hyx1Steps.tap(app, "无锡星辰电子");
        app.waitFor(() -> app.shows("基本信息"));
        app.click(R.id.cl_basic_information);
        app.waitFor(() -> app.shows("编辑") && app.shows("资源分组"));
        app.click(R.id.tv_function);
        app.waitFor(() -> app.shows("编辑资源") && app.shows("资源分组"));
        // The edit form asks for its fields with type "2", the resource type.
        assertEquals("2", app.server.last("hyx8", "get_qfy_form_field").str("type"));
    }

    @Test
    public void quietCustomerIsGivenUpWithAReason() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "杭州青禾食品");
        Hyx1Steps.child(app, -1, () -> Hyx1Steps.tap(app, "杭州青禾食品"), () -> {
            // 转为流失 must be confirmed with 确定 before the page for the reason opens.
            Hyx1Steps.child(app, 56, () -> {
                Hyx1Steps.tap(app, "转为流失");
                Hyx1Steps.tap(app, "确定");
            }, () -> {
                Hyx1Steps.child(app, 51, () -> Hyx1Steps.tap(app, "流失原因"), () -> Hyx1Steps.tap(app, "选择了竞品"));
                app.waitFor(() -> app.shows("选择了竞品"));
                app.type(R.id.et_remarks, "已与其他供应商签约");
                app.click(R.id.tv_confirm);
            });
            app.waitFor(() -> "转为流失成功".equals(app.toast()));
        });
        StubServer.Req req = app.server.last("hyx8", "change_to_losing");
        // The chosen reason 选择了竞品 is sent as LR2, and the customer K3 becomes 流失.
        assertEquals("LR2", req.str("losingId"));
        assertEquals("流失", app.server.store.get("hyx8", "customer", "K3").get("state"));
        // After giving the customer up the app is back on the customer list.
        assertTrue(app.screen(), app.shows("上海远航科技"));
    }
}
