package com.dradenor.qfy.feature.workbench.shuzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.message.FQMessageItemView;
import com.dradenor.qfy.feature.message.MessageTab;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import qfy.stub.server.StubServer;

/**
 * The AI CRM (workbench tile "AI数智"): its four tabs, statistics, a customer's details (from the
 * list, search and messages), adding (a resource becomes a customer) and editing, follow-ups with
 * quick notes, tags, the public pool and picking colleagues. Seeded for 张三: resources 陈晓明
 * and 林佳, customer 王建国 (李四 owns 赵敏), 孙磊 in the pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AITest {
    @Rule
    public AppRule app = new AppRule();

    private AIView open() {
        OfficeSteps.workbench(app);
        AIView ai = OfficeSteps.open(app, "AI数智", AIView.class);
        app.waitFor(() -> app.shows(row("陈晓明")));
        return ai;
    }

    /** A list row's first line: name | phone */
    private static String row(String name) {
        switch (name) {
            case "陈晓明":
                return "陈晓明 | 13700000001";
            case "林佳":
                return "林佳 | 13700000002";
            case "王建国":
                return "王建国 | 13700000003";
            case "赵敏":
                return "赵敏 | 13700000004";
            default:
                return "孙磊 | 13700000005";
        }
    }

    /** A text shown that contains the part (list rows number their entries). */
    private boolean showsPart(String part) {
        return app.texts().stream().anyMatch(t -> t.contains(part));
    }

    private void tab(int index, String shown) {
        ((ViewGroup) app.top().findViewById(R.id.mainbuttom)).getChildAt(index).performClick();
        OfficeSteps.pagersSettle(app);
        app.waitFor(() -> app.shows(shown));
    }

    /** Taps a list row (a list reports item clicks, not clicks of its texts). */
    private void clickRow(String text) {
        View v = app.findText(text);
        assertTrue("no row " + text + " on " + app.screen(), v != null);
        while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    private AICustInfo details(String row) {
        clickRow(row);
        AICustInfo info = OfficeSteps.waitPage(app, AICustInfo.class);
        app.waitFor(() -> info.custInfo != null && app.server.count("qfsz", "getCustLog") > 0);
        app.settle();
        return info;
    }

    @Test
    public void fourTabsListResourcesCustomersDataAndThePool() {
        open();
        assertTrue(app.shows(row("林佳")));
        assertFalse(app.shows(row("王建国")));
        assertEquals(4, app.server.last("qfsz", "custPageList").integer("portType", 0));
        tab(1, row("王建国"));
        assertTrue(app.shows(row("赵敏")));
        assertFalse(app.shows(row("陈晓明")));
        tab(2, "资源转化");
        assertTrue(app.shows("通话数据"));
        tab(3, row("孙磊"));
        assertTrue(app.shows("放弃原因：联系不上-空号"));
    }

    @Test
    public void statisticsOpenTheirDailyDetails() {
        open();
        tab(2, "资源转化");
        app.waitFor(() -> app.shows("AI资源分配") && app.texts().contains("66.67%"));
        StubServer.Req req = app.server.last("qfsz", "myDataCustReport");
        assertTrue(req.str("reportDate").contains(","));
        app.click("查看详情");
        OfficeSteps.waitPage(app, AIDataInfo.class);
        app.waitFor(() -> app.server.count("qfsz", "myDataCustReportDetail") == 1 || app.server.count("qfsz", "myDataCallReportDetail") == 1);
        app.settle();
        String today = app.server.accounts.nowText().substring(0, 10);
        assertTrue(app.screen(), app.shows(today));
    }

    @Test
    public void theDataRangeIsSet() {
        open();
        tab(2, "资源转化");
        app.waitFor(() -> app.server.count("qfsz", "myDataCustReport") == 1);
        app.click(R.id.btn_date);
        OfficeSteps.popup(app, "昨日");
        OfficeSteps.popup(app, "确定");
        app.waitFor(() -> app.server.count("qfsz", "myDataCustReport") == 2);
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        assertEquals(yesterday + "," + yesterday, app.server.last("qfsz", "myDataCustReport").str("reportDate"));
        assertTrue(app.screen(), app.shows(yesterday));
    }

    @Test
    public void customerDetailsOpenFromTheListAndFromSearch() {
        open();
        tab(1, row("王建国"));
        AICustInfo info = details(row("王建国"));
        assertTrue(app.shows("王建国|13700000003"));
        assertTrue(app.shows("有意向") && app.shows("老客户") && app.shows("价格"));
        app.waitFor(() -> app.shows("客户对报价有疑问，约下周面谈") && app.shows("呼入已接"));
        assertEquals("Q3", info.custInfo.getId());
        app.top().onBackPressed();
        app.waitFor(() -> app.page() instanceof AIView);

        app.click(R.id.iv_right_2);
        OfficeSteps.waitPage(app, SearchViewSecondV.class);
        app.type(R.id.et, "王建");
        app.click(R.id.tv_search);
        app.waitFor(() -> app.shows(row("王建国")));
        assertEquals("王建", app.server.last("qfsz", "custPageList").str("queryText"));
        details(row("王建国"));
    }

    @Test
    public void customerDetailsOpenFromAnAiMessage() throws Exception {
        MessageTab.onlyThisApp();
        try {
            MessageTab.im(app).pushAppMessage("1001", "worknotice", MessageTab.ME, "AI客户", "王建国回电了", "aivip",
                    "{\"parameter\":{\"bussinessId\":\"Q3\"}}");
            OfficeSteps.workbench(app);
            app.click("消息");
            OfficeSteps.pagersSettle(app);
            app.waitFor(() -> app.shows("工作通知"));
            app.click("工作通知");
            app.waitFor(() -> app.page() instanceof FQMessageItemView && app.shows("王建国回电了"));
            app.click("王建国回电了");
            AICustInfo info = OfficeSteps.waitPage(app, AICustInfo.class);
            app.waitFor(() -> info.custInfo != null);
            assertEquals(1, app.server.count("qfsz", "decideHasPriv"));
            assertEquals("王建国", info.custInfo.getName());
        } finally {
            MessageTab.endImClient();
        }
    }

    @Test
    public void aResourceBecomesACustomerAndIsEdited() {
        open();
        AICustInfo info = details(row("陈晓明"));
        Activity infoPage = app.top();
        app.click("淘到客户");
        OfficeSteps.waitPage(app, AIAddCust.class);
        app.waitFor(() -> app.server.count("qfsz", "getCustPortrait") == 1);
        app.settle();
        app.type(R.id.et_content, "已确认采购意向");
        Activity form = app.top();
        app.click(R.id.tv_save);
        OfficeSteps.backTo(app, form, infoPage);
        assertEquals(1, app.server.last("qfsz", "addFollow").integer("buttonType", 0));
        app.waitFor(() -> info.custInfo.getType() == 1 && app.shows("客户详情"));

        // edit it
        app.click(R.id.iv_edit);
        AIEditCust edit = OfficeSteps.waitPage(app, AIEditCust.class);
        app.waitFor(() -> app.server.count("qfsz", "findCooperList") == 2 && field(edit, "remark") != null);
        field(edit, "remark").setText("月底前下单");
        Activity editing = app.top();
        app.click(R.id.btn_2);
        OfficeSteps.backTo(app, editing, infoPage);
        app.waitFor(() -> app.shows("月底前下单"));
        assertEquals(1L, app.server.store.get("qfsz", "cust", "Q1").get("type"));
    }

    @Test
    public void theRemarkIsEditedUnmasked() {
        open();
        tab(1, row("王建国"));
        details(row("王建国"));
        Activity infoPage = app.top();
        app.click(R.id.iv_edit);
        AIEditCust edit = OfficeSteps.waitPage(app, AIEditCust.class);
        app.waitFor(() -> field(edit, "remark") != null);
        field(edit, "remark").append("；周五前回电");
        Activity editing = app.top();
        app.click(R.id.btn_2);
        OfficeSteps.backTo(app, editing, infoPage);
        assertEquals("对报价敏感；周五前回电", app.server.store.get("qfsz", "cust", "Q3").get("remark"));
    }

    @Test
    public void aRemarkWithQuotesIsEditedAgain() {
        open();
        tab(1, row("王建国"));
        details(row("王建国"));
        Activity infoPage = app.top();
        app.click(R.id.iv_edit);
        AIEditCust edit = OfficeSteps.waitPage(app, AIEditCust.class);
        app.waitFor(() -> field(edit, "remark") != null);
        field(edit, "remark").setText("客户说\"再比较一下\"");
        Activity editing = app.top();
        app.click(R.id.btn_2);
        OfficeSteps.backTo(app, editing, infoPage);
        app.waitFor(() -> app.shows("客户说\"再比较一下\""));

        // the form opens again with that remark
        app.click(R.id.iv_edit);
        AIEditCust again = OfficeSteps.waitPage(app, AIEditCust.class);
        app.waitFor(() -> field(again, "remark") != null);
        assertEquals("客户说\"再比较一下\"", field(again, "remark").getText().toString());
    }

    private static EditText field(AIEditCust edit, String code) {
        for (EditItemSecondV item : edit.editItemList) {
            if (item.getFieldCode().equals(code) && item.getTv_val() instanceof EditText) return (EditText) item.getTv_val();
        }
        return null;
    }

    @Test
    public void followUpWrittenFromANewQuickNoteAndItsDetails() {
        open();
        details(row("陈晓明"));
        Activity previous = app.top();
        app.click("跟进");
        OfficeSteps.waitPage(app, AIEditFollow.class);
        app.waitFor(() -> app.server.count("qfsz", "getCustPortrait") == 1);

        // a new quick note, added in the notes' settings
        app.click(R.id.btn_xj);
        app.waitFor(() -> showsPart("客户有意向，下周回访"));
        app.click("设置");
        OfficeSteps.waitPage(app, AIRecordList.class);
        app.waitFor(() -> showsPart("电话未接通，稍后再联系"));
        app.click(R.id.btn_right_1);
        Dialog add = OfficeSteps.dialog(app, AIDiagRecord.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("约下周三上门");
        add.findViewById(R.id.btn_assign).performClick();
        app.waitFor(() -> app.server.count("qfsz", "fastNoduleUpdateJson") == 1 && showsPart("约下周三上门"));
        OfficeSteps.back(app, AIEditFollow.class);

        app.click(R.id.btn_xj);
        app.waitFor(() -> showsPart("约下周三上门"));
        ListView notes = OfficeSteps.dialog(app, AIDiagRecord.class).findViewById(R.id.rv);
        notes.performItemClick(notes.getChildAt(2), 2, 2);
        assertEquals("约下周三上门", ((EditText) app.top().findViewById(R.id.et_content)).getText().toString());
        Activity form = app.top();
        Activity infoPage = previous;
        app.click(R.id.tv_save);
        OfficeSteps.backTo(app, form, infoPage);
        app.waitFor(() -> app.shows("约下周三上门") && app.page() instanceof AICustInfo);
        assertEquals(2, app.server.last("qfsz", "addFollow").integer("buttonType", 0));

        // its details
        clickRow("约下周三上门");
        OfficeSteps.waitPage(app, AIFollowInfo.class);
        app.waitFor(() -> app.shows("张三") && app.shows("约下周三上门"));
    }

    @Test
    public void aFollowUpWhosePictureFailsToUploadIsNotSaved() throws Exception {
        open();
        details(row("陈晓明"));
        app.click("跟进");
        OfficeSteps.waitPage(app, AIEditFollow.class);
        app.waitFor(() -> app.server.count("qfsz", "getCustPortrait") == 1);
        app.click(R.id.btn_xj);
        app.waitFor(() -> showsPart("客户有意向，下周回访"));
        ListView notes = OfficeSteps.dialog(app, AIDiagRecord.class).findViewById(R.id.rv);
        notes.performItemClick(notes.getChildAt(0), 0, 0);
        // the picture is gone from the phone before it is sent: its upload fails
        assertTrue(OfficeSteps.pickPicture(app, "visit.png").delete());
        app.click(R.id.tv_save);
        Dialog uploading = ShadowDialog.getLatestDialog();
        app.waitFor(() -> !uploading.isShowing());
        app.settle();
        assertEquals(0, app.server.count("qfsz", "addFollow"));
        assertTrue(app.page() instanceof AIEditFollow);
    }

    @Test
    public void tagsAreChosen() {
        open();
        AICustInfo info = details(row("陈晓明"));
        Activity infoPage = app.top();
        // the tags end with the "编辑标签" button
        ViewGroup tags = app.top().findViewById(R.id.wrap_view_tag);
        StringBuilder seen = new StringBuilder();
        View edit = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getChildAt(i) instanceof TextView && "编辑标签".equals(((TextView) tags.getChildAt(i)).getText().toString())) edit = tags.getChildAt(i);
            seen.append(tags.getChildAt(i)).append(' ');
        }
        assertTrue(seen.toString(), edit != null);
        edit.performClick();
        OfficeSteps.waitPage(app, AIMark.class);
        app.waitFor(() -> app.shows("质量"));
        app.click("质量");
        Activity marking = app.top();
        app.click(R.id.btn_sure);
        OfficeSteps.backTo(app, marking, infoPage);
        assertEquals("PT4", app.server.last("qfsz", "saveCustPortrait").str("custPortraitIds"));
        app.waitFor(() -> app.page() == info && app.shows("质量"));
    }

    @Test
    public void aResourceGoesIntoThePoolAndIsTakenBack() {
        open();
        Activity aiPage = app.top();
        details(row("林佳"));
        app.click("放入公海");
        OfficeSteps.waitPage(app, AIPubRes_add.class);
        app.waitFor(() -> app.shows("联系不上"));
        app.click(R.id.btn_next);
        assertEquals("请选择或填写原因", app.toast());
        app.click("联系不上");
        app.waitFor(() -> app.shows("停机"));
        app.click("停机");
        app.click(R.id.btn_next);
        app.waitFor(() -> app.shows("已放入公海"));
        Activity giving = app.top();
        app.click("确定");
        OfficeSteps.backTo(app, giving, aiPage);
        app.waitFor(() -> app.page() instanceof AIView && !app.shows(row("林佳")));
        assertEquals("联系不上-停机", app.server.store.get("qfsz", "cust", "Q2").get("giveUpRemark"));

        tab(3, row("林佳"));
        details(row("林佳"));
        assertTrue(app.shows("公海详情"));
        app.click("取回");
        app.waitFor(() -> app.shows("取回成功"));
        Activity pool = app.top();
        app.click("确定");
        OfficeSteps.backTo(app, pool, aiPage);
        Map<String, Object> c = app.server.store.get("qfsz", "cust", "Q2");
        assertEquals(4L, c.get("type"));
        assertEquals("M1001-1", c.get("distAcc"));
    }

    @Test
    public void colleaguesArePickedToFilterByOwner() {
        open();
        tab(1, row("王建国"));
        app.click(R.id.ll_filter);
        app.waitFor(() -> app.shows("所有者"));
        Activity list = app.top();
        ((ViewGroup) app.findText("所有者").getParent()).getChildAt(1).performClick();
        OfficeSteps.waitPage(app, AISelWorker.class);
        Activity picker = app.top();
        app.waitFor(() -> app.shows("李四"));
        app.click("李四");
        app.click(R.id.tv_confirm);
        OfficeSteps.returnResult(app, list, picker, 89);
        assertEquals(1, app.server.count("qfsz", "getAllAcctTreeList"));
        app.click("确定");
        app.waitFor(() -> app.shows(row("赵敏")) && !app.shows(row("王建国")));
        assertTrue(app.server.last("qfsz", "custPageList").str("distAccName").contains("M1001-2"));
    }
}
