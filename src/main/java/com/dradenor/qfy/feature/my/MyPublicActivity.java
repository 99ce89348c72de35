/*
 * Runs many account screens in one activity: profile information, wallet, bills, settings,
 * feedback, phone and password changes, real-name checks and company details. The kind string
 * picks the screen. onCreate has PageFactory show that screen, gets the page back under the same
 * key, wires its click listeners and, for screens that show data, starts a request through
 * MyPublicPresenter. The activity passes itself to its presenters, and handleResponse sorts
 * replies by their action name, writing into the page fields and the shared userInfo. Sub-screens
 * open as new instances of this same activity with a different kind.
 */
package com.dradenor.qfy.feature.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import core.common.app.net.ResponseHandler;
import core.common.app.ui.activity.BaseActivity;
import core.common.app.ui.page.AboutUsPage;
import core.common.app.ui.page.AuthPage;
import core.common.app.ui.page.BillDetailsPage;
import core.common.app.ui.page.BillPage;
import core.common.app.ui.page.CompanyPage;
import core.common.app.ui.page.FeedbackPage;
import core.common.app.ui.page.FeedbackPresenter;
import core.common.app.ui.page.InfoPage;
import core.common.app.ui.page.ModifyFieldPage;
import core.common.app.ui.page.NotificationPage;
import core.common.app.ui.page.PageFactory;
import core.common.app.ui.page.PasswordPage;
import core.common.app.ui.page.PhonePage;
import core.common.app.ui.page.SettingPage;
import core.common.app.ui.page.VersionPage;
import core.common.app.ui.page.WalletPage;
import core.common.app.ui.page.WalletWithdrawPage;
import core.common.app.ui.page.MyPublicPresenter;
import core.common.app.ui.activity.PhoneModifyPresenter;
import core.common.app.util.ApiConfig;
import core.common.app.util.ToastUtil;
import core.common.app.request.ApiRequest;
import core.common.app.AppManager;
import core.common.base.util.ToastHelper;
import core.common.base.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.BillBeanResponse;
import com.dradenor.qfy.bean.BillDetailsBeanResponse;
import com.dradenor.qfy.bean.MyselfInformation;

import java.util.List;
import java.util.Map;

/**
 * One instance shows exactly one screen, fixed in onCreate, so handleResponse can assume the page
 * field for the request it made is set.
 */
public class MyPublicActivity extends BaseActivity implements ResponseHandler {
    /**
     * Builds the content view and every page, and returns a page again when given the same kind
     * key used to show it.
     */
    public PageFactory pageFactory;
    /**
     * Shared by every screen kind for its requests; the feedback and phone screens create extra
     * presenters of their own.
     */
    public MyPublicPresenter presenter;
    /**
     * The same object the App instance holds, so edits made here by handleResponse are seen by
     * every other screen that reads App.userInfo.
     */
    public MyselfInformation userInfo;
    /**
     * This and the page fields below are set only in the onCreate branch for their own kind and
     * stay null otherwise; handleResponse and onActivityResult reach them without null checks.
     */
    public InfoPage infoPage;
    public PhonePage phonePage;
    public AuthPage authPage;
    public CompanyPage companyPage;
    public WalletPage walletPage;
    public BillPage billPage;
    public BillDetailsPage billDetailsPage;

    /**
     * Builds the screen named by kind in one long if-else chain; a kind matching no branch leaves
     * only the empty content view from PageFactory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory and presenter must exist before setContentView and before any branch below
        // calls getPage or fires a request.
        pageFactory = new PageFactory(this);
        presenter = new MyPublicPresenter(this, this);
        userInfo = ((App) getApplication()).userInfo;

        View page = pageFactory.getContentView();
        setContentView(page);

        // Each branch first calls the factory's show method and only then getPage(kind), so the
        // page exists under that key when it is cast and wired.
        if (kind.equals("myInformation")) {
            pageFactory.showMyInformation();
            infoPage = (InfoPage) pageFactory.getPage(kind);
            bindPage(infoPage);
            infoPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every sub-screen here is this same activity class, started with a different
                    // kind extra.
                    Class<?> activityClass = MyPublicActivity.class;
                    switch (v.getId()) {
                        case R.id.iv_back:
                            // RESULT_OK tells the screen that opened this one that the profile may
                            // have changed.
                            setResult(RESULT_OK);
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.rl_birthday:
                            infoPage.showBirthdayPicker();
                            break;
                        case R.id.rl_email:
                            // Request codes 52 and 53 fall into the default branch of
                            // onActivityResult, so returning from the username or email screen
                            // refreshes nothing.
                            openActivityForResult(activityClass, 53, new Pair<>("kind", "modifyEmail"));
                            break;
                        case R.id.rl_name:
                            openActivityForResult(activityClass, 52, new Pair<>("kind", "modifyUsername"));
                            break;
                        case R.id.rl_phone:
                            // Opened without a result: isOldPhone true starts the two-step phone
                            // change at the step that checks the current number.
                            openActivity(activityClass, new Pair<>("kind", "modifyMobilePhoneNumber"), new Pair<>("isOldPhone", true));
                            break;
                        case R.id.rl_real_name_auth:
                            openActivityForResult(activityClass, 54, new Pair<>("kind", "realNameAuth"));
                            break;
                        case R.id.rl_region:
                            infoPage.showRegionPicker();
                            break;
                        case R.id.rl_sex:
                            infoPage.showSexPicker();
                            break;
                    }
                }
            });
            // Picker changes are sent as a single updateInformation call; the reply comes back
            // under the action names updateSex, updateBirthday or updateRegion.
            infoPage.setListener(new InfoPage.Listener() {
                @Override
                public void onInformationChanged(String startTime, String overTime, String addr) {
                    presenter.updateInformation(startTime, overTime, addr);
                }

                @Override
                public void onCompanyItemClick(int position) {
                    // The list position is passed as companyItem, and the companyDetails branch
                    // uses it to index userInfo's company list.
                    openActivityForResult(MyPublicActivity.class, 55, new Pair<>("kind", "companyDetails"), new Pair<>("companyItem", position));
                }
            });
            // The reply arrives as action myInformation, which fills userInfo and refreshes
            // infoPage.
            presenter.loadMyInformation();
        } else if (kind.equals("myWallet")) {
            pageFactory.showMyWallet();
            walletPage = (WalletPage) pageFactory.getPage(kind);
            // The wallet page is not passed to bindPage, unlike the information and feedback
            // pages.
            walletPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_cash_in:// 提现
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "walletWithdraw"));
                            break;
                        case R.id.tv_bill:
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "bill"));
                            break;
                    }
                }
            });
            // The balance reply (getWalletBalance) is written to userInfo and then shown on
            // walletPage.
            presenter.loadWalletBalance();
        } else if (kind.equals("switchSip")) {
            pageFactory.showSwitchSip();
        } else if (kind.equals("setting")) {
            pageFactory.showSetting();
            SettingPage settingPage = (SettingPage) pageFactory.getPage(kind);
            settingPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_modify_password:
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "modifyPassword"));
                            break;
                        case R.id.tv_message_notification:
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "notificationToggle"));
                            break;
                        case R.id.tv_about_us:
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "aboutUs"));
                            break;
                        case R.id.tv_version_description:
                            openActivity(MyPublicActivity.class, new Pair<>("kind", "versionDescription"));
                            break;
                        case R.id.rl_clear_cache:
                            settingPage.clearCache();
                            break;
                        case R.id.tv_logout:
                            settingPage.logout();
                            break;
                    }
                }
            });
        } else if (kind.equals("feedback")) {
            pageFactory.showFeedback();
            FeedbackPage feedbackPage = (FeedbackPage) pageFactory.getPage(kind);
            // A separate presenter created for this screen only, also given this activity as its
            // handler.
            FeedbackPresenter feedbackPresenter = new FeedbackPresenter(this, this);
            bindPage(feedbackPage);
            feedbackPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_commit:
                            // The commit is sent with an empty string argument; nothing is read
                            // from the page at this point.
                            feedbackPresenter.commit("");
                            break;
                        case R.id.tv_consult:
                        case R.id.tv_suggest:
                        case R.id.tv_other:
                            // The three type buttons share one handler, and the page is told which
                            // view id was chosen.
                            feedbackPage.selectType(view.getId());
                            break;
                    }
                }
            });
        } else if (kind.equals("modifyMobilePhoneNumber")) {
            // isOldPhone picks which step the page shows: true checks the current phone's code,
            // false enters the new number. It defaults to false when the extra is absent.
            pageFactory.showModifyPhoneNumber(launchIntent.getBooleanExtra("isOldPhone", false));
            // Null on the first step; on the second step it carries the code verified on the
            // first, which updatePhone needs.
            String oldCode = launchIntent.getStringExtra("oldCode");
            phonePage = (PhonePage) pageFactory.getPage(kind);
            PhoneModifyPresenter phoneModifyPresenter = new PhoneModifyPresenter(this);
            phonePage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_phone:
                            // Tapping the phone row opens a dialog with the customer-service
                            // number from resources; no callback is set, so both buttons only
                            // close it.
                            ConfirmDialog dialog = new ConfirmDialog(MyPublicActivity.this, R.style.DialogNoAnimationStyle);
                            dialog.setContent(true, false, null,
                                    "请联系蓝鲸客服处理，联系方式：" + getString(R.string.dradenor_customer_service_phone),
                                    getString(R.string.cancel), getString(R.string.confirm));
                            dialog.show();
                            break;
                        case R.id.tv_action:
                            // Step one sends just the SMS code. When the server confirms,
                            // handleResponse opens a second instance with isOldPhone false and
                            // oldCode set to this code. Step two then sends new phone, oldCode and
                            // the new code.
                            if (phonePage.isOldPhone) {
                                presenter.verifyOldPhone(phonePage.etCode.getText().toString());
                            } else {
                                presenter.updatePhone(phonePage.etPhone.getText().toString(), oldCode, phonePage.etCode.getText().toString());
                            }
                            break;
                        case R.id.tv_send_sms_code:
                            // The number is read from etPhone at tap time, and the send button
                            // view goes to the presenter along with it.
                            phoneModifyPresenter.sendSmsCode(2, ApiConfig.baseUrl + "/acct/sendNote", phonePage.etPhone.getText().toString(), phonePage.tvSendSmsCode, 0);
                            break;
                    }
                }
            });
        } else if (kind.equals("modifyUsername")) {
            pageFactory.showModifyField(kind);
            ModifyFieldPage modifyFieldPage = (ModifyFieldPage) pageFactory.getPage(kind);
            modifyFieldPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            AppManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        } else if (kind.equals("modifyEmail")) {
            pageFactory.showModifyField(kind);
            ModifyFieldPage modifyFieldPage = (ModifyFieldPage) pageFactory.getPage(kind);
            modifyFieldPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            AppManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        } else if (kind.equals("realNameAuth")) {
            pageFactory.showRealNameAuth();
            authPage = (AuthPage) pageFactory.getPage(kind);
            authPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_action:
                            // Auth state drives the single action button. 0 submits the name and
                            // ID number; 1, set after a successful realAuth reply, just closes the
                            // screen; 2 or 3 reset to 0 and redraw so the form can be filled in
                            // again.
                            if (authPage.state == 0) {
                                presenter.realAuth(authPage.etName.getText().toString(), authPage.etIdNumber.getText().toString());
                            } else if (authPage.state == 1) {
                                AppManager.finishCurrentActivity();
                                return;
                            } else if (authPage.state == 2 || authPage.state == 3) {
                                authPage.state = 0;
                                authPage.refresh();
                                return;
                            }
                            break;
                    }
                }
            });
        } else if (kind.equals("companyDetails")) {
            pageFactory.showCompanyDetails();
            companyPage = (CompanyPage) pageFactory.getPage(kind);
            // Needs userInfo's company list loaded and a valid companyItem index; a missing extra
            // gives index 0.
            companyPage.setCompany(userInfo.getCompanyBeanResponseList().get(launchIntent.getIntExtra("companyItem", 0)));
            companyPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_quit_company:
                            ConfirmDialog dialog = new ConfirmDialog(MyPublicActivity.this, R.style.DialogNoAnimationStyle);
                            dialog.setContent(true, false, null,
                                    "退出企业后，你将脱离该企业的组织结构，并退出相关群聊，是否确定退出？",
                                    getString(R.string.cancel), getString(R.string.confirm));
                            // The first confirm sends quitCompany with the second argument false.
                            // If the reply then carries appName, handleResponse asks again and
                            // resends it with true.
                            dialog.setCallback(new ConfirmDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    presenter.quitCompany(companyPage.company.getCompanyId(), false);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            dialog.show();
                            break;
                    }
                }
            });
            // The auth-state reply (companyAuthState) fills the auth badge, department and company
            // name on companyPage.
            presenter.loadCompanyAuthState(companyPage.company.getCompanyId());
        } else if (kind.equals("walletWithdraw")) {
            pageFactory.showWalletWithdraw();
            WalletWithdrawPage withdrawPage = (WalletWithdrawPage) pageFactory.getPage(kind);
            withdrawPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_send_verification_code:
                            ToastHelper.show("点击了发送短信验证码");
                            break;
                        case R.id.tv_confirm:
                            ToastHelper.show("点击了确认");
                            break;
                    }
                }
            });
        } else if (kind.equals("bill")) {
            pageFactory.showBill();
            billPage = (BillPage) pageFactory.getPage(kind);
            billPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_date:
                            billPage.showDatePicker();
                            break;
                    }
                }
            });
            // Infinite-scroll hook: each load-more request uses the page's current page number and
            // the date in tvDate, the same two inputs as the first load.
            billPage.setListener(new BillPage.Listener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes the page's own bill list, and that bill's logNo becomes
                    // the billDetails screen's only input.
                    openActivity(MyPublicActivity.class, new Pair<>("kind", "billDetails"), new Pair<>("logNo", billPage.getBills().get(position).getLogNo()));
                }

                @Override
                public void onLoadMore() {
                    presenter.loadBillList(billPage.page, billPage.tvDate.getText().toString());
                }
            });
            // First load; the billList reply adds the bills to the page and stores pageTotal from
            // the reply.
            presenter.loadBillList(billPage.page, billPage.tvDate.getText().toString());
        } else if (kind.equals("billDetails")) {
            // Read before the page is built; it is used only as the argument to loadBillDetails.
            String logNo = launchIntent.getStringExtra("logNo");
            pageFactory.showBillDetails();
            billDetailsPage = (BillDetailsPage) pageFactory.getPage(kind);
            billDetailsPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                    }
                }
            });
            presenter.loadBillDetails(logNo);
        } else if (kind.equals("modifyPassword")) {
            pageFactory.showModifyPassword();
            PasswordPage passwordPage = (PasswordPage) pageFactory.getPage(kind);
            passwordPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_confirm:
                            // Unlike the other requests, the reply is handled by this inline
                            // ApiRequest callback and not by handleResponse.
                            presenter.modifyPassword(((App) getApplication()).account.getQfyAcctId(),
                                    passwordPage.etOldPassword.getText().toString(),
                                    passwordPage.etNewPassword.getText().toString(),
                                    passwordPage.etConfirmPassword.getText().toString(),
                                    new ApiRequest(MyPublicActivity.this, 1, new ApiRequest.Callback() {
                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onResponse(Map<String, Object> data) {
                                            // This callback treats "_SUCCESS" as success, while
                                            // handleResponse looks for "00000"; any other code
                                            // shows the server's desc text.
                                            JSONObject parseObject = JSON.parseObject((String) data.get("responseBody"));
                                            if (parseObject.getString("code").equals("_SUCCESS")) {
                                                ToastUtil.show(MyPublicActivity.this, "密码修改成功", 0);
                                                ((App) getApplication()).preferences.remove("password").commit();
                                                restartTo("login");
                                            } else {
                                                ToastUtil.show(MyPublicActivity.this, parseObject.getString("desc"), 0);
                                            }
                                        }
                                    }, true));
                            break;
                    }
                }
            });
        } else if (kind.equals("notificationToggle")) {
            pageFactory.showNotificationToggle();
            NotificationPage notificationPage = (NotificationPage) pageFactory.getPage(kind);
            notificationPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                        case R.id.tv_notification_toggle:
                            notificationPage.toggleNotification();
                            break;
                    }
                }
            });
        } else if (kind.equals("aboutUs")) {
            pageFactory.showAboutUs();
            AboutUsPage aboutUsPage = (AboutUsPage) pageFactory.getPage(kind);
            aboutUsPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        } else if (kind.equals("versionDescription")) {
            pageFactory.showVersionDescription();
            VersionPage versionPage = (VersionPage) pageFactory.getPage(kind);
            versionPage.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            AppManager.finishCurrentActivity();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sorts server replies first by code and then by action. 00000 goes to the action handlers;
     * 403 clears the session back to login; any other code shows the server's desc text. An action
     * matching no branch is silently ignored.
     */
    @Override
    public void handleResponse(Map<String, Object> data) {
        String action = (String) data.get("action");
        String responseBody = (String) data.get("responseBody");
        JSONObject parseObject = JSON.parseObject(responseBody);
        String code = parseObject.getString("code");
        // The constant goes on the left of equals, so a reply without a code falls to the last
        // else and never throws here.
        if ("00000".equals(code)) {
            // Each optional field is copied only when its key is present, so a partial reply keeps
            // userInfo's older values.
            if (action.equals("myInformation")) {// 我的信息
                JSONObject jsonObject = parseObject.getJSONObject("data");
                if (jsonObject.containsKey("birthday")) {
                    userInfo.setBirthday(jsonObject.getString("birthday"));
                }
                if (jsonObject.containsKey("region")) {
                    // Region parts are joined with single spaces, e.g. ["A","B"] builds "A B " and
                    // then trims to "A B"; an empty array leaves "" unchanged.
                    JSONArray region = jsonObject.getJSONArray("region");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < region.size(); ++i) {
                        stringBuilder.append(region.get(i)).append(" ");
                    }
                    String region1 = stringBuilder.toString();
                    // drop the trailing separator
                    if (!region1.isEmpty()) {
                        region1 = region1.substring(0, region1.length() - 1);
                    }
                    userInfo.setRegion(region1);
                }
                if (jsonObject.containsKey("mailAcct")) {
                    userInfo.setEmail(jsonObject.getString("mailAcct"));
                }
                if (jsonObject.containsKey("sex")) {
                    // Only the string "1" maps to 男; any other present value, including an empty
                    // one, becomes 女.
                    userInfo.setSex(jsonObject.getString("sex").equals("1") ? "男" : "女");
                }
                // Unlike the fields around it this is set without a key check; fastjson's
                // getBooleanValue gives false for a missing key, so such a reply marks the user as
                // not authenticated.
                userInfo.setAuth(jsonObject.getBooleanValue("isAuth"));
                if (jsonObject.containsKey("cardNo")) {
                    userInfo.setIdNumber(jsonObject.getString("cardNo"));
                }
                if (jsonObject.containsKey("cardName")) {
                    userInfo.setRealAuthName(jsonObject.getString("cardName"));
                }
                infoPage.refresh();
            } else if (action.equals("companyAuthState")) {
                JSONObject jsonObject = parseObject.getJSONObject("data");
                // The badge changes only when authState is present. Only the exact text 已认证 counts
                // as certified, and the company's auth flag is updated to match the badge.
                if (jsonObject.containsKey("authState")) {
                    if ("已认证".equals(jsonObject.getString("authState"))) {
                        companyPage.tvAuthState.setText(getString(R.string.certified_company));
                        companyPage.tvAuthState.setTextColor(getResources().getColor(R.color.green));
                        companyPage.tvAuthState.setBackgroundResource(R.drawable.shape_green_stroke);
                        companyPage.company.setAuth(true);
                    } else {
                        companyPage.tvAuthState.setText(getString(R.string.un_certified_company));
                        companyPage.tvAuthState.setTextColor(getResources().getColor(R.color.red));
                        companyPage.tvAuthState.setBackgroundResource(R.drawable.shape_red_stroke);
                        companyPage.company.setAuth(false);
                    }
                }
                if (jsonObject.containsKey("deptName")) {
                    companyPage.tvDeptName.setText(jsonObject.getString("deptName"));
                }
                if (jsonObject.containsKey("qfyEntpAcctName")) {
                    companyPage.tvCompanyName.setText(jsonObject.getString("qfyEntpAcctName"));
                }
            } else if (action.equals("verifyOldPhone")) {
                // The verified code is read back from the current page at reply time, so the field
                // must not be cleared between sending and replying.
                openActivity(MyPublicActivity.class,
                        new Pair<>("kind", "modifyMobilePhoneNumber"),
                        new Pair<>("isOldPhone", false),
                        new Pair<>("oldCode", phonePage.etCode.getText().toString()));
            } else if (!action.equals("updatePhone")) {
                if (action.equals("updateSex")) {
                    // The value text is taken as the row's third child (index 2), so these row
                    // layouts must keep their TextView in that place.
                    TextView tvSex = (TextView) (infoPage.rlSex.getChildAt(2));
                    tvSex.setText(infoPage.selectedSex);
                } else if (action.equals("updateBirthday")) {
                    TextView tvTime = (TextView) (infoPage.rlBirthday.getChildAt(2));
                    tvTime.setText(infoPage.selectedBirthday);
                } else if (action.equals("updateRegion")) {
                    TextView tvRegion = (TextView) (infoPage.rlRegion.getChildAt(2));
                    tvRegion.setText(infoPage.selectedRegion);
                } else if (action.equals("realAuth")) {
                    // State 1 switches the auth page to its done view. The name and ID shown there
                    // come from the form fields as they are at reply time.
                    authPage.state = 1;
                    userInfo.setAuth(true);
                    userInfo.setRealAuthName(authPage.etName.getText().toString());
                    userInfo.setIdNumber(authPage.etIdNumber.getText().toString());
                    authPage.refresh();
                } else if (action.equals("quitCompany")) {
                    // appName in the reply means the server wants a second confirmation. The
                    // dialog resends the quit with true and nothing changes locally until that
                    // reply.
                    if (parseObject.containsKey("appName")) {
                        ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogNoAnimationStyle);
                        dialog.setContent(true, false, null,
                                "该用户是" + parseObject.getString("appName") + "管理员，是否确定退出？",
                                getString(R.string.cancel), getString(R.string.confirm));
                        dialog.setCallback(new ConfirmDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                presenter.quitCompany(companyPage.company.getCompanyId(), true);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        dialog.show();
                    } else {
                        // Removal relies on the list holding the same company object that
                        // companyPage received in onCreate.
                        userInfo.getCompanyBeanResponseList().remove(companyPage.company);
                        // Quitting a company that is not the selected one just returns RESULT_OK.
                        // Quitting the selected one stores the first remaining company's id and
                        // restarts to launch, or restarts to login when none remain.
                        if (!userInfo.getSelectedCompanyBeanResponse().getCompanyId().equals(companyPage.company.getCompanyId())) {
                            setResult(RESULT_OK);
                            AppManager.finishCurrentActivity();
                        } else {
                            if (userInfo.getCompanyBeanResponseList().size() != 0) {
                                ((App) getApplication()).preferences.putString("companyId", userInfo.getCompanyBeanResponseList().get(0).getCompanyId()).commit();
                                restartTo("launch");
                            } else {
                                restartTo("login");
                            }
                        }
                    }
                } else if (action.equals("getWalletBalance")) {
                    // fastjson's getDoubleValue gives 0 for a missing data value, so the stored
                    // balance is never null.
                    userInfo.setWallet(parseObject.getDoubleValue("data"));
                    walletPage.setBalance(userInfo.getWallet());
                } else if (action.equals("billList")) {// 账单列表
                    JSONObject jsonObject = parseObject.getJSONObject("data");
                    billPage.tvIncome.setText("收入：￥" + jsonObject.getDoubleValue("income"));
                    billPage.tvExpend.setText("支出：￥" + jsonObject.getDoubleValue("expend"));
                    // New bills are added to the page's list, which is why onItemClick can index
                    // getBills() by the adapter position.
                    List<BillBeanResponse> newList = jsonObject.getJSONArray("list").toJavaList(BillBeanResponse.class);
                    billPage.addBills(newList);
                    // pageTotal is replaced on every reply, so it always reflects the latest page
                    // the server returned.
                    billPage.pageTotal = jsonObject.getJSONObject("page").getIntValue("pageTotal");
                } else if (action.equals("theBillDetails")) {// 账单详情
                    JSONObject jsonData = parseObject.getJSONObject("data");
                    // The data object is serialized back to a string and bound to the bean class
                    // in one step.
                    BillDetailsBeanResponse billDetails = JSON.parseObject(jsonData.toJSONString(), BillDetailsBeanResponse.class);
                    billDetailsPage.setDetails(billDetails);
                }
            } else {
                // Reached only for a successful updatePhone, which ends the session: the user is
                // told to sign in again with the new number.
                ToastUtil.show(this, "更换成功，请重新登录", 0);
                restartTo("login");
            }
        } else if ("403".equals(code)) {
            ToastUtil.show(this, getString(R.string.login_again), 0);
            restartTo("login");
        } else {
            ToastUtil.show(this, parseObject.getString("desc"), 0);
        }
    }

    /**
     * Only codes 54 (real-name auth) and 55 (company details) do anything here. Both are launched
     * only by the information screen, which is where infoPage is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code returns early and skips the adapter refresh below.
        switch (requestCode) {
            case 54:
                infoPage.refresh();
                break;
            case 55:
                break;
            default:
                return;
        }
        // Runs for both 54 and 55 so the company list reflects a company removed by a quit on the
        // details screen.
        infoPage.companyAdapter.notifyDataSetChanged();
    }
}
