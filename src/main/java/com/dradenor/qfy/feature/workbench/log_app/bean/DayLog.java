/*
 * Holds a daily log's today summary and tomorrow plan on top of the shared Log fields. The
 * accessors are named differently from the fields summary and plan.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

public class DayLog extends Log {

    private String summary;/*今日总结*/
    private String plan;/*明日计划*/


    public String getTodaySummary() {
        return summary;
    }

    public void setTodaySummary(String summary) {
        this.summary = summary;
    }

    public String getTomorrowPlan() {
        return plan;
    }

    public void setTomorrowPlan(String plan) {
        this.plan = plan;
    }
}
