/*
 * Non-cancelable consent dialog for the user agreement and privacy policy. Its refuse and agree
 * buttons report to a Callback. A line of text holds two clickable spans that open bundled HTML
 * pages in an FQWebView hosted by UnLoginActivity. The context must be a BaseActivity, because the
 * span handlers cast it to launch those pages.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.FQWebView;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class ProtocolDialog extends Dialog {

    private TextView tv_contain_jump;
    private Callback mCallback;

    public ProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_protocol);
        // Neither the back key nor an outside touch can close it, so the user must choose refuse
        // or agree.
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (UiUtils.getWidth(context) * 0.9);
        window.setAttributes(layoutParams);

        findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse leaves the dialog open; the callback decides what happens next.
                if (mCallback != null) {
                    mCallback.refuse();
                }
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree dismisses only when a callback is set, so without one the tap has no
                // effect.
                if (mCallback != null) {
                    dismiss();
                    mCallback.agree();
                }
            }
        });

        tv_contain_jump = findViewById(R.id.tv_contain_jump);

        // 用户协议与隐私政策的可点击链接
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The pieces are appended separately because their lengths fix the span offsets below: 8
        // characters of lead-in, 4 for 用户协议, 1 for 和 and 4 for 隐私政策.
        spannableStringBuilder.append("您可以阅读完整版")
                .append("用户协议")
                .append("和")
                .append("隐私政策")
                .append("了解详细信息。");
        // Opens the bundled userAgreement.html page titled 用户协议 through the hosting BaseActivity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((BaseActivity) context).launchActivity(UnLoginActivity.class, new Obj_page_view(new FQWebView(), R.layout.layout_web, "用户协议", new Object[]{"file:///android_asset/userAgreement.html"}));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default underline so the link shows only through the blue colour span.
                ds.setUnderlineText(false);
            }
        };

        // Opens the bundled qfy_ysxy.html page titled 隐私政策, in the same way as the first span.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((BaseActivity) context).launchActivity(UnLoginActivity.class, new Obj_page_view(new FQWebView(), R.layout.layout_web, "隐私政策", new Object[]{"file:///android_asset/qfy_ysxy.html"}));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Offsets follow the appended text: 8 to 12 covers the first 4-character phrase, and 13 to
        // 17 covers the second, skipping the connector at 12. Changing any appended string means
        // updating all four ranges.
        spannableStringBuilder.setSpan(clickableSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_contain_jump.setMovementMethod(LinkMovementMethod.getInstance());
        tv_contain_jump.setText(spannableStringBuilder);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void refuse();
        void agree();
    }
}
