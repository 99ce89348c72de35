package com.dradenor.qfy.dradenor_library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the message and comment input bars.
 */
public class MsgEditText extends AppCompatEditText {
    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors only pass through, so XML inflation with or without a style attribute
     * behaves as it does for AppCompatEditText.
     */
    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
