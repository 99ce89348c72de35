/*
 * Builds a call history panel: an empty-state view placed first and a full-size ListView after it,
 * plus a BaseAdapter that turns Obj_call_history records into rows. The adapter reads the list
 * handed to its constructor. For each row, getView inflates or reuses a layout through ViewHolder,
 * then fills in the name, timestamp, a formatted duration and a direction icon.
 */
package com.raltenex.library_tel.mainface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.library_tel.R;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;

public class View_calllog extends LinearLayout {

	private LinearLayout null_clview;
	public ListView cl_listview;

	/**
	 * Records kept by the view itself; this is a separate field from the adapter's listarr, and
	 * the adapter's rows come only from the list passed to its constructor.
	 */
	public ArrayList<Obj_call_history> listarr = new ArrayList<Obj_call_history>();

	private Adapter_call_lg adapterCallLg;


	public View_calllog(Context context) {
		super(context);
		initview();
	}

	private void initview() {
		// The empty-state view goes in at index 0 so it sits before the list view added next.
		null_clview = Utils.getNullView(getContext(), R.drawable.work_null, "您还没有通话记录");
		addView(null_clview, 0);

		cl_listview = new ListView(getContext());
		cl_listview.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		addView(cl_listview);
	}

	public class Adapter_call_lg extends BaseAdapter {

		private Context context;
		private ArrayList<Obj_call_history> listarr = new ArrayList<Obj_call_history>();

		public Adapter_call_lg(Context context, ArrayList<Obj_call_history> listarr) {
			// Keeps the caller's list reference rather than a copy, so later edits to that list
			// appear after notifyDataSetChanged; the empty list from the field initializer is
			// discarded.
			this.listarr = listarr;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listarr.size();
		}

		@Override
		public Object getItem(int position) {
			return listarr.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no recycled row is available, so the layout is inflated
			// once and its child views are stashed in a ViewHolder tag; a later reuse then skips
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_sdk_voip_calllog, null);
				holder = new ViewHolder();
				holder.name_txt = (TextView) convertView.findViewById(R.id.item_cl_name);
				holder.time_txt = (TextView) convertView.findViewById(R.id.item_cl_time);
				holder.sdk_len_txt = (TextView) convertView.findViewById(R.id.item_sdk_voip_cl_len);
				holder.len_txt = (TextView) convertView.findViewById(R.id.item_cl_len);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_cl_icon);
				holder.logbtn = (LinearLayout) convertView.findViewById(R.id.item_cl_playbtn);
				holder.video_icon = (ImageView) convertView.findViewById(R.id.item_cl_videoicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Obj_call_history cl = listarr.get(position);
			// When the contact name is empty, the number is shown in its place.
			if (cl.getCh_name().equals("")) {
				holder.name_txt.setText(cl.getCh_num());
			} else {
				holder.name_txt.setText(cl.getCh_name());
			}

			holder.time_txt.setText(Utils.getDateToString(cl.getCh_time_date(), "yyyy-MM-dd  HH:mm:ss"));

			int callDuration = cl.getCh_len();// 通话时间(秒)
			String callDurationStr = callDuration + "秒";
			// Only values strictly above 60 and below 3600 switch to minutes and seconds, so
			// exactly 60 stays as 60秒; for example, 125 gives min 2 and second 5.
			if (callDuration > 60 && callDuration < 60 * 60) {// 分-秒
				int min = callDuration / 60;
				int second = callDuration % 60;
				callDurationStr = Utils.formatAA(min) + "分"+Utils.formatAA(second) + "秒";
			} else if (callDuration >= 60 * 60) {// 时-分-秒
				int hour = callDuration / (60 * 60);
				int min = (callDuration % (60 * 60)) / 60;
				int second = (callDuration % (60 * 60)) % 60;
				callDurationStr = hour + "时"+Utils.formatAA(min) + "分"+Utils.formatAA(second) + "秒";
			}

			// Type 2 is labelled incoming (呼入) and type 1 outgoing (呼出), each with a connected or
			// unanswered icon chosen by isConnect; any other type sets neither the icon nor
			// len_txt here.
			if (cl.getCh_type() == 2) {
				if (cl.isConnect()) {
					holder.icon.setBackgroundResource(R.drawable.call_in);
				} else {
					holder.icon.setBackgroundResource(R.drawable.call_in_un);
				}
				holder.len_txt.setText("呼入" + callDurationStr);
			} else if (cl.getCh_type() == 1) {
				if (cl.isConnect()) {
					holder.icon.setBackgroundResource(R.drawable.call_out);
				} else {
					holder.icon.setBackgroundResource(R.drawable.call_out_un);
				}
				holder.len_txt.setText("呼出" + callDurationStr);
			}
			System.out.println("callDurationStr======="+callDurationStr);
			// sdk_len_txt gets the bare duration, while len_txt carries it with the direction
			// prefix.
			holder.sdk_len_txt.setText(callDurationStr);
            //隐藏录音按钮
            holder.logbtn.setVisibility(View.GONE);

			return convertView;
		}
	}

	/**
	 * Holds the child views of one inflated row and is stored as the row's tag, so a recycled
	 * convertView can be refilled without looking the views up again.
	 */
	public class ViewHolder {
		public TextView name_txt;
		public TextView time_txt;
		public TextView sdk_len_txt;
		public TextView len_txt;
		public ImageView icon;
		public ImageView video_icon;
		public LinearLayout logbtn;
	}
}
