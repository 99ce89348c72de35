/*
 * Carries the reply to a login request: a result code and description, account and token strings,
 * the company list, a Params block of service addresses and two RecordInfo blocks of storage
 * settings. Every String field of the outer class and of Params starts as "", so its getter
 * returns an empty string rather than null until a setter stores something else. The object fields
 * entps, params, recordInfo, imgOss and basicInfo start as null. Both nested classes are static,
 * so they can be built and filled on their own before being attached with setParams, setRecordInfo
 * or setImgOss.
 */
package com.dradenor.qfy.bean;

import java.util.List;

/**
 * Some accessor names differ from their fields: getMainCompanyId and setMainCompanyId use
 * mainEntpId, and getCompanyBeanResponseList and setCompanyBeanResponseList use entps. Mapping by
 * field name and mapping by property name therefore yield different keys.
 */
public class LoginResponse {
    /**
     * code is text, so success must be tested by string comparison. Parsed as an int, "000030"
     * would become 30 and lose its six-digit form.
     */
    private String code = "";//”000000”  成功，”999999” 系统异常，000030 数据库错误，其它见相关错误描述
    private String desc = "";//描述信息
    /**
     * isPwdNeedUpd() returns false until setPwdNeedUpd(true) is called, because a primitive
     * boolean defaults to false.
     */
    private boolean pwdNeedUpd;//是否需要修改密码
    private String qfyAcctId = "";//会赢家用户ID
    private String tfKey = "";//token key
    /**
     * tokenTime holds its flag as text, so it is compared as the strings "0" and "1"; the empty
     * default matches neither.
     */
    private String tokenTime = "";// 0：永不过期，1：过期
    private String tokenKey = "";//tokenkey
    private String mainEntpId = "";//首次登陆企业id
    /**
     * entps is null until set, so callers that iterate the companies must check for null first.
     * The setter keeps the very list it is given.
     */
    private List<CompanyBeanResponse> entps;//企业信息

    private Params params;//参数列表

    private RecordInfo recordInfo;//录音上传服务器
    /**
     * imgOss reuses the RecordInfo type, so its image-storage settings are read through the
     * rec-prefixed getters such as getRecBucket.
     */
    private RecordInfo imgOss;//阿里图片服务器

    private String time = "";
    private BasicInfo basicInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isPwdNeedUpd() {
        return pwdNeedUpd;
    }

    public void setPwdNeedUpd(boolean pwdNeedUpd) {
        this.pwdNeedUpd = pwdNeedUpd;
    }

    public String getQfyAcctId() {
        return qfyAcctId;
    }

    public void setQfyAcctId(String qfyAcctId) {
        this.qfyAcctId = qfyAcctId;
    }

    public String getTfKey() {
        return tfKey;
    }

    public void setTfKey(String tfKey) {
        this.tfKey = tfKey;
    }

    public String getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(String tokenTime) {
        this.tokenTime = tokenTime;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getMainCompanyId() {
        return mainEntpId;
    }

    public void setMainCompanyId(String mainCompanyId) {
        this.mainEntpId = mainCompanyId;
    }

    public List<CompanyBeanResponse> getCompanyBeanResponseList() {
        return entps;
    }

    public void setCompanyBeanResponseList(List<CompanyBeanResponse> companyBeanResponseList) {
        this.entps = companyBeanResponseList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public RecordInfo getImgOss() {
        return imgOss;
    }

    public void setImgOss(RecordInfo imgOss) {
        this.imgOss = imgOss;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    /**
     * Nested objects are printed through their own toString methods, and any that are still null
     * print as "null".
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", pwdNeedUpd=" + pwdNeedUpd +
                ", qfyAcctId='" + qfyAcctId + '\'' +
                ", tfKey='" + tfKey + '\'' +
                ", tokenTime='" + tokenTime + '\'' +
                ", tokenKey='" + tokenKey + '\'' +
                ", mainEntpId='" + mainEntpId + '\'' +
                ", entps=" + entps +
                ", params=" + params +
                ", recordInfo=" + recordInfo +
                ", imgOss=" + imgOss +
                ", time='" + time + '\'' +
                ", basicInfo=" + basicInfo +
                '}';
    }

    /**
     * Holds one address per service. An address that was never set reads as "", not null. Each
     * accessor name matches its field exactly.
     */
    public static class Params {
        private String tfMixUrl = "";//腾飞接口地址
        private String bossMobileUrl = "";//加入企业验证码获取地址
        private String hyxUrl = "";//会赢销旧版
        private String hyxQuUrl = "";//会赢销曲线
        private String hyxQuNewUrl = "";//新会赢销曲线
        private String hyxNewUrl = "";//新版会赢销
        private String imPriUrl = "";//IM私有化
        private String imGroupUrl = "";//IM群组
        private String hfwUrl = "";//汇服务
        private String signInUrl = "";//签到
        private String wageUrl = "";//工资单
        private String qfszQuUrl = "";//汇收益曲线
        private String qfszUrl = "";//汇收益

        public String getTfMixUrl() {
            return tfMixUrl;
        }

        public void setTfMixUrl(String tfMixUrl) {
            this.tfMixUrl = tfMixUrl;
        }

        public String getBossMobileUrl() {
            return bossMobileUrl;
        }

        public void setBossMobileUrl(String bossMobileUrl) {
            this.bossMobileUrl = bossMobileUrl;
        }

        public String getHyxUrl() {
            return hyxUrl;
        }

        public void setHyxUrl(String hyxUrl) {
            this.hyxUrl = hyxUrl;
        }

        public String getHyxQuUrl() {
            return hyxQuUrl;
        }

        public void setHyxQuUrl(String hyxQuUrl) {
            this.hyxQuUrl = hyxQuUrl;
        }

        public String getHyxQuNewUrl() {
            return hyxQuNewUrl;
        }

        public void setHyxQuNewUrl(String hyxQuNewUrl) {
            this.hyxQuNewUrl = hyxQuNewUrl;
        }

        public String getHyxNewUrl() {
            return hyxNewUrl;
        }

        public void setHyxNewUrl(String hyxNewUrl) {
            this.hyxNewUrl = hyxNewUrl;
        }

        public String getImPriUrl() {
            return imPriUrl;
        }

        public void setImPriUrl(String imPriUrl) {
            this.imPriUrl = imPriUrl;
        }

        public String getImGroupUrl() {
            return imGroupUrl;
        }

        public void setImGroupUrl(String imGroupUrl) {
            this.imGroupUrl = imGroupUrl;
        }

        public String getHfwUrl() {
            return hfwUrl;
        }

        public void setHfwUrl(String hfwUrl) {
            this.hfwUrl = hfwUrl;
        }

        public String getSignInUrl() {
            return signInUrl;
        }

        public void setSignInUrl(String signInUrl) {
            this.signInUrl = signInUrl;
        }

        public String getWageUrl() {
            return wageUrl;
        }

        public void setWageUrl(String wageUrl) {
            this.wageUrl = wageUrl;
        }

        public String getQfszQuUrl() {
            return qfszQuUrl;
        }

        public void setQfszQuUrl(String qfszQuUrl) {
            this.qfszQuUrl = qfszQuUrl;
        }

        public String getQfszUrl() {
            return qfszUrl;
        }

        public void setQfszUrl(String qfszUrl) {
            this.qfszUrl = qfszUrl;
        }

        /**
         * Prints all thirteen addresses in declaration order.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "tfMixUrl='" + tfMixUrl + '\'' +
                    ", bossMobileUrl='" + bossMobileUrl + '\'' +
                    ", hyxUrl='" + hyxUrl + '\'' +
                    ", hyxQuUrl='" + hyxQuUrl + '\'' +
                    ", hyxQuNewUrl='" + hyxQuNewUrl + '\'' +
                    ", hyxNewUrl='" + hyxNewUrl + '\'' +
                    ", imPriUrl='" + imPriUrl + '\'' +
                    ", imGroupUrl='" + imGroupUrl + '\'' +
                    ", hfwUrl='" + hfwUrl + '\'' +
                    ", signInUrl='" + signInUrl + '\'' +
                    ", wageUrl='" + wageUrl + '\'' +
                    ", qfszQuUrl='" + qfszQuUrl + '\'' +
                    ", qfszUrl='" + qfszUrl + '\'' +
                    '}';
        }
    }

    //录音上传相关
    public static class RecordInfo {
        /**
         * Unlike Params, these fields have no initializer and stay null until set, so a value
         * never set reads as null here rather than "".
         */
        private String recServCode;//录音接口服务地址
        private String recAddr;//录音服务地址
        private String recBucket;//录音服务名
        private String recKeyId;//录音服务Key
        private String recKeySecret;//录音服务秘钥

        public String getRecServCode() {
            return recServCode;
        }

        public void setRecServCode(String recServCode) {
            this.recServCode = recServCode;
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

        @Override
        public String toString() {
            return "RecordInfo{" +
                    "recServCode='" + recServCode + '\'' +
                    ", recAddr='" + recAddr + '\'' +
                    ", recBucket='" + recBucket + '\'' +
                    ", recKeyId='" + recKeyId + '\'' +
                    ", recKeySecret='" + recKeySecret + '\'' +
                    '}';
        }
    }
}
