/*
 * In-call service through which the platform hands this app its phone calls. Each added call
 * becomes an Obj_call via FQ_PCManager.made_call_obj. When it is the real leg of the call in
 * Config.current_call, it takes over that record's numbers and SIP object. It is then stored in
 * FQ_PCManager.list_call and given a shared state callback, and ScreenActivity opens if no call is
 * current yet. The callback keeps each record's status and connect time, and on disconnect clears
 * Config.phoneNumer and drops records other than the current one.
 */
package com.raltenex.library_tel.phone;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.ScreenActivity;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.sdk.common.Utils;

public class FQ_PCService extends InCallService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
    }

    /**
     * One callback serves every call, so the tracked record is found through
     * FQ_PCManager.getObj_call on each event.
     */
    private Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            Utils.println("sim卡电话onStateChanged，state:" + state);
            if (call != null) {
                Utils.println("onStateChanged call:" + call);
            }
            Obj_call target_obj_call = FQ_PCManager.getObj_call(call);
            Utils.println(FQ_PCManager.list_call);
            if (target_obj_call != null) {
                target_obj_call.setCall_status(state);
                // Stamps the moment the call became active, in milliseconds, for later duration
                // use.
                if (state == Call.STATE_ACTIVE) {
                    target_obj_call.setTime(System.currentTimeMillis());
                }
            } else {
                System.out.println("----------target_obj_call==null------------");
            }
            if (state == Call.STATE_DISCONNECTED) {
                Config.phoneNumer = "";
                // 在挂断电话时，移除这个callback
                call.unregisterCallback(callback);
                // The record behind Config.current_call stays in list_call; any other disconnected
                // record is removed here.
                if (Config.current_call == null || Config.current_call.getCall() == null || !Config.current_call.getCall().equals(call)) {//不要移出当前通话的call
                    target_obj_call = FQ_PCManager.getObj_call(call);
                    if (target_obj_call != null) {
                        System.out.println("----------【非当前通话】移除一个电话------------" + target_obj_call);
                        FQ_PCManager.list_call.remove(target_obj_call);
                    }
                }
            }
        }
    };


    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        if (call != null) {
            Utils.println("onCallAdded call:" + call);
        }
        Obj_call new_obj_call = FQ_PCManager.made_call_obj(this, call);
        new_obj_call.setCall_status(call.getState());
        Utils.println("1====" + new_obj_call.toString());
        // Replaces the current record when it has PhoneTwoIsReal set and its middle number equals
        // the new call's number, or when PhoneTwoIsReal is unset and its status is -2. The numbers
        // and SIP object are copied over, and the old record is swapped out of list_call.
        if (Config.current_call != null && ((Config.current_call.isPhoneTwoIsReal() && Config.current_call.getPhone_middle().equals(new_obj_call.getPhone_other()))
                || (!Config.current_call.isPhoneTwoIsReal() && Config.current_call.getCall_status() == -2))) {//设置中间号、本机号和sip_obj
            new_obj_call.setPhone_other(Config.current_call.getPhone_other());
            new_obj_call.setPhone_middle(Config.current_call.getPhone_middle());
            new_obj_call.setPhone_self(Config.current_call.getPhone_self());
            new_obj_call.setObj_sip(Config.current_call.getObj_sip());
            new_obj_call.setPhoneTwoIsReal(Config.current_call.isPhoneTwoIsReal());//缺少了sim信息
            FQ_PCManager.list_call.remove(Config.current_call);
            Config.current_call = new_obj_call;//放新的值
            Utils.println("2====" + Config.current_call.toString());
        }
        // The callback is registered after the record is in the list, so state changes always find
        // it.
        FQ_PCManager.list_call.add(new_obj_call);
        call.registerCallback(callback);

        // Only when no call is current does the new one become current and open ScreenActivity;
        // NEW_TASK is required to start an activity from a service.
        if (Config.current_call != null) {
            Utils.println("正在通话，又来一个电话");
        } else {
            Config.current_call = new_obj_call;
            Intent intent = new Intent();
            intent.setClass(this, ScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }

    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        if (call != null) {
            Utils.println("onCallRemoved call:" + call);
        }
        System.out.println("----------移除一个电话------------" + call.toString());
        // Only the callback is removed here; list_call is trimmed in onStateChanged on disconnect.
        call.unregisterCallback(callback);
    }

}
