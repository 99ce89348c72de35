package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [地区模块Bean - 省市区] ========================================
// 地区 Bean (标签：[QFYAPP] [ResponseBean])
public class AreaBean {

    //  属性
    private String name;                         // 名称
    private String code;                         // 编码

    //  方法
    public String getName() {
        // The name can be replaced after parsing. The code has no setter and keeps its parsed
        // value.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
