/*
 * Adds a weekly log's four text sections to the shared Log fields: work content, week summary,
 * next week plan and help needed. The accessors carry Week prefixes while the fields keep plain
 * names such as content and plan.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

public class WeekLog extends Log{
    private String content;//周度工作内容
    private String summary;//周总结
    private String plan;//下周计划
    private String needHelp;//需要帮助的地方

    public String getWeekContent() {
        return content;
    }

    public void setWeekContent(String content) {
        this.content = content;
    }

    public String getWeekSummary() {
        return summary;
    }

    public void setWeekSummary(String summary) {
        this.summary = summary;
    }

    public String getNextWeekPlan() {
        return plan;
    }

    public void setNextWeekPlan(String plan) {
        this.plan = plan;
    }

    public String getWeekHelp() {
        return needHelp;
    }

    public void setWeekHelp(String needHelp) {
        this.needHelp = needHelp;
    }
}
