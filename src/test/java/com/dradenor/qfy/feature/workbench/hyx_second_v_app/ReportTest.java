package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_one;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_team;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_team_info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_unbk_info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_unkh_info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reports: the personal report and the team report with its member details, computed from the
 * orders and payments in force today (张三 36000 / 20000, 李四 50000 / 30000), the month floors
 * (50000, 20000), the week plans and the day's KPIs.
 */
/* a tall screen, so that the lists and forms are laid out whole */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void personalReportShowsMyFiguresAndRank() {
        Hyx2DealSteps.open(app, "个人报告", Report_one.class);
        // Waiting for one rank request and its heading makes the figures asserted next come from
        // the loaded report.
        app.waitFor(() -> app.server.count("hyx2", "findOrderSaleRank") == 1 && app.shows("本月回款排行"));
        assertTrue(app.screen(), app.shows("本月累计￥20000.00") && app.shows("本月累计￥36000.00"));
        // Worked numbers: the 50000 floor minus 张三's 20000 paid leaves 30000. 李四's 30000 minus
        // 20000 puts 张三 second, 10000 behind.
        assertTrue(app.screen(), app.shows("离完成保底业绩还差30000.00元") && app.shows("当前业绩排第2名，距离前一名差10000.00元"));
        assertTrue(app.screen(), app.shows("您未完成当日的KPI考核") && app.shows("跟进次数(次)") && app.shows("50000.00") && app.shows("技术部"));
        assertEquals("zhangsan", app.server.last("hyx2", "getPersionalAchievement").str("userId"));
    }

    @Test
    public void teamReportIsOpenedForAnotherGroupWithItsMembers() {
        Hyx2DealSteps.open(app, "团队报告", Report_team.class);
        Activity team = app.top();
        app.waitFor(() -> app.server.count("hyx2", "findOrderSaleRank") == 1 && app.shows("销售部") && app.shows("本月回款排行"));
        // The team report opens on 销售部, asked for as the single group D11.
        assertEquals("D11", app.server.last("hyx2", "getTeamAchievement").str("groupIds"));
        app.waitFor(() -> app.shows("截止到当前，未完成销售保底业绩的共1人") && app.shows("今日未完成当日考核共1人"));

        app.click(R.id.ll_group);
        OfficeSteps.waitPage(app, Sel_Group.class);
        Activity groups = app.top();
        Hyx2DealSteps.tap(app, "总经办");
        Hyx2DealSteps.result(app, team, groups, 87);
        // The KPI count rising from 1 to 2 is the sign that the report was reloaded for 总经办.
        app.waitFor(() -> app.shows("总经办") && app.shows("今日未完成当日考核共2人"));
        // After picking 总经办, the report is asked for three groups, not one.
        assertEquals("D10,D11,D12", app.server.last("hyx2", "getTeamAchievement").str("groupIds"));
        // Worked numbers: 20000 + 30000 paid = 50000, and 36000 + 50000 ordered = 86000.
        assertTrue(app.screen(), app.shows("本月累计￥50000.00") && app.shows("本月累计￥86000.00"));

        app.click(R.id.btn_unkh_info);
        OfficeSteps.waitPage(app, Report_unkh_info.class);
        app.waitFor(() -> app.shows("李四") && app.shows("技术部"));
        app.top().onBackPressed();
        // Each detail page is left with back so that the next button is pressed on the team page.
        OfficeSteps.waitPage(app, Report_team.class);
        app.click(R.id.btn_unbk_info);
        OfficeSteps.waitPage(app, Report_unbk_info.class);
        app.waitFor(() -> app.shows("张三") && app.shows("30000.00"));
        app.top().onBackPressed();
        OfficeSteps.waitPage(app, Report_team.class);
        app.click(R.id.btn_info);
        OfficeSteps.waitPage(app, Report_team_info.class);
        app.waitFor(() -> app.shows("李四") && app.shows("50000.00"));
        // The member details are asked for with the same groups as the report they were opened
        // from.
        assertEquals("D10,D11,D12", app.server.last("hyx2", "getTeamAchievementDetail").str("groupIds"));
    }

    @Test
    public void teamDetailsListOnlyTheGroupAskedFor() {
        Hyx2DealSteps.open(app, "团队报告", Report_team.class);
        app.waitFor(() -> app.shows("销售部") && app.shows("本月回款排行"));
        app.click(R.id.btn_info);
        OfficeSteps.waitPage(app, Report_team_info.class);
        // The request count and 张三 show that the list has loaded, so the absence of 李四 below is
        // not read from an empty page.
        app.waitFor(() -> app.server.count("hyx2", "getTeamAchievementDetail") == 1 && app.shows("张三"));
        assertFalse(app.screen(), app.shows("李四"));
    }
}
