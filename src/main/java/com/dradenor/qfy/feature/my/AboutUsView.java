/*
 * Builds the about screen: it shows a fixed version label, turns the policy line into two tappable
 * links, and makes the logo a hidden trigger for uploading log files. All setup happens in init.
 * Each link is blue, has no underline, and opens a bundled HTML page in an in-app web view. The
 * logo tap counter is the only state kept between taps. Every fifth tap resets the counter and, if
 * the app's Logs folder holds files and the device is online, hands that folder to FQOSS, whose
 * callback reports the result with a toast.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.FQWebView;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.util.Map;

public class AboutUsView extends BaseView {

    private TextView tv_version, tv_policy;
    private int logoClickNumbers;// 点击了logo的次数

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        tv_version = view.findViewById(R.id.tv_version);
        tv_policy = view.findViewById(R.id.tv_policy);

        // The label is a fixed string, so it changes only when this literal is edited.
        tv_version.setText("Version 2.2.68");
        // 创建一个SpannableStringBuilder对象
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The three parts are appended in this order, so the span offsets below come from their
        // lengths (4, 1 and 4 characters). str1 and str3 also serve as the titles of the web pages
        // they open.
        String str1 = "用户协议";
        String str2 = "和";
        String str3 = "隐私政策";
        style.append(str1).append(str2).append(str3);
        // The cast assumes the hosting context is a PublicActivity. The new page gets an
        // FQWebView, the web layout, the title str1 and the asset URL as its single argument.
        ClickableSpan cs1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQWebView(), R.layout.layout_web, str1, new Object[]{"file:///android_asset/userAgreement.html"}));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除下划线
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQWebView(), R.layout.layout_web, str3, new Object[]{"file:///android_asset/qfy_ysxy.html"}));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除下划线
            }
        };
        // 设置点击事件
        style.setSpan(cs1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The range starts after str1 plus str2 (4 + 1 = 5) and runs to style.length() (9). Only
        // the second phrase is clickable, and the joining character stays plain.
        style.setSpan(cs2, str1.length() + str2.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体颜色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour spans reuse exactly the same two ranges as the click spans, so the coloured
        // text matches what reacts to taps.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), str1.length() + str2.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without it
        // the text still renders, but clicks do nothing.
        tv_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_policy.setText(style);

        // 连续点击logo 5次上传日志
        view.findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No time window is checked, so any five taps while this view lives trigger the
                // upload.
                logoClickNumbers = logoClickNumbers + 1;
                if (logoClickNumbers == 5) {
                    // The counter is cleared before any check. After a failed attempt (missing
                    // folder, no files, offline), five new taps are needed.
                    logoClickNumbers = 0;
                    // The folder is Logs under the app-specific external Documents directory.
                    File logDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "Logs/");
                    if (logDir.exists()) {
                        File[] files = logDir.listFiles();
                        // listFiles returns null when the path is not a readable directory. Null
                        // and an empty folder both end in the "no log files" toast.
                        if (null != files && files.length > 0) {
                            // When offline, nothing is shown and nothing is sent, and the counter
                            // is already back at zero.
                            if (Utils.isNetworkConnected(context)) {
                                FQOSS.Callback callback = new FQOSS.Callback() {

                                    @Override
                                    public void complete(Map<String, Object> map) {
                                        // A missing or empty resourceUrl in the callback map is
                                        // treated as a failed upload.
                                        if (TextUtils.isEmpty((String) map.get("resourceUrl"))) {
                                            Utils_alert.showToast(context, "日志上传失败");
                                            return;
                                        }
                                        // The full address is the log OSS prefix plus the returned
                                        // resource path. It is only printed, not stored.
                                        String ossUrl_Log = FQUtils.oss_url_log + (String) map.get("resourceUrl");
                                        Utils.println("日志文件路径：" + ossUrl_Log);
                                        Utils_alert.showToast(context, "日志上传成功");
                                    }
                                };
                                // The folder path is sent with the upload name log.zip. The bucket
                                // is read from the stored login response, so this relies on a
                                // login having completed earlier.
                                new FQOSS(context, "正在上传日志...", callback).executeForLog(FQUtils.oss_log, logDir.getAbsolutePath(), "log.zip", FQUtils.loginResponse.getImgOss().getRecBucket());
                            }
                        } else {
                            Utils_alert.showToast(context, "没有日志文件");
                        }
                    } else {
                        Utils_alert.showToast(context, "日志目录不存在");
                    }
                }
            }
        });
    }
}
