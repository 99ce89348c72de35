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

/** Searching the customer list, and looking for duplicates of a customer across the company. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void customerIsFoundByName() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "客户", "上海远航科技");
        app.click(R.id.iv_search);
        // The search bar is open once tv_search exists.
        app.waitFor(() -> app.top().findViewById(R.id.tv_search) != null);
        app.type(R.id.et, "华景");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("苏州华景园林"));
        assertEquals("华景", app.server.last("hyx8", "search_qfy_customer").str("searchValue"));
        // 上海远航科技 must be gone, so the rows shown are the search result and not the earlier list.
        assertTrue(app.screen(), !app.shows("上海远航科技"));
    }

    @Test
    public void followUpsAndContactsAreFoundByTheirOwnConditions() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "跟进记录", "电话沟通采购需求，客户有意向采购企业版");
        app.click(R.id.iv_search);
        app.waitFor(() -> app.top().findViewById(R.id.tv_search) != null);
        app.type(R.id.et, "博远");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("首次拜访，了解培训需求"));
        // Follow-ups are searched through get_gjjl with queryType custName, and contacts through
        // get_toucher with queryType 0.
        assertEquals("custName", app.server.last("hyx8", "get_gjjl").str("queryType"));
        assertTrue(app.screen(), !app.shows("电话沟通采购需求，客户有意向采购企业版"));
        // The first back closes the search bar, shown by tv_search disappearing. The second leaves
        // the follow-up list for the workbench.
        app.top().onBackPressed();
        app.waitFor(() -> app.top().findViewById(R.id.tv_search) == null);
        app.top().onBackPressed();

        Hyx1Steps.open(app, "联系人", "李明");
        app.click(R.id.iv_search);
        app.waitFor(() -> app.top().findViewById(R.id.tv_search) != null);
        app.type(R.id.et, "周");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("周强"));
        assertEquals("0", app.server.last("hyx8", "get_toucher").str("queryType"));
        assertTrue(app.screen(), !app.shows("李明"));
    }

    @Test
    public void duplicatesAreFoundAcrossOwners() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.tile(app, "客户查重");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.top().findViewById(R.id.tv_search) != null);
        app.type(R.id.et, "南京");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("南京博远教育"));
        assertEquals("南京", app.server.last("hyx8", "get_customer_check").str("queryText"));
    }

    @Test
    public void duplicateShowsItsCustomersStatus() {
        Hyx1Steps.signIn(app);
        // 上海浦江印务 is put into the public pool from its details
        Hyx1Steps.open(app, "客户", "上海浦江印务");
        // With -1, the details screen hands no result back, and the list is only resumed once it
        // has closed.
        Hyx1Steps.child(app, -1, () -> Hyx1Steps.tap(app, "上海浦江印务"), () -> {
            Hyx1Steps.tap(app, "公海");
            Hyx1Steps.tap(app, "确定");
            app.waitFor(() -> "放入公海成功".equals(app.toast()));
        });
        // This goes back from the customer list to the workbench, whose tiles open the next
        // screen.
        app.top().onBackPressed();
        app.waitFor(() -> !(app.top() instanceof HyxActivity));

        Hyx1Steps.tile(app, "客户查重");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.top().findViewById(R.id.tv_search) != null);
        app.type(R.id.et, "青禾");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("杭州青禾食品"));
        // An untouched customer shows 沉默客户, and the one just put into the pool shows 公海客户, so the
        // status follows the server's current store.
        assertTrue(app.screen(), app.shows("客户状态：沉默客户"));
        app.type(R.id.et, "浦江");
        app.click(R.id.tv_search);
        // This also waits for the old row to go, so the status asserted belongs to the new result.
        app.waitFor(() -> app.shows("上海浦江印务") && !app.shows("杭州青禾食品"));
        assertTrue(app.screen(), app.shows("客户状态：公海客户"));
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.tile(app, "客户查重");
        app.waitFor(() -> app.top() instanceof HyxActivity && app.top().findViewById(R.id.tv_search) != null);
        // tv_search is pressed with the field still empty.
        app.click(R.id.tv_search);
        app.waitFor(() -> "请输入搜索内容".equals(app.toast()));
        // An empty keyword sends no get_customer_check request at all.
        assertEquals(0, app.server.count("hyx8", "get_customer_check"));
    }
}
