/*
 * Shows a chart marker for a highlighted point on a line chart, holding the x label and up to
 * three series values. refreshContent finds the highlighted entry's index in its own data set and
 * shows xValues at that index. It then reads the entry at the same index from each data set, so
 * all sets and xValues must hold that index. The index is kept in x so getOffset can place the
 * marker.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.dradenor.qfy.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 线性图表标注点的view
 */

public class MPAChartMarkerView extends MarkerView {


    private TextView tv_x;
    private LineChart lineChart;
    private String[] xValues;
    private LinearLayout[] yLinearLayoutArray;

    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Index of the last highlighted entry, written by refreshContent and read by getOffset.
     */
    private int x;


    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public MPAChartMarkerView(Context context, int layoutResource, LineChart lineChart, String[] xValues) {
        super(context, layoutResource);
        tv_x = findViewById(R.id.tv_x);

        yLinearLayoutArray = new LinearLayout[]{
                findViewById(R.id.ll_y_1),
                findViewById(R.id.ll_y_2),
                findViewById(R.id.ll_y_3)};
        this.lineChart = lineChart;
        this.xValues = xValues;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        LineData lineData = lineChart.getLineData();

        LineDataSet targetDataSet = (LineDataSet) lineData.getDataSetByIndex(highlight.getDataSetIndex());
        int index = targetDataSet.getEntryIndex(e);
        x = index;
        //修改横坐标
        tv_x.setText(xValues[index]);
        List<ILineDataSet> dataSets = lineData.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            // Data sets past the third have no row, so they are skipped.
            if (i <= yLinearLayoutArray.length - 1) {
                LineDataSet iLineDataSet = (LineDataSet) dataSets.get(i);
                if (yLinearLayoutArray[i].getVisibility() == GONE) {
                    yLinearLayoutArray[i].setVisibility(VISIBLE);
                }
                // The second child of each row holds the text; the row shows "label：value" with
                // two decimals, e.g. 3.5 shows as 3.50.
                TextView tv = (TextView) yLinearLayoutArray[i].getChildAt(1);
                tv.setText(iLineDataSet.getLabel() + "：" + df.format(iLineDataSet.getEntryForIndex(index).getY()));
            }

        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The marker is centered over the point and 10 pixels above it; at index 5 it moves 20
        // pixels further left.
        if (x == 5) {//边缘点特殊处理
            return new MPPointF(-(getWidth() / 2) - 20, -(getHeight() + 10));
        }
        return new MPPointF(-(getWidth() / 2), -(getHeight() + 10));
    }
}
