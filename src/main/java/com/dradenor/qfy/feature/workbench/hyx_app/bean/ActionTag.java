package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 行为标签 Bean (标签：[QFYAPP] [ResponseBean] [List])
public class ActionTag {

    //  属性
    private String lbid;                         // 标签ID
    /**
     * Only the selection flag has a setter. The id and name keep the values parsed from the
     * response.
     */
    private String lbname;                       // 标签名称
    private boolean selected;                    // 是否选中

    //  方法
    public String getLbid() {
        return lbid;
    }

    public String getLbname() {
        return lbname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
