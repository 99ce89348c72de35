/*
 * Holds a set of general and permission settings as plain fields with defaults, so an unset value
 * reads as 0, an empty string or false, except recordShow, which reads as 1. The flags come in
 * mixed types: most are int codes, isManageWin and isManageSign are String codes, and others are
 * boolean or boxed Boolean. isAddOrderOption is an Integer with no default. Every getter returns
 * its field unchanged except getNumberHidden, which turns the int code into a Boolean. No setter
 * checks ranges, so any value passed in is kept as given.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

public class BeanCommonSet {

    private String repetitiveOption = "";// 统一号码策略
    private String repetitiveOpen = "";// 警告期限
    /**
     * The only field without an initialiser, so it stays null until set. Assigning
     * getIsAddOrderOption to an int then throws NullPointerException on unboxing.
     */
    private Integer isAddOrderOption ;
    private int isAllowCommonFollow = 0;//是否允许公海客户查看/跟进
    private int isAddOrder = 0;//商机录入前是否开启员工查重 0=默认关闭；1=开启
    private int isMaintainBusiness = 0;//是否允许员工维护多个商机 0=默认开启；1=关闭
    private int assistCommonSetOnOff = 0;//辅助通用设置开关 0：开启原始客户协作人、商机客户协作人功能
    private String auditAccount = "";
    private String autoDial = "";
    private int commonSetOnOff = 0;
    private int isGiveUp = 0;
    private int shareSetOnOff = 0;
    private String auditPhone = "";
    /**
     * A boxed Boolean, so setPhoneHide(null) is kept and getPhoneHide then returns null.
     * Boolean.TRUE.equals(getPhoneHide()) reads it without risking unboxing.
     */
    private Boolean phoneHide = false;
    private int numberHidden = 0;//通用设置号码隐藏开关 1 开 0 关

    /**
     * Only a stored value of exactly 1 gives true; 0, 2 and -1 all give false. The setter takes
     * the raw int, while callers read a yes/no.
     */
    public Boolean getNumberHidden() {
        return numberHidden == 1 ;
    }

    public void setNumberHidden(int numberHidden) {
        this.numberHidden = numberHidden;
    }

    /**
     * A plain int, default 0, stored without any range check.
     */
    private int role = 0;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRepetitiveOption() {
        return repetitiveOption;
    }

    public void setRepetitiveOption(String repetitiveOption) {
        this.repetitiveOption = repetitiveOption;
    }

    public String getRepetitiveOpen() {
        return repetitiveOpen;
    }

    public void setRepetitiveOpen(String repetitiveOpen) {
        this.repetitiveOpen = repetitiveOpen;
    }

    public Integer getIsAddOrderOption() {
        return isAddOrderOption;
    }

    public void setIsAddOrderOption(Integer isAddOrderOption) {
        this.isAddOrderOption = isAddOrderOption;
    }
    
    public int getIsAllowCommonFollow() {
        return isAllowCommonFollow;
    }

    public void setIsAllowCommonFollow(int isAllowCommonFollow) {
        this.isAllowCommonFollow = isAllowCommonFollow;
    }

    public int getIsAddOrder() {
        return isAddOrder;
    }

    public void setIsAddOrder(int isAddOrder) {
        this.isAddOrder = isAddOrder;
    }

    public int getIsMaintainBusiness() {
        return isMaintainBusiness;
    }

    public void setIsMaintainBusiness(int isMaintainBusiness) {
        this.isMaintainBusiness = isMaintainBusiness;
    }

    public int getAssistCommonSetOnOff() {
        return assistCommonSetOnOff;
    }

    public void setAssistCommonSetOnOff(int assistCommonSetOnOff) {
        this.assistCommonSetOnOff = assistCommonSetOnOff;
    }

    public String getAuditAccount() {
        return auditAccount;
    }

    public void setAuditAccount(String auditAccount) {
        this.auditAccount = auditAccount;
    }

    public String getAutoDial() {
        return autoDial;
    }

    public void setAutoDial(String autoDial) {
        this.autoDial = autoDial;
    }

    public int getCommonSetOnOff() {
        return commonSetOnOff;
    }

    public void setCommonSetOnOff(int commonSetOnOff) {
        this.commonSetOnOff = commonSetOnOff;
    }

    public int getIsGiveUp() {
        return isGiveUp;
    }

    public void setIsGiveUp(int isGiveUp) {
        this.isGiveUp = isGiveUp;
    }

    public int getShareSetOnOff() {
        return shareSetOnOff;
    }

    public void setShareSetOnOff(int shareSetOnOff) {
        this.shareSetOnOff = shareSetOnOff;
    }

    public String getAuditPhone() {
        return auditPhone;
    }

    public void setAuditPhone(String auditPhone) {
        this.auditPhone = auditPhone;
    }

    public Boolean getPhoneHide() {
        return phoneHide;
    }

    public void setPhoneHide(Boolean phoneHide) {
        this.phoneHide = phoneHide;
    }

    /**
     * Starts at 0, so a caller that uses it as a page size must handle a value of 0 when the
     * setting was never filled.
     */
    private int pageNum = 0;//设置-一页显示条数
    private int isManageGiveUp = 0;//员工权限：是否被允许管理客户放弃权 0=不允许；1=允许

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getIsManageGiveUp() {
        return isManageGiveUp;
    }

    public void setIsManageGiveUp(int isManageGiveUp) {
        this.isManageGiveUp = isManageGiveUp;
    }

    private String platform = "";//设置-平台设置
    /**
     * These two codes are held as text, so they should be compared with "1".equals(...) rather
     * than as numbers. The default empty string matches neither "0" nor "1".
     */
    private String isManageWin = "";//设置-胜败设置  0=否；1=是
    private String isManageSign = "";//设置-打卡设置  0=否；1=是

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getIsManageWin() {
        return isManageWin;
    }

    public void setIsManageWin(String isManageWin) {
        this.isManageWin = isManageWin;
    }

    public String getIsManageSign() {
        return isManageSign;
    }

    public void setIsManageSign(String isManageSign) {
        this.isManageSign = isManageSign;
    }

    private int businessAddOrder = 0;//1 关闭
    private int businessAddOrderOption = 0;//0 一天内不允许跟进 1 一天内允许跟进1次 以此类推

    public int getBusinessAddOrder() {
        return businessAddOrder;
    }

    public void setBusinessAddOrder(int businessAddOrder) {
        this.businessAddOrder = businessAddOrder;
    }

    public int getBusinessAddOrderOption() {
        return businessAddOrderOption;
    }

    public void setBusinessAddOrderOption(int businessAddOrderOption) {
        this.businessAddOrderOption = businessAddOrderOption;
    }

    /**
     * These flags are primitives defaulting to false, so unlike phoneHide they can never be null.
     */
    private boolean todoAuth = false;
    private boolean marketDistribute = false;
    private boolean aiDistribute = false;

    public boolean isTodoAuth() {
        return todoAuth;
    }

    public void setTodoAuth(boolean todoAuth) {
        this.todoAuth = todoAuth;
    }

    public boolean isMarketDistribute() {
        return marketDistribute;
    }

    public void setMarketDistribute(boolean marketDistribute) {
        this.marketDistribute = marketDistribute;
    }

    public boolean isAiDistribute() {
        return aiDistribute;
    }

    public void setAiDistribute(boolean aiDistribute) {
        this.aiDistribute = aiDistribute;
    }

    /**
     * Starts at 1, unlike the other int flags here, which start at 0, so an object never given
     * this value reads as 1.
     */
    private int recordShow = 1;
    /**
     * These strings start empty and are returned exactly as stored. Unlike some getters in other
     * beans here, none of them substitutes "" for a stored null.
     */
    private String relUrl = "";
    private String recAddr = "";
    private String recBucket = "";
    private String recKeyId = "";
    private String recKeySecret = "";

    public int getRecordShow() {
        return recordShow;
    }

    public void setRecordShow(int recordShow) {
        this.recordShow = recordShow;
    }

    public String getRelUrl() {
        return relUrl;
    }

    public void setRelUrl(String relUrl) {
        this.relUrl = relUrl;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }

    public String getRecBucket() {
        return recBucket;
    }

    public void setRecBucket(String recBucket) {
        this.recBucket = recBucket;
    }

    public String getRecKeyId() {
        return recKeyId;
    }

    public void setRecKeyId(String recKeyId) {
        this.recKeyId = recKeyId;
    }

    public String getRecKeySecret() {
        return recKeySecret;
    }

    public void setRecKeySecret(String recKeySecret) {
        this.recKeySecret = recKeySecret;
    }
}
