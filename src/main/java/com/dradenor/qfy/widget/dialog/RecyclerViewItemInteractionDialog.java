/*
 * Dialog, 80% of the screen wide, offering two actions on a list item, labelled top and remove.
 * Each action forwards straight to the Callback supplied at construction. setText fills the title
 * and both button labels. Neither button dismisses the dialog itself, so the callback must do so
 * if needed.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

public class RecyclerViewItemInteractionDialog extends Dialog {

    /**
     * Set once in the constructor and never replaced, so it must not be null.
     */
    private Callback callback;

    private TextView tv_title;
    private TextView tv_top;
    private TextView tv_remove;

    public RecyclerViewItemInteractionDialog(Context context, int style, Callback callback) {
        super(context, style);
        this.callback = callback;
        setContentView(R.layout.dialog_recycler_view_item_interaction);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (UiUtils.getWidth(context) * 0.8);
        window.setAttributes(layoutParams);

        tv_title = findViewById(R.id.tv_title);
        tv_top = findViewById(R.id.tv_top);
        tv_remove = findViewById(R.id.tv_remove);

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, which is why the constructor's callback is
                // required.
                RecyclerViewItemInteractionDialog.this.callback.top();
            }
        });

        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewItemInteractionDialog.this.callback.remove();
            }
        });

    }

    /**
     * Expects at least three strings in the order title, top label, remove label. Fewer throw
     * ArrayIndexOutOfBoundsException, and any extras are ignored.
     */
    public void setText(String... strings) {
        tv_title.setText(strings[0]);
        tv_top.setText(strings[1]);
        tv_remove.setText(strings[2]);
    }

    public interface Callback {
        void top();

        void remove();
    }
}
