/*
 * Adds a monthly log's four text sections to the shared Log fields: work content, month summary,
 * next month plan and help needed. The accessors carry a Month prefix while the fields keep plain
 * names such as content and plan.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

public class MonthLog extends Log {
    private String content;//月度工作内容
    private String summary;//月总结
    private String plan;/*下月计划*/
    private String needHelp;/*需要帮助的地方*/


    public String getMonthContent() {
        return content;
    }

    public void setMonthContent(String content) {
        this.content = content;
    }

    public String getMonthSummary() {
        return summary;
    }

    public void setMonthSummary(String summary) {
        this.summary = summary;
    }

    public String getNextMonthPlan() {
        return plan;
    }

    public void setNextMonthPlan(String plan) {
        this.plan = plan;
    }

    public String getMonthHelp() {
        return needHelp;
    }

    public void setMonthHelp(String needHelp) {
        this.needHelp = needHelp;
    }
}
