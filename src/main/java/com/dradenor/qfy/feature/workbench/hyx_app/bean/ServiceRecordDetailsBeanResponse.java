/*
 * Extends the service record response with detail fields: content, customer name, service level
 * name, visit name, visit type, visit date and an integer validity flag. The content and customer
 * name fields each carry an annotation listing two alternative JSON key names, and the other
 * fields have none. Values are stored and returned unchanged.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.raltenex.sdk.json.FQJsonField;

public class ServiceRecordDetailsBeanResponse extends ServiceRecordBeanResponse {
    /**内容*/
    @FQJsonField(variableNames = {"remark","content"})
    private String content;
    /**客户名称*/
    @FQJsonField(variableNames = {"custName","customerName"})
    private String customerName;
   /**服务等级名称*/
    private String serviceLevelName;
   /**服务名称*/
    private String visitingName;
   /**服务方式*/
    private String visitingType;/**拜访/服务日期*/
    private String visitingDate;
   /**有效性*/
    private int effectiveness;

    /**
     * Overrides the parent's accessor, so code holding a ServiceRecordBeanResponse reference reads
     * this subclass's own content field rather than any content the parent keeps.
     */
    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getServiceLevelName() {
        return serviceLevelName;
    }

    public void setServiceLevelName(String serviceLevelName) {
        this.serviceLevelName = serviceLevelName;
    }

    public String getVisitingName() {
        return visitingName;
    }

    public void setVisitingName(String visitingName) {
        this.visitingName = visitingName;
    }

    public String getVisitingType() {
        return visitingType;
    }

    public void setVisitingType(String visitingType) {
        this.visitingType = visitingType;
    }

    public String getVisitingDate() {
        return visitingDate;
    }

    public void setVisitingDate(String visitingDate) {
        this.visitingDate = visitingDate;
    }

    /**
     * As a primitive int this is 0 until set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    public int getEffectiveness() {
        return effectiveness;
    }

    public void setEffectiveness(int effectiveness) {
        this.effectiveness = effectiveness;
    }
}
