package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qfy.stub.server.StubServer;

/** Follow-ups: the list and a follow-up's details, and writing one for a customer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DownRecordTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void followUpIsOpenedFromTheList() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "跟进记录", "电话沟通采购需求，客户有意向采购企业版");
        assertTrue(app.screen(), app.shows("合同已签订，安排实施"));
        assertEquals("3", app.server.last("hyx8", "get_gjjl").str("order"));

        Hyx1Steps.tap(app, "电话沟通采购需求，客户有意向采购企业版");
        // The details are loaded by get_gjjl_info for the tapped follow-up, whose id is G201.
        app.waitFor(() -> app.server.last("hyx8", "get_gjjl_info") != null && app.shows("上海远航科技"));
        assertEquals("G201", app.server.last("hyx8", "get_gjjl_info").str("gjjlid"));
        assertTrue(app.screen(), app.shows("电话沟通采购需求，客户有意向采购企业版"));
    }

    @Test
    public void followUpIsWrittenForTheCustomer() {
        Hyx1Steps.customerDetails(app);
        // With -1, the details screen gets no result and is only resumed once the form has closed.
        Hyx1Steps.child(app, -1, () -> Hyx1Steps.tap(app, "跟进"), () -> {
            // The form is ready only after get_gjjl_default has answered and its defaults are
            // shown.
            app.waitFor(() -> app.shows("下次联系时间") && app.server.last("hyx8", "get_gjjl_default") != null && app.shows("企业版"));
            app.type(com.dradenor.qfy.R.id.et_content, "上门演示企业版，客户认可");
            // The contact picker returns 王芳 under request code 57, and the save sends her as
            // toucher_id T102.
            Hyx1Steps.child(app, 57, () -> Hyx1Steps.tap(app, "客户联系人"), () -> Hyx1Steps.tap(app, "王芳"));
            app.waitFor(() -> app.shows("王芳"));
            Hyx1Steps.tap(app, "下次联系时间");
            // pickNextYear throws checked reflection exceptions, which a Runnable cannot, so they
            // become a test failure here.
            try {
                Hyx1Steps.pickNextYear(app);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            app.click(com.dradenor.qfy.R.id.tv_save);
        });
        // child returns only after the form has finished, so the save request has already been
        // sent.
        StubServer.Req req = app.server.last("hyx8", "saveCustFollow");
        assertEquals("K1", req.str("customer_id"));
        assertEquals("T102", req.str("toucher_id"));
        assertEquals("T2", req.str("level_sale"));
        assertEquals("上门演示企业版，客户认可", req.str("info"));
        app.waitFor(() -> app.shows("上门演示企业版，客户认可"));
    }
}
