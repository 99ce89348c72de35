/*
 * Holds app-wide configuration as static fields: a product id, integer codes naming each remote
 * service, service URLs, encryption keys and two delay lengths. The int codes and delays are
 * compile-time constants, while the URL and key strings are non-final, so any code can assign them
 * at run time and every reader then sees the latest value. IM_URL_MSG_DETAIL is the one URL fixed
 * as a constant.
 */
package com.dradenor.qfy.util;

public class ConfigInformationUtils {
    // 产品id号
    public static final String PROD_ID = "8015";

    // 服务编号
    public static final int BOSS_ACCOUNT_SERVER = 1; // 计费调用地址
    public static final int BOSS_BUSINESS_SERVER = 2; // 商家信息调用地址
    public static final int BUSINESS_APPLICATION_SERVER_1 = 3; // 应用例子接口
    public static final int BUSINESS_APPLICATION_SERVER_2 = 4;
    public static final int BUSINESS_APPLICATION_SERVER_3 = 5;
    public static final int IM_SERVER_1 = 6; // IM服务
    public static final int IM_SERVER_2 = 7; // IM服务
    public static final int IM_SERVER_3 = 8; // IM服务
    public static final int SIP_SERVER_1 = 9; // SIP服务
    public static final int SIP_SERVER_2 = 10; // SIP服务
    public static final int VERSION_UPGRADE_SERVER = 11; // 版本升级服务
    public static final int BUSINESS_APPLICATION_SERVER_4 = 12; // 应用例子接口

    // 应用接口
    public static String BOSS_ACCOUNT_URL = ""; // 计费地址
    public static String BOSS_ACCOUNT_URL_0 = ""; // 计费地址
    public static String BOSS_ACCOUNT_URL_1 = "";
    public static String BOSS_ACCOUNT_CODE = ""; // 计费地址中 code= 之后的部分，长连接消息前缀使用
    public static String BOSS_BUSINESS_URL = ""; // 商家信息地址
    public static String BUSINESS_APPLICATION_URL_1 = "";
    public static String BUSINESS_APPLICATION_URL_2 = "";
    public static String BUSINESS_APPLICATION_URL_2_2 = "";
    public static String NEW_SIP_APPLICATION_URL_2 = "";
    public static String BUSINESS_APPLICATION_URL_3 = "";
    public static String UPLOAD_CALL_RECORD_KEY = ""; // 通话录音aes key
    public static String BUSINESS_APPLICATION_URL_4 = "";
    public static String IM_URL_NORMAL_PIPELINE = ""; // 音视频通话调用IM消息管道
    public static String IM_URL_GROUP_PIPELINE = ""; // 音视频多方通话调用IM消息管道
    public static final String IM_URL_MSG_DETAIL = "http://203.0.113.1/qfy/im/getMsgDetail"; // 消息记录
    public static String VERSION_UPGRADE_CONTROL_PLATFORM_URL = ""; // 版本升级控制平台管道
    public static String SIP_APPLICATION_URL_1 = "";
    public static String SIP_APPLICATION_URL_2 = ""; // sip处理服务平台地址

    // 密钥
    public static String MD5_CODE = ""; // md5加密秘钥
    public static String AES_KEY = ""; // aes加密秘钥
    public static String AES_KEY_2 = ""; // aes加密秘钥
    public static String DES_KEY = ""; // des加密秘钥
    public static String DES_KEY_2 = ""; // des加密秘钥
    public static String DES_KEY_3 = ""; // des加密秘钥
    public static String qfsz_url = "";

    // 延时时间
    public static final long DELAY_TIME_IN_MILLS = 2000;
    public static final long DELAY_TIME_IN_MILLS_2 = 500;
}
