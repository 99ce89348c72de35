/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves: written from the calls this app makes. */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /** The picker has closed; o is the picker view. */
    void onDismiss(Object o);
}
