/*
 * Receives text selected in another app through the process-text extra. If the user is logged in,
 * has a company chosen and has a SIP setting, it passes that text to FQTel.make_call as the number
 * to dial. Otherwise a toast says which step is missing.
 */
package com.dradenor.qfy;

import android.content.Intent;
import android.os.Bundle;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

/**
 * funtion : 全局文本长按跳转界面
 */
public class ClipboardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence selectionContent = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        if (selectionContent != null) {
            Utils.println("手机全局文本长按跳转过来的内容：" + selectionContent);
            // Both login globals must be non-null; the SIP check comes only after them, so the
            // login toast wins when both are missing.
            if (FQUtils.myselfInformation != null && FQUtils.selectedCompanyBeanResponse != null) {//到主界面的情况下可以唤起通话
                if (FQTel.selectedSipInfo != null) {
                    FQTel.make_call(this, selectionContent.toString());
                } else {
                    Utils_alert.showToast(this, "请先完成企蜂云通信设置");
                }
            } else {
                Utils_alert.showToast(this, "请先完成企蜂云登录和初始化");
            }
        } else {
            Utils_alert.showToast(this, "没有数据");
        }

        // Runs on every path, including no data and after make_call. It waits three seconds on a
        // new thread, then finishes the activity even if the sleep is interrupted.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);//延迟3秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }.start();
    }

}
