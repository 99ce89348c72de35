package com.dradenor.qfy.feature.common;

import java.io.Serializable;

/**
 * An id/name choice of a select list, with its selection state.
 */
public class SelectBean implements Serializable {
    private String id;
    private String name;
    /**
     * selected starts false. Being Serializable, a SelectBean can be put into an Intent or Bundle.
     */
    private boolean selected;

    /**
     * Leaves id and name null until set.
     */
    public SelectBean() {
    }

    public SelectBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
