package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public AppRule app = new AppRule();

    private void openWallet() {
        MyTab.open(app, "我的");
        app.click(R.id.tv_my_wallet);
        // The balance and its label are on two lines of one text.
        app.waitFor(() -> app.page() instanceof MyWalletView && app.shows("128.5\n账户余额（元）"));
    }

    @Test
    public void walletShowsTheBalanceAndTheWithdrawForm() {
        openWallet();
        app.click(R.id.tv_cash_in);
        app.waitFor(() -> app.page() instanceof WalletWithdrawView);
        assertTrue(app.shows("128.5元"));
        // The phone number is masked to its first 3 and last 4 digits.
        assertTrue(app.shows("发送验证码至 100****0001"));
    }

    @Test
    public void billsOfAMonthAndABillsDetails() throws Exception {
        openWallet();
        app.click(R.id.tv_bill);
        app.waitFor(() -> app.page() instanceof BillView && app.server.count("boss", "/acMoney/logList") == 1);
        // The default month has no bills.
        app.waitFor(() -> app.shows("暂无数据"));

        app.click(R.id.tv_date);
        // Wheel values here are the year and the month themselves, not indexes; 2024 and 1 are
        // sent as timeS "2024-01".
        MyTab.turnWheel(app, 0, 2024);
        MyTab.turnWheel(app, 1, 1);
        app.click("确定");
        app.waitFor(() -> app.shows("2024-01") && app.shows("+100.0") && app.shows("-50.0"));
        assertEquals("2024-01", app.server.last("boss", "/acMoney/logList").str("timeS"));
        assertTrue(app.shows("收入：￥100.0"));
        assertTrue(app.shows("支出：￥50.0"));

        app.click("奖励");
        app.waitFor(() -> app.page() instanceof BillDetailsView && app.shows("新春活动奖励"));
        assertTrue(app.shows("交易成功"));
        assertTrue(app.shows("O20240108001"));
        // The "奖励" row's detail is asked for by its logNo, B202401.
        assertEquals("B202401", app.server.last("boss", "/acMoney/detail").str("logNo"));
    }

    @Test
    public void withdrawalWithTheSmsCodeLowersTheBalanceAndIsBilled() {
        openWallet();
        app.click(R.id.tv_cash_in);
        app.waitFor(() -> app.page() instanceof WalletWithdrawView);
        app.click("获取验证码");
        // The withdrawal code is filed under the same "acct-old" kind as the phone change's.
        app.waitFor(() -> app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old") != null);
        app.type(R.id.et_alipay_account, "zhangsan@alipay.example");
        app.type(R.id.et_withdraw_money, "100");
        app.type(R.id.et_verification_code, app.server.accounts.smsCode(AppRule.ACCOUNT, "acct-old"));
        app.click("确认提现");
        app.waitFor(() -> app.page() instanceof MyWalletView);
        assertEquals("100", app.server.last("boss", "/acMoney/withdraw").str("money"));

        app.click(R.id.btn_back);
        app.click(R.id.tv_my_wallet);
        // The wallet is opened again; 128.5 − 100 leaves 28.5.
        app.waitFor(() -> app.page() instanceof MyWalletView && app.shows("28.5\n账户余额（元）"));
        app.click(R.id.tv_bill);
        app.waitFor(() -> app.page() instanceof BillView && app.shows("-100.0"));
        assertTrue(app.shows("提现"));
    }
}
