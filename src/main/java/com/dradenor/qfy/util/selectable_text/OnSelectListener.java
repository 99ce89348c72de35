package com.dradenor.qfy.util.selectable_text;

/**
 * Gets the text selected with a SelectableTextHelper each time the selection changes.
 */
public interface OnSelectListener {
    /**
     * Called on every change, including the first select-all. The text is empty when both ends
     * meet.
     */
    void onTextSelected(String content);
}
