/*
 * Renders each row as a small vertical card of up to three text values taken from an Object array,
 * laid out in one of three styles chosen by the public flags planb and planc. Every getView call
 * builds fresh views and ignores convertView, and getItem and getItemId return null and 0, so no
 * item lookup is offered. Values go through String.valueOf, so a null element shows as the text
 * "null" and numbers show in their default string form.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;

import java.util.List;

public class ChartGridAdapter extends BaseAdapter{


	/**
	 * The default and planb styles read indexes 0, 1 and 2, and planc reads 0 and 2, so every
	 * array needs at least three entries or getView throws ArrayIndexOutOfBoundsException.
	 */
	private List<? extends Object[]> listarr;
	private Context context;
	/**
	 * planb is checked first, so when both flags are true planb wins; when both are false the
	 * default style is used.
	 */
	public boolean planb = false;
	public boolean planc = false;


    public ChartGridAdapter(Context context,List<? extends Object[]> listarr){
        this.listarr = listarr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int arg0) {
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
    	
    	Object[] row = listarr.get(position);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		// Adds 10dp above each card's contents; no divider or other spacing is drawn between
		// cards.
		layout.setPadding(0, Utils.dp2px(context, 10), 0, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.LEFT);

    	// planb style: row[0] as a small grey caption on top, then row[2] as the 13sp main value
    	// followed on the same line by row[1] as a small grey suffix. Example: {"A", "B", "C"}
    	// shows "A" above "CB".
    	if (planb){

			TextView one = new TextView(context);
    		one.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		one.setText(String.valueOf(row[0]));
    		one.setTextColor(0xff999999);
    		one.setTextSize(10);
			one.setSingleLine(true);
			one.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(one);

			LinearLayout layout_in = new LinearLayout(context);
			layout_in.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout_in.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_in);

			TextView mid = new TextView(context);
			mid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mid.setText(String.valueOf(row[2]));
			mid.setTextSize(13);
			mid.setTextColor(0xff333333);
			mid.setSingleLine(true);
			mid.setEllipsize(TextUtils.TruncateAt.END);
			layout_in.addView(mid);

			TextView two = new TextView(context);
			two.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			two.setText(String.valueOf(row[1]));
			two.setTextSize(10);
			two.setTextColor(0xff999999);
			two.setSingleLine(true);
			two.setEllipsize(TextUtils.TruncateAt.END);
			layout_in.addView(two);


		}else if(planc){
			TextView one = new TextView(context);
			one.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			one.setText(String.valueOf(row[0]));
			one.setTextColor(0xff999999);
			one.setTextSize(13);
			one.setSingleLine(true);
			one.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(one);

			LinearLayout layout_in = new LinearLayout(context);
			layout_in.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout_in.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_in);

			TextView mid = new TextView(context);
			mid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mid.setPadding(0,Utils.dp2px(context,6),0,Utils.dp2px(context,10));
			mid.setText(String.valueOf(row[2]));
			mid.setTextSize(13);
			mid.setTextColor(0xff333333);
			mid.setSingleLine(true);
			mid.setEllipsize(TextUtils.TruncateAt.END);
			layout_in.addView(mid);

		}else{

			// Default style: row[0] at 14sp in dark text with row[1] small and grey beside it, and
			// row[2] small and grey on its own line below.
			LinearLayout layout_in = new LinearLayout(context);
			layout_in.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout_in.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layout_in);

			TextView one = new TextView(context);
			one.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			one.setText(String.valueOf(row[0]));
			one.setTextSize(14);
			one.setTextColor(0xff333333);
			one.setSingleLine(true);
			one.setEllipsize(TextUtils.TruncateAt.END);
			layout_in.addView(one);

			TextView two = new TextView(context);
			two.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			two.setText(String.valueOf(row[1]));
			two.setTextColor(0xff999999);
			two.setTextSize(10);
			layout_in.addView(two);
			two.setSingleLine(true);
			two.setEllipsize(TextUtils.TruncateAt.END);

			TextView three = new TextView(context);
			three.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			three.setText(String.valueOf(row[2]));
			three.setTextColor(0xff999999);
			three.setTextSize(10);
			// Limits the text to one line, like the single-line calls in the other branches.
			three.setLines(1);
			three.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(three);

		}

        return layout;
    }

   
}
