/*
 * Shows each entry as a gray title over a larger value, read from fixed array slots: [0] an
 * Integer drawable id for the start icon, [1] the value, [2] the title, and an optional [3] String
 * explanation. A fourth slot adds a trailing icon and makes a tap on the title show that text as a
 * toast.
 */
package com.dradenor.qfy.feature.workbench.shuzhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;

import java.util.List;

public class Adapter_aiData extends BaseAdapter
{
	private List<Object[]> listarr;
	private Context context;

	public Adapter_aiData(Context context, List<Object[]> listarr){
		this.listarr=listarr;
		this.context=context;
	}

	@Override
	public int getCount()
	{
		return listarr.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent)
	{
		// Each array needs at least three slots, and [0] is unboxed from Integer below, so a null
		// there throws.
		final Object[] child = listarr.get(index);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(Utils.dp2px(context,15),Utils.dp2px(context,15),0,Utils.dp2px(context,15));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.LEFT);
		
		//标题
		TextView year=new TextView(context);
		year.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Object name0 = child[2];
		// A null title or value leaves its TextView empty instead of printing null.
		if (name0!=null){
			year.setText(String.valueOf(name0));
		}
		year.setTextColor(0xff666666);
		year.setTextSize(13);
		year.setSingleLine(true);
		year.setEllipsize(TextUtils.TruncateAt.END);
		year.setCompoundDrawablePadding(10);
		layout.addView(year);
		
		//数值
		TextView set = new TextView(context);
		set.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (child[1] != null){
			// Five leading spaces indent the value relative to the title.
			set.setText("     " + child[1]);
		}
		set.setTextSize(16);
		set.setTextColor(0xff333333);
		set.setSingleLine(true);
		set.setEllipsize(TextUtils.TruncateAt.END);
		layout.addView(set);

		//有说明时显示提示图标，点击弹出说明
		if(child.length > 3) {
			// Relative drawables follow layout direction: the given icon goes at the start and a
			// fixed hint icon at the end.
			year.setCompoundDrawablesRelativeWithIntrinsicBounds((Integer)child[0], 0, R.drawable.th_full_5, 0);
			year.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast happens at tap time, so a fourth slot that is not a String fails
					// only when the title is clicked.
					Utils_alert.showToast2(Adapter_aiData.this.context, (String) child[3]);
				}
			});
		}else{
			year.setCompoundDrawablesRelativeWithIntrinsicBounds((Integer)child[0], 0, 0, 0);
		}
		
		return layout;
	}
}
