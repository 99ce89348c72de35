/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written from the calls this app makes. */
package com.github.mikephil.charting.components;

/** The chart's legend (the series names with their colours). */
public class Legend extends ComponentBase {
}
