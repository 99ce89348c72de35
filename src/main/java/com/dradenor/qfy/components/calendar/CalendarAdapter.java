/*
 * Builds the view for one calendar cell from its CalendarBean.
 */
package com.dradenor.qfy.components.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CalendarAdapter {
    public View getView(View convertView, ViewGroup parent, CalendarBean bean);
}
