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

import qfy.stub.server.StubServer;

/** The contacts of the first CRM: the list of every customer's contacts, a contact's details and its editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void contactIsOpenedFromTheListAndEdited() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "联系人", "李明");
        assertTrue(app.screen(), app.shows("周强") && app.shows("客户名称：上海远航科技"));
        // customerid "0" asks for the contacts of every customer, not just one.
        assertEquals("0", app.server.last("hyx8", "get_toucher").str("customerid"));

        Hyx1Steps.tap(app, "李明");
        app.waitFor(() -> app.shows("常用电话：13911110001"));
        assertTrue(app.screen(), app.shows("性别：男") && app.shows("邮箱：liming@yuanhang.example") && app.shows("上海远航科技"));

        // The edit form runs as a child page; its save returns to the details, which then show the
        // new position after " | ".
        Hyx1Steps.child(app, -1, () -> app.click(R.id.tv_edit), () -> {
            app.waitFor(() -> app.shows("编辑联系人") && app.shows("职位"));
            Hyx1Steps.field(app, "职位").setText("采购总监");
            app.click(R.id.tv_save);
        });
        app.waitFor(() -> app.shows(" | 采购总监"));
        StubServer.Req req = app.server.last("hyx8", "edit_toucher_defined");
        // The edit names both the customer K1 (rciId) and the contact T101 (tscidId).
        assertEquals("K1", req.str("rciId"));
        assertEquals("T101", req.str("tscidId"));
        assertEquals("采购总监", app.server.store.get("hyx8", "toucher", "T101").get("position"));
    }

    @Test
    public void contactWithoutNameIsRefused() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "联系人", "李明");
        Hyx1Steps.tap(app, "李明");
        app.waitFor(() -> app.shows("常用电话：13911110001"));
        app.click(R.id.tv_edit);
        app.waitFor(() -> app.shows("姓名"));
        // An empty name is refused with a toast, and the stored name stays 李明.
        Hyx1Steps.field(app, "姓名").setText("");
        app.click(R.id.tv_save);
        app.waitFor(() -> "姓名不能为空".equals(app.toast()));
        assertEquals("李明", app.server.store.get("hyx8", "toucher", "T101").get("name"));
    }
}
