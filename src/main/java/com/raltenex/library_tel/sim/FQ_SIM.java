/*
 * Keeps the phone numbers of the SIMs in slots 0 and 1 in two static strings and refreshes them on
 * every SIM state change. init stores the Context and registers an FQ_SimStateReceive; that
 * receiver calls refresh_sim_state, which rescans all active subscriptions through reset_sim. init
 * must run before a state change arrives, because refresh_sim_state uses the stored Context.
 */
package com.raltenex.library_tel.sim;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.raltenex.sdk.common.Utils;

import java.util.List;

public class FQ_SIM {
    private static Context context;

    //有sim卡状态变化的监听注册接收广播
    private static FQ_SimStateReceive fq_simStateReceive;



    public static void init(Context context){
        FQ_SIM.context = context;
        // The null check makes repeated init calls register the receiver only once, but every call
        // still replaces the stored Context.
        if (fq_simStateReceive == null) {
            fq_simStateReceive = new FQ_SimStateReceive();
            IntentFilter filter = new IntentFilter();
            filter.addAction(FQ_SimStateReceive.ACTION_SIM_STATE_CHANGED);
            FQ_SIM.context.registerReceiver(fq_simStateReceive, filter);
        }
    }


    //更新SIM卡状态------------start

    //有SIM卡状态变化的情况,刷新状态
    public static void refresh_sim_state(int slotId,int state){

        Utils.println("有sim卡状态变化了----------------------");
        // slotId and state are ignored, so every change triggers a full rescan of both slots.
        reset_sim(context);

    }



    //更新SIM卡状态------------end

    public static String sim_phone1 = "";
    public static String sim_phone2 = "";

    public static void reset_sim(Context context){
        // Both numbers are cleared first. With no permission, no subscriptions, or a slot whose
        // number is empty, the field ends empty instead of keeping a stale number.
        sim_phone1 = "";
        sim_phone2 = "";
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return;
        }

        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
        if(subscriptionInfos!=null) {
            Utils.println("检测到有"+subscriptionInfos.size()+"张卡");
            Utils.println(subscriptionInfos.toString());
            // 循环遍历每个 SIM 卡信息
            for (SubscriptionInfo subscriptionInfo : subscriptionInfos){
                if(subscriptionInfo!=null) {
                    // 根据 getSimSlotIndex 方法获取 SIM 卡槽位索引
                    int simSlotIndex = subscriptionInfo.getSimSlotIndex();
                    int pos =-1;
                    // Slot index 0 maps to sim_phone1 and slot 1 to sim_phone2. Any other slot
                    // gets pos -1 and its number is dropped.
                    if(simSlotIndex==0 ||simSlotIndex==1){
                        pos = simSlotIndex+1;
                    }
                    String number = subscriptionInfo.getNumber();
                    if (number == null) {
                        number = "";
                    }
                    // The prefix is stripped before spaces are removed, so "+86 123 4567" becomes
                    // "1234567", but " +86 123" keeps its prefix and becomes "+86123".
                    if(number.startsWith("+86")){
                        number = number.substring("+86".length());
                    }
                    number = number.replaceAll(" ", "");
                    if(!TextUtils.isEmpty(number) ){
                        if(pos==1){
                            sim_phone1 = number;
                        }else if(pos==2){
                            sim_phone2 = number;
                        }
                    }
                }
            }
        }
    }
}
