/*
 * Holds process-wide mutable state in public static fields: the current call, enterprise, system
 * and login objects, the recording storage client, and the SIP registration list with its selected
 * entry.
 */
package com.raltenex.library_tel;

import com.alibaba.sdk.android.oss.OSS;
import com.raltenex.library_tel.obj.Obj_call;
import com.raltenex.library_tel.obj.Obj_entp;
import com.raltenex.library_tel.obj.Obj_oss;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.obj.Obj_login;
import com.raltenex.sdk.obj.Obj_system;

import java.util.ArrayList;
import java.util.List;

public class Config {
    /**
     * Both flags start false and can be changed from any class because they are public and static.
     */
    public static boolean sIsHyxPhoneNumDesensitize = false;
    public static boolean sUpLocalList = false;

    public static Obj_call current_call;
    public static String tfPcUrl="";
    public static double time_login = 0;
    public static String phoneNumer = "";
    public static String sel_local_phone = "";



    public static Obj_entp obj_entp;
    //系统配置信息
    public static Obj_system obj_system;
    //用户登录信息
    public static Obj_login obj_login;
    // 录音oss实例
    public static OSS oss_tel_record;
    public static Obj_oss obj_oss;

    //sip 注册信息列表
    public static List<Obj_sip> sipInfoList = new ArrayList<>();

    /**
     * Starts null; nothing here ties it to an entry of sipInfoList.
     */
    public static Obj_sip selectedSipInfo;

}
