/*
 * Common record for contracts and order forms: id, name, code, a status, customer, a date, an
 * amount, the creator, and eight flags saying which actions to show. The status constants run from
 * 0 to 5 and give the values the status field can take. The constructor gives every String field
 * an empty string and every flag false, and only the amount stays null.
 * ContractDetailsBeanResponse extends this type and overrides five of the flag accessors with
 * fields of its own.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import com.raltenex.sdk.json.FQJsonField;

public class ContractOrOrderFormBeanResponse {
    /**
     * 合同、订单状态：0未提交
     */
    public static final int STATE_UNCOMMITTED = 0;
    /**
     * 合同、订单状态：1待审核
     */
    public static final int STATE_TO_AUDIT = 1;
    /**
     * 合同、订单状态：2 已驳回
     */
    public static final int STATE_REJECTED = 2;
    /**
     * 合同、订单状态：3 已生效
     */
    public static final int STATE_TAKE_EFFECT = 3;
    /**
     * 合同、订单状态：4 已作废
     */
    public static final int STATE_DISABLED = 4;
    /**
     * 合同、订单状态：5 已失效
     */
    public static final int STATE_OBSOLETE = 5;

    private String id;
    private String contractName;
    /**
     * 编号
     */
    private String code;
    /**
     * 合同、订单状态
     */
    private int status;
    /**
     * 客户id
     */
    private String custId;
    /**
     * 客户名称
     */
    private String custName;
    /**
     * 签约时间/交易时间
     */
    @FQJsonField(variableNames = {"signDate", "tradeDate"})
    private String showDate;
    /**
     * 合同金额/订单金额
     */
    private Double money;
    /**
     * 创建人
     */
    private String ownerAcc;
    /**
     * 是否可以编辑
     */
    private boolean showEdit;
    /**
     * 待付款展示核单
     */
    private boolean showCard;
    /**
     * 已收款展示销售出库
     */
    private boolean showSale;
    /**
     * 生效展示发货
     */
    private boolean showCourier;
    /**
     * 作废
     */
    private boolean showVoid;
    /**
     * 撤销
     */
    private boolean showUn;
    /**
     * 删除
     */
    private boolean showDel;
    /**
     * 审核发起
     */
    private boolean showAuth;

    /**
     * A newly built object returns no null String; the false assignments repeat the default for
     * boolean fields, and status stays 0, which is STATE_UNCOMMITTED.
     */
    public ContractOrOrderFormBeanResponse() {
        id = "";
        contractName = "";
        code = "";
        custId = "";
        custName = "";
        showDate = "";
        ownerAcc = "";
        showEdit = false;
        showCard = false;
        showSale = false;
        showCourier = false;
        showVoid = false;
        showUn = false;
        showDel = false;
        showAuth = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check: any int is stored, and values outside 0 to 5 match none of the STATE
     * constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * The backing field is annotated with both signDate and tradeDate and its comment names both
     * the signing and trade time, so one accessor serves contracts and orders.
     */
    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * The constructor does not set the amount, so it is null until setMoney runs, and unboxing it
     * before then throws.
     */
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getOwnerAcc() {
        return ownerAcc;
    }

    public void setOwnerAcc(String ownerAcc) {
        this.ownerAcc = ownerAcc;
    }

    /**
     * ContractDetailsBeanResponse overrides this accessor and its setter to use its own field, as
     * it does for showVoid, showUn, showDel and showAuth, so on that type they do not reach this
     * field.
     */
    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    /**
     * Not overridden by ContractDetailsBeanResponse, so the showCard, showSale and showCourier
     * values of a contract detail are kept here.
     */
    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    public boolean isShowSale() {
        return showSale;
    }

    public void setShowSale(boolean showSale) {
        this.showSale = showSale;
    }

    public boolean isShowCourier() {
        return showCourier;
    }

    public void setShowCourier(boolean showCourier) {
        this.showCourier = showCourier;
    }

    public boolean isShowVoid() {
        return showVoid;
    }

    public void setShowVoid(boolean showVoid) {
        this.showVoid = showVoid;
    }

    public boolean isShowUn() {
        return showUn;
    }

    public void setShowUn(boolean showUn) {
        this.showUn = showUn;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public boolean isShowAuth() {
        return showAuth;
    }

    public void setShowAuth(boolean showAuth) {
        this.showAuth = showAuth;
    }
}
