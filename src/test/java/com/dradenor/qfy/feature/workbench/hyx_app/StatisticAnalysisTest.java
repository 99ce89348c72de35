package com.dradenor.qfy.feature.workbench.hyx_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Statistics: the sales rankings, and the user's data of today computed from his calls and orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StatisticAnalysisTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void rankingAndTodaysDataAreShown() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "统计分析", "我的呼出总数排名：2");
        assertTrue(app.screen(), app.shows("张三") && app.shows("市场部"));
        // The rankings ask get_order_sale with type 1 first, and with type 4 for 回款金额.
        assertEquals("1", app.server.last("hyx8", "get_order_sale").str("type"));

        Hyx1Steps.tap(app, "回款金额");
        app.waitFor(() -> app.shows("我的回款金额排名：1"));
        assertEquals("4", app.server.last("hyx8", "get_order_sale").str("type"));

        Hyx1Steps.tap(app, "个人今日数据");
        app.waitFor(() -> app.shows("呼出已接/呼出总数") && app.shows("1/1次"));
        assertTrue(app.screen(), app.shows("5000.0元"));
        // Today's data is fetched once, by get_today_count.
        assertEquals(1, app.server.count("hyx8", "get_today_count"));
    }

    @Test
    public void historyIsReloadedForTheChosenPeriod() {
        Hyx1Steps.signIn(app);
        Hyx1Steps.open(app, "统计分析", "我的呼出总数排名：2");
        Hyx1Steps.tap(app, "个人历史数据");
        app.waitFor(() -> app.server.last("hyx8", "get_history_count") != null && app.shows("呼出已接/呼出总数"));
        String from = app.server.last("hyx8", "get_history_count").str("fromDateStr");
        // Confirming the date picker unchanged reloads the history with the same fromDateStr.
        app.click(com.dradenor.qfy.R.id.tv_date);
        Hyx1Steps.tap(app, "确定");
        // The first get_history_count came from opening 个人历史数据, so this waits for the second.
        app.waitFor(() -> app.server.count("hyx8", "get_history_count") == 2);
        assertEquals(from, app.server.last("hyx8", "get_history_count").str("fromDateStr"));
    }
}
