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

/** A customer's details with its record sections, the records opened from them, and a comment written. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CustomerDetailsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void detailsShowEveryKindOfRecord() {
        Hyx1Steps.customerDetails(app);
        // Details are fetched for customer K1.
        assertEquals("K1", app.server.last("hyx8", "get_customer_info").str("customerid"));
        assertTrue(app.screen(), app.shows("上海远航科技") && app.shows("王芳") && app.shows("重点跟进，下周安排上门演示")
                && app.shows("李明  |  13911110001") && app.shows("新增跟进记录"));

        app.click(R.id.rl_view_all_contacts);
        // last() is null until the contacts request arrives, so the wait covers both the request
        // and the list.
        app.waitFor(() -> app.shows("联系人") && app.server.last("hyx8", "get_toucher") != null && app.shows("王芳"));
        assertEquals("K1", app.server.last("hyx8", "get_toucher").str("customerid"));
    }

    @Test
    public void commentIsOpened() {
        Hyx1Steps.customerDetails(app);
        Hyx1Steps.tap(app, "重点跟进，下周安排上门演示");
        app.waitFor(() -> app.shows("点评详情") && app.shows("总经理"));
        assertEquals("P401", app.server.last("hyx8", "get_dp_detail").str("reviewId"));
    }

    @Test
    public void chatRecordIsOpened() {
        Hyx1Steps.customerDetails(app);
        app.click(R.id.tv_chat_record);
        // The chat records are under their own tab; tapping the visitor opens session L601.
        Hyx1Steps.tap(app, "访客8823");
        app.waitFor(() -> app.shows("渠道：官网在线咨询  相关同事：王五"));
        assertEquals("L601", app.server.last("hyx8", "get_ltjl").str("sessionId"));
    }

    @Test
    public void callOfTheCustomerIsOpened() {
        Hyx1Steps.customerDetails(app);
        app.click(R.id.rl_view_all_call_record);
        app.waitFor(() -> app.shows("通话记录") && app.shows("王芳  |  13911110002"));
        Hyx1Steps.tap(app, "王芳  |  13911110002");
        app.waitFor(() -> app.shows("主叫号码：13911110002"));
        assertEquals("C303", app.server.last("hyx8", "get_log_call_detail").str("id"));
    }

    @Test
    public void serviceRecordIsOpened() {
        // The service record belongs to 苏州华景园林, not K1, so that customer is opened from the list.
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "苏州华景园林");
        Hyx1Steps.tap(app, "苏州华景园林");
        app.waitFor(() -> app.shows("实施完成回访，客户满意"));
        Hyx1Steps.tap(app, "实施完成回访，客户满意");
        app.waitFor(() -> app.shows("服务回访详情") && app.shows("客户等级：A级"));
        assertEquals("S501", app.server.last("hyx8", "get_fwhf_info").str("fwhfId"));
    }

    @Test
    public void commentIsWritten() {
        Hyx1Steps.customerDetails(app);
        Hyx1Steps.child(app, -1, () -> app.click(R.id.iv_new_comment), () -> {
            // Waits for the comment page to be up before typing into it.
            app.waitFor(() -> app.top().findViewById(R.id.tv_publish) != null);
            app.type(R.id.et, "报价已发，等待回复");
            app.click(R.id.tv_publish);
        });
        app.waitFor(() -> app.shows("报价已发，等待回复"));
        StubServer.Req req = app.server.last("hyx8", "add_dp");
        // The comment is tied to customer K1 and carries the typed text.
        assertEquals("K1", req.str("customer_id"));
        assertEquals("报价已发，等待回复", req.str("info"));
    }
}
