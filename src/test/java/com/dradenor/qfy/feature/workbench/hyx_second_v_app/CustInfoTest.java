package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.MapShowView;
import com.dradenor.qfy.feature.workbench.OfficeSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The customer hub (Cust_Info): its sections, the star, stepping through the list, the map, the related lists and a contact. */
@RunWith(RobolectricTestRunner.class)
public class CustInfoTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void hubShowsTheCustomerIsStarredAndStepsToTheNextOne() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        assertTrue(app.screen(), app.shows("A级") && app.shows("企业客户") && app.shows("销售部") && app.shows("大型企业")
                && app.shows("网络推广") && app.shows("王明") && app.shows("查看全部联系人 | 2") && app.shows("跟进及时，下次带上报价单"));
        assertEquals("C1", app.server.last("hyx2", "custInfoBase").str("custId"));

        app.click(R.id.iv_attention);
        app.waitFor(() -> "已取消".equals(app.toast()));
        assertEquals("0", app.server.last("hyx2", "updateCustMajor").str("isMajor"));
        assertEquals(0L, app.server.store.get("hyx2", "cust", "C1").get("isMajor"));

        app.click(R.id.btn_last);
        app.waitFor(() -> app.shows("宁波海通物流") && app.shows("钱海"));
        assertEquals("1", app.server.last("hyx2", "custPageMove").str("locationIndex"));
        assertEquals("C2", app.server.last("hyx2", "custInfoBase").str("custId"));
    }

    @Test
    public void contentLiesBelowTheTitleBar() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        android.view.View bar = app.top().findViewById(R.id.titleBar);
        int[] title = new int[2];
        int[] content = new int[2];
        bar.getLocationInWindow(title);
        app.top().findViewById(R.id.nsv).getLocationInWindow(content);
        assertTrue(content[1] + " < " + (title[1] + bar.getHeight()), content[1] >= title[1] + bar.getHeight());
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void tagRowShowsTheFirstTagWhenItLeavesNoRoomBesideTheEllipsis() {
        // glyphs are 1px wide here: on a narrow screen the tag takes the room a long tag takes on a phone
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        android.view.View tag = app.findText("大型企业");
        assertTrue(app.screen(), tag != null && tag.getWidth() > 0);
    }

    @Test
    public void addressOpensTheMap() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("杭州市西湖区文三路90号");
        OfficeSteps.waitPage(app, MapShowView.class);
        assertTrue(app.screen(), app.shows("地点"));
    }

    @Test
    public void relatedListShowsAllContactsAndAContactOpens() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.scrollTo(app, "查看全部联系人 | 2");
        app.click("查看全部联系人 | 2");
        OfficeSteps.waitPage(app, FQAllListView.class);
        app.waitFor(() -> app.shows("王明") && app.shows("赵丽"));
        assertEquals("C1", app.server.last("hyx2", "custInfoContacts").str("custId"));

        Hyx2CustSteps.row(app, "赵丽");
        OfficeSteps.waitPage(app, ContactsDetailsViewSecondV.class);
        app.waitFor(() -> app.shows("联系人详情") && app.shows("13900000101") && app.shows("杭州明远贸易"));
        assertTrue(app.screen(), app.shows("财务") && app.shows("女"));
        assertEquals("K12", app.server.last("hyx2", "getContactsInfo").str("tscidId"));
    }

    @Test
    public void callShowsTheContactsAndDialsTheChosenOne() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("电话");
        app.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.dradenor.qfy.widget.dialog.HyxContactsListDialogSecondV
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", app.server.last("hyx2", "custInfoContacts").str("type"));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rv = d.findViewById(R.id.rv);
        rv.getChildAt(0).findViewById(R.id.iv_main_call).performClick();
        // 张三 has no line of his own yet: the phone part asks him to set one up first
        app.waitFor(() -> app.shows("请先完成通信设置"));
        assertEquals("13900000001", com.dradenor.qfy.util.FQTel.call_num);
        assertEquals("C1", com.dradenor.qfy.util.FQTel.call_args.getCustId());
        assertEquals("K11", com.dradenor.qfy.util.FQTel.call_args.getContactsId());
    }

    @Test
    public void contactIsEditedAndAnotherDeleted() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.row(app, "赵丽");
        OfficeSteps.waitPage(app, ContactsDetailsViewSecondV.class);
        app.waitFor(() -> app.shows("13900000101"));
        app.click(R.id.iv_edit);
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust
                && app.shows("编辑联系人") && app.shows("13900000101"));
        Hyx2CustSteps.field(app, "职务").setText("财务总监");
        app.click("确定");
        Hyx2CustSteps.back(app, ContactsDetailsViewSecondV.class);
        app.waitFor(() -> app.shows("财务总监"));
        assertEquals("财务总监", app.server.store.get("hyx2", "contacts", "K12").get("work"));

        app.click(R.id.iv_edit);
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust && app.shows("删除"));
        app.click("删除");
        app.click("删除");
        Hyx2CustSteps.back(app, com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info.class);
        app.waitFor(() -> app.shows("查看全部联系人 | 1"));
        assertEquals(null, app.server.store.get("hyx2", "contacts", "K12"));
    }

    @Test
    public void anExpiredSessionSignsOutWhenTheHubLoads() {
        Hyx2CustSteps.open(app, "客户", com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        app.server.accounts.expire(AppRule.ACCOUNT);
        Hyx2CustSteps.row(app, "杭州明远贸易");
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.login.PasswordLoginView);
        assertEquals(1, app.server.count("hyx2", "custInfoBase"));
    }
}
