package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

/**
 * One cell of the share editor: a sharer (type 0), a data right (type 1) or an edit right (type 2).
 */
public class Bean_share_edit {
    private int type;
    private String commonAcc = "";
    private String commonName = "";
    private int authority_id;
    private String authority = "";
    private boolean sel;
    /**
     * enable starts true and sel false, so every new cell is enabled and unselected.
     */
    private boolean enable = true;

    /**
     * Builds a sharer cell with type 0. authority_id is left 0 and authority "".
     */
    public Bean_share_edit(String commonAcc, String commonName) {
        this.type = 0;
        this.commonAcc = commonAcc;
        this.commonName = commonName;
    }

    /**
     * Builds a right cell. The type is stored as given and not checked to be 1 or 2, and commonAcc
     * and commonName stay "".
     */
    public Bean_share_edit(int type, int authority_id, String authority) {
        this.type = type;
        this.authority_id = authority_id;
        this.authority = authority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommonAcc() {
        return commonAcc;
    }

    public void setCommonAcc(String commonAcc) {
        this.commonAcc = commonAcc;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public int getAuthority_id() {
        return authority_id;
    }

    public void setAuthority_id(int authority_id) {
        this.authority_id = authority_id;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
