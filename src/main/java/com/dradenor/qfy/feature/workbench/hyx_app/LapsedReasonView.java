/*
 * Holds the lapsed-reason dialog content, made of a reason row, a remarks box, and Cancel and
 * Confirm buttons. All three clickable parts are handled by one external listener.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class LapsedReasonView extends HyxBaseView {

    public LinearLayout ll_lapsed_reason;
    private TextView tv_cancel, tv_confirm;
    public EditText et_remarks;
    /**
     * Not set in this class. It is a public slot for whichever code handles the reason row to
     * store the chosen reason id.
     */
    public String lapsedReasonId;

    public LapsedReasonView(Context context){
        this.contentView = initializeView(context, R.layout.app_hyx_lapsed_reason);

        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        ll_lapsed_reason = contentView.findViewById(R.id.ll_lapsed_reason);

        et_remarks = contentView.findViewById(R.id.et_remarks);
        // Sets the remarks hint to the "please input" string at text size 14.
        UiUtils.setEditTextHintTextSize(context.getString(R.string.please_input), 14, et_remarks);
    }

    /**
     * The same listener receives Cancel, Confirm and reason-row clicks, so it has to branch on the
     * clicked view.
     */
    public void setClickListener(View.OnClickListener onClickListener){
        tv_cancel.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);
        ll_lapsed_reason.setOnClickListener(onClickListener);
    }
}
