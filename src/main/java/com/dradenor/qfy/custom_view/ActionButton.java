package com.dradenor.qfy.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenor.qfy.R;

/**
 * The wide action button at the foot of a form; its text is set by the form.
 */
public class ActionButton extends FrameLayout {
    private final TextView tv_action;

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this frame, so tv_action is found among its children. The
        // layout must contain tv_action, or setText throws.
        LayoutInflater.from(context).inflate(R.layout.layout_action_button, this, true);
        tv_action = findViewById(R.id.tv_action);
    }

    public void setText(CharSequence text) {
        tv_action.setText(text);
    }
}
