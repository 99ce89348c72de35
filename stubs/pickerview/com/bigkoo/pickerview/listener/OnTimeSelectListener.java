/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves: written from the calls this app makes. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The confirmed date; v is the view the picker was shown for (null here). */
    void onTimeSelect(Date date, View v);
}
