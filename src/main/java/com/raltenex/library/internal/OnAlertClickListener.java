package com.raltenex.library.internal;

/**
 * Callback of the library's alert dialogs: receives the text of the button that was pressed.
 */
public interface OnAlertClickListener {
    /**
     * Compare str with the button's text to tell which button was pressed.
     */
    void OnClick(String str);
}
