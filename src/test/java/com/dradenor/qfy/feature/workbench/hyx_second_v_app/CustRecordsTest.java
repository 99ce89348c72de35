package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_near;
import com.raltenex.library.loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The follow-up and call histories, nearby customers, and the customer de-duplication search. */
@RunWith(RobolectricTestRunner.class)
public class CustRecordsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void followUpRecordsListTheUsersAndOneOpens() {
        Hyx2CustSteps.open(app, "跟进记录", DownRecordView.class);
        app.waitFor(() -> app.shows("电话沟通了新一季的采购计划") && app.shows("上门拜访，确认物流线路报价"));
        assertFalse("李四's follow-up", app.shows("微信发送了产品资料"));
        assertEquals("zhangsan", app.server.last("hyx2", "findFollowListPage").str("ownerAcc"));

        Hyx2CustSteps.row(app, "上门拜访，确认物流线路报价");
        OfficeSteps.waitPage(app, DownRecordDetailsViewSecondV.class);
        app.waitFor(() -> app.shows("跟进记录详情") && app.shows("钱海") && app.shows("高"));
        assertTrue(app.screen(), app.shows("张三  |  2024-05-12 15:30:00"));
        assertEquals("F2", app.server.last("hyx2", "findFollowInfo").str("followId"));
    }

    @Test
    public void callRecordsListTheUsersCallsAndOneOpens() {
        Hyx2CustSteps.open(app, "通话记录", CallRecordView.class);
        app.waitFor(() -> app.shows("宁波海通物流") && app.shows("杭州明远贸易"));
        assertEquals("zhangsan", app.server.last("hyx2", "findCallListPage").str("ownerAcc"));

        // filtered by call type: only the answered incoming call stays
        app.click(R.id.iv_right_1);
        ArrayList<View> option = new ArrayList<>();
        ((CallRecordView) app.page()).filterRightView.findViewsWithText(option, "已接来电", View.FIND_VIEWS_WITH_TEXT);
        option.get(0).performClick();
        app.click("确定");
        app.waitFor(() -> app.shows("宁波海通物流") && !app.shows("杭州明远贸易"));
        assertEquals("1", app.server.last("hyx2", "findCallListPage").str("callState"));

        Hyx2CustSteps.row(app, "宁波海通物流");
        OfficeSteps.waitPage(app, CallRecordDetailsViewSecondV.class);
        app.waitFor(() -> app.shows("通话记录详情") && app.shows("呼叫类型：已接来电") && app.shows("主叫号码：13900000002"));
        assertTrue(app.screen(), app.shows("客户联系人：钱海"));
        assertEquals("HC2", app.server.last("hyx2", "getCallDetail").str("id"));
    }

    @Test
    public void nearbyCustomersNeedTheMapsLocationService() {
        // the fix comes from AMap's location cloud, which does not answer here: the page waits for
        // it (10 s) and then says so, without asking the server for customers
        Hyx2CustSteps.open(app, "附近客户", Cust_near.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        app.waitFor(() -> app.shows("定位失败"));
        assertEquals(0, app.server.count("hyx2", "getNearCustomer"));
    }

    @Test
    public void duplicatesAreFoundByPhoneAcrossOwners() {
        Hyx2CustSteps.open(app, "数据查询", SearchViewSecondV.class);
        app.waitFor(() -> app.shows("客户名称"));
        app.click(R.id.tv_search);
        assertEquals("请输入搜索内容", app.toast());
        app.click(R.id.tv_condition);
        Hyx2CustSteps.popupRow(app, "联系电话");
        app.type(R.id.et, "1390000000");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows("温州东方电器") && app.shows("杭州明远贸易"));
        assertTrue(app.screen(), app.shows("所有者：李四") && app.shows("客户状态：签约客户"));
        assertEquals("phone", app.server.last("hyx2", "findCheckCustListpage").str("queryType"));
        assertEquals("8", app.server.last("hyx2", "findCustParamsList").str("portType"));
    }

    @Test
    public void pullingUpPastTheLastFollowUpRecordEndsTheLoading() {
        Hyx2CustSteps.open(app, "跟进记录", DownRecordView.class);
        PullToRefreshListView list = Hyx2DealSteps.pullUp(app);
        app.waitFor(() -> "没有更多数据".equals(app.toast()));
        assertFalse(list.isRefreshing());
    }
}
