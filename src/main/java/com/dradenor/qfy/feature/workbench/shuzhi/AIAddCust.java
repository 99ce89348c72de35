package com.dradenor.qfy.feature.workbench.shuzhi;

/**
 * 淘到客户：以一条跟进记录把资源转为客户，参数 0 为当前客户（Bean_aiCustInfo），表单与跟进相同
 */
public class AIAddCust extends AIEditFollow {

    public AIAddCust() {
        // This is the only change from AIEditFollow; the form and follow-up come from the parent.
        buttonType = 1;
    }
}
