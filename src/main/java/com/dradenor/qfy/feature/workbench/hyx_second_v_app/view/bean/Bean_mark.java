package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

import java.util.List;

/**
 * A customer tag: a group (groupName with childList) or one option of a group.
 */
public class Bean_mark {
    private String id = "";
    private String groupName = "";
    private String optionName = "";
    /**
     * selected starts false, for groups and options alike.
     */
    private boolean selected;
    /**
     * childList is null until set; check it before iterating.
     */
    private List<Bean_mark> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Bean_mark> getChildList() {
        return childList;
    }

    public void setChildList(List<Bean_mark> childList) {
        this.childList = childList;
    }
}
