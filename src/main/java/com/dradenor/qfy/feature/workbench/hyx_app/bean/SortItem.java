package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ============================== [排序模块Bean - 排序属性] ======================================
// 排序属性 Bean (标签：[QFYAPP] [ResponseBean])
public class SortItem {

    //  属性
    private String sortCode;                     // 排序编码
    private String sortName;                     // 排序名称
    /**
     * Nothing here keeps a single item selected; clearing the others is up to the caller.
     */
    private boolean selected;                    // 是否选中

    public SortItem() {
    }

    public SortItem(String sortCode, String sortName, boolean selected) {
        this.sortCode = sortCode;
        this.sortName = sortName;
        this.selected = selected;
    }

    //  方法
    public String getSortCode() {
        // Code and name have no setters, so they are fixed once built.
        return sortCode;
    }

    public String getSortName() {
        return sortName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
