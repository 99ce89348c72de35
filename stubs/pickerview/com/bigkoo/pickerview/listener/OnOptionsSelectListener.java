/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves: written from the calls this app makes. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The confirmed positions in the first, second and third wheel (0 for a wheel not used). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
