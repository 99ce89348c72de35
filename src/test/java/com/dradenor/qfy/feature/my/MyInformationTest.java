package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.TelSteps;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import qfy.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {
    @Rule
    public AppRule app = new AppRule();

    private void openMyInformation() {
        MyTab.open(app, "我的");
        app.click(R.id.cv_my_information);
        app.waitFor(() -> app.page() instanceof MyInformationView && app.shows("zhangsan@example.com"));
    }

    @Test
    public void profileHomeShowsTheAccountAndItsBeans() {
        MyTab.open(app, "我的");
        app.waitFor(() -> app.shows("36.0蜂豆"));
        assertTrue(app.shows("张三"));
        assertTrue(app.shows("示例科技有限公司"));
        assertEquals("M1001-1", app.server.last("boss", "/acct/home").session.selected);
    }

    @Test
    public void anExpiredSessionSignsOutWhenTheMyTabLoads() {
        app.signIn();
        app.server.accounts.expire(AppRule.ACCOUNT);
        app.click("我的");
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertEquals("登录信息失效，请重新登录", app.toast());
    }

    @Test
    public void myInformationShowsTheProfileAndSavesTheSexPicked() throws Exception {
        openMyInformation();
        assertTrue(app.shows("男"));
        assertTrue(app.shows("1990-05-12"));
        assertTrue(app.shows("浙江省 杭州市 西湖区"));
        assertTrue(app.shows("未实名"));
        app.click(R.id.rl_sex);
        MyTab.turnWheel(app, 0, 1);
        app.click("确定");
        app.waitFor(() -> app.shows("女"));
        assertEquals("2", app.server.last("boss", "/acct/updInfo").str("sex"));
        assertEquals("2", app.server.store.get("boss", "profiles", "U1").get("sex"));

        // another page opened and closed: the resumed page still shows the saved sex
        app.click(R.id.rl_email);
        app.waitFor(() -> app.page() instanceof ModifyInfoView);
        app.click(R.id.tv_cancel);
        app.waitFor(() -> app.page() instanceof MyInformationView);
        MyTab.resume(app);
        assertEquals("女", ((TextView) ((ViewGroup) app.top().findViewById(R.id.rl_sex)).getChildAt(2)).getText().toString());
    }

    @Test
    public void editingTheEmailStartsFromTheCurrentOne() {
        openMyInformation();
        app.click(R.id.rl_email);
        app.waitFor(() -> app.page() instanceof ModifyInfoView);
        assertEquals("zhangsan@example.com", ((EditText) app.top().findViewById(R.id.et_content)).getText().toString());
        assertTrue(app.shows("修改邮箱"));
        app.click(R.id.tv_cancel);
        app.waitFor(() -> app.page() instanceof MyInformationView);
    }

    @Test
    public void regionPickedFromTheDivisionsIsSaved() throws Exception {
        openMyInformation();
        app.click(R.id.rl_region);
        MyTab.turnWheel(app, 0, FQUtils.provinceNameList.indexOf("浙江省"));
        MyTab.turnWheel(app, 1, FQUtils.cityNameList.get(FQUtils.provinceNameList.indexOf("浙江省")).indexOf("杭州市"));
        MyTab.turnWheel(app, 2, 2);
        app.click("确定");
        app.waitFor(() -> app.shows("浙江省,杭州市,西湖区"));
        assertEquals("浙江省,杭州市,西湖区", app.server.last("boss", "/acct/updInfo").str("region"));
    }

    @Test
    public void nameAndEmailAreSavedFromTheirPages() {
        openMyInformation();
        app.click(R.id.rl_email);
        app.waitFor(() -> app.page() instanceof ModifyInfoView);
        app.type(R.id.et_content, "zs@example.org");
        app.click("保存");
        app.waitFor(() -> app.page() instanceof MyInformationView);
        MyTab.resume(app);
        assertTrue(app.shows("zs@example.org"));
        assertEquals("zs@example.org", app.server.store.get("boss", "profiles", "U1").get("mailAcct"));

        app.click(R.id.rl_name);
        app.waitFor(() -> app.page() instanceof ModifyInfoView && app.shows("修改姓名"));
        app.type(R.id.et_content, "张三丰");
        app.click("保存");
        app.waitFor(() -> app.page() instanceof MyInformationView);
        MyTab.resume(app);
        assertTrue(app.shows("张三丰"));
        assertEquals("张三丰", app.server.accounts.account(AppRule.ACCOUNT).get("name"));
    }

    @Test
    public void anAccountWithAPhoneLineSignsInToTheMyTab() {
        app.signIn(TelSteps.ACCOUNT, AppRule.PASSWORD);
        app.waitFor(() -> !FQUtils.myselfInformation.getUsername().isEmpty());
        MyTab.show(app, "我的");
        app.waitFor(() -> app.shows("李四"));
        assertTrue(app.shows("示例科技有限公司"));
        assertTrue(app.server.count("sip", "getSipInfo") >= 1);
        // an account that never set its region
        app.click(R.id.cv_my_information);
        app.waitFor(() -> app.page() instanceof MyInformationView && app.server.count("boss", "/acct/myInfo") == 1);
        app.settle();
        assertTrue(app.shows("李四"));
    }

    @Test
    public void changingTheMobileNumberChecksBothCodesAndSignsOut() {
        openMyInformation();
        app.click(R.id.rl_phone);
        app.waitFor(() -> app.page() instanceof ModifyMobilePhoneNumberView);
        assertEquals(AppRule.ACCOUNT, ((EditText) app.top().findViewById(R.id.et_mobile_phone_content)).getText().toString());
        app.click(R.id.tv_send_sms_code);
        app.waitFor(() -> app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old") != null);
        app.type(R.id.et_verification_code, "000000".equals(app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old")) ? "111111" : "000000");
        app.click(R.id.tv_action);
        app.waitFor(() -> "验证码错误".equals(app.toast()));
        app.type(R.id.et_verification_code, app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.page() instanceof ModifyMobilePhoneNumberView && !((ModifyMobilePhoneNumberView) app.page()).isOldPhone);

        app.type(R.id.et_mobile_phone_content, "13900009999");
        app.click(R.id.tv_send_sms_code);
        app.waitFor(() -> app.server.accounts.smsCode("13900009999", "acct-new") != null);
        app.type(R.id.et_verification_code, app.server.accounts.smsCode("13900009999", "acct-new"));
        app.click(R.id.tv_action);
        app.waitFor(() -> app.page() instanceof PasswordLoginView);
        assertEquals("更换成功，请重新登录", app.toast());
        StubServer.Req upd = app.server.last("boss", "/acct/updPhone");
        assertEquals("13900009999", upd.str("phone"));
        assertEquals(app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old"), upd.str("noteNumberOld"));
        assertTrue(app.server.accounts.account("13900009999") != null);
    }

    @Test
    public void realNameVerificationNeedsAValidIdNumber() {
        openMyInformation();
        app.click(R.id.rl_real_name_auth);
        app.waitFor(() -> app.page() instanceof RealNameAuthView);
        app.type(R.id.et_username, "张三");
        app.type(R.id.et_id_number, "33010619900512");
        app.click(R.id.tv_action);
        app.waitFor(() -> "身份证号码格式错误".equals(app.toast()));
        app.type(R.id.et_id_number, "330106199005121234");
        app.click(R.id.tv_action);
        app.waitFor(() -> app.shows("返回"));
        assertTrue(app.findText("张三\n\n身份证号：33010***********34") != null);
        assertEquals(true, app.server.store.get("boss", "profiles", "U1").get("isAuth"));
        assertTrue(FQUtils.myselfInformation.isAuth());
        app.click(R.id.tv_action);
        app.waitFor(() -> app.page() instanceof MyInformationView);
    }

    @Test
    public void companyDetailsShowItsStateAndQuittingAnotherCompanyLeavesIt() {
        openMyInformation();
        app.click("星桥贸易有限公司");
        app.waitFor(() -> app.page() instanceof CompanyDetailsView && app.shows("市场部"));
        assertTrue(app.shows("未认证"));
        app.click(R.id.tv_quit_company);
        app.click("确定");
        app.waitFor(() -> app.page() instanceof MyInformationView);
        assertEquals(1, FQUtils.myselfInformation.getCompanyBeanResponseList().size());
        assertEquals(1, ((List<?>) app.server.accounts.account(AppRule.ACCOUNT).get("members")).size());
        assertEquals("1001", FQUtils.selectedCompanyBeanResponse.getCompanyId());
    }
}
