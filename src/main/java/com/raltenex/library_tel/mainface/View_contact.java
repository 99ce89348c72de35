/*
 * Builds a contacts panel with an empty-state view, a 20dp letter index strip on the right, and a
 * BaseAdapter that renders Obj_contact rows with a call button. Touching a letter found in
 * sortindex scrolls tr_listview to the stored position and shows that letter in a floating overlay
 * window. OverlayThread hides the overlay one second after the last letter change. The overlay
 * lives in its own WindowManager window: it is added during construction, then removed and
 * re-added as this view leaves and rejoins a window. Tapping a row's call button passes that row's
 * number to onHandlerClick when one is set.
 */
package com.raltenex.library_tel.mainface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library_tel.R;
import com.raltenex.library_tel.module.FQ_PhonePad;
import com.raltenex.library_tel.obj.Obj_contact;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.module.SortView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class View_contact extends RelativeLayout {

	private SortView sortview;

	private TextView overlay;
	private OverlayThread overlayThread;

	/**
	 * Receives the number when a row's call button is tapped; while it is null, taps do nothing.
	 */
	public FQ_PhonePad.OnHandlerClick onHandlerClick = null;
	/**
	 * Created without an explicit Looper, so it binds to the thread that builds this view; it
	 * schedules the overlay hide.
	 */
	private Handler handler = new Handler();
	private LinearLayout null_ctview;
	public ListView tr_listview;
	public ArrayList<Obj_contact> contactsarr = new ArrayList<Obj_contact>();
	/**
	 * Maps a sort letter to the list position to jump to; the index strip ignores letters that are
	 * missing here.
	 */
	private Map<String, Integer> sortindex = new HashMap<String, Integer>();
	private ArrayList<String> sortarr = new ArrayList<String>();

	public View_contact(Context context) {
		super(context);
		initview();
	}

	private void initview() {
		setBackgroundColor(0xffffffff);
		null_ctview = Utils.getNullView(getContext(), R.drawable.work_null, "没有联系人");
		addView(null_ctview, 0);

		tr_listview = new ListView(getContext());
		tr_listview.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		tr_listview.setDividerHeight(0);

		sortview = new SortView(getContext());
		// The index strip is 20dp wide and pinned to the top right, with 40dp top and 100dp bottom
		// margins bounding its height.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(Utils.dpToPx(getContext(), 20),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(ALIGN_PARENT_RIGHT);
		p.addRule(ALIGN_PARENT_TOP);
		p.topMargin = Utils.dpToPx(getContext(), 40);
		p.bottomMargin = Utils.dpToPx(getContext(), 100);
		sortview.setLayoutParams(p);
		sortview.setOnTouchingLetterChangedListener(new SortView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(final String s) {
				// Null, empty and unmapped letters are ignored. Removing the pending hide before
				// posting a new one restarts the one-second timer, so the overlay stays up while
				// the finger keeps moving and disappears one second after the last change.
				if (s != null && !s.equals("")) {
					if (sortindex.containsKey(s)) {
						overlay.setText(s);
						overlay.setVisibility(View.VISIBLE);
						handler.removeCallbacks(overlayThread);
						handler.postDelayed(overlayThread, 1000);
						tr_listview.setSelection(sortindex.get(s));
					}
				}
			}
		});
		addView(sortview);

		initOverlay();
		inittoucher();
	}

	private void initOverlay() {
		// With the "sortkey" type, this runnable hides the overlay when it runs.
		overlayThread = new OverlayThread("sortkey");
		overlay = new TextView(getContext());
		overlay.setPadding(Utils.dpToPx(getContext(), 10), Utils.dpToPx(getContext(), 10),
				Utils.dpToPx(getContext(), 10), Utils.dpToPx(getContext(), 10));
		overlay.setTextColor(0xff333333);
		overlay.setBackgroundColor(0x66666666);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay is neither focusable nor touchable, so it never takes input and touches pass
		// through to the window beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Adding a TYPE_APPLICATION window needs a context tied to an activity window; the overlay
		// is removed when this view leaves its window and added again when it returns.
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The getParent check skips the first attach, because initOverlay has already added the
		// overlay and WindowManager throws when a view it already holds is added again. The
		// WindowManager layout params kept on the overlay from its first addition are reused here.
		if (overlay != null && overlay.getParent() == null) {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, overlay.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the overlay window immediately, before the superclass detach runs, so it is gone
		// by the time this view leaves its window.
		if (overlay != null && overlay.getParent() != null) {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeViewImmediate(overlay);
		}
		super.onDetachedFromWindow();
	}

	private class OverlayThread implements Runnable {

		private String type;

		public OverlayThread(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			// The type string picks the action: "sortkey" hides the overlay, and "reflush_contact"
			// calls inittoucher.
			if (type.equals("sortkey")) {
				overlay.setVisibility(View.GONE);
			} else if (type.equals("reflush_contact")) {
				inittoucher();
			}
		}
	}

	private void inittoucher() {
	}

	public class Adapter_contact extends BaseAdapter {

		private Context context;
		private ArrayList<Obj_contact> listarr = new ArrayList<Obj_contact>();

		public Adapter_contact(Context context, ArrayList<Obj_contact> listarr) {
			// Keeps the caller's list reference rather than a copy, so changes to that list show
			// after notifyDataSetChanged.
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
			final ViewHolder holder;
			// Inflates and caches the child views only when no recycled row is supplied; otherwise
			// the cached holder is read back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_sdk_voip_contact, null);
				holder = new ViewHolder();
				holder.name_txt = (TextView) convertView.findViewById(R.id.item_cr_name);
				holder.phone_txt = (TextView) convertView.findViewById(R.id.item_cr_phonenum);
				holder.phonebtn = (ImageView) convertView.findViewById(R.id.item_cr_phonebtn);
				holder.sortkey_txt = (TextView) convertView.findViewById(R.id.item_cr_sortkey);
				holder.line = (ImageView) convertView.findViewById(R.id.item_cr_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Obj_contact contact = listarr.get(position);
			// An empty name is shown as 未知 (unknown).
			holder.name_txt.setText(contact.getContact_name().equals("") ? "未知" : contact.getContact_name());

			// Each stored phone string must hold the "<raltenex>" separator with the number after
			// it, and the contact needs at least one phone; otherwise this throws an index
			// exception while the row is drawn.
			final String phone = contact.getContact_phone().get(0).split("<raltenex>")[1];
			holder.phone_txt.setText(phone);
			// The listener is set again on every bind, so a recycled row calls the number of its
			// current contact, captured in the final phone variable.
			holder.phonebtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onHandlerClick != null) {
						onHandlerClick.handlercallphone(phone);
					}
				}
			});
			// Rows with showkey set show the sort letter as a section header and hide the divider
			// line; other rows hide the header and show the line, so exactly one of the two is
			// visible.
			if (contact.getShowkey()) {
				holder.sortkey_txt.setVisibility(View.VISIBLE);
				holder.sortkey_txt.setText(contact.getSort_key());
				holder.line.setVisibility(View.GONE);
			} else {
				holder.sortkey_txt.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Caches one contact row's child views on the row's tag so rebinding a recycled row avoids
	 * repeated lookups.
	 */
	public class ViewHolder {
		public TextView name_txt;
		public TextView phone_txt;
		public TextView sortkey_txt;
		public ImageView phonebtn;
		public ImageView line;
	}
}
