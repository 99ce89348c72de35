/*
 * Holds one sharing entry: a name, an account, an id and two permission codes, all strings that
 * default to "". Accessors read and write fields directly.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

public class Bean_share {
    private String commonName = "";
    private String commonAcc = "";
    private String id = "";
    /**
     * The codes here and in editAuthority are text, so they should be compared with
     * "1".equals(...) and not as numbers. The empty default matches none of the listed codes.
     */
    private String dataAuthority = "";//数据权限 1 查看 2 编辑 0 无权限
    private String editAuthority = "";//编辑权限 1 有编辑文章权限 0 无权限

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getCommonAcc() {
        return commonAcc;
    }

    public void setCommonAcc(String commonAcc) {
        this.commonAcc = commonAcc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataAuthority() {
        return dataAuthority;
    }

    public void setDataAuthority(String dataAuthority) {
        this.dataAuthority = dataAuthority;
    }

    public String getEditAuthority() {
        return editAuthority;
    }

    public void setEditAuthority(String editAuthority) {
        this.editAuthority = editAuthority;
    }

    /**
     * Every field is printed inside single quotes, so an empty value shows as ''.
     */
    @Override
    public String toString() {
        return "Bean_share{" +
                "commonName='" + commonName + '\'' +
                ", commonAcc='" + commonAcc + '\'' +
                ", id='" + id + '\'' +
                ", dataAuthority='" + dataAuthority + '\'' +
                ", editAuthority='" + editAuthority + '\'' +
                '}';
    }
}
