package com.raltenex.library_tel.service;

import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_CALLING;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_CONNECTING;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_EARLY;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
import static org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_NULL;
import static org.pjsip.pjsua2.pjsip_status_code.PJSIP_SC_TEMPORARILY_UNAVAILABLE;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.Pjsip_utils.MyAppObserver;
import com.raltenex.library_tel.Pjsip_utils.MyBuddy;
import com.raltenex.library_tel.Pjsip_utils.MyCall;
import com.raltenex.library_tel.ScreenActivity;
import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.library_tel.phone.FQ_PCManager;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.pjsip.pjsua2.CallInfo;

/**
 * Bound service that sets up pjsip and turns its call callbacks into Obj_call updates and
 * ScreenActivity launches.
 */
public class QF_service extends Service implements MyAppObserver {


    private SharedPreferences.Editor appInfoSPEditor;
    private SharedPreferences appInfoSP = null;

    @Override
    public void onCreate() {
        Utils.println("QF_service创建");
        // Holds the num_480/time_480 counters updated in updateCallState.
        appInfoSP = getApplicationContext().getSharedPreferences(getPackageName() + "_appInfo", Context.MODE_PRIVATE);
        appInfoSPEditor = appInfoSP.edit();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Utils.println("QF_service销毁");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Utils.println("执行onBind");
        //绑定服务 给Activity中提供一个ibinder
        return mBinder;
    }

    public class MyBinder extends Binder {
        /**
         * The binding activity calls this to register the SIP accounts; callbacks below rely on
         * Config.sipInfoList holding them.
         */
        public void initPjsip(Context context, ArrayList<Obj_sip> sipInfoList, int sipMode) {
            //配置pjSip
            Utils_pjsip.init_mine_Profile(QF_service.this, context, sipInfoList, sipMode);
            Utils.println("pjsip初始化完毕");
        }
    }

    private MyBinder mBinder = new MyBinder();

    /*
     * pjsip回调开始-----------------------------------------------------
     */

    @Override
    public void notifyRegState(int code, String reason, long expiration) {
        if (code == 200) {//pjSip配置完毕后回调
            Utils.println("sip初始化成功");
        } else {
            Utils.println("sip账号注册失败:" + code + "   " + reason);
        }
    }

    @Override
    public void notifyIncomingCall(MyCall call) {
        CallInfo ci = null;
        Utils.println("有sip电话进来");
        Utils.println("固话状态:来电");
        try {
            // If call info cannot be read, the incoming call is dropped without being answered or
            // recorded.
            ci = call.getInfo();
        } catch (Exception e) {
            return;
        }
        String localUri = ci.getLocalUri();
        Obj_sip obj_sip = null;
        // Reduces "sip:1001@host" to "1001"; if the URI lacks either marker the full URI stays as
        // the local id and no account matches.
        if (localUri.contains("sip:") && localUri.contains("@")) {
            // 取出sip账号部分，后续也以此作为本地标识
            localUri = localUri.substring(localUri.indexOf(":") + 1, localUri.indexOf("@"));
            Iterator<Obj_sip> it = Config.sipInfoList.iterator();
            while (it.hasNext()) {
                Obj_sip mobj_sip = it.next();
                // No break, so with duplicate accounts the last match wins, though all get the
                // status code.
                if (mobj_sip.getSipAccount().equals(localUri)) {
                    mobj_sip.setLastStatusCode(ci.getLastStatusCode());
                    obj_sip = mobj_sip;
                }
            }
        }
        if (obj_sip != null) {
            // Clears attach and other data that may be left over from an earlier call on this
            // account.
            obj_sip.setAttachData("");
            obj_sip.setOtherData("");
        }

        //查询一下，是不是列表中已经存在这个通话
        Obj_call current_call = FQ_PCManager.getObj_call(call);
        if (current_call == null) {
            current_call = new Obj_call(ci.getRemoteUri(), localUri, obj_sip, call);
            FQ_PCManager.list_call.add(current_call);
        }
        current_call.setLastStatusCode(ci.getLastStatusCode());
        //进来是响铃的状态
        current_call.setCalltype(2);
        if (Config.current_call != null) {
            // Another call is already current, so this one is rejected with 486 Busy Here; the
            // rejected call still stays in list_call.
            if (Config.current_call != current_call) {
                Utils_pjsip.handler_call_answer(call, 486);
            } else {
                Utils.println("同一个myCall");
            }
        } else {
            Config.current_call = current_call;
        }
        //通知ScreenActivity
        Intent intent = new Intent(); //Itent 就是我们要发送的内容
        intent.setClass(QF_service.this, ScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Indexed by pjsip invite state for logging only; entries "0" and "2" are placeholders, and
     * states outside the array are logged as numbers.
     */
    private String[] callStatus = new String[]{"0", "拨号", "2", "振铃", "建立连接", "正在通话", "挂断"};

    @Override
    public void notifyCallState(MyCall call) {
        updateCallState(call);
    }

    private void updateCallState(MyCall call) {
        try {
            //更新状态
            CallInfo ci = null;
            ci = call.getInfo();
            // Guards against missing info; any exception from getInfo is caught at the bottom and
            // the update is skipped.
            if (ci == null) {
                return;
            }
            String localUri = ci.getLocalUri();
            Utils.println("ci.getLocalUri()===" + ci.getLocalUri());
            Obj_sip current_obj_sip = null;
            if (localUri.contains("sip:") && localUri.contains("@")) {
                // 取出sip账号部分，后续也以此作为本地标识
                localUri = localUri.substring(localUri.indexOf(":") + 1, localUri.indexOf("@"));
                Iterator<Obj_sip> it = Config.sipInfoList.iterator();
                while (it.hasNext()) {
                    Obj_sip mobj_sip = it.next();
                    if (mobj_sip.getSipAccount().equals(localUri)) {
                        mobj_sip.setLastStatusCode(ci.getLastStatusCode());
                        current_obj_sip = mobj_sip;
                    }
                }
            }
            Utils.println("current_obj_sip==" + current_obj_sip);
            if (current_obj_sip == null){
                Utils.println("ci==="+ci);
                Utils.println("ci.getLocalUri()==="+ci.getLocalUri());
                Utils.println(Config.sipInfoList);
            }
            //查询一下，是不是列表中已经存在这个通话
            Obj_call current_call = FQ_PCManager.getObj_call(call);
            if (current_call == null) {
                current_call = new Obj_call(ci.getRemoteUri(), localUri, current_obj_sip, call);
                FQ_PCManager.list_call.add(current_call);
            } else {
                Utils.println("call.getId()===" + call.getId());
                Utils.println("obj_call==" + current_call);
            }

            current_call.setLastStatusCode(ci.getLastStatusCode());
            // Bounds check so an unexpected state value cannot overflow callStatus.
            if (ci.getState() >= 0 && ci.getState() < callStatus.length) {
                Utils.println("sip call state:" + callStatus[ci.getState()]);
            } else {
                Utils.println("sip call state:" + ci.getState());
            }
            if (ci.getState() == PJSIP_INV_STATE_NULL) {
            } else if (ci.getState() == PJSIP_INV_STATE_CALLING) {
                //拨号中的状态
                current_call.setCall_status(1);
                current_call.setCalltype(1);
                Utils.println("固话状态:拨号成功");
            } else if (ci.getState() == PJSIP_INV_STATE_INCOMING) {
                //进来是响铃的状态
                current_call.setCall_status(2);
                current_call.setCalltype(2);
                Utils.println("固话状态:来电");
            } else if (ci.getState() == PJSIP_INV_STATE_EARLY) {
                //表示收到了SIP183“会话进展”信号，表示正在等待着对端接听电话
                Utils.println("固话状态:呼出成功");
                // The account may be unknown when the local URI did not match, hence the null
                // checks here and below.
                if (current_obj_sip != null) {
                    current_obj_sip.setMidWarnMsg("");
                    // Early media is treated as success for the account, so an earlier warning is
                    // cleared.
                    current_obj_sip.setLastStatusCode(200);
                }
            } else if (ci.getState() == PJSIP_INV_STATE_CONNECTING) {
                //连接建立的状态

            } else if (ci.getState() == PJSIP_INV_STATE_CONFIRMED) {
                //连接成功后，可以通话了
                current_call.setCall_status(4);
                Utils.println("固话状态:连接成功，可以通话了");
                if (current_obj_sip != null) {
                    current_obj_sip.setMidWarnMsg("");
                    current_obj_sip.setLastStatusCode(200);
                }
                // An answered call resets the 480 counter and stamps the time.
                appInfoSPEditor.remove("num_480");
                appInfoSPEditor.putLong("time_480", System.currentTimeMillis());
                appInfoSPEditor.commit();
            } else if (ci.getState() == PJSIP_INV_STATE_DISCONNECTED) {
                //通话结束
                current_call.setCall_status(7);
                Utils.println("固话状态:通话结束");
                // Each call ending with 480 Temporarily Unavailable bumps num_480 and records
                // when, e.g. three in a row give num_480 = 3.
                if (ci.getLastStatusCode() == PJSIP_SC_TEMPORARILY_UNAVAILABLE) {
                    appInfoSPEditor.putInt("num_480", appInfoSP.getInt("num_480", 0) + 1);
                    appInfoSPEditor.putLong("time_480", System.currentTimeMillis());
                    appInfoSPEditor.commit();
                }
            }
            Utils.println("obj_call==" + current_call);
            // Only the first tracked call becomes current; later calls do not replace it until it
            // is cleared elsewhere.
            if (Config.current_call == null) {
                Config.current_call = current_call;
            }
            //通知ScreenActivity
            Intent intent = new Intent(); //Itent 就是我们要发送的内容
            // Relaunched on every state change; NEW_TASK is required because a Service has no
            // activity task to start from.
            intent.setClass(QF_service.this, ScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCallMediaState(MyCall call) {
    }

    @Override
    public void notifyBuddyState(MyBuddy buddy) {
    }

	/*
     * pjsip回调结束-----------------------------------------------------
	 */
}
