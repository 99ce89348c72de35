/*
 * Draws a grid of text: each entry of listarr is one row, and each string in it becomes one
 * fixed-size cell. getView builds a new row on every call, stacking vertically an optional top
 * line, the cells with 1dp gray dividers between them, and a bottom line.
 */
package com.dradenor.qfy.feature.workbench.shuzhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;

import java.util.List;

/**
 * 表格适配器
 */
public class AIChartAdapter extends BaseAdapter {

    /**
     * The outer list holds rows and each inner list holds that row's cells; rows may have
     * different cell counts, and an empty row shows only its horizontal lines.
     */
    private List<List<String>> listarr;
    private Context context;
    public int gravity=Gravity.CENTER;
    /**
     * A row is shaded when index % 2 equals this value: with 1, rows 1, 3, 5 are shaded; with 0,
     * rows 0, 2, 4; any value other than 0 or 1 shades none.
     */
    public int bw=1;
    /**
     * When true, row 0 also gets a 1dp line above it, closing the top edge of the table.
     */
    public boolean line_first=false;

    public AIChartAdapter(Context context, List<List<String>> listarr) {
        this.listarr=listarr;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        List<String> child = listarr.get(index);

        //每行的内容
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        if (index%2==bw) rowLayout.setBackgroundColor(0xfff5f5f5);

        //表头上面的分割线
        if (index==0&&line_first){
            ImageView imageView=new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context,1)));
            imageView.setBackgroundColor(0xffe6e6e6);
            rowLayout.addView(imageView);
        }

        //每行的每个信息
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.addView(itemLayout);
        itemLayout.setGravity(gravity);
        // A row of n cells gets n+1 vertical lines, one before the first cell and one after each
        // cell; three cells give 3*120 + 4 = 364dp of width.
        for (int i = 0; i < child.size(); i++) {
            String datastr=child.get(i);

            //垂直线
            if (i==0){
                ImageView lineImageV=new ImageView(context);
                lineImageV.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context,1), LinearLayout.LayoutParams.MATCH_PARENT));
                lineImageV.setBackgroundColor(0xffe6e6e6);
                itemLayout.addView(lineImageV);
            }

            //单元格文本
            TextView itemTextView = new TextView(context);
            // Cells are a fixed 120dp by 40dp; longer text stays on one line and is cut with an
            // ellipsis.
            itemTextView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context,120), Utils.dp2px(context,40)));
            itemTextView.setText(datastr);
            itemTextView.setTextSize(13);
            itemTextView.setTextColor(0xff333333);
            itemTextView.setGravity(gravity);
            itemTextView.setSingleLine(true);
            itemTextView.setEllipsize(TextUtils.TruncateAt.END);
            itemLayout.addView(itemTextView);

            //垂直线
            ImageView imageView=new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context,1), LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(0xffe6e6e6);
            itemLayout.addView(imageView);
        }

        //每行下面的分割线
        ImageView bottomLine=new ImageView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context,1)));
        bottomLine.setBackgroundColor(0xffe6e6e6);
        rowLayout.addView(bottomLine);

        return rowLayout;
    }
}
