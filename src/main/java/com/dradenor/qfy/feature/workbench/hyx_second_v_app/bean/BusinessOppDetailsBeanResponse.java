/*
 * Groups an opportunity's base information, its ordered list of stages and a set of Boolean
 * permission flags in one response object. Each stage carries its own int flags and a selection
 * mark. The stage list starts empty and the business info starts null. The permission flags start
 * as false.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.FQJsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机详情bean
 */
public class BusinessOppDetailsBeanResponse {
    /**
     * Null until set; no default object is created.
     */
    private BusinessOppExpandBeanResponse businessInfo;
    /**
     * Starts as an empty list, so the stages can be iterated before any are set, unless
     * setStageList is given null.
     */
    private List<BusinessOppStage> stageList = new ArrayList<>();

    /**
     * One stage of the opportunity; its int flags default to 0 and isSel to false, and isSel
     * carries no JSON annotation.
     */
    public static class BusinessOppStage {
        private String id;
        private String name;
        private String des;
        private int isBack;
        /**
         * 1：当前阶段
         */
        @FQJsonField(variableNames = {"isCurrentSatge"})
        private int isCurrentStage;
        private int isDel;
        /**
         * 0：正常，1：赢单，2：输单
         */
        private int status;
        /**
         * 1:可以编辑
         */
        private int isEdit;
        /**
         * 选中阶段
         */
        private boolean isSel;

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean sel) {
            isSel = sel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getIsBack() {
            return isBack;
        }

        public void setIsBack(int isBack) {
            this.isBack = isBack;
        }

        public int getIsCurrentStage() {
            return isCurrentStage;
        }

        /**
         * The backing field is paired by its annotation with the name isCurrentSatge, whose
         * spelling differs from the field and accessor names.
         */
        public void setIsCurrentStage(int isCurrentStage) {
            this.isCurrentStage = isCurrentStage;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Takes any int; only 0, 1 and 2 have meanings listed on the field.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsEdit() {
            return isEdit;
        }

        public void setIsEdit(int isEdit) {
            this.isEdit = isEdit;
        }
    }

    /**
     * 是否可以编辑
     */
    private Boolean isCard = false;
    /**
     * 是否可以跟进和催单
     */
    private Boolean isFollow = false;
    /**
     * 是否可以签订合同和修改合同
     */
    private Boolean isSign = false;
    /**
     * 是否可以下单
     */
    private Boolean isContract = false;
    /**
     * 是否可以核单
     */
    private Boolean isOrder = false;
    /**
     * 商机业务员，是否展示修改商机，商机下--更多
     * true：列表未选中，但当前用户为商机业务员，点击右上角--更多为业务员更多按钮，否则为普通更多按钮；
     * 列表选中项，点击商机下--更多为业务员更多按钮，否则为普通更多按钮；
     * false：列表未选中，右上角--更多为普通更多按钮；
     * 列表选中项，点击商机下--更多为普通更多按钮
     */
    private Boolean isBusinessOwner = false;

    public BusinessOppExpandBeanResponse getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessOppExpandBeanResponse businessInfo) {
        this.businessInfo = businessInfo;
    }

    public List<BusinessOppStage> getStageList() {
        return stageList;
    }

    public void setStageList(List<BusinessOppStage> stageList) {
        this.stageList = stageList;
    }

    /**
     * The permission flags are boxed Boolean fields starting as false, and their accessors drop
     * the is prefix; a setter given null makes the getter return null, which throws when unboxed
     * in a condition.
     */
    public Boolean getCard() {
        return isCard;
    }

    public void setCard(Boolean card) {
        isCard = card;
    }

    public Boolean getFollow() {
        return isFollow;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public Boolean getSign() {
        return isSign;
    }

    public void setSign(Boolean sign) {
        isSign = sign;
    }

    public Boolean getContract() {
        return isContract;
    }

    public void setContract(Boolean contract) {
        isContract = contract;
    }

    public Boolean getOrder() {
        return isOrder;
    }

    public void setOrder(Boolean order) {
        isOrder = order;
    }

    public Boolean getBusinessOwner() {
        return isBusinessOwner;
    }

    public void setBusinessOwner(Boolean businessOwner) {
        isBusinessOwner = businessOwner;
    }
}
