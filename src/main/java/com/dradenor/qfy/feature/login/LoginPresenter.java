/*
 * Builds the JSON request bodies for the login flow: password and SMS login, company info,
 * password reset, IM account and signature lookups, and address-book queries. Each body goes to
 * callNetworkLibrary from BasePresenter with a target URL and an action string naming the call.
 * These methods return nothing. The one result built here, from loginTIMServer, reaches the view
 * through networkInteractionSuccess. Any exception while building parameters is caught and logged,
 * so that call sends nothing. The aMapLocation field keeps the address from the latest login call.
 */
package com.dradenor.qfy.feature.login;

import android.content.Context;
import android.location.Address;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Sha256;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {

	/**
	 * Set at the start of passwordLogin and smsLogin to the address passed in, including null,
	 * before any request is built.
	 */
	public Address aMapLocation = null;

	public LoginPresenter(IBaseView contentView, Context context) {
		super(contentView, context);
	}

	/**
	 * 密码登录
	 * @param account 账号
	 * @param password 密码
	 * @param time 当前时间，用于生成sign
	 * @param aMapLocation 地址信息
	 * @param showProgress 是否显示进度条
	 */
	public void passwordLogin(String account, String password, String time, Address aMapLocation, boolean showProgress) {
		try {
			this.aMapLocation = aMapLocation;
			// Removes dashes, spaces and colons from the time, so a value formatted as yyyy-MM-dd
			// HH:mm:ss becomes the fourteen digits yyyyMMddHHmmss.
			String sign = time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
			// The plain password never enters the request. It is MD5-hashed and upper-cased, then
			// prefixed with MD5_CODE and the digits from sign, hashed again and upper-cased. The
			// same time string is sent as timestamp, so both must come from one value.
			String pwd = Utils.string2MD5(ConfigInformationUtils.MD5_CODE + sign + Utils.string2MD5(password).toUpperCase()).toUpperCase();
			JSONObject params = new JSONObject();
			JSONObject login = new JSONObject();
			login.put("timestamp", time);
			login.put("prodId", "8015");
			login.put("version", "2.2.68");
			login.put("ifVersion", 2);
			login.put("account", account);
			login.put("password", pwd);
			JSONObject location = new JSONObject();
			// For this one account, fixed coordinates and address replace the device location;
			// PasswordLoginView passes a null address for it.
			if (account.equals("12011112222")) {
				location.put("lon", 11.0);
				location.put("lat", 21.1);
				location.put("addr", "浙江杭州西湖区");
			} else {
				// With no address, location stays an empty object but is still sent under
				// "location".
				if (aMapLocation != null) {
					location.put("lon", aMapLocation.getLongitude());
					location.put("lat", aMapLocation.getLatitude());
					// Admin area and locality are joined with no separator; a null part is written
					// as "null" by string concatenation.
					location.put("addr", aMapLocation.getAdminArea() + aMapLocation.getLocality());
				}
			}
			login.put("location", location);
			// Password login wraps its fields under "login", while smsLogin uses "loginNote" at
			// the same URL.
			params.put("login", login);
			callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "passwordLogin", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 短信登录
	 * @param account 账号
	 * @param code 验证码
	 * @param time 当前时间
	 * @param aMapLocation 地址信息
	 * @param showProgress 是否显示进度条
	 */
	public void smsLogin(String account, String code, String time, Address aMapLocation, boolean showProgress) {
		try {
			this.aMapLocation = aMapLocation;
			JSONObject params = new JSONObject();
			JSONObject login = new JSONObject();
			login.put("timestamp", time);
			login.put("prodId", "8015");
			login.put("version", "2.2.68");
			login.put("ifVersion", 2);
			login.put("account", account);
			login.put("verifyCode", code);
			JSONObject location = new JSONObject();
			if (aMapLocation != null) {
				location.put("lon", aMapLocation.getLongitude());
				location.put("lat", aMapLocation.getLatitude());
				location.put("addr", aMapLocation.getAdminArea() + aMapLocation.getLocality());
			}
			login.put("location", location);
			params.put("loginNote", login);
			callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "smsLogin", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 获取公司信息
	 * @param entpId 公司id
	 * @param qfyEntpAcctId 企风云用户id
	 * @param tokenTime 获取token的时间
	 * @param token token
	 */
	public void getCompanyInfo(String entpId, String qfyEntpAcctId, String tokenTime, String token) {
		try {
			JSONObject params = new JSONObject();
			JSONObject query_param = new JSONObject();
			// Unlike the login calls, the timestamp is taken from the current clock here rather
			// than passed in.
			query_param.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
			query_param.put("prodId", "8015");
			query_param.put("version", "2.2.68");
			query_param.put("entpId", entpId);
			query_param.put("qfyEntpAcctId", qfyEntpAcctId);
			query_param.put("tokenTime", tokenTime);
			// Only the lower-case SHA-256 of "8015", the account id, tokenTime and token joined in
			// that order is sent, together with tokenTime; the token itself is not.
			query_param.put("tokenSign", Sha256.getSHA256("8015" + qfyEntpAcctId + tokenTime + token).toLowerCase());
			params.put("loginEntpInfo", query_param);
			callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "getCompanyInfo", params, false);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * Returns false and shows a no-network alert when Utils.isNetworkConnected reports no
	 * connection, so callers need no alert of their own.
	 */
	public boolean haveNetworkConnection() {
		boolean havenet = true;
		if (!Utils.isNetworkConnected(context)) {
			havenet = false;
			Utils_alert.shownoticeview(context, "", "当前无网络连接", "确定", "", null);
		}
		return havenet;
	}

	/**
	 * Both outcomes go to contentView.networkInteractionSuccess as a map with the given action and
	 * a success flag, so the view must read "success" rather than treat the call as succeeded.
	 */
	public void loginTIMServer(String identifier, String password, final String action) {
		TIMManager.getInstance().login(identifier, password, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				Utils.println("登录TIMServer失败，错误码：" + code + "，错误描述：" + desc);
				Map<String, Object> map = new HashMap<>();
				map.put("action", action);
				map.put("success", false);
				contentView.networkInteractionSuccess(map);
			}

			@Override
			public void onSuccess() {
				Utils.println("登录TIMServer成功");
				Map<String, Object> map = new HashMap<>();
				map.put("action", action);
				map.put("success", true);
				contentView.networkInteractionSuccess(map);
			}
		});
	}

	public void getImAccount(String entpId, String acct,  boolean showProgress) {
		try {
			JSONObject params = new JSONObject();
			// The "type" field names the IM operation, and the fields in data are sent
			// Base64-encoded under "data".
			params.put("type","get_im_user");
			JSONObject data = new JSONObject();
			data.put("orgId", entpId);
			data.put("atSystem", "QFY");
			data.put("sysAccount", acct);
			// Logs the unencoded request data.
			Utils.println(data);
			params.put("data", Base64.encode_2(data.toString().getBytes()));
			callNetworkLibrary(6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getImAccount", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	public void getImUserSig(String entpId, String imAccount, String imPassword, boolean showProgress) {
		try {
			JSONObject params = new JSONObject();
			params.put("type","get_user_sig");
			JSONObject data = new JSONObject();
			data.put("orgId", entpId);
			data.put("imAccount", imAccount);
			data.put("imPassword", imPassword);
			params.put("data", Base64.encode_2(data.toString().getBytes()));
			callNetworkLibrary(6, ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getImUserSig", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * Overload that bypasses callNetworkLibrary and runs the given AsyncTaskLibrary directly with
	 * the serialized body, so no progress flag applies and the result goes wherever that task
	 * delivers it.
	 */
	public void getImUserSig(String entpId, String imAccount, String imPassword, AsyncTaskLibrary asyncTaskLibrary) {
		try {
			JSONObject params = new JSONObject();
			params.put("type","get_user_sig");
			JSONObject data = new JSONObject();
			data.put("orgId", entpId);
			data.put("imAccount", imAccount);
			data.put("imPassword", imPassword);
			params.put("data", Base64.encode_2(data.toString().getBytes()));
			asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_NORMAL_PIPELINE, "getImUserSig", params.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 忘记密码第一步
	 * @param phone 手机号
	 * @param code 验证码
	 * @param showProgress 是否显示进度条
	 */
	public void forgetPasswordCheck(String phone, String code, boolean showProgress) {
		try {
			JSONObject params = new JSONObject();
			JSONObject check = new JSONObject();
			// This first reset step sends no prodId or version, unlike forgetPasswordCommit.
			check.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
			check.put("phone", phone);
			check.put("verifyCode", code);
			params.put("forgetPwdCheck", check);
			callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "forgetPasswordCheck", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 忘记密码第二步
	 * @param phone 手机号
	 * @param code 验证码
	 * @param newPassword 新密码
	 * @param showProgress 是否显示进度条
	 */
	public void forgetPasswordCommit(String phone, String code, String newPassword, boolean showProgress) {
		try {
			// The new password is sent as upper-case MD5 hex, the same inner form passwordLogin
			// uses, but without the time-based second hash.
			newPassword = Utils.string2MD5(newPassword).toUpperCase();
			JSONObject params = new JSONObject();
			JSONObject commit = new JSONObject();
			commit.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
			commit.put("prodId", "8015");
			commit.put("version", "2.2.68");
			commit.put("phone", phone);
			commit.put("verifyCode", code);
			commit.put("newPwd", newPassword);
			params.put("forgetPwdCmt", commit);
			callNetworkLibrary(1, ConfigInformationUtils.BOSS_ACCOUNT_URL, "forgetPasswordCommit", params, showProgress);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}

	/**
	 * 查询用户通讯录
	 */
	public void getAccountAddressBook() {
		// Sends an empty body; the path suffix alone selects the account address book.
		JSONObject params = new JSONObject();
		callNetworkLibrary(2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/aeAcct/data", "accountAddressBook", params, false);
	}

	/**
	 * 查询部门通讯录
	 */
	public void getDepartmentAddressBook() {
		JSONObject params = new JSONObject();
		callNetworkLibrary(2, ConfigInformationUtils.BOSS_BUSINESS_URL + "/dept/data", "departmentAddressBook", params, false);
	}
}
