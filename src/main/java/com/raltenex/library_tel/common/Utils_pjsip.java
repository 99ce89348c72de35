/*
 * Drives SIP telephony through pjsua2 as a set of static helpers sharing module-wide state.
 * init_mine_Profile creates the endpoint wrapper once, stores the caller's Obj_sip records and
 * registers each as a MyAccount; update_list_account later brings the registered accounts in line
 * with a fresh record list. Accounts and records are matched only by the ID URI
 * "sip:account@address:port", and handler_call_out places calls through the account whose URI
 * matches. The remaining methods answer or end calls, play a prompt into a call, record calls, and
 * adjust device audio levels. They share the media, othermd, recorder and player_kcb fields.
 */
package com.raltenex.library_tel.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.Pjsip_utils.MyAccount;
import com.raltenex.library_tel.Pjsip_utils.MyApp;
import com.raltenex.library_tel.Pjsip_utils.MyAppObserver;
import com.raltenex.library_tel.Pjsip_utils.MyCall;
import com.raltenex.library_tel.obj.Obj_call_args;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.ListIterator;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AudioMediaPlayer;
import org.pjsip.pjsua2.AudioMediaRecorder;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class Utils_pjsip {


	/**
	 * Created at most once, by init_mine_Profile; handler_sip_destory leaves it set, so a later
	 * init reuses the same endpoint wrapper.
	 */
	public static MyApp app=null;
	/**
	 * Registered accounts; an entry is identified by comparing its URI with the one built from an
	 * Obj_sip, so a record with the same account, address and port is never registered twice.
	 */
	public static ArrayList<MyAccount> list_account = new ArrayList<MyAccount>();
	/**
	 * Holds the list object passed to init_mine_Profile itself, so changes to that list made
	 * elsewhere show up here.
	 */
	public static ArrayList<Obj_sip> list_sip = new ArrayList<>();

	public static MyAppObserver observer;
	/** 客户端声音 */
	public static AudioMediaPlayer player_kcb = null;
	/**
	 * Set by record_start and deleted by record_stop; a second record_start replaces it with a new
	 * recorder.
	 */
	private static AudioMediaRecorder recorder = null;
	/**
	 * Reused by several methods: record_start and startWelCome set it to the playback device,
	 * while the level methods overwrite it with the capture device.
	 */
	private static AudioMedia media = null;
	private static AudioMedia othermd = null;

	/**
	 * app启动时的sip配置信息初始化
	 * @param observer 事件监听对象
	 * @param ctx 上下文对象
	 * @param list 当前登录用户的固话拨打号码列表
	 */
	public static void init_mine_Profile(MyAppObserver observer, Context ctx, ArrayList<Obj_sip> list, int qfyAppId) {
		try {
			// With no records, nothing is initialised and app stays as it was.
			if (list == null || list.isEmpty()) {
				Toast.makeText(ctx, "没有网络电话信息", Toast.LENGTH_LONG).show();
				Utils.println("没有网络电话信息");
				return;
			}
			//入参保存一下
			Utils_pjsip.list_sip = list;
			Utils_pjsip.observer = observer;

			//开始进行pjsip的全局初始化
			try {
				if(app==null) {
					app = new MyApp();
					// A failure here returns before any account is registered, so a later call
					// retries the MyApp creation only if app is still null.
					app.init(qfyAppId);
				}
			} catch (Exception e) {
				Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
				Utils.println(e.toString());
				return;
			}

			if(list_sip.size()>0){
				registe_account(list_sip);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 *  更新用户录在sip帐号拨打号码列表数据
	 * @param list sip帐号拨打号码列表
	 */
	public static void update_list_account(ArrayList<Obj_sip> list){
		Utils.println("更新sip帐号："+list);
		try {
			//1、以资源池为基准，比较更新注册列表
			ListIterator<MyAccount> list_item = list_account.listIterator();
			while (list_item.hasNext()) {
				MyAccount myAccount = list_item.next();
				ListIterator<Obj_sip> obj_sip_list_item = list.listIterator();
				boolean isFind = false;
				while (obj_sip_list_item.hasNext()) {
					Obj_sip obj_sip = obj_sip_list_item.next();

					if (TextUtils.isEmpty(obj_sip.getSipAccount()) || TextUtils.isEmpty(obj_sip.getSipSvrAddr())) {
						obj_sip_list_item.remove();
						continue;
					}

					if (myAccount.getInfo().getUri().equals("sip:" + obj_sip.getSipAccount() +
							"@" + obj_sip.getSipSvrAddr() + ":" + obj_sip.getSipSvrPort())) {
						isFind = true;
						obj_sip_list_item.remove();
						break;
					}
				}
				// An account with no match in the new list is unregistered: it is dropped from
				// list_account, its records are dropped from list_sip, and it is deleted.
				if (!isFind) {
					list_item.remove();

					//资源池中保存了对应的数据，而list中没有，那么说明之前注册的sip账号与号码后服务器没有了相关信息。因此需要在sip_list中删除对应的sip信息
					ListIterator<Obj_sip> sip_list_item = list_sip.listIterator();
					while (sip_list_item.hasNext()) {
						Obj_sip obj_sip = sip_list_item.next();
						if (myAccount.getInfo().getUri().equals("sip:" + obj_sip.getSipAccount() + "@" +
								obj_sip.getSipSvrAddr() + ":" + obj_sip.getSipSvrPort())) {
							sip_list_item.remove();
						}
					}
					//注销dellocate对应account
					myAccount.delete();
				}
			}

			//2、根据list剩下的没处理的，进行入资源池
			list_sip.addAll(list);
			Utils.println("当前sip号码列表："+list_sip);

			if(list_sip.size()>0){
				registe_account(list_sip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行sip注册帐号
	 * @param list_sip sip帐号拨打号码列表（Obj_sip）
	 */
	private static void registe_account(ArrayList<Obj_sip> list_sip){
		try {
			// The label lets the inner account scan skip to the next record as soon as a
			// registered URI matches, e.g. "sip:1001@host:5060".
			list_item: for (Obj_sip obj_sip : list_sip) {
				if (TextUtils.isEmpty(obj_sip.getSipAccount()) || TextUtils.isEmpty(obj_sip.getSipSvrAddr())) {
					continue;
				}
				//判断是否存在对应的帐号
				for (MyAccount myAccount : list_account) {
					if (myAccount.getInfo().getUri().equals("sip:" + obj_sip.getSipAccount() +
							"@" + obj_sip.getSipSvrAddr() + ":" + obj_sip.getSipSvrPort())) {
						continue list_item;
					}
				}
				String id_uri = "sip:" + obj_sip.getSipAccount() + "@" + obj_sip.getSipSvrAddr() + ":" + obj_sip.getSipSvrPort();
				String reg_uri = "sip:" + obj_sip.getSipSvrAddr() + ":" + obj_sip.getSipSvrPort();
				String user = obj_sip.getSipAccount();
				String password = obj_sip.getSipPassword();
				AccountConfig acfg = new AccountConfig();

				acfg.setIdUri(id_uri);
				// ICE and TURN are off. Registration uses a 10-second timeout and retries every 5
				// seconds after failure.
				acfg.getNatConfig().setIceEnabled(false);
				acfg.getNatConfig().setTurnEnabled(false);
				acfg.getRegConfig().setTimeoutSec(10);
				acfg.getRegConfig().setRetryIntervalSec(5);

				MyAccount acc = new MyAccount(obj_sip);
				// The account is created with the ID URI only. Registrar, credentials and proxies
				// are set on the same config afterwards and applied by modify below.
				acc.create(acfg);
				acfg.getRegConfig().setRegistrarUri(reg_uri);
				AuthCredInfoVector creds = acfg.getSipConfig().getAuthCreds();
				creds.clear();
				if (user.length() != 0) {
					// Realm "*" lets the credential answer a challenge from any realm. An empty
					// account name leaves no credential, although such records are skipped above
					// anyway.
					creds.add(new AuthCredInfo("Digest", "*", user, 0,
							password));
				}
				StringVector proxies = acfg.getSipConfig().getProxies();
				if (proxies != null) {
					proxies.clear();
					proxies.add("");
				}
				// A failed modify is only logged; the account is still added to list_account, so
				// it will not be created again for the same record.
				try {
					acc.modify(acfg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				list_account.add(acc);
			}

		} catch (Exception e1) {
			Utils.println(e1.toString());
			e1.printStackTrace();
		}
	}


	public static void registe_reset() {
		list_sip.size();
	}

	/**
	 * 使用对应的sip帐号拨打电话
	 * @return 是否成功发起呼叫
	 */
	public static boolean handler_call_out(Context ctx, Obj_sip sipinfo, String contact, Obj_call_args callArgs) {
		if (sipinfo==null) {
			return false;
		}

		// Non-empty call arguments overwrite the matching fields on sipinfo itself, so they
		// persist on that record for later calls.
		if (callArgs!=null) {

			if (!TextUtils.isEmpty(callArgs.getAttachData())) {
				sipinfo.setAttachData(callArgs.getAttachData());
			}
			if (!TextUtils.isEmpty(callArgs.getOtherData())) {
				sipinfo.setOtherData(callArgs.getOtherData());
			}
			if (!TextUtils.isEmpty(callArgs.getQfyAppId())) {
				sipinfo.setQfyAppId(callArgs.getQfyAppId());
			}
			if (!TextUtils.isEmpty(callArgs.getAppAcct())) {
				sipinfo.setAppAcct(callArgs.getAppAcct());
			}
		}



		// If the contact's first 7 characters are not among the record's listed prefixes, a "0" is
		// prepended. For example, "13812345678" becomes "013812345678" when "1381234" is not
		// contained. A contact shorter than 7 characters that passes isPhoneNum would make
		// substring throw here, outside the try.
		if (Utils.isPhoneNum(contact)&& !sipinfo.getAre_phone().isEmpty()) {
			if (!sipinfo.getAre_phone().contains(contact.substring(0,7))) {
				contact = "0"+contact;
			}
		}
		try {
			if (Utils_pjsip.list_account==null) {
				Utils.println("list_account为null");
			}else if (Utils_pjsip.list_account.size()==0) {
				Utils.println("list_account的size为0");
			}
			//看看是否有对应的帐号 如果没有的话则不进行拨打
			// 如果不为空 则进行查询一下是否存在对应注册的帐号
			for (MyAccount item : Utils_pjsip.list_account) {
				Utils.println("Uri"+item.getInfo().getUri());
				if (item.getInfo().getUri().equals("sip:" + sipinfo.getSipAccount() +
						"@" + sipinfo.getSipSvrAddr() + ":" + sipinfo.getSipSvrPort())) {

					MyCall call = new MyCall(item, -1);
					CallOpParam prm = new CallOpParam();

					if (!TextUtils.isEmpty(sipinfo.getSipSign())){
						prm.setUserDataInfo(sipinfo.getSipSign());
					}


					CallSetting opt = prm.getOpt();
					// One audio stream and no video are offered.
					opt.setAudioCount(1);
					opt.setVideoCount(0);

					String dst_number = contact;
					// Dashes, line breaks and spaces are stripped, so "021-5555 1234" becomes
					// "02155551234" before validation.
					dst_number = dst_number.replaceAll("-", "")
							.replaceAll("\r", "").replaceAll("\n", "")
							.replaceAll(" ","");
					if (dst_number.equals("")
							|| dst_number.equals("null")) {
						Toast.makeText(
								ctx,
								"请输入电话号码", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					if (dst_number.length() < 3
							|| dst_number.startsWith("*") || dst_number.startsWith("#")) {
						Toast.makeText(ctx,
								"请输入正确的电话号码",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					String uri = "sip:" + dst_number + "@" + sipinfo.getSipSvrAddr() +
							":" + sipinfo.getSipSvrPort();
					try {
						call.makeCall(uri, prm);
						return true;
					}catch (Exception e) {
						// The MyCall created above is deleted when makeCall throws, and false is
						// returned without the toast below.
						call.delete();
						return false;
					}



				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(ctx, "固话未登陆，请重启APP", Toast.LENGTH_SHORT).show();
		Utils.println("固话未登陆");
		return false;
	}






	public static void handler_call_answer( MyCall call, int statuscode) {
		CallOpParam prm = new CallOpParam();
		// The caller chooses the SIP response code that is sent.
		prm.setStatusCode(statuscode);

		try {
			if (call!=null) {
				call.answer(prm);
			}else {
				System.out.println("---sp.currentCall==null---");
			}
		} catch (Exception e) {
			System.out.println(e);
		}


	}

	public static void handler_call_end(MyCall call){
		if (call!=null) {
			CallOpParam prm = new CallOpParam();

			// 603 is the SIP Decline status. Hangup is skipped when the call info is missing or
			// the call is already disconnected.
			prm.setStatusCode(603);
			try {
				if (call.getInfo()==null||
						call.getInfo().getState()== pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
					Utils.println("currentCall.getInfo()==null||currentCall.getInfo().getState()== " +
							"pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED");
				}else {
					call.hangup(prm);
				}
			} catch (Exception e) {
				System.out.println("------hangup fail------" + e);
			}
		}

	}



	public static void setAudDevManager() throws Exception{
		MyApp.ep.audDevManager().getInputVolume();
		MyApp.ep.audDevManager().getOutputVolume();
		// Both device volumes are set to 10, with the second argument asking pjsua2 to keep the
		// setting.
		MyApp.ep.audDevManager().setInputVolume(10, true);
		MyApp.ep.audDevManager().setOutputVolume(10, true);
	}
	/**
	 * The file at str is transmitted into every audio stream of the call that is active or
	 * remotely held. Call stopWelcome to release the player.
	 */
	public static void startWelCome(String str,MyCall call) {
		try {
			player_kcb = new AudioMediaPlayer();
			player_kcb.createPlayer(str);

			CallInfo ci = null;
			ci = call.getInfo();
			//getPlaybackDevMedia--a 提供对象以发送音频到音频设备
			media = MyApp.ep.audDevManager().getPlaybackDevMedia();
			// With no audio stream in a usable state, the player is created but sends nothing.
			for (int k = 0; k < ci.getMedia().size(); k++) {
				CallMediaInfo mi = ci.getMedia().get(k);

				if (mi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO
						&& (mi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
						mi.getStatus()== pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
				{
					// play the file into the call's audio media
					othermd = AudioMedia.typecastFromMedia(call.getMedia(k));
					player_kcb.startTransmit(othermd);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopWelcome() {
		try {
			if (player_kcb !=null) {
				player_kcb.delete();
			}
			player_kcb = null;
			othermd = null;
		} catch (Exception e) {
		}

	}


	public static String record_start(Context ctx, MyCall call) {
		if (call==null) {
			Utils_alert.showToast(ctx, "录音失败，通话不存在");
			return "";
		}
		// The recording file is named after the current time in milliseconds inside the app's
		// external music directory, for example "<dir>/1700000000000.wav".
		String TXMARK = ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath();
		String filename = TXMARK + "/" + System.currentTimeMillis()
				+ ".wav";
		System.out.println("sip固话模式通话录音开始，录音地址："+filename);
		try {
			recorder = new AudioMediaRecorder();
			recorder.createRecorder(filename);
			CallInfo ci = null;
			ci = call.getInfo();
			//getPlaybackDevMedia--a 提供对象以发送音频到音频设备 (默认的输出)
			media = MyApp.ep.audDevManager().getPlaybackDevMedia();
			for (int k = 0; k < ci.getMedia().size(); k++) {
				CallMediaInfo mi = ci.getMedia().get(k);
				if (mi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO
						&& (mi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
						mi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
				{
					othermd = AudioMedia.typecastFromMedia(call.getMedia(k));
					try {
						// 连接本方与对方的音频
						media.startTransmit(othermd);
						othermd.startTransmit(media);
						// 记录录音
						media.startTransmit(recorder);
						othermd.startTransmit(recorder);

					} catch (Exception e) {
					}

				}
			}

			// The path is returned even when no audio stream matched, in which case the recorder
			// receives nothing. An empty string means the recorder could not be set up.
			return filename;
		} catch (Exception e) {
			System.out.println("sip固话模式通话录音，还没开始录音就已经报错了："+e);
			return "";
		}

	}

	public static void record_stop() {
		System.out.println("sip固话模式通话录音结束");
		try {
			if (recorder!=null) {
				// Deleting the recorder ends the recording. The field keeps its reference
				// afterwards.
				recorder.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void handler_sip_destory() {
		try {
			// Every account is deleted and both lists are emptied, so a later init_mine_Profile
			// registers all records afresh.
			for (MyAccount account : list_account) {
				if(account!=null){
					account.delete();
				}
			}
			list_account.clear();
			list_sip.clear();
			System.out.println("sip destroy success");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void setRxLevel(float level){
		try {
			media = MyApp.ep.audDevManager().getCaptureDevMedia();
			// Adjusts the capture device media's receive level, which changes what the shared
			// media field points to.
			media.adjustRxLevel(level);
			System.out.println("RxLevel:"+level);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static long getRxLevel(){
		try {
			media = MyApp.ep.audDevManager().getCaptureDevMedia();
			System.out.println("media.getRxLevel():"+media.getRxLevel());
			return media.getRxLevel();
		}catch (Exception e){
			e.printStackTrace();
		}

		// 1 is returned when the endpoint or device cannot be reached, so callers cannot tell that
		// case from a real level of 1.
		return 1;
	}

	public static long getTxLevel(){
		try {
			media = MyApp.ep.audDevManager().getCaptureDevMedia();
			System.out.println("media.getTxLevel():"+media.getTxLevel());
			return media.getTxLevel();
		}catch (Exception e){
			e.printStackTrace();
		}

		// As with getRxLevel, 1 is the value returned after any exception.
		return 1;
	}

	public static void setTxLevel(float level){
		try {
			media = MyApp.ep.audDevManager().getCaptureDevMedia();
			// Adjusts the capture device media's transmit level. Failures are only printed.
			media.adjustTxLevel(level);
			System.out.println("TxLevel:"+level);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
