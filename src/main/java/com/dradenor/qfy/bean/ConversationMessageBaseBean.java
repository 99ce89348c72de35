/*
 * Holds the string codes that name chat kinds, message element kinds and service or business
 * message kinds, plus a base set of conversation fields to be filled in by callers. The constants
 * are plain strings matched against values carried by messages. Several groups reuse the same
 * text, so each BU_ and SUB_BU_ copy matches exactly the same incoming values as its unprefixed
 * twin. The instance fields are public and also reachable through getters and setters, with no
 * checks on either path.
 */
package com.dradenor.qfy.bean;

/**
 * None of the fields has an initializer, so each starts as null. Callers should put the constant
 * first, as in SINGLE_CHAT.equals(groupType), so a null field gives false instead of throwing.
 */
public class ConversationMessageBaseBean {
    public static final String SINGLE_CHAT = "singlechat";//单聊MessageBeanSc
    public static final String GROUP_CHAT = "groupchat";//群聊MessageBeanSc

    /**
     * The element codes must be matched with the exact casing shown, because string comparison is
     * case-sensitive: "timtextelem" would not match TIM_TEXT_ELEM.
     */
    public static final String TIM_TEXT_ELEM = "TIMTextElem";//文本元素
    public static final String TIM_IMAGE_ELEM = "TIMImageElem";//图片元素
    public static final String TIM_VIDEO_ELEM = "TIMVideoFileElem";//视频元素
    public static final String TIM_SOUND_ELEM = "TIMSoundElem";//语音元素
    public static final String TIM_FACE_ELEM = "TIMFaceElem";//Emoji表情元素
    public static final String TIM_FILE_ELEM = "TIMFileElem";//文件元素
    public static final String TIM_CUSTOM_ELEM = "TIMCustomElem";//自定义元素

    public static final String HYJ_MARKETING = "huiyingfamily";//会赢家营销
    public static final String HUI_MARKETING = "huimarketing";//汇营销
    public static final String SYSTEM_MSG = "systemmsg";//系统消息
    /**
     * This has the same text as SYSTEM_MSG, so a message tagged "systemmsg" matches both
     * constants. Two case labels using these constants in one switch would not compile, since Java
     * rejects duplicate case values.
     */
    public static final String BU_SYSTEM_MSG = "systemmsg";//系统消息
    public static final String APPROVAL = "approval";//审批
    public static final String ANNOUNCEMENT = "announcement";//公告
    public static final String WORK_NOTICE = "worknotice";//工作通知
    public static final String RENEWAL_NOTICE = "renewalnotice";//续费通知
    public static final String DETAILS_BUSINESS = "detailbusiness";//业务详情
    public static final String SIMPLE_BUSINESS = "simplebusiness";//简单业务
    public static final String APP_COMPLEX_BUSINESS = "appcomplexbusiness";//应用内复杂业务
    public static final String H5_COMPLEX_BUSINESS = "h5complexbusiness";//h5复杂业务
    public static final String PROMPTS = "prompts";//提示
    public static final String BEE_BEAN_ACCOUNT = "beebeanaccount";//蜜豆账目
    public static final String YUREN_RECRUIT = "yurenrecruit";//育人招聘
    public static final String APP_CENTER = "appcenter";//应用中心
    public static final String BUSINESS_NOTICE = "businessnotice";//业务通知
    /**
     * AISZ and INTELLIGENT_PERSONNEL share a label but have different codes, "aivip" and
     * "intelligentpersonnel", so a given message matches only one of them.
     */
    public static final String AISZ = "aivip";//智能用人

    public static final String QF_MALL = "qfmall";//薪礼宝，起锋商城
    public static final String QF_MINI_SEC = "qfminisec";//微商城，会赢销保宝

    public static final String SCHEDULE = "schedule";//日程
    public static final String WORK_REPORT = "workreport";//日报
    /**
     * SIGN_IN and ATTENDANCE likewise differ in text ("signin" versus "attendance") despite the
     * shared label, so each matches only its own code.
     */
    public static final String SIGN_IN = "signin";//考勤

    public static final String SALARY_SHEET = "salarysheet";//工资单
    public static final String RENEWAL_SUCCESS = "renewalsuccess";//续费成功消息
    public static final String PURCHASE_SUCCESS = "purchasesuccess";//闪购成功消息
    public static final String OPENING_SUCCESS = "openingsuccess";//开通成功信息
    public static final String UPGRADE = "upgrade";//升级
    public static final String PERSONAL_ACCOUNT = "personalaccount";//个人账户
    public static final String CORPORATE_ACCOUNT = "corporateaccount";//公司账户
    public static final String INCOME_ACCOUNT = "incomeaccount";//收益账户
    public static final String PERSONAL_WALLET = "personalwallet";//个人钱包
    public static final String HUI_CLOUD_CARD = "huicloudbusinesscard";//汇云名片
    public static final String INTELLIGENT_PERSONNEL = "intelligentpersonnel";//智能用人
    public static final String HUI_SERVICE = "huiservice";//汇服务
    public static final String HUI_NEW_LIVE_STREAMING = "huinewlivestreaming";//汇新直播
    public static final String ADD_GROUP_MEMBER = "addgroupmember";//添加群成员
    public static final String DELETE_GROUP_MEMBER = "deletegroupmember";//删除群成员
    public static final String DESTROY_GROUP = "destroygroup";//解散群
    public static final String UPDATE_GROUP_NOTICE = "updategroupnotice";//更新群公告
    public static final String CREATE_GROUP = "creategroup";//创建群
    public static final String CHANGE_GROUP_POWNER = "changegroupowner";//转让群主

    public static final String DAILY_WORK_REPORT = "dailyworkreport";//每日日报

    /**
     * The BU_ group repeats values defined above: BU_ANNOUNCEMENT equals ANNOUNCEMENT,
     * BU_WORK_NOTICE equals WORK_NOTICE and BU_WORK_REPORT equals WORK_REPORT. Using one name
     * instead of the other changes nothing at run time.
     */
    public static final String BU_ANNOUNCEMENT = "announcement";//公告
    public static final String BU_WORK_NOTICE = "worknotice";//工作通知
    public static final String BU_WORK_REPORT = "workreport";//工作日报

    public static final String BU_YUREN_RECRUIT = "yurenrecruit";//育人招聘
    public static final String BU_HUI_SERVICE = "huiservice";//汇服务
    public static final String BU_HUI_MARKETING = "huimarketing";//汇营销
    public static final String BU_HYJ_MARKETING = "huiyingfamily";//会赢家营销
    public static final String BU_BUSINESS_NOTICE = "businessnotice";//业务通知
    public static final String BU_QF_MINI_SEC = "qfminisec";//微商城，会赢销保宝
    public static final String BU_APP_CENTER = "appcenter";//应用中心

    /**
     * The SUB_BU_ group again repeats existing values; for example, SUB_BU_YUREN_RECRUIT,
     * BU_YUREN_RECRUIT and YUREN_RECRUIT are all "yurenrecruit".
     */
    public static final String SUB_BU_YUREN_RECRUIT = "yurenrecruit";//招聘
    public static final String SUB_BU_HUI_MARKETING = "huimarketing";//汇营销
    public static final String SUB_BU_HUI_SERVICE = "huiservice";//汇服务
    public static final String SUB_BU_ANNOUNCEMENT = "announcement";//公告

    public static final String ATTENDANCE = "attendance";//考勤

    public String groupId;
    public String orgId;
    public String groupType;//会话类型：C2C 单聊 ，GROUP 群聊 ,通过群id是不能判断类型的，有可能是新建了一个店员群
    /**
     * sessionType is text, so its codes must be compared as strings such as "3", not as the int
     * constants of GroupBeanResponse, even though those use the same 1, 2, 3 numbering.
     */
    public String sessionType;// 关联群的类型:普通群type = 3；部门群type = 2；企业群type = 1
    /**
     * atSystem is also text, so its flag values are compared as the strings "1" and "0".
     */
    public String atSystem;//服务号消息标志，atSystem = 1代表是服务号消息，atSystem = 0代表是ai智能用人消息

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getAtSystem() {
        return atSystem;
    }

    public void setAtSystem(String atSystem) {
        this.atSystem = atSystem;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }
}
