package com.dradenor.qfy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

/**
 * funtion :外部打开号码相关界面
 */
public class ExternalAppCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when there is no data URI or the prefix differs, and the dialog then still
        // shows with that empty value.
        String callNumber="";
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.toString();
            if(url.startsWith("qfyapp://call:")){//打电话的协议
                callNumber=url.substring(14);
            }

        }
        if (FQUtils.myselfInformation != null && FQUtils.selectedCompanyBeanResponse != null) {//到主界面的情况下可以唤起通话
            if (FQTel.selectedSipInfo != null) {
                // Copied into a final local because the anonymous listeners can only capture
                // effectively final variables, and callNumber is assigned twice.
                final String number = callNumber;
                new AlertDialog.Builder(this)
                        .setMessage("确定拨打 " + number + " ?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FQTel.make_call(ExternalAppCallActivity.this, number);
                                finishLater();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .show();
                // Returns so the delayed finish below does not start while the dialog waits; the
                // three listeners close the activity instead.
                return;
            } else {
                Utils_alert.showToast(this, "请先完成企蜂云通信设置");
            }
        } else {
            Utils_alert.showToast(this, "请先完成企蜂云登录和初始化");
        }

        finishLater();
    }

    /**
     * Sleeps three seconds on a new thread, then calls finish; an interrupt only prints the trace
     * and still finishes.
     */
    private void finishLater() {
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
