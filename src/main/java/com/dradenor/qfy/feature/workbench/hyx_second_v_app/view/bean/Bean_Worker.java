package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import com.dradenor.qfy.sort.SortObject;

import java.util.List;

/**
 * A node of the company tree from getAllGroupUserJson: a group ("G", with children) or a member ("M").
 */
public class Bean_Worker extends SortObject {
    private String id = "";
    private String name = "";
    private String type = "";//G 部门，M 成员
    /**
     * Boxed, so a missing value stays null. Unboxing it to int then throws NullPointerException.
     */
    private Integer authority;//1 本部门及下级，2 不可选
    /**
     * children is null until set, so a node without a children list must be treated as having
     * none.
     */
    private List<Bean_Worker> children;
    private String groupId = "";
    private String groupName = "";
    /**
     * open and sel start false for every node.
     */
    private boolean open;
    private boolean sel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getAuthority() {
        return authority;
    }

    public void setAuthority(Integer authority) {
        this.authority = authority;
    }

    public List<Bean_Worker> getChildren() {
        return children;
    }

    public void setChildren(List<Bean_Worker> children) {
        this.children = children;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
