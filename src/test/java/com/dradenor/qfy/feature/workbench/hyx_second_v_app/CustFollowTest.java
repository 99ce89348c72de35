package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditFollow;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.RecordList;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.ResourceAddMark;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Business;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Writing about a customer from its hub: a follow-up (with a quick note), the quick notes themselves, a resource note, a review. */
@RunWith(RobolectricTestRunner.class)
public class CustFollowTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void followUpIsWrittenWithAQuickNote() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("跟进");
        OfficeSteps.waitPage(app, EditFollow.class);
        app.waitFor(() -> app.shows("跟进方式") && app.shows("中") && app.shows("明远仓储系统采购") && app.shows("大型企业"));
        // the opportunity picker opens on the one already linked and keeps it
        Activity form = app.top();
        app.click("明远仓储系统采购");
        OfficeSteps.waitPage(app, Sel_Business.class);
        app.waitFor(() -> app.shows("明远门店收银升级"));
        Activity opps = app.top();
        app.click("确定");
        OfficeSteps.returnResult(app, form, opps, 90);
        app.click(R.id.tv_save);
        assertEquals("联系小记必填！", app.toast());

        app.click(R.id.btn_xj);
        Hyx2CustSteps.dialogRow(app, "2.已发送报价，等待回复");
        app.click(R.id.tv_save);
        assertEquals("跟进方式必填！", app.toast());
        Activity caller = app.top();
        Hyx2CustSteps.field(app, "跟进方式").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        app.waitFor(() -> app.shows("上门拜访"));
        Activity picker = app.top();
        app.click("上门拜访");
        OfficeSteps.returnResult(app, caller, picker, 77);
        app.click(R.id.tv_save);
        Hyx2CustSteps.back(app, Cust_Info.class);
        assertEquals("跟进成功", app.toast());
        app.waitFor(() -> app.shows("已发送报价，等待回复") && app.shows("查看全部跟进记录 | 2"));
        Map<String, Object> f = app.server.store.first("hyx2", "follow", "feedbackComment", "已发送报价，等待回复");
        assertEquals("C1", f.get("custId"));
        assertEquals("FT2", f.get("followTypeId"));
        assertEquals("CI2", f.get("cooperIntenId"));
        assertEquals("B1", f.get("businessId"));
    }

    @Test
    public void followUpWhosePictureFailsToUploadIsNotSaved() throws Exception {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("跟进");
        OfficeSteps.waitPage(app, EditFollow.class);
        app.waitFor(() -> app.shows("跟进方式"));
        app.click(R.id.btn_xj);
        Hyx2CustSteps.dialogRow(app, "2.已发送报价，等待回复");
        Activity caller = app.top();
        Hyx2CustSteps.field(app, "跟进方式").performClick();
        OfficeSteps.waitPage(app, ListSelectViewSecondV.class);
        app.waitFor(() -> app.shows("上门拜访"));
        Activity picker = app.top();
        app.click("上门拜访");
        OfficeSteps.returnResult(app, caller, picker, 77);
        // the picture is gone from the phone before it is sent: its upload fails
        assertTrue(OfficeSteps.pickPicture(app, "visit.png").delete());
        app.click(R.id.tv_save);
        Dialog uploading = ShadowDialog.getLatestDialog();
        app.waitFor(() -> !uploading.isShowing());
        app.settle();
        assertEquals(0, app.server.count("hyx2", "addFollow"));
        assertTrue(app.page() instanceof EditFollow);
    }

    @Test
    public void quickNotesAreAddedAndAnEmptyOneIsRefused() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        app.click("跟进");
        OfficeSteps.waitPage(app, EditFollow.class);
        app.click(R.id.btn_xj);
        app.waitFor(() -> app.shows("1.客户暂时不需要，下月再联系"));
        app.click("设置");
        OfficeSteps.waitPage(app, RecordList.class);
        app.waitFor(() -> app.shows("1.客户暂时不需要，下月再联系") && app.shows("2.已发送报价，等待回复"));
        app.click(R.id.btn_right_1);
        app.waitFor(() -> app.findText("确定") != null);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("约了周五上门");
        app.click("确定");
        app.waitFor(() -> app.shows("3.约了周五上门"));
        assertEquals(3, app.server.store.find("hyx2", "fastNodule", r -> "zhangsan".equals(r.get("ownerAcc"))).size());

        app.click(R.id.btn_right_1);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("");
        app.click("确定");
        assertEquals("小记内容必填", app.toast());
    }

    @Test
    public void resourceNoteIsAddedWithTheNextContactTime() throws Exception {
        Hyx2CustSteps.open(app, "资源", Cust.class);
        app.waitFor(() -> app.shows("绍兴华越纺织"));
        Hyx2CustSteps.row(app, "绍兴华越纺织");
        app.waitFor(() -> app.page() instanceof Cust_Info && app.shows("资源详情"));
        Hyx2CustSteps.action(app, "资源小记");
        OfficeSteps.waitPage(app, ResourceAddMark.class);
        app.click("保存");
        assertEquals("联系小记内容不能为空", app.toast());
        app.type(R.id.et_content, "厂长出差，下周再打");
        app.click(R.id.time_next_contact);
        Hyx2CustSteps.pickNextYear(app);
        app.click("保存");
        Hyx2CustSteps.back(app, Cust_Info.class);
        Map<String, Object> n = app.server.store.first("hyx2", "resRemark", "custId", "R1");
        assertEquals("厂长出差，下周再打", n.get("remark"));
        assertTrue(String.valueOf(n.get("nextContactTime")).length() == 19);
        assertEquals(n.get("nextContactTime"), app.server.store.get("hyx2", "cust", "R1").get("nextFollowDate"));
    }

    @Test
    public void reviewIsPublishedAndOpened() {
        Hyx2CustSteps.hub(app, "杭州明远贸易");
        Hyx2CustSteps.addTo(app, "点评");
        OfficeSteps.waitPage(app, NewCommentViewSecondV.class);
        app.click("发布");
        assertEquals("请先填写点评", app.toast());
        app.type(R.id.et, "需求明确，尽快报价");
        app.click("发布");
        Hyx2CustSteps.back(app, Cust_Info.class);
        assertEquals("发布成功", app.toast());
        app.waitFor(() -> app.shows("查看全部点评 | 2"));
        Hyx2CustSteps.row(app, "需求明确，尽快报价");
        OfficeSteps.waitPage(app, ReviewDetailsView.class);
        assertTrue(app.screen(), app.shows("点评详情") && app.shows("需求明确，尽快报价") && app.shows("张三"));
        assertEquals("C1", app.server.last("hyx2", "saveReview").str("custId"));
    }
}
