/*
 * Shows a full-width dialog pinned to the bottom of the screen, where the user edits the per-card
 * call count stored under the "targetSimNum" key of App.appInfoSP. The constructor builds the
 * content from a spec string passed to Utils.make_item_pvh10, pre-filling the input with the
 * stored value (100 when absent). It then attaches that content and sizes the window. Pressing the
 * button tagged 1009 validates the text; if it passes, the new integer is committed through
 * App.appInfoSPEditor and the dialog closes.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.App;

public class SettingCKDialog extends Dialog {
    /**
     * Holds the built content view. The click listener uses it to find the input by tag 1008,
     * which works because clicks can only arrive after the constructor has assigned it.
     */
    private View viewpt = null;
    Context mContext;

    public SettingCKDialog(Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;

        // The spec lists a label, an input tagged 1008 whose text is the stored value, a spacer
        // and a button tagged 1009. These tags are how the listener and the code below find those
        // views.
        viewpt = Utils.make_item_pvh10(
                context,
                "[{str:\"单卡呼叫次数达到自动切换的要求值：\",pt:" + Utils.dp35 + ",pb:" + Utils.dp10 + "}" +
                        ",{str:\"" + App.appInfoSP.getInt("targetSimNum", 100) + "\"," +
                        "input:true," +
                        "hint:\"请输入\"," +
                        "gravity:" + (Gravity.LEFT | Gravity.CENTER_VERTICAL) + ",lines:0,stroke:2,strokecor:0xffe6e6e6,radius:4,width:-1,height:" + Utils.dp50 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",tag:1008},{space:true,height:" + Utils.dp10 + "}"
                        + ",{str:\"确定\",gravity:17,cor:0xffffffff,bgres:" + 2131166051 + ",width:-1,height:" + Utils.dp40 + ",tag:1009}]",
                1,
                new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dispatches on the clicked view's tag: 1009 is the confirm button, and
                        // any other tag matches no case and does nothing.
                        switch ((Integer) view.getTag()) {
                            case 1009: {
                                EditText editText = viewpt.findViewWithTag(1008);
                                if (editText != null) {
                                    String strGuanLianMoBan = editText.getText().toString();
                                    // The checks run in order, so parseInt below only sees a
                                    // non-empty string that Utils.isnum accepted. Each failure
                                    // shows a toast and breaks out, leaving the dialog open and
                                    // the stored value unchanged; for example "0" passes the first
                                    // two checks and is rejected by the third.
                                    if (TextUtils.isEmpty(strGuanLianMoBan)) {
                                        Utils_alert.showToast(context, "单卡呼叫次数不能为空");
                                        break;
                                    } else if (!Utils.isnum(strGuanLianMoBan)) {
                                        Utils_alert.showToast(context, "单卡呼叫次数只能为数字");
                                        break;
                                    } else if (Integer.parseInt(strGuanLianMoBan) < 1) {
                                        Utils_alert.showToast(context, "单卡呼叫次数必须大于0");
                                        break;
                                    }


                                    // commit() writes synchronously, so the new count is saved
                                    // before the dialog closes.
                                    App.appInfoSPEditor.putInt("targetSimNum", Integer.parseInt(strGuanLianMoBan)).commit();

                                    dismiss();
                                }
                            }
                            break;
                        }
                    }
                }}
        );

        // Background and input type are applied to the built view before it is added; the cast on
        // the next statement expects the tag-1008 view to be an EditText.
        viewpt.setBackgroundColor(Color.WHITE);

        ((EditText) viewpt.findViewWithTag(1008)).setInputType(InputType.TYPE_CLASS_NUMBER);

        addContentView(
                viewpt,
                Utils.lp_mw
        );

        // The window is adjusted after the content is added: full width, height wrapping the
        // content, anchored to the bottom edge.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }
}
