/*
 * Runs the password login page. It fills the fields from cached preferences and enables the login
 * button only while both fields have text. handler_login runs on button tap, keyboard Done,
 * auto-login, or a granted permission request 6. An account may log in in debug builds, when it is
 * found in the local history_account table, or when it is one of five preset accounts; any other
 * account is sent to SMS login. An allowed login checks the network, gets the device location
 * through GetArea2 (except for PRESET_ACCOUNT_2, which sends null) and calls
 * LoginPresenter.passwordLogin. The presenter is created on the hosting UnLoginActivity in init,
 * so the context must be that activity.
 */
package com.dradenor.qfy.feature.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea2;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Arrays;
import java.util.List;

public class PasswordLoginView extends BaseView {

	public EditText et_account;
	public EditText et_password;
	private ImageView iv_password_text_switch;
	public TextView tv_login;

	/**
	 * Milliseconds at which handler_login last started; HandlerClick uses it to ignore taps within
	 * 5000 ms.
	 */
	private double time_login_click = 0;
	private double time_debug_click = 0;
	/**
	 * Space-stripped account from the last handler_login, also read by HandlerPermission and the
	 * SMS redirect.
	 */
	private String txt_account = "";
	private static final String PRESET_ACCOUNT_1 = "10000000001";//客户107
	private static final String PRESET_ACCOUNT_2 = "12011112222";//天河街道
	private static final String PRESET_ACCOUNT_3 = "10000000003";//客户71
	private static final String PRESET_ACCOUNT_4 = "10000000004";//淘宝
	private static final String PRESET_ACCOUNT_5 = "10000000005";//自测

	@Override
	public void init(Context context, View contentView, Obj_page_view data) {
		// After base init, a new LoginPresenter is stored on the activity, which also serves as
		// its view; every later login call goes through that field, so init must run first.
		super.init(context, contentView, data);
		((UnLoginActivity)context).loginPresenter = new LoginPresenter((UnLoginActivity)context, context);
		et_account = (EditText) contentView.findViewById(R.id.et_account);
		et_password = (EditText) contentView.findViewById(R.id.et_password);
		iv_password_text_switch = (ImageView) contentView.findViewById(R.id.iv_password_text_switch);
		tv_login = (TextView) contentView.findViewById(R.id.tv_login);

		UiUtils.setEditTextHintTextSize(context.getString(R.string.input_account), 14, et_account);
		UiUtils.setEditTextHintTextSize(context.getString(R.string.input_password), 14, et_password);

		String cached_account = App.appInfoSP.getString("account", "");
		String cached_password = App.appInfoSP.getString("password", "");
		// In debug builds with no cached account, a default account and password are filled in.
		if (Utils.isDebug && cached_account.isEmpty()) {//测试模式下，初始化默认帐号
			cached_account = "10000000000";
			cached_password = "<debug-password>";
		}
		if (!TextUtils.isEmpty(cached_account))
			et_account.setText(cached_account);
		if (!TextUtils.isEmpty(cached_password))
			et_password.setText(cached_password);

		// The text watcher is attached only later, so these setText calls do not trigger it. The
		// button is enabled here explicitly unless auto-login starts handler_login at once.
		if (!TextUtils.isEmpty(cached_account) && !TextUtils.isEmpty(cached_password)) {
			boolean auto_login = App.appInfoSP.getBoolean("autoLogin", false);
			if (auto_login) {
				handler_login();
			} else {
				tv_login.setBackgroundResource(R.drawable.selector_blue_button);
				tv_login.setEnabled(true);
			}
		}

		// The password starts masked; tag false means masked, and HandlerClick flips it.
		et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		iv_password_text_switch.setTag(false);

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (!TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_password.getText())) {
					tv_login.setBackgroundResource(R.drawable.selector_blue_button);
					tv_login.setEnabled(true);
				} else {
					tv_login.setBackgroundResource(R.drawable.shape_gray_bg);
					tv_login.setEnabled(false);
					// Clearing the account also clears the password. The watcher then runs again,
					// but this condition no longer holds, so it does not repeat.
					if (TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_password.getText()))
						et_password.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		};
		et_account.addTextChangedListener(textWatcher);
		et_password.addTextChangedListener(textWatcher);

		TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs after this.
				if (i == EditorInfo.IME_ACTION_NEXT) {
					et_password.setCursorVisible(true);
				} else if (i == EditorInfo.IME_ACTION_DONE) {
					handler_login();
				}
				return false;
			}
		};
		et_account.setOnEditorActionListener(actionListener);
		et_password.setOnEditorActionListener(actionListener);
	}

	@Override
	public void HandlerClick(int id) {
		super.HandlerClick(id);
		switch (id) {
			case R.id.iv_password_text_switch://密码文本切换
				// Tag true means the password is currently shown in plain text.
				if ((boolean)iv_password_text_switch.getTag()) {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					iv_password_text_switch.setImageResource(R.drawable.password_ciphertext);
					iv_password_text_switch.setTag(false);
				} else {
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					iv_password_text_switch.setImageResource(R.drawable.password_plaintext);
					iv_password_text_switch.setTag(true);
				}
				// Keeps the cursor at the end of the password after the display mode changes.
				et_password.setSelection(et_password.getText().length());
				break;
			case R.id.tv_login://登录
				// Blocks when a login started under 5000 ms ago or a company response is already
				// set. Example: a start at t and a tap at t+3000 gives t > t-2000, so the tap is
				// blocked; at t+6000 it is allowed.
				if ((time_login_click > System.currentTimeMillis() - 5000) || FQUtils.selectedCompanyBeanResponse != null) {
					Utils_alert.shownoticeview(context, "提示", "正在登录，请勿连续操作", null, "确定", null);
				} else {
					handler_login();
				}
				break;
			case R.id.tv_forget_password://忘记密码
				((UnLoginActivity)context).launchActivity(UnLoginActivity.class, new Obj_page_view(new ResetPasswordView(), R.layout.module_reset_password, "忘记密码"));
				break;
			case R.id.tv_switch://切换到短信登录
				((UnLoginActivity)context).launchActivity(UnLoginActivity.class, new Obj_page_view(new SmsLoginView(), R.layout.module_sms_login, new Object[]{et_account.getText().toString()}));
				break;
		}
	}

	@Override
	public void HandlerPermission(int requestCode, String[] permissions, boolean success) {
		super.HandlerPermission(requestCode, permissions, success);
		// On grant, request 6 retries the login. On denial, PRESET_ACCOUNT_2's literal is ignored;
		// any other account gets its progress hidden, the button re-enabled, and an offer to open
		// app settings under the same request code.
		if (requestCode == 6) {
			if (success) {
				handler_login();
			} else {
				if (TextUtils.isEmpty(txt_account) || !txt_account.equals("12011112222")) {
					((BaseActivity) context).hidepro();
					tv_login.setBackgroundResource(R.drawable.selector_blue_button);
					tv_login.setEnabled(true);
					Utils_alert.shownoticeview(context, "提示", "请打开定位和手机状态权限，否则无法使用企风云", "设置", "取消", new OnAlertClickListener() {
						@Override
						public void OnClick(String which) {
							if (which.equals("设置")) {
								Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", context.getPackageName(), null));
								((BaseActivity) context).startActivityForResult(intent, requestCode);
							}
						}
					});
				}
			}
		}
	}

	private void handler_login() {
		// Set before validation, so even an attempt with an empty field starts the 5-second block.
		time_login_click = System.currentTimeMillis();

		//账号密码
		txt_account = et_account.getText().toString();
		// Only spaces are stripped from the account; the password is used as typed.
		txt_account = txt_account.replaceAll(" ", "");
		String txt_password = et_password.getText().toString();

		if (TextUtils.isEmpty(txt_account)) {
			Utils_alert.showToast(context, "帐号不能为空");
		} else if (TextUtils.isEmpty(txt_password)) {
			Utils_alert.showToast(context, "密码不能为空");
		} else {
			// The history list is read in full and the database closed before the decision below.
			SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
			List<String> history_account_list =  DbManager.queryHistoryAccountBySql(db, "select * from history_account", null);
			DbManager.closeDb(db);

			// Debug builds start as allowed; otherwise only a history match sets this.
			boolean isAllowed = Utils.isDebug;
			for (int i = 0; i < history_account_list.size(); i++) {
				if (history_account_list.get(i).equals(txt_account)) {
					isAllowed = true;
					break;
				}
			}

			List<String> preset_account_list = Arrays.asList(PRESET_ACCOUNT_1, PRESET_ACCOUNT_2, PRESET_ACCOUNT_3, PRESET_ACCOUNT_4, PRESET_ACCOUNT_5);

			// An account that is neither allowed nor preset gets no request and is offered SMS
			// login with its text carried over.
			if (!isAllowed && !preset_account_list.contains(txt_account)) {//新设备登录需短信验证
				Utils_alert.shownoticeview(context, "提示", "这是一台新设备，请通过短信登录验证身份", "短信登录", "关闭", new OnAlertClickListener() {
					@Override
					public void OnClick(String which) {
						if (which.equals("短信登录")) {
							((UnLoginActivity)context).launchActivity(UnLoginActivity.class, new Obj_page_view(new SmsLoginView(), R.layout.module_sms_login, new Object[]{txt_account}));
						}
					}
				});
			} else {
				Utils.println("帐号密码登录");
				// On no network the presenter has already shown its alert, so the else branch only
				// hides progress and re-enables the button.
				if (((UnLoginActivity)context).loginPresenter.haveNetworkConnection()) {
					((BaseActivity)context).showpro("正在获取位置信息", false);
					tv_login.setBackgroundResource(R.drawable.selector_blue_button);
					tv_login.setEnabled(true);
					// This preset account skips location lookup and logs in with a null address;
					// the presenter supplies fixed location data for it.
					if (txt_account.equals(PRESET_ACCOUNT_2)) {
						((BaseActivity)context).showpro("正在登录", false);
						((UnLoginActivity)context).loginPresenter.passwordLogin(txt_account, txt_password, Utils.getCurrentTime(), null, false);
					} else {
						// The current time is read only when the location arrives, so the hashed
						// password and timestamp match the moment of sending.
						new GetArea2((Activity) context, new GetArea2.OnGetArea() {
							@Override
							public void oncomple(Address address) {
								((UnLoginActivity)context).loginPresenter.passwordLogin(txt_account, txt_password, Utils.getCurrentTime(), address, false);
							}

							@Override
							public void onerror(int code) {
								((BaseActivity)context).hidepro();
								// Codes -2, -3 and -4 get their own messages; any other code is
								// shown as a number.
								if (code == -2) {
									Utils_alert.shownoticeview(context, "提示", "定位超时", null, "确定", null);
								} else if (code == -3) {
									Utils_alert.showToast(context, "手机定位关闭了!");
								} else if (code == -4) {
									Utils_alert.shownoticeview(context, "提示", "获取位置信息错误，请检查网络并重试！", null, "确定", null);
								} else {
									Utils_alert.shownoticeview(context, "提示", "定位失败,code=" + code, null, "确定", null);
								}
							}
						}, true);
					}
				} else {
					((BaseActivity)context).hidepro();
					// Restores the button so the user can retry once a connection is available.
					tv_login.setBackgroundResource(R.drawable.selector_blue_button);
					tv_login.setEnabled(true);
				}
			}
		}
	}
}
