/*
 * Static helpers that query the platform telephony services: they map a subscription id to its
 * slot index, read the SIM state of a slot, and set the display number of the subscription in a
 * slot through a SubscriptionManager method found by name at run time. Each helper gets its own
 * service from the Context it is given, so none of them depends on init having run. init only
 * fills the cached telephonyManager field, which no method in this class reads. Failures come back
 * as return codes: -1 from the lookup and state helpers, and 0 from the number setter.
 */
package com.raltenex.library_tel.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

public class FQ_ITelephony {

    public static  void init(Context context) {
        try
        {
            // Any exception here is printed and swallowed, so the field keeps its earlier value,
            // which is null on the first call.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static TelephonyManager telephonyManager;


    public static int get_simindex_by_subId(Context context,int subId) {
        // 获取所有可用的SIM卡信息
        int ri =-1;
        // Without READ_PHONE_STATE the subscription list is never read and -1 is returned.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED) {

            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfos != null && subscriptionInfos.size() != 0) {
                // 检查每个SIM卡信息
                for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
                    // The first active subscription with a matching id wins, so subId 3 sitting in
                    // slot 1 gives 1. An unmatched id, an empty list or a null list keeps -1.
                    if (subscriptionInfo != null && subscriptionInfo.getSubscriptionId() == subId) {
                        ri = subscriptionInfo.getSimSlotIndex();
                        break;
                    }
                }

            }
        }


        return ri;
    }

    //获取指定卡槽的sim状态
    public static int getSimStateBySimIndex(Context context, int sim_index) {
        int ri = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The getSimState overload that takes a slot needs API 26 (O). On older devices the -1
        // default is returned without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ri = telephonyManager.getSimState(sim_index);
        }
        return ri;
    }

    public static int setPhonenum(Context context, String s,int index) {
        int ri = 0;
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {

            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(index);
            // getActiveSubscriptionInfoForSimSlotIndex returns null for an empty slot, in which
            // case the 0 default is returned.
            if (subscriptionInfo == null) {
                return ri;
            }
            int subscriptionId = subscriptionInfo.getSubscriptionId(); // 获取对应SIM卡的subscriptionId

            try {
                // getMethod throws instead of returning null when the method is absent, so a
                // missing method lands in the catch and 0 is returned.
                Method setDisplayNumberMethod = subscriptionManager.getClass().
                        getMethod("setDisplayNumber", String.class, int.class);
                if (setDisplayNumberMethod != null) {
                    // The invoked method's int result is returned unchanged. Any exception from
                    // the call is printed and leaves ri at 0.
                    ri = (Integer) setDisplayNumberMethod.invoke(subscriptionManager, s, subscriptionId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return ri;
    }
}
