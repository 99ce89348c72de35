package com.raltenex.library_tel.Pjsip_utils;

import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.common.Utils;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnRegStateParam;

/**
 * A SIP account built from one Obj_sip line. Its registration status is kept on the line
 * (sipCode, read before dialing) and its events go to Utils_pjsip.observer.
 */
public class MyAccount extends Account {
    public Obj_sip obj_sip;

    public MyAccount(Obj_sip obj_sip) {
        this.obj_sip = obj_sip;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        Utils.println("sip注册状态：" + obj_sip.getSipAccount() + " " + prm.getCode() + " " + prm.getReason());
        // sipCode is stored before the observer is told, so code reading the line during the
        // callback sees the new value.
        obj_sip.setSipCode(prm.getCode());
        if (Utils_pjsip.observer != null) {
            Utils_pjsip.observer.notifyRegState(prm.getCode(), prm.getReason(), prm.getExpiration());
        }
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        // The call is handed on without being answered; the observer decides what to do with it.
        MyCall call = new MyCall(this, prm.getCallId());
        if (Utils_pjsip.observer != null) {
            Utils_pjsip.observer.notifyIncomingCall(call);
        }
    }
}
