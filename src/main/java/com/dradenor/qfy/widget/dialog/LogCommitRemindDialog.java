/*
 * Reminder dialog, 80% of the screen wide, that shows a leader's name, an avatar label derived
 * from that name and a reminder text. It has a send button whose click handler the caller
 * supplies. Call init after construction to fill the views.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class LogCommitRemindDialog extends Dialog {

    private Context mContext;

    public LogCommitRemindDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        setContentView(R.layout.dialog_log_commit_remind);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (UiUtils.getWidth(mContext) * 0.8);
        window.setAttributes(layoutParams);
    }

    /**
     * The send listener is installed as given, so any dismissal must happen inside it. The avatar
     * text is what UiUtils.getIconName2 returns for leader.
     */
    public void init(String leader, String remindContent, View.OnClickListener onClickListener) {


        ((TextView) findViewById(R.id.tv_name)).setText(leader);
        ((TextView) findViewById(R.id.tv_avatar)).setText(UiUtils.getIconName2(leader));
        ((TextView) findViewById(R.id.tv_content)).setText(remindContent);

        findViewById(R.id.tv_send).setOnClickListener(onClickListener);

    }
}
