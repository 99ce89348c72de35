/*
 * Renders a table in which each list entry is one row of string cells, building every row's views
 * in code on each getView call instead of reusing convertView. Public fields, set before the list
 * is shown, switch on separators, striped backgrounds, fixed column widths, rank icons and a
 * per-row subtitle under the first cell. Each row is a vertical container: a top border on the
 * first row only, a horizontal strip of cells divided by 1dp vertical separators, then a bottom
 * border, so the borders of adjacent rows join into one grid.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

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
import com.dradenor.qfy.R;

import java.util.ArrayList;
import java.util.List;

public class ChartAdapter extends BaseAdapter{


	/**
	 * The outer list holds rows and each inner list holds that row's cell texts; rows may differ
	 * in length.
	 */
	private List<List<String>> listarr;
	private Context context;
	/**
	 * Subtitles are indexed by row position, not column: entry n is shown under the first cell of
	 * row n. A non-empty list also switches the first cell of every row to the stacked layout.
	 */
	public List<String> list_second_hor = new ArrayList<String>();
	public boolean showBgColor = false;
	/**
	 * A value in dp; 0 makes the cells share the row width equally through weight 1, each cell
	 * being 40dp high either way.
	 */
	public int gridWidth = 0;//单列宽度
	public boolean showLine = true;//是否显示线条
	/**
	 * When true, row 0 is drawn in lighter text as a header and first-column cells whose text is
	 * "1", "2" or "3" get a matching icon at their end.
	 */
	public boolean showRank = false;//是否显示排名图标
	public int gravity = Gravity.CENTER;//对齐方式


	
    public ChartAdapter(Context context,List<List<String>> listarr){
        this.listarr = listarr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null and id 0 for every position, so the adapter offers no item lookup.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	List<String> row = listarr.get(position);

    	LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2));
		layout.setOrientation(LinearLayout.VERTICAL);

		// Only the first row draws a top border; every row draws its own bottom border, so two
		// adjacent rows share a single line.
		if (position == 0 && showLine){
			ImageView img = new ImageView(context);
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
			img.setBackgroundColor(0xffe6e6e6);
			layout.addView(img);
		}
		// Striping falls on even positions 0, 2, 4 and so on.
		if (showBgColor && position%2 == 0){
			layout.setBackgroundColor(0xfff5f5f5);
		}

    	LinearLayout layout_in = new LinearLayout(context);
    	// With a fixed column width the strip wraps its content, so the row is as wide as the sum
    	// of its cells plus separators.
    	if (gridWidth == 0){
    		layout_in.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2,1));
		}else {
    		layout_in.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		layout_in.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout_in);
		layout_in.setGravity(gravity);

		// For a 3-cell row with showLine set, the strip holds a leading separator followed by
		// cell, separator three times: 4 separators in all.
		for (int i=0;i<row.size();i++){
    		final String text = row.get(i);
    		// The first cell becomes a vertical container when subtitles or ranks are in use, so a
    		// second line or an icon can sit with the text.
    		if (i==0 && (list_second_hor.size()>0 || showRank)){
    			if (showLine){
					ImageView img = new ImageView(context);
					img.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
					img.setBackgroundColor(0xffe6e6e6);
					layout_in.addView(img);
				}

				LinearLayout layout1 = new LinearLayout(context);
				if (gridWidth == 0){
					layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context,40),1));
				}else {
					layout1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, gridWidth), Utils.dp2px(context,40)));
				}
				layout1.setOrientation(LinearLayout.VERTICAL);
				layout_in.addView(layout1);

    			TextView tv = new TextView(context);
    			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    			tv.setText(text);
    			tv.setTextSize(13);
    			if (showRank && position == 0){
    				tv.setTextColor(0xff999999);
				}else{
					tv.setTextColor(0xff333333);
				}
				layout1.addView(tv);
				if (showRank){
					layout1.setGravity(gravity);
					// Utils.isnum guards parseInt; only the exact texts "1", "2" and "3" get an
					// icon, with 8 pixels between text and icon.
					if (Utils.isnum(text) && Integer.parseInt(text)<4){
						if (text.equals("1")){
							tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.chart_rank1,0);
						}else if(text.equals("2")){
							tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.chart_rank2,0);
						}else if(text.equals("3")){
							tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.chart_rank3,0);
						}
						tv.setCompoundDrawablePadding(8);
					}
				}
				// Overrides the rank gravity with CENTER. Example: with 2 subtitles, rows 0 and 1
				// show one, while row 2 onward shows just the main text inside the stacked
				// container.
				if (list_second_hor.size()>position){
					layout1.setGravity(Gravity.CENTER);

					TextView tv1 = new TextView(context);
					tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					tv1.setText(list_second_hor.get(position));
					tv1.setTextSize(10);
					tv1.setTextColor(0xff555555);
					layout1.addView(tv1);
				}

    		}else{
				// Plain cells still need the leading separator that the stacked branch adds
				// itself.
				if (i==0 && showLine){
					ImageView img = new ImageView(context);
					img.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
					img.setBackgroundColor(0xffe6e6e6);
					layout_in.addView(img);
				}

				TextView tv = new TextView(context);
				if (gridWidth == 0){
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context,40),1));
				}else {
					tv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context,gridWidth), Utils.dp2px(context,40)));
				}
				tv.setText(text);
				tv.setTextSize(13);
				if (showRank && position == 0){
					tv.setTextColor(0xff999999);
				}else{
					tv.setTextColor(0xff333333);
				}
				tv.setGravity(gravity);
				// Plain cells stay on one line and end in an ellipsis, so long text cannot grow
				// past the 40dp height.
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				layout_in.addView(tv);
			}

			// Each cell is followed by a separator, which closes the strip's right edge after the
			// last cell.
			if (showLine){
				ImageView img = new ImageView(context);
				img.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
				img.setBackgroundColor(0xffe6e6e6);
				layout_in.addView(img);
			}
    	}

		// The bottom border is added after the strip, so it spans the full row width.
		if (showLine){
			ImageView img = new ImageView(context);
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
			img.setBackgroundColor(0xffe6e6e6);
			layout.addView(img);
		}
    	
        return layout;
    }

   
}
