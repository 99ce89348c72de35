package com.raltenex.sdk.publicview;

/**
 * Callback of the list pickers: the index of the chosen item, or -1 when cancelled.
 */
public interface Int_itemselect {
    void itemselect(int index);
}
