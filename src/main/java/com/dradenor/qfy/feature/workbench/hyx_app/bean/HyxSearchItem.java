package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [筛选模块Bean - 查询条件] ======================================
// 查询条件 Bean (标签：[QFYAPP] [RequestBean])
public class HyxSearchItem {

    //  属性
    private String itemCode;                     // 条件编码
    /**
     * Holds a String, a number or a comma-joined range such as "2024-01-01,2024-01-31".
     */
    private Object itemValue;                    // 条件值
    private int dataType;                        // 数据类型
    /**
     * Neither constructor fills it, so it stays null until setObj_val; it is kept apart from
     * itemValue.
     */
    private Object obj_val;                      // 原始值

    public HyxSearchItem() {
    }

    /**
     * Leaves dataType at 0 and obj_val at null.
     */
    public HyxSearchItem(String itemCode, Object itemValue) {
        this.itemCode = itemCode;
        this.itemValue = itemValue;
    }

    //  方法
    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * Check the runtime type before casting; a range comes as one comma-joined String, not two
     * values.
     */
    public Object getItemValue() {
        return itemValue;
    }

    public void setItemValue(Object itemValue) {
        this.itemValue = itemValue;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Object getObj_val() {
        return obj_val;
    }

    public void setObj_val(Object obj_val) {
        this.obj_val = obj_val;
    }
}
