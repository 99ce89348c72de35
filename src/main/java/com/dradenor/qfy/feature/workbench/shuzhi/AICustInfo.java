/*
 * Shows one customer record on a detail page with actions, three history lists and call-recording
 * playback. init reads the customer id, an optional module code and, for module 17, two sort
 * settings from the page arguments, then binds the views. While the static Refresh flag is set,
 * OnResume asks HandlerNet_shuzhi for the record, and the reply comes back through HandlerNet.
 * There the "custInfo" reply fills custInfo and calls setCustomerBasicData, which draws the
 * header, tags and bottom tabs and fires three list requests; each list reply adds one section
 * through update_listview. Next and previous move the shared FQUtils.index_cust and request a
 * neighbouring id, which then triggers another custInfo request.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.obj.Obj_call_args;
import com.raltenex.sdk.common.DownFiles;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Bean_player;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.FQAllListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.Bean_CustLog;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCallLog;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCustInfo;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AICustInfo extends BaseView {
	/**
	 * Static, so other screens can set it. init sets it to true, and OnResume reloads the record
	 * only while it is true.
	 */
	public static boolean Refresh = true;
	private NestedScrollView nsv;
	private LinearLayout view_null;
	private TitleBar titleBar;
	private TextView tv_star, tv_customer_name, tv_ordercode, tv_time_current, tv_time_left;
	private ImageView iv_edit, iv_btn_last, iv_btn_next, iv_play, iv_attention;
	private LinearLayout ll_one_details, ll_bottom_tab, cust_otherinfo;
	private SeekBar seekBar;
	/**
	 * Each entry is {label String, drawable resource id}. The label doubles as the command that
	 * txtClickListener switches on, and setCustomerBasicData clears and rebuilds the list on every
	 * load.
	 */
	private List<Object[]> list_tab = new ArrayList<>();
	private ConstraintLayout view_sound;
	private WrapView wrap_view_tag;
	private LinearLayout more_item_view, more_item_cardview;
	/**
	 * sortType and sortCode are read from args[2] and args[3] only when module is 17 and more than
	 * three args are given. Otherwise they keep these defaults, and both are passed unchanged to
	 * the page-move requests.
	 */
	protected int sortType = 1;
	protected String sortCode = "";
	/**
	 * Replaced by args[1] when that argument exists. The next/previous buttons stay visible only
	 * for 17, 18 and 19.
	 */
	public int module = 2;
	public int custType = -1;
	/**
	 * When true, the next setCustomerBasicData run clears it and may start an automatic call.
	 */
	private boolean isNextLast = false;
	private String messageCenterId = "";
	private String custId = "";
	/**
	 * True only between the start and the end of a touch drag on the seek bar. This keeps the
	 * setProgress calls made by timeRun from seeking the player back to the position it just
	 * reported.
	 */
	private boolean drag = false;
	/**
	 * The "更多" tab built in setCustomerBasicData, kept so its icon and text colour can be reset
	 * when the extra-items panel closes.
	 */
	private TextView tab_more = null;
	private int position_cust = -1;
	/**
	 * The record parsed from the latest "custInfo" reply. It is null until that first reply
	 * arrives, and txtClickListener ignores taps while it is null.
	 */
	public Bean_aiCustInfo custInfo;

	@Override
	public void init(Context context, View root, Obj_page_view page_view) {
		super.init(context, root, page_view);
		Refresh = true;
		FQUtils.selContactsList.clear();

		if (context != null && page_view != null) {
			// With no arguments the method returns after the toast and before any view is bound,
			// so every view field stays null.
			if (page_view.getArgs().length < 1) {
				Utils_alert.showToast(context, "数据异常 args");
				return;
			}
			// String.valueOf turns a numeric or string id argument into the text form used by
			// every request.
			custId = String.valueOf(page_view.getArgs()[0]);
			// The cast unboxes args[1], so it must be an Integer; any other type throws
			// ClassCastException.
			if (page_view.getArgs().length > 1)
				module = (int) page_view.getArgs()[1];

			if (module == 17) {
				if (page_view.getArgs().length > 3) {
					sortType = (int) page_view.getArgs()[2];
					sortCode = String.valueOf(page_view.getArgs()[3]);
				}
			}
			Utils_Image.handler_img_clean();

			nsv = root.findViewById(R.id.nsv);
			view_null = root.findViewById(R.id.default_img);

			titleBar = root.findViewById(R.id.titleBar);
			// The top margin equals the status-bar height so the transparent title bar sits just
			// below the status bar.
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
			params.topMargin = UiUtils.getStatusBarHeight(context);
			titleBar.setLayoutParams(params);
			titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false).setTitleTvColor(context.getResources().getColor(R.color.white)).setLeftImage(R.drawable.back_2);
			titleBar.setTitleTvText("客户详情");

			tv_customer_name = root.findViewById(R.id.tv_customer_name);
			tv_ordercode = root.findViewById(R.id.tv_ordercode);
			iv_attention = root.findViewById(R.id.iv_attention);
			iv_attention.setTag(false);
			cust_otherinfo = root.findViewById(R.id.cust_otherinfo);
			iv_edit = root.findViewById(R.id.iv_edit);
			iv_edit.setVisibility(View.VISIBLE);
			wrap_view_tag = root.findViewById(R.id.wrap_view_tag);
			tv_star = root.findViewById(R.id.tv_star);
			ll_one_details = root.findViewById(R.id.ll_one_details);
			ll_bottom_tab = root.findViewById(R.id.ll_bottom_tab);

			more_item_view = root.findViewById(R.id.zy_bottom_menu);
			more_item_cardview = root.findViewById(R.id.more_item_cardview);
			// The extra-items panel stays hidden until show_more_item fills it.
			more_item_cardview.setVisibility(View.GONE);

			iv_btn_next = root.findViewById(R.id.btn_next);
			iv_btn_last = root.findViewById(R.id.btn_last);
			// Record-to-record navigation exists only in modules 17, 18 and 19, so the arrows are
			// hidden everywhere else.
			if (module != 17 && module != 18 && module != 19) {
				iv_btn_last.setVisibility(View.GONE);
				iv_btn_next.setVisibility(View.GONE);
			}

			// The play/pause control is the view with id iv_close. HandlerClick's iv_close branch
			// toggles playback, and timeRun swaps its play/stop image.
			iv_play = root.findViewById(R.id.iv_close);
			tv_time_current = root.findViewById(R.id.tv_time_current);
			tv_time_left = root.findViewById(R.id.tv_time_left);
			view_sound = root.findViewById(R.id.ll_recordview);
			view_sound.setVisibility(View.GONE);

			seekBar = root.findViewById(R.id.seekBar);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Seek only for user drags. timeRun moves the bar every 500 ms, and this check
					// stops those updates from feeding back into seekTo.
					if (drag) {
						if (player != null && player.getMediaPlayer() != null)
							player.getMediaPlayer().seekTo(progress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					drag = true;
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					drag = false;
				}
			});

		} else Utils_alert.showToast(context, "数据异常");
	}

	@Override
	public void OnResume() {
		super.OnResume();
		// Before the reload, this stops the progress loop, cancels any pending recording download
		// and stops the sound, so audio from the previous record does not keep playing into the
		// new one.
		if (Refresh) {
			mHandler.removeCallbacks(timeRun);
			if (df != null) {
				df.stopdownload();
				df = null;
			}
			Utils.stopSound();
			// The reply arrives in HandlerNet as "custInfo".
			HandlerNet_shuzhi.custInfo(context, custId);
		}
	}

	// 点击监听
	private View.OnClickListener txtClickListener = new View.OnClickListener() {
		// The action is picked by the tapped TextView's visible text. These case labels must match
		// the labels put into list_tab, which also show in the bottom tabs and the extra-items
		// panel.
		@Override
		public void onClick(View v) {
			if (custInfo == null)
				return;
			switch (((TextView) v).getText().toString()) {
				case "取回":
					// The reply arrives as "retrieveSeaCust" in HandlerNet, which confirms the
					// retrieval and closes the screen.
					HandlerNet_shuzhi.retrieveSeaCust(context, custInfo.getId());
					break;
				case "放入公海":
					((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIPubRes_add(), R.layout.fq_pubres_add, "放入公海", new Object[]{custId}));
					break;
				case "电话":
					// An empty phone number stops here with a toast, so no call is started.
					if (TextUtils.isEmpty(custInfo.getPhone())) {
						Utils_alert.showToast(context, "该客户尚未添加联系方式");
						return;
					}
					// The call carries the app id and account from Config.obj_entp together with
					// this customer's id.
					FQTel.make_call(context, custInfo.getPhone(), new Obj_call_args(Config.obj_entp.getQfszAppId(), Config.obj_entp.getQfszAcct(), custInfo.getId(), ""));
					break;
				case "淘到客户":
					((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIAddCust(), R.layout.ai_cust_form, "淘到客户", new Object[]{FQUtils.currentAiCustInfo}));//新增客户
					break;
				case "跟进":
					((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIEditFollow(), R.layout.ai_cust_form, "新增跟进记录", new Object[]{FQUtils.currentAiCustInfo}));//新增客户跟进
					break;
			}
		}
	};

	@Override
	public void HandlerClick(int id) {
		super.HandlerClick(id);
		// Tapping the extra-items panel closes it, empties its rows and returns the "更多" tab to
		// its normal icon and grey text.
		if (id == R.id.more_item_cardview) {
			more_item_view.removeAllViews();
			more_item_cardview.setVisibility(View.GONE);
			if (tab_more != null) {
				tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
				tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
			}
		} else if (id == R.id.iv_close) {
			// No player means the recording is not ready yet. A toast appears only while a
			// download is running; otherwise the tap does nothing.
			if (player == null || player.getMediaPlayer() == null) {
				if (df != null)
					Utils_alert.showToast(context, "正在下载,请稍后");
				return;
			}
			// The flag is set to the opposite of the current playing state before toggling. That
			// way the call-record adapter redraws its row icons in the new state.
			bean_aiCallLog.setIsplay(!player.getMediaPlayer().isPlaying());
			player.pauseOrplay();
			if (adapter_cl != null)
				adapter_cl.notifyDataSetChanged();

		} else if (id == R.id.btn_next) {
			// Moves only while a later position exists. For example, with num_cust 5 and
			// index_cust 4 nothing happens. After a move, the page-move reply supplies the new
			// custId and requests its record.
			if (FQUtils.index_cust < FQUtils.num_cust - 1) {
				FQUtils.index_cust++;
				// Type 3 records use the separate seaCustPageMove request. Its reply nests the id
				// inside an object instead of returning it directly.
				if (custInfo.getType() == 3) {
					HandlerNet_shuzhi.seaCustPageMove(context, sortCode, sortType);
				} else HandlerNet_shuzhi.custPageMove(context, sortCode, sortType, custInfo.getType());
			}
		} else if (id == R.id.btn_last) {
			// Moves back only while index_cust is above 0, so the shared index never goes below
			// the first position.
			if (FQUtils.index_cust > 0) {
				FQUtils.index_cust--;
				if (custInfo.getType() == 3) {
					HandlerNet_shuzhi.seaCustPageMove(context, sortCode, sortType);
				} else HandlerNet_shuzhi.custPageMove(context, sortCode, sortType, custInfo.getType());
			}
		} else if (id == R.id.iv_edit) {
			((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIEditCust(), R.layout.fq_edit_common, custInfo.getType() == 4 ? "编辑资源" : "编辑客户", new Object[]{custInfo}));

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Renders the record held in custInfo and publishes it to FQUtils.currentAiCustInfo for the
	 * forms launched from the tabs. Every container it fills is emptied first, so repeated loads
	 * (refresh, next or previous) replace content instead of stacking it. It ends by requesting
	 * the three history lists, whose replies fill cust_otherinfo.
	 */
	private void setCustomerBasicData() {
		FQUtils.currentAiCustInfo = custInfo;
		// The arrows switch to their disabled look at either end. For example, with one record
		// (index 0, num 1) both arrows look disabled.
		if (FQUtils.index_cust == FQUtils.num_cust - 1) {
			iv_btn_next.setBackgroundResource(R.drawable.cust_unnext);
		} else iv_btn_next.setBackgroundResource(R.drawable.cust_next);
		if (FQUtils.index_cust == 0) {
			iv_btn_last.setBackgroundResource(R.drawable.cust_unlast);
		} else iv_btn_last.setBackgroundResource(R.drawable.cust_last);

		nsv.setVisibility(View.VISIBLE);
		view_null.setVisibility(View.GONE);

		String name = custInfo.getName();
		if (!TextUtils.isEmpty(name)) {
			// A name longer than 6 characters keeps its first 5 characters plus "...". A
			// 7-character name shows 5 characters and the dots, while a 6-character name stays
			// whole.
			if (name.length() > 6) {
				name = name.substring(0, 5) + "...";
			}
		} else name = "未填写";

		// The phone number follows a "|" separator and is masked through desensitizeString when
		// the shared number-hiding setting is on.
		tv_customer_name.setText(name + (TextUtils.isEmpty(custInfo.getPhone()) ? "" : ("|" + (FQUtils.commonSet_qfsz.getNumberHidden() ? UiUtils.desensitizeString(custInfo.getPhone()) : custInfo.getPhone()))));

		// The contact badge appears only when disTime begins with today's date in yyyy-MM-dd form.
		// It is green when contactTime is also today and orange otherwise.
		if (custInfo.getDisTime().startsWith(Utils.getCurrentTime("yyyy-MM-dd"))) {
			//判断今日已联系
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(Utils.dp2px(context, 12));
			if (!TextUtils.isEmpty(custInfo.getContactTime()) && custInfo.getContactTime().startsWith(Utils.getCurrentTime("yyyy-MM-dd"))) {//今日已联系
				drawable.setColor(0xff14da8d);
				tv_star.setText("今日已联系");
				tv_star.setBackground(drawable);
			} else {//今日未联系
				drawable.setColor(0xfffe9243);
				tv_star.setText("今日未联系");
				tv_star.setBackground(drawable);
			}
		} else {
			// For records not distributed today, the badge is cleared so the text and colour from
			// a previous record do not stay.
			tv_star.setText("");
			tv_star.setBackground(null);
		}


		tv_ordercode.setText(custInfo.getCompany());
		ll_one_details.removeAllViews();
		if (custInfo.getType() == 1 || custInfo.getType() == 2) {
			titleBar.setTitleTvText("客户详情");
		} else if (custInfo.getType() == 4) {
			titleBar.setTitleTvText("资源详情");
		} else if (custInfo.getType() == 3) {
			titleBar.setTitleTvText("公海详情");
		}
		// For type 3 the WeChat row gets a null listener, so it cannot be changed. For other types
		// the row opens a two-choice picker.
		if (custInfo.getType() == 3) {
			ll_one_details.addView(FQUtils.make_two(context, new Object[][]{
					{"合作意愿  ", custInfo.getCooperIntenName(), 0},
					{"是否加微信  ", custInfo.getIsWechat() != 1 ? "未添加" : "已添加", 0, 1, 0,
							custInfo.getIsWechat() == 1 ? R.drawable.aicust_wx_add : R.drawable.aicust_wx_unadd,
							null},}));
		} else {
			ll_one_details.addView(FQUtils.make_two(context, new Object[][]{
					{"合作意愿  ", custInfo.getCooperIntenName(), 0},
					{"是否加微信  ", custInfo.getIsWechat() != 1 ? "未添加" : "已添加", 0, 1, 0,
							custInfo.getIsWechat() == 1 ? R.drawable.aicust_wx_add_1 : R.drawable.aicust_wx_unadd_1,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The picker preselects the current isWechat value, and the
									// chosen index (0 for "未添加", 1 for "已添加") is sent as the new
									// value. The "saveIsWechat" reply reloads the record.
									Utils_alert.show_list_picker(context, "是否添加微信", new String[]{"未添加", "已添加"}, custInfo.getIsWechat(), new Int_itemselect() {
										@Override
										public void itemselect(int index) {
											HandlerNet_shuzhi.saveIsWechat(context, custId, index);
										}
									});
								}
							}},}));
		}

		// Type 3 labels the account as the former owner rather than the current one.
		ll_one_details.addView(FQUtils.make_two(context, new Object[][]{
				{custInfo.getType() == 3 ? "原所有者  " : "所有者  ", custInfo.getDistAccName(), 0}}));
		// The optional rows for contact time and remark are added only when they are non-empty.
		if (!TextUtils.isEmpty(custInfo.getContactTime()))
			ll_one_details.addView(FQUtils.make_two(context, new Object[][]{
					{"最近联系时间  ", custInfo.getContactTime(), 0}}));
		if (!TextUtils.isEmpty(custInfo.getRemark()))
			ll_one_details.addView(FQUtils.make_two(context, "备注  ", custInfo.getRemark(), 0, 2, true));

		// Emptied here because the three list replies requested below each append a section to it.
		cust_otherinfo.removeAllViews();

		// 公海客户不可编辑
		boolean edit = true;
		// Public sea customers lose the edit button and the tag click. For other types, the edit
		// button follows the edit permission flag.
		if (custInfo.getType() == 3) {
			// Turning edit off also removes the tag click listener passed below.
			edit = false;
			iv_edit.setVisibility(View.GONE);
		} else
			iv_edit.setVisibility(custInfo.isEditButton() ? View.VISIBLE : View.GONE);

		// 客户标签（即画像）
		List<String> portraitStr = custInfo.getPortraitStr();
		// A null tag list shows as an empty string. Otherwise the tags are joined with commas.
		FQUtils.show_marks_all(wrap_view_tag, context, portraitStr == null ? "" : String.join(",", portraitStr),
				edit ? new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current tags are shared through FQUtils.sPortraitIdList before the
						// tag editor opens, with request code 91.
						FQUtils.sPortraitIdList = custInfo.getPortraitStr();

						((BaseActivity) context).launchActivityForResult(PublicActivity.class, 91, new Obj_page_view(new AIMark(), R.layout.fq_mark, "客户标签", new Object[]{custId}));
					}
				} : null);

		// 【底部菜单】
		ll_bottom_tab.setVisibility(View.VISIBLE);
		// Both the tab views and list_tab are rebuilt from the permission flags on every load.
		ll_bottom_tab.removeAllViews();
		list_tab.clear();

		if (custInfo.getType() == 3) {
			list_tab.add(new Object[]{"取回", R.drawable.pubsource_qh});
		} else {
			if (custInfo.isCallButton())
				list_tab.add(new Object[]{"电话", R.drawable.phone_5});
			if (custInfo.isFollowButton())
				list_tab.add(new Object[]{"跟进", R.drawable.down});
			if (custInfo.isTaoCustButton())
				list_tab.add(new Object[]{"淘到客户", R.drawable.get_customer});
			if (custInfo.isSeaButton())
				list_tab.add(new Object[]{"放入公海", R.drawable.sailboat});
		}
		// With more than four entries, "更多" is inserted at index 3 and becomes the fourth visible
		// tab. The loop below renders only indexes 0 to 3.
		if (list_tab.size() > 4)
			list_tab.add(3, new Object[]{"更多", R.drawable.cst_more});
		for (int i = 0; i < list_tab.size(); i++) {
			if (i > 3) break;
			Object[] objects = list_tab.get(i);
			TextView ruleView = new TextView(context);
			// A width of 0 with weight 1 gives each rendered tab an equal share of the row.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.weight = 1;
			ruleView.setLayoutParams(params1);
			ruleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			ruleView.setTextColor(context.getResources().getColor(R.color.light_gray_6));
			ruleView.setGravity(Gravity.CENTER_HORIZONTAL);
			ruleView.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
			ruleView.setPadding(0, (int) UiUtils.dpToPx(context, 5), 0, (int) UiUtils.dpToPx(context, 5));
			ruleView.setBackgroundResource(R.drawable.touch_ripple);
			ll_bottom_tab.addView(ruleView);
			String text = String.valueOf(objects[0]);
			ruleView.setText(text);
			ruleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, (int) objects[1], 0, 0);
			ruleView.setOnClickListener(txtClickListener);
			if (objects[0].equals("更多")) {
				tab_more = ruleView;
			}
		}

		// 跟进记录、通话记录、客户动态
		HandlerNet_shuzhi.findFollowList(context, custId);
		HandlerNet_shuzhi.findCallRecordList(context, custId);
		HandlerNet_shuzhi.getCustLog(context, custId, null);

		// Auto-dial runs at most once per flag set. It is skipped when contactTime is today, and
		// it needs both the "autocall" preference and a phone number.
		if (isNextLast) {
			isNextLast = false;
			// 自动拨号功能
			if (!TextUtils.isEmpty(custInfo.getContactTime()) && custInfo.getContactTime().startsWith(Utils.getCurrentTime("yyyy-MM-dd"))) {
				Utils.println("今日已联系!");
			} else {
				if (App.appInfoSP.getBoolean("autocall", false)) {
					if (!TextUtils.isEmpty(custInfo.getPhone())) {
						FQTel.make_call(context, custInfo.getPhone(), custInfo.getId(), "");
					} else
						Utils_alert.showToast(context, "该客户尚未添加联系方式");
				}
			}
		}
	}

	/**
	 * Fills and shows the extra-items panel with one full-width row plus a 1 dp divider for each
	 * entry. tab_more is dereferenced without a null check, so the "更多" tab must already exist.
	 */
	private void show_more_item(List<Object[]> objects) {
		more_item_view.removeAllViews();
		more_item_cardview.setVisibility(View.VISIBLE);
		tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more_sel, 0, 0);
		tab_more.setTextColor(0xff3e7bf8);
		for (final Object[] object : objects) {
			TextView ruleView = new TextView(context);
			ruleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
			ruleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			ruleView.setTextColor(0xff333333);
			ruleView.setGravity(Gravity.CENTER_VERTICAL);
			ruleView.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
			ruleView.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10));
			more_item_view.addView(ruleView);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
			imageView.setBackgroundColor(0xffe6e6e6);
			more_item_view.addView(imageView);
			String text = String.valueOf(object[0]);
			ruleView.setText(text);
			ruleView.setCompoundDrawablesRelativeWithIntrinsicBounds((int) object[1], 0, 0, 0);
			// Each row's text equals its label, so passing the row to txtClickListener runs the
			// same action as a bottom tab. Afterwards the panel hides and the "更多" tab returns to
			// its normal look.
			ruleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 执行操作并隐藏
					txtClickListener.onClick(v);
					more_item_cardview.setVisibility(View.GONE);
					if (tab_more != null) {
						tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
						tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
					}
				}
			});
		}
	}

	/**
	 * Appends one section to cust_otherinfo: a spacer, a title, a non-scrolling list and an
	 * optional footer. str_type both labels the section and picks special behaviour: "客户动态" drops
	 * list dividers, and only the "通话记录" adapter is kept for playback redraws.
	 */
	private void update_listview(final String str_type, List<Object> objects, String title_foot, boolean baseinfo) {
		// An empty list adds nothing, so no section header appears without rows.
		if (objects.size() == 0) return;
		// The 10 dp spacer goes only before the second and later sections. -1 and -2 are
		// MATCH_PARENT and WRAP_CONTENT.
		if (cust_otherinfo.getChildCount() > 0) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 10)));
			imageView.setBackgroundColor(0xfff1f2f6);
			cust_otherinfo.addView(imageView);
		}
		LinearLayout listView_ll = new LinearLayout(context);
		listView_ll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		listView_ll.setOrientation(LinearLayout.VERTICAL);
		listView_ll.setPadding(Utils.dp2px(context, 15), Utils.dp2px(context, 10), Utils.dp2px(context, 15), 0);
		cust_otherinfo.addView(listView_ll);
		TextView tabtitle_x_view = new TextView(context);
		tabtitle_x_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tabtitle_x_view.setGravity(Gravity.CENTER_VERTICAL);
		tabtitle_x_view.setText(str_type);
		tabtitle_x_view.setTextColor(0xff333333);
		tabtitle_x_view.setPadding(Utils.dp2px(context, 5), 0, Utils.dp2px(context, 5), 0);
		listView_ll.addView(tabtitle_x_view);
		ListView_noscroll listView_x = new ListView_noscroll(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = Utils.dp2px(context, 10);
		listView_x.setLayoutParams(params);
		listView_x.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The list is added to cust_otherinfo itself, after the title container, not inside
		// listView_ll.
		cust_otherinfo.addView(listView_x);
		if (str_type.equals("客户动态"))
			listView_x.setDivider(null);

		// A footer exists only when title_foot is non-empty. It opens FQAllListView with the
		// section type, the baseinfo flag, showphone_thump and the customer's id and name.
		if (!TextUtils.isEmpty(title_foot)) {
			TextView tabtitle_foot_view = new TextView(context);
			tabtitle_foot_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					Utils.dp2px(context, 50)));
			tabtitle_foot_view.setPadding(Utils.dp2px(context, 20), 0, Utils.dp2px(context, 10), 0);
			tabtitle_foot_view.setGravity(Gravity.CENTER_VERTICAL);
			tabtitle_foot_view.setText(title_foot);
			tabtitle_foot_view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
			tabtitle_foot_view.setCompoundDrawablePadding(10);
			cust_otherinfo.addView(tabtitle_foot_view);

			tabtitle_foot_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) context).launchActivity(PublicActivity.class,
							new Obj_page_view(new FQAllListView(), R.layout.fq_base_common,new Object[]{str_type,baseinfo, showphone_thump,custInfo.getId(),custInfo.getName()}));
				}
			});
		}

		//适配器
		Adapter_hyx adapter = new Adapter_hyx(this, objects, 5);
		listView_x.setAdapter(adapter);
		listView_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only follow records open a detail page, and they pass their own id to it.
				Object object = adapter.getItem(position);
				if (object instanceof DownRecordBeanResponseSecondV) {//跟进记录
					((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AIFollowInfo(), R.layout.ai_follow_info, "跟进记录详情", new Object[]{((DownRecordBeanResponseSecondV) object).getId()}));
				} else if (object instanceof Bean_aiCallLog) {//通话记录
				}
			}
		});
		// The adapter calls this with a call-log bean whose isplay flag chooses the action. True
		// starts a fresh download and then playback, and false stops everything. Any earlier
		// download is cancelled first, so at most one runs at a time.
		adapter.handlerPlayRecord = new Adapter_hyx.HandlerPlayRecord() {
			@Override
			public void funPlayRecord(Bean_aiCallLog bean_aiCallLog) {
				AICustInfo.this.bean_aiCallLog = bean_aiCallLog;
				if (df != null) {
					df.stopdownload();
					df = null;
				}
				if (bean_aiCallLog.isIsplay()) {
					df = new DownFiles(bean_aiCallLog.getCallPlayUrl(), context, new DownFiles.OnListener() {
						@Override
						public void onstart(Map<String, List<String>> head, String size) {
						}

						@Override
						public void onprogress(int readLenth, int totleLenth) {
						}

						@Override
						public void oncomplate(String path) {
							Utils.println("播放音频地址：" + path);
							// The returned Bean_player is kept in player for HandlerClick and
							// timeRun. On completion, playback stops, the bar hides, the flag
							// clears and the call-record rows redraw.
							player = Utils.playSound((Activity) context, path, false, new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mHandler.removeCallbacks(timeRun);
									Utils.stopSound();
									view_sound.setVisibility(View.GONE);
									AICustInfo.this.bean_aiCallLog.setIsplay(false);
									if (adapter_cl != null)
										adapter_cl.notifyDataSetChanged();
								}
							});
							// Starts the 500 ms progress loop once audio has begun.
							mHandler.postDelayed(timeRun, 500);
							// Cleared so HandlerClick no longer reports a download in progress.
							df = null;
						}

						@Override
						public void onerror() {
							df = null;
							Utils_alert.shownoticeview(context, null,
									"下载失败，请重试！", null, "确定", null);
						}
					});
					df.startdownload(true);
				} else {
					mHandler.removeCallbacks(timeRun);
					if (df != null) {
						df.stopdownload();
						df = null;
					}
					Utils.stopSound();
				}
				// The playback bar shows only while the selected log is marked as playing.
				view_sound.setVisibility(bean_aiCallLog.isIsplay() ? View.VISIBLE : View.GONE);
			}
		};
		// Only the call-record adapter is kept, because its rows show the play state that
		// HandlerClick and the completion listener refresh.
		if (str_type.equals("通话记录"))
			adapter_cl = adapter;
	}

	private Bean_player player = null;
	private Bean_aiCallLog bean_aiCallLog = null;
	private Adapter_hyx adapter_cl = null;

	private DownFiles df = null;
	private Handler mHandler = new Handler();
	/**
	 * Reschedules itself every 500 ms while a player and media player exist, and stops for good
	 * once either is null. While playing, it copies duration and position into the seek bar and
	 * the mm:ss labels.
	 */
	private Runnable timeRun = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.getMediaPlayer() != null) {
				if (player.getMediaPlayer().isPlaying()) {
					iv_play.setBackgroundResource(R.drawable.aicallinfo_stop);
					// The maximum is reset on each tick, so the bar scale always matches the
					// loaded recording's duration in milliseconds.
					seekBar.setMax(player.getMediaPlayer().getDuration());
					seekBar.setProgress(player.getMediaPlayer().getCurrentPosition());

					tv_time_current.setText(DateFormat.format("mm:ss", player.getMediaPlayer().getCurrentPosition()).toString());
					tv_time_left.setText(DateFormat.format("mm:ss", player.getMediaPlayer().getDuration()).toString());
				} else {
					iv_play.setBackgroundResource(R.drawable.aicallinfo_play);
				}
				// The loop keeps running while paused, so the button image follows both states.
				mHandler.postDelayed(this, 500);
			}
		}
	};

	@Override
	public void HandlerNet(String funcName, JSONObject jsonObject) {
		super.HandlerNet(funcName, jsonObject);
		if (funcName.equals("custInfo")) {
			JSONObject jsonObject_data = jsonObject.getJSONObject("data");
			custInfo = jsonObject_data.toJavaObject(Bean_aiCustInfo.class);
			setCustomerBasicData();

		} else if (funcName.equals("findFollowList")) {
			// The typed list is widened to List<Object> because update_listview and Adapter_hyx
			// take mixed row types.
			List<Object> list = jsonObject.getJSONArray("data").toJavaList(DownRecordBeanResponseSecondV.class).stream().map(o -> (Object) o).collect(Collectors.toList());
			update_listview("跟进记录", list, "", false);
		} else if (funcName.equals("findCallRecordList")) {
			List<Object> list = jsonObject.getJSONArray("data").toJavaList(Bean_aiCallLog.class).stream().map(o -> (Object) o).collect(Collectors.toList());
			update_listview("通话记录", list, "", false);
		} else if (funcName.equals("getCustLog")) {
			List<Object> list = jsonObject.getJSONArray("data").toJavaList(Bean_CustLog.class).stream().map(o -> (Object) o).collect(Collectors.toList());
			// Only the first two entries are shown, and the footer carries the full count. For
			// example, 7 entries give 2 rows and a footer of "查看全部客户动态 | 7".
			update_listview("客户动态", list.size() > 2 ? list.subList(0, 2) : list, "查看全部客户动态 | " + list.size(), false);
		} else if (funcName.equals("custPageMove")) {
			// custPageMove returns the neighbouring id directly as data.
			custId = jsonObject.getString("data");
			HandlerNet_shuzhi.custInfo(context, custId);
		} else if (funcName.equals("seaCustPageMove")) {
			custId = jsonObject.getJSONObject("data").getString("id");
			HandlerNet_shuzhi.custInfo(context, custId);
		} else if (funcName.equals("retrieveSeaCust")) {
			// On confirmation, the list screens' Refresh flags are set so they reload, and this
			// screen closes.
			Utils_alert.shownoticeview(context, "提示", "取回成功", null, "确定", new OnAlertClickListener() {
				@Override
				public void OnClick(String which) {
					AICust.Refresh = true;
					SearchViewSecondV.Refresh = true;
					ActivityManager.finishCurrentActivity();
				}
			});
		} else if (funcName.equals("saveIsWechat")) {
			// 修改加微信状态成功
			Utils_alert.shownoticeview(context, "提示", "修改加微信状态成功", null, "确定", new OnAlertClickListener() {
				@Override
				public void OnClick(String which) {
					// The list screens are flagged for reload, and this page re-requests the
					// record so the WeChat row shows the saved value.
					AICust.Refresh = true;
					SearchViewSecondV.Refresh = true;
					// 刷新客户详情数据
					HandlerNet_shuzhi.custInfo(context, custId);
				}
			});
		}
	}

	@Override
	public void clean() {
		super.clean();
		mHandler.removeCallbacks(timeRun);
		if (df != null) {
			df.stopdownload();
			df = null;
		}
		Utils.stopSound();
		FQUtils.currentAiCustInfo = null;
	}

	/**
	 * Passed to FQAllListView from the section footer. It stays false in this file.
	 */
	private Boolean showphone_thump = false;

	private String reason = "";
	private String ser_custId = "";
}
