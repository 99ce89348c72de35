/*
 * Holds one candidate customer in a duplicate-check result: id, name, owner, status code, sales
 * progress, group, source and company, each with a plain getter and setter. All fields start as
 * empty strings or 0, and FQJsonField attaches a second name to every field except groupName.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

// ================================ [网络模块Bean - 去重业务] =====================================
// 客户去重 Bean (标签：[QFYAPP] [RequestBean] [ResponseBean] [Details])
public class CustomerRemoveDuplicationBeanResponse {

    //  属性

    @FQJsonField(variableNames = {"customerid", "customerId"})
    private String customerId = ""; // 客户ID
    @FQJsonField(variableNames = {"cs_name", "customerName"})
    private String customerName = ""; // 客户名称
    @FQJsonField(variableNames = {"ownername", "ownerName"})
    private String ownerName = ""; // 负责人名称
    /**
     * The status codes in the field's comment do not line up with CustomerBeanResponse's int
     * constants, where signed is 3 and disposed is 2, so those constants cannot be used to read
     * this field. The unset default 0 matches no listed state.
     */
    @FQJsonField(variableNames = {"status", "customerStatus"})
    private int customerStatus = 0; // 客户状态    1:签约 2:意向 3：沉默 4：流失 5 资源
    /**
     * Free text combining a level and a stage label, not a number.
     */
    @FQJsonField(variableNames = {"level_sale", "saleState"})
    private String saleState = ""; // 销售进程    8级 首次沟通
    /**
     * The only field here without an FQJsonField annotation.
     */
    private String groupName = ""; // 分组名称
    @FQJsonField(variableNames = {"cust_source", "customerSource"})
    private String customerSource = ""; // 客户来源
    @FQJsonField(variableNames = {"company", "companyName"})
    private String companyName = ""; // 公司名称

    //  方法
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getSaleState() {
        return saleState;
    }

    public void setSaleState(String saleState) {
        this.saleState = saleState;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(String customerSource) {
        this.customerSource = customerSource;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
