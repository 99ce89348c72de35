package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The data board (数据看板): the company's sales briefing (customers held, this month's payments
 * 50000 of the plans' 135000) and the ranking by the orders of the chosen period.
 */
/* a tall screen, so that the board is laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class DataBoardTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void briefingAndRankingOfThePeriod() {
        // Derives the expected stock from the stub store: type 2 and status neither 4 nor 5. It
        // therefore follows any change to the seed data.
        long stock = app.server.store.find("hyx2", "cust", c -> Long.valueOf(2).equals(c.get("type"))
                && !Long.valueOf(4).equals(c.get("status")) && !Long.valueOf(5).equals(c.get("status"))).size();
        Hyx2DealSteps.open(app, "数据看板", DataBoardView.class);
        app.waitFor(() -> app.shows("客户库存\n" + stock) && app.shows("50000.00元"));
        // 50000 of 135000 is 37.04%, shown as the whole percent 37%.
        assertTrue(app.screen(), app.shows("本月完成率\n37%"));
        assertTrue(app.screen(), app.shows("李四") && app.shows("张三") && app.shows("36000.00元"));
        assertEquals("2", app.server.last("hyx2", "monthRank").str("searchType"));

        // An order dated 2020-01-01 falls outside 今日, so the day ranking sums to 0.00元.
        app.server.store.save("hyx2", "order", qfy.stub.server.Json.map("id", "O3", "tradeDate", "2020-01-01"));
        app.click("今日");
        // 今日 is sent as searchType "0", the default period as "2".
        app.waitFor(() -> "0".equals(app.server.last("hyx2", "monthRank").str("searchType")) && app.shows("0.00元"));
        assertTrue(app.screen(), app.shows("36000.00元"));
    }
}
