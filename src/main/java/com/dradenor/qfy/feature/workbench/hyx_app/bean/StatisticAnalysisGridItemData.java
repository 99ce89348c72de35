package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [统计分析模块Bean - 数据格子] ==================================
// 数据格子 Bean (标签：[QFYAPP])
public class StatisticAnalysisGridItemData {

    //  属性
    private String key;                          // 名称
    /**
     * Held as text, so numbers are formatted before they are stored here.
     */
    private String value;                        // 数值
    private String unit;                         // 单位

    /**
     * The key is fixed here; value and unit can be replaced later through their setters.
     */
    public StatisticAnalysisGridItemData(String key, String value, String unit) {
        this.key = key;
        this.value = value;
        this.unit = unit;
    }

    //  方法
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
