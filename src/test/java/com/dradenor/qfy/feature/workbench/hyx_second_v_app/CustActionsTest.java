package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_share;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_share_edit;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_zj;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.FQMark;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.PubRes_add;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Pool;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_worker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The hub's actions on a customer: co-owners, transfer, moving it to a pool, its tags. */
@RunWith(RobolectricTestRunner.class)
public class CustActionsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void coOwnerIsAddedWithItsRights() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "设置共有者");
        OfficeSteps.waitPage(app, Cust_share.class);
        // The empty-state text includes a line break and is matched whole.
        app.waitFor(() -> app.shows("暂未设置共有者\n可点击“+”添加"));
        app.click(R.id.btn_right_1);
        OfficeSteps.waitPage(app, Cust_share_edit.class);
        Activity caller = app.top();
        app.click("选择同事");
        OfficeSteps.waitPage(app, Sel_worker.class);
        app.waitFor(() -> app.shows("李四"));
        Activity picker = app.top();
        app.click("李四");
        app.click("确定");
        // The colleague picker answers the co-owner form it was opened from.
        OfficeSteps.returnResult(app, caller, picker, 86);
        app.waitFor(() -> app.shows("李四"));
        // Tapping 跟进记录 and 可编辑 is stored as dataAuthority "1,2" and editAuthority "2".
        Hyx2CustSteps.row(app, "跟进记录");
        Hyx2CustSteps.row(app, "可编辑");
        app.click("确定");
        Hyx2CustSteps.back(app, Cust_share.class);
        app.waitFor(() -> app.shows("共有者：李四"));
        assertEquals("添加成功", app.toast());
        Map<String, Object> o = app.server.store.first("hyx2", "commonOwner", "commonAcc", "lisi");
        assertEquals("C1", o.get("custId"));
        assertEquals("1,2", o.get("dataAuthority"));
        assertEquals("2", o.get("editAuthority"));
    }

    @Test
    public void customerIsTransferredToAColleague() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "客户转交");
        OfficeSteps.waitPage(app, Sel_worker.class);
        app.waitFor(() -> app.shows("李四"));
        // Next with no colleague chosen is refused with a toast.
        app.click("下一步");
        assertEquals("请选择转交同事", app.toast());
        app.click("李四");
        app.click("下一步");
        OfficeSteps.waitPage(app, Cust_zj.class);
        app.type(R.id.custzj_info, "李四负责温州片区");
        app.click("确定");
        app.waitFor(() -> app.shows("是否向李四发起客户转交"));
        app.click("确定");
        Hyx2CustSteps.back(app, Cust_Info.class);
        assertEquals("已提交客户转交，待对方处理", app.toast());
        // The store gains a transfer row for C1 to lisi that holds the typed reason.
        Map<String, Object> t = app.server.store.first("hyx2", "transfer", "custId", "C1");
        assertEquals("lisi", t.get("toAcc"));
        assertEquals("李四负责温州片区", t.get("reason"));
    }

    @Test
    public void customerIsMovedToAPoolWithAReason() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "公海");
        OfficeSteps.waitPage(app, PubRes_add.class);
        app.waitFor(() -> app.shows("无法联系") && app.shows("其它"));
        // Confirm is refused twice: first for the missing pool, then, once a pool is chosen, for
        // the missing reason.
        app.click("确定");
        assertEquals("请选择公海", app.toast());
        Activity caller = app.top();
        app.click(R.id.btn_gh);
        OfficeSteps.waitPage(app, Sel_Pool.class);
        app.waitFor(() -> app.shows("资源回收池"));
        Activity picker = app.top();
        app.click("资源回收池");
        // The pool picker answers the pool form it was opened from.
        OfficeSteps.returnResult(app, caller, picker, 65);
        app.click("确定");
        assertEquals("请选择或填写原因", app.toast());
        // Tapping 无法联系 and then 空号 sends giveUpType GR1 and stores 空号 as the reason.
        app.click("无法联系");
        app.click("空号");
        app.click("确定");
        app.waitFor(() -> app.shows("放入公海成功"));
        app.click("确定");
        Hyx2CustSteps.back(app, Cust.class);
        Map<String, Object> c = app.server.store.get("hyx2", "cust", "C1");
        // Moving to a pool sets status 4 and poolId POOL2, the 资源回收池 row. The customer then drops
        // out of the list.
        assertEquals(4L, c.get("status"));
        assertEquals("POOL2", c.get("poolId"));
        assertEquals("空号", c.get("giveUpReason"));
        assertEquals("GR1", app.server.last("hyx2", "removeCust").str("giveUpType"));
        app.waitFor(() -> app.shows("宁波海通物流") && !app.shows("杭州明远贸易"));
    }

    @Test
    public void tagsAreChosenForTheCustomer() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("编辑标签");
        OfficeSteps.waitPage(app, FQMark.class);
        app.waitFor(() -> app.shows("客户规模") && app.shows("价格敏感"));
        app.click("价格敏感");
        app.click("确定");
        Hyx2CustSteps.back(app, Cust_Info.class);
        app.waitFor(() -> app.shows("价格敏感"));
        // The chosen tag ids go out joined by a comma as "G11,G21", and the store keeps them as a
        // list in that order.
        assertEquals("G11,G21", app.server.last("hyx2", "saveCustomerPortrait").str("custPortraitIds"));
        assertEquals(List.of("G11", "G21"), app.server.store.get("hyx2", "cust", "C1").get("portraitIds"));
        // the tags row still ends with its "..." and the tags are edited again
        assertTrue(app.shows("大型企业") && app.shows("..."));
        app.click("编辑标签");
        OfficeSteps.waitPage(app, FQMark.class);
    }

    @Test
    public void anExpiredSessionSignsOutWhenTheTagsAreSaved() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("编辑标签");
        OfficeSteps.waitPage(app, FQMark.class);
        app.waitFor(() -> app.shows("价格敏感"));
        // The account expires after the tag page has loaded, so the save is the call that meets
        // the expired session.
        app.server.accounts.expire(AppRule.ACCOUNT);
        app.click("价格敏感");
        app.click("确定");
        app.waitFor(() -> app.page() instanceof com.dradenor.qfy.feature.login.PasswordLoginView);
        assertEquals("登录信息失效，请重新登录", app.toast());
    }

    @Test
    public void poolCustomerIsRetrievedToTheUsersCustomers() {
        Hyx2CustSteps.open(app, "公海", Cust.class);
        app.waitFor(() -> app.shows("湖州太湖茶业"));
        Hyx2CustSteps.row(app, "湖州太湖茶业");
        // A pool customer opens the same hub, with the pool title and its former owner shown.
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("公海详情") && app.shows("原所有者"));
        app.click("取回");
        app.click("取回到我的客户");
        app.waitFor(() -> app.shows("取回成功"));
        app.click("确定");
        Hyx2CustSteps.back(app, Cust.class);
        app.waitFor(() -> !app.shows("湖州太湖茶业"));
        Map<String, Object> c = app.server.store.get("hyx2", "cust", "P1");
        // Retrieving to the user's customers sends retrieveType "1" and sets status 0, type 2 and
        // owner zhangsan.
        assertEquals(0L, c.get("status"));
        assertEquals(2L, c.get("type"));
        assertEquals("zhangsan", c.get("ownerAcc"));
        assertEquals("1", app.server.last("hyx2", "seaResRetrieve").str("retrieveType"));
    }

    @Test
    public void blacklistingNeedsAReason() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.action(app, "拉黑");
        app.waitFor(() -> app.findText("确定") != null);
        // Confirm with an empty reason is refused. The reason is then typed straight into the
        // dialog's field.
        app.click("确定");
        assertEquals("请填写拉黑原因!", app.toast());
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_info)).setText("恶意骚扰");
        app.click("确定");
        app.waitFor(() -> app.shows("拉黑成功"));
        // Blacklisting goes through removeCust like moving to a pool, with giveUpType "42", status
        // 5 and the typed reason.
        assertEquals("42", app.server.last("hyx2", "removeCust").str("giveUpType"));
        assertEquals(5L, app.server.store.get("hyx2", "cust", "C1").get("status"));
        assertEquals("恶意骚扰", app.server.store.get("hyx2", "cust", "C1").get("giveUpReason"));
    }
}
