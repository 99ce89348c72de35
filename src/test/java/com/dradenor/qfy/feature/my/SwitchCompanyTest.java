package com.dradenor.qfy.feature.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.MainView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void switchingCompanySignsInAgainWithTheOtherCompany() {
        app.signIn();
        app.click("我的");
        app.click(R.id.tv_switch_company);
        app.click("星桥贸易有限公司");
        // The selected company is checked for null first, because it may be unset while signing in
        // again.
        app.waitFor(() -> app.page() instanceof MainView && FQUtils.selectedCompanyBeanResponse != null
                && "1002".equals(FQUtils.selectedCompanyBeanResponse.getCompanyId()));
        // Signs in again as the other company's member, M1002-1.
        assertEquals("M1002-1", app.server.last("account", "loginEntpInfo").str("qfyEntpAcctId"));
        assertFalse(FQUtils.selectedCompanyBeanResponse.isHyxIwNew());
    }
}
