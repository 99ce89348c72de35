/*
 * Keeps a process-wide list of Obj_call records, each pairing a platform telecom Call with its
 * number, SIM slot and state, and finds records in it by number, by Call or by MyCall id.
 * FQ_PCService builds records with made_call_obj, then adds and removes them as calls come and go.
 * The remaining methods act on a given Call (answer, hang up, hold, DTMF) or on the system (place
 * a call on a chosen phone account, request the default dialer role, switch the speaker). SIM slot
 * lookup runs from getDefaultVoiceSimIndex into getSimIndexBySubId, which yields -1 whenever the
 * permission, the subscriptions or a match is missing.
 */
package com.raltenex.library_tel.phone;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.Pjsip_utils.MyCall;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.sdk.common.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FQ_PCManager {
    /**
     * Shared by every caller in the process; FQ_PCService adds records in onCallAdded and removes
     * them on disconnect, so lookups here see whatever it currently holds.
     */
    public static List<Obj_call> list_call = new ArrayList<Obj_call>();
    /**
     * Request code given to startActivityForResult in setDefaultDialerSetWindow, so the calling
     * activity can recognise the dialer-role reply in onActivityResult.
     */
    public static final int QFY_DIALER_CODE = 9997;//默认拨号
    /**
     * Matches on the other party's number. With simIndex -1 the first number match is returned;
     * otherwise an exact slot match wins, and failing that the last number match is kept. Example:
     * list [A(123, slot 0), B(123, slot 1)] gives B for simIndex 1, B for simIndex 2 (last match)
     * and A for -1. Returns null when no number matches.
     */
    public static Obj_call getObj_call(String phones, int simIndex) {
        Obj_call return_value = null;
        for (Obj_call obj_call : list_call) {
            if (obj_call != null && obj_call.getPhone_other()!=null && obj_call.getPhone_other().equals(phones)) {
                if (simIndex == -1) {
                    return_value = obj_call;
                    break;
                } else {
                    if (simIndex == obj_call.getSimindex()) {
                        return_value = obj_call;
                        break;
                    } else {
                        return_value = obj_call;
                    }
                }
            }
        }
        return return_value;
    }

    /**
     * Compares with Call.equals, so it finds the record holding the Call object passed to
     * onCallAdded; returns null for a null call or no match.
     */
    public static Obj_call getObj_call(Call call) {
        if (call == null) {
            return null;
        }
        Obj_call return_value = null;
        for (Obj_call obj_call : list_call) {
            if (obj_call != null && obj_call.getCall() != null && obj_call.getCall().equals(call)) {
                return_value = obj_call;
                break;
            }
        }
        return return_value;
    }

    /**
     * Matches on the MyCall id rather than the object, so a different MyCall wrapper with the same
     * id still finds the record.
     */
    public static Obj_call getObj_call(MyCall myCall) {
        if (myCall == null) {
            return null;
        }
        Obj_call return_value = null;
        for (Obj_call obj_call : list_call) {
            if (obj_call != null && obj_call.getMyCall() != null && obj_call.getMyCall().getId() == myCall.getId()) {
                return_value = obj_call;
                break;
            }
        }
        return return_value;
    }

    /**
     * Builds a record but does not add it to list_call; the caller does that. The number is the
     * handle's scheme-specific part, so "tel:555" gives "555", and it stays empty when there is no
     * handle.
     */
    public static Obj_call made_call_obj(Context context, Call call) {
        Obj_call new_obj_call = null;
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccount phoneAccount = telecomManager.getPhoneAccount(call.getDetails().getAccountHandle());
        String phoneNumber = "";
        if (call.getDetails() != null && call.getDetails().getHandle() != null) {
            phoneNumber = call.getDetails().getHandle().getSchemeSpecificPart();
        }
        System.out.println("phoneNumber===" + phoneNumber);
        String short_des = "";
        int simindex = -1;
        if (phoneAccount != null && phoneAccount.getShortDescription() != null) {
            short_des = phoneAccount.getShortDescription().toString();
        }
        System.out.println("short_des=============" + short_des);
        // The slot index is taken from the last character of the account's short description when
        // it is a digit: a description ending in "2" gives 2; otherwise it stays -1. Only one
        // digit is read.
        if (short_des.length() > 0) {
            String temp = short_des.substring(short_des.length() - 1);
            if (Utils.isnum(temp)) {
                simindex = Integer.parseInt(temp);
            }
        }
        new_obj_call = new Obj_call(simindex, phoneNumber, "", call.getState(), call);
        return new_obj_call;
    }

    /**
     * The context is cast to Activity, so it must be one. API 29 and up ask RoleManager for the
     * dialer role; older versions use ACTION_CHANGE_DEFAULT_DIALER with the package name. Either
     * result comes back under QFY_DIALER_CODE.
     */
    public static void setDefaultDialerSetWindow(Context cont, String loaclPackageName) {
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = cont.getSystemService(RoleManager.class);
            if (roleManager != null) {
                //获取默认拨号权限
                Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                ((Activity) cont).startActivityForResult(roleRequestIntent, QFY_DIALER_CODE);
            }
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, loaclPackageName);
            cont.startActivity(intent);
            ((Activity) cont).startActivityForResult(intent, QFY_DIALER_CODE);
        }
    }

    /**
     * Takes the default subscription id and turns it into a slot index, or -1 under the rules of
     * getSimIndexBySubId.
     */
    public static int getDefaultVoiceSimIndex(Context context) {
        int subId = SubscriptionManager.getDefaultSubscriptionId();
        System.out.println("subId:" + subId);
        return getSimIndexBySubId(context, subId);
    }

    /**
     * Loads a vendor multi-SIM manager class by name through reflection and returns its preferred
     * data slot id. If the class or a method is absent or the call throws, the trace is printed
     * and 0 is returned.
     */
    public static int getMIUIDefaultVoiceSimIndex() {
        int i = 0;
        try {
            Class<?> multiSimManagerClass = Class.forName("miui.telephony.MultiSimManager");
            Method getInstance = multiSimManagerClass.getDeclaredMethod("getInstance");
            Object multiSimManage = getInstance.invoke(null);

            Method getPreferredDataSlotId = multiSimManagerClass.getDeclaredMethod("getPreferredDataSlotId");
            i = (int) getPreferredDataSlotId.invoke(multiSimManage);
            System.out.println("默认的sim的index为:" + i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Returns the slot index of the active subscription whose id equals subId. Returns -1 without
     * READ_PHONE_STATE, when the active list is null or empty, or when no entry matches.
     */
    public static int getSimIndexBySubId(Context context, int subId) {
        SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        List<SubscriptionInfo> slist = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (slist == null || slist.size() == 0) {
            if (slist == null) {
                System.out.println("ActiveSubscriptionInfoList为null");
            } else if (slist.size() == 0) {
                System.out.println("ActiveSubscriptionInfoList大小为0");
            }
            return -1;
        }
        for (SubscriptionInfo info : slist) {
            if (info != null && info.getSubscriptionId() == subId) {
                System.out.println("SimSlotIndex:" + info.getSimSlotIndex());
                return info.getSimSlotIndex();
            }
        }
        return -1;
    }

    /**
     * Empty numbers and a missing READ_PHONE_STATE show a toast and stop. A missing telecom
     * service or no call-capable accounts stop silently. ACTION_CALL also needs the CALL_PHONE
     * permission at run time.
     */
    public static void call(Activity activity, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils_alert.showToast(activity, "号码不能为空");
            return;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "请开启读取手机状态权限", Toast.LENGTH_SHORT).show();
            return;
        }
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) {
            return;
        }
        List<PhoneAccountHandle> phoneAccountHandles = telecomManager.getCallCapablePhoneAccounts();
        if (phoneAccountHandles.size() <= 0) {
            return;
        }
        PhoneAccountHandle phoneAccountHandle = null;
        // Above API 24 the default slot index is used as a position in the call-capable account
        // list, and -1 or an index past the end falls back to the first account. Example: slot 1
        // with two accounts picks the second handle; slot 1 with one account picks the first.
        if (Build.VERSION.SDK_INT > 24) {
            int defaultSubId = getDefaultVoiceSimIndex(activity);
            if (defaultSubId == -1) {
                phoneAccountHandle = phoneAccountHandles.get(0);
            } else {
                if (defaultSubId < phoneAccountHandles.size()) {
                    phoneAccountHandle = phoneAccountHandles.get(defaultSubId);
                } else {
                    phoneAccountHandle = phoneAccountHandles.get(0);
                }
            }
        } else {
            phoneAccountHandle = phoneAccountHandles.get(0);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // Names the account the call should go out on.
        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
        activity.startActivity(intent);
    }

    public static void answer(Call call) {
        if (call != null) call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    public static void hangup(Call call) {
        if (call != null) call.disconnect();
    }

    /**
     * Disconnects every tracked Call, but the records stay in list_call until their disconnect
     * callback in FQ_PCService removes them.
     */
    public static void hangupAll() {
        for (int i = 0; i < list_call.size(); i++) {
            Call target_call = list_call.get(i).getCall();
            if (target_call != null) {
                hangup(target_call);
            }
        }
    }

    public static void hold(Call call) {
        if (call != null) call.hold();
    }

    public static void unHold(Call call) {
        if (call != null) call.unhold();
    }

    /**
     * Stopping right after playing sends one short tone for c on each call.
     */
    public static void playDtmfTone(Call call, char c) {
        if (call != null) {
            call.playDtmfTone(c);
            call.stopDtmfTone();
        }
    }

    /**
     * Sets the audio mode to MODE_IN_CALL before switching the speakerphone, and leaves that mode
     * set afterwards.
     */
    public static void switchSpeaker(Context context, boolean active) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(active);
        }
    }
}
