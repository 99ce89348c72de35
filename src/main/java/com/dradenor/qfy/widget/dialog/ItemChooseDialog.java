/*
 * Bottom action sheet that lists caller-supplied option strings above a thin divider and a cancel
 * row. init builds the rows as TextViews inside ll_parent; one of the setCallback methods then
 * attaches click listeners to the option rows. Each listener dismisses the dialog and picks the
 * action by comparing the row text with fixed literals or string resources. The labels given to
 * init must therefore match those texts exactly for a callback to fire.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class ItemChooseDialog extends Dialog {

    /**
     * Kept from the constructor. The click listeners use it to resolve string resources, and
     * setCallback4 uses it to show the delete confirmation alert.
     */
    private Context context;
    private LinearLayout ll_parent;

    public ItemChooseDialog(Context context) {
        super(context, R.style.FirstDialogAnimationStyle);
        this.context = context;
        setContentView(R.layout.dialog_item_choose);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = UiUtils.getWidth(context);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
    }

    /**
     * Appends one 50dp row per array entry, then a 0.3dp divider and the cancel row, so ll_parent
     * ends with two non-option children. The setCallback methods rely on that tail. The context
     * argument builds the views, while the listeners use the field. Call it once, before any
     * setCallback method.
     */
    public void init(Context context, String[] arrItems) {
        for (int i = 0; i < arrItems.length; i++) {
            TextView tv_item = new TextView(context);
            tv_item.setTextColor(context.getResources().getColor(R.color.light_black));
            tv_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_item.setText(arrItems[i]);
            tv_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
            tv_item.setGravity(Gravity.CENTER);
            tv_item.setBackgroundResource(R.drawable.touch_ripple_has_board);
            ll_parent.addView(tv_item);
        }

        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.light_gray_11));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 0.3f)));
        ll_parent.addView(view);

        TextView tv_cancel = new TextView(context);
        tv_cancel.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_cancel.setText(context.getString(R.string.cancel));
        tv_cancel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setBackgroundResource(R.drawable.touch_ripple_has_board);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback is told.
                dismiss();
            }
        });

        ll_parent.addView(tv_cancel);
    }

    public void setCallback(Callback callback) {
        // Stops two short of the child count to skip the trailing divider and cancel row, so init
        // must run first. Example: with two items and nothing else in ll_parent, there are 4
        // children and indexes 0 and 1 get listeners.
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before dispatching, so the sheet closes even when the text matches
                    // none of the expected options.
                    dismiss();

                    // Compares against string resources, so the labels passed to init should come
                    // from those same resources.
                    if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.modify_avatar))) {
                        callback.modifyAvatar();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.reset_default_avatar))) {
                        callback.resetDefaultAvatar();
                    }
                }
            });
        }

    }
    /**
     * Same wiring as setCallback, matching the shoot and album_2 string resources.
     */
    public void setCallback2(Callback2 callback) {
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.shoot))) {
                        callback.shoot();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.album_2))) {
                        callback.album();
                    }
                }
            });
        }

    }

    /**
     * Same wiring for three choices, matched by the amap, baidumap and tecentmap string resources.
     */
    public void setCallback3(Callback3 callback) {
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.amap))) {
                        callback.amap();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.baidumap))) {
                        callback.baidumap();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.tecentmap))) {
                        callback.tecentmap();
                    }
                }
            });
        }

    }

    /**
     * Same wiring for edit, share and delete. Only delete goes through an extra confirmation step.
     */
    public void setCallback4(Callback4 callback) {
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.edit))) {
                        callback.edit();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.share))) {
                        callback.share();
                    } else if (textView.getText().equals(ItemChooseDialog.this.context.getString(R.string.delete))) {
                        // Delete asks for confirmation first. callback.delete runs only when the
                        // alert reports "确定", the same literal passed as its confirm label; any
                        // other button does nothing.
                        Utils_alert.shownoticeview(context, "", "确定删除吗？", "取消", "确定", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String s) {
                                if (s.equals("确定")) {
                                    if (callback != null) {
                                        callback.delete();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Unlike the methods above, this matches hard-coded literal labels rather than string
     * resources. init must therefore be given these exact texts, each mapped to one of the six
     * Callback5 actions.
     */
    public void setCallback5(Callback5 callback) {
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (textView.getText().equals("签约")) {
                        callback.sign();
                    } else if (textView.getText().equals("设置共有")) {
                        callback.common();
                    } else if (textView.getText().equals("取消共有")) {
                        callback.cancelCommon();
                    } else if (textView.getText().equals("取消签约")) {
                        callback.cancelSign();
                    } else if(textView.getText().equals("转为流失")) {
                        callback.toLapsed();
                    } else if(textView.getText().equals("转为沉默")) {
                        callback.toQuiet();
                    }
                }
            });
        }

    }

    /**
     * Two actions matched by literal labels, in the same way as setCallback5.
     */
    public void setCallback6(Callback6 callback) {
        for (int i = 0; i < ll_parent.getChildCount() - 2; i++) {
            TextView textView = (TextView) ll_parent.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (textView.getText().equals("编辑规则")) {
                        callback.editRule();
                    } else if (textView.getText().equals("删除规则")) {
                        callback.deleteRule();
                    }
                }
            });
        }

    }

    /**
     * Actions for the options wired by setCallback, one per matched string resource.
     */
    public interface Callback {
        void modifyAvatar();

        void resetDefaultAvatar();
    }

    /**
     * Actions for the options wired by setCallback2.
     */
    public interface Callback2 {
        void shoot();

        void album();
    }

    /**
     * Actions for the three options wired by setCallback3.
     */
    public interface Callback3 {
        void amap();

        void baidumap();

        void tecentmap();
    }

    /**
     * Actions for setCallback4. delete is reached only after the confirmation alert.
     */
    public interface Callback4 {
        void edit();

        void share();

        void delete();
    }

    /**
     * Six actions for setCallback5, each bound to one literal row label.
     */
    public interface Callback5 {
        void sign();

        void common();

        void cancelCommon();

        void cancelSign();

        void toLapsed();

        void toQuiet();
    }

    /**
     * Actions for setCallback6, bound to literal row labels.
     */
    public interface Callback6 {
        void editRule();

        void deleteRule();
    }


}
