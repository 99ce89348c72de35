package com.dradenor.qfy.feature.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.workbench.announcement_app.AnnouncementHomeView;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInHomeView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.AuditCenterView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.CallRecordView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.DataBoardView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.DownRecordView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.Hyx2CustSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.OrderFormView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_near;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_one;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Report_team;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.SaleMoney;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.log_app.LogHomeView;
import com.dradenor.qfy.feature.workbench.pay_slip_app.EnterPreviewView;
import com.dradenor.qfy.feature.workbench.shuzhi.AIView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.SmartPhoneHomeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The workbench tab: the tiles the server grants open their apps; the common apps are edited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkbenchHomeViewTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Scrolls first, since a tile off screen can't be tapped; going back to MainView after each
     * one means every tile is opened from the workbench.
     */
    private void opens(String tile, Class<? extends BaseView> page) {
        Hyx2CustSteps.scrollTo(app, tile);
        OfficeSteps.open(app, tile, page);
        OfficeSteps.back(app, MainView.class);
    }

    @Test
    public void officeTilesOpenTheirApps() {
        OfficeSteps.workbench(app);
        opens("日志", LogHomeView.class);
        opens("签到", CheckInHomeView.class);
        opens("发公告", AnnouncementHomeView.class);
        opens("工资条", EnterPreviewView.class);
        opens("AI数智", AIView.class);
        opens("智能电话", SmartPhoneHomeView.class);
        // All six tiles, and the returns from them, use the one app list fetched when the
        // workbench opened: coming back must not ask for /work/getApps again.
        assertEquals(1, app.server.count("boss", "/work/getApps"));
    }

    @Test
    public void crmTilesOpenTheNewCrm() {
        OfficeSteps.workbench(app);
        // Tile text and the page it opens; "客户" and "资源" both open Cust.
        Object[][] tiles = {{"客户", Cust.class}, {"资源", Cust.class}, {"商机", BusinessOppView.class},
                {"跟进记录", DownRecordView.class}, {"附近客户", Cust_near.class}, {"合同", ContractView.class},
                {"订单", OrderFormView.class}, {"回款", SaleMoney.class}, {"审核中心", AuditCenterView.class},
                {"通话记录", CallRecordView.class}, {"数据看板", DataBoardView.class}, {"个人报告", Report_one.class},
                {"团队报告", Report_team.class}, {"我的待办", WaitHome.class}};
        for (Object[] t : tiles) {
            // Object[][] loses the Class bound, so the cast is unchecked; every second entry is a
            // BaseView subclass.
            @SuppressWarnings("unchecked")
            Class<? extends BaseView> page = (Class<? extends BaseView>) t[1];
            opens((String) t[0], page);
        }
    }

    @Test
    public void commonAppsAreEdited() {
        OfficeSteps.workbench(app);
        Activity home = app.top();
        // Kept from the home activity so its count can still be read after the editor has
        // returned.
        GridView common = home.findViewById(R.id.gv_basic_application);
        // a pick left with "取消" changes nothing
        app.click("新增");
        OfficeSteps.waitPage(app, EditWorkbenchAppView.class);
        Activity dropped = app.top();
        GridView picks = dropped.findViewById(R.id.gv_work_application);
        picks.performItemClick(picks.getChildAt(0), 0, 0);
        app.click(R.id.tv_cancel);
        // Hands the dropped editor's result back to home; with 取消 nothing may reach the common
        // apps.
        OfficeSteps.returnResult(app, home, dropped, 1);
        // With no common apps the grid holds only the "新增" tile.
        assertEquals(1, common.getCount());

        app.click("新增");
        OfficeSteps.waitPage(app, EditWorkbenchAppView.class);
        Activity editor = app.top();
        GridView work = editor.findViewById(R.id.gv_work_application);
        // the first two work apps, in the server's order: AI数智 (a232) and 日志 (a320)
        work.performItemClick(work.getChildAt(0), 0, 0);
        work.performItemClick(work.getChildAt(1), 1, 1);
        // The counter shows picks against the limit; the trailing space belongs to the expected
        // text.
        app.waitFor(() -> app.shows("常用应用 (2/7) "));
        app.click(R.id.tv_save);
        OfficeSteps.returnResult(app, home, editor, 1);

        // Saved for the signed-in user M1001-1, with the ids in the order they were picked.
        Map<String, Object> mine = app.server.store.get("boss", "commApps", "M1001-1");
        assertEquals(List.of("a232", "a320"), mine.get("appIds"));
        // Two apps plus the "新增" tile: 2 + 1 = 3.
        app.waitFor(() -> common.getCount() == 3);
        assertTrue(app.shows("新增"));
    }
}
