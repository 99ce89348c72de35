package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean;

/**
 * A quick follow-up note ("小记") the user keeps for reuse.
 */
public class Bean_xj {
    /**
     * Both start empty rather than null, so the getters return "" until a setter stores null.
     */
    private String id = "";
    private String content = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
