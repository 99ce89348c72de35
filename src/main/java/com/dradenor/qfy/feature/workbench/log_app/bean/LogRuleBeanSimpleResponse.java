/*
 * Summarises one commit date of a log rule: the date as a string plus on-time, late and
 * not-submitted counts. Unlike LogRuleBeanCommitDetailsResponse, it carries no user lists. The
 * date is stored exactly as the string it is set with.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

/**
 * 获取日志提交记录多个日期汇总信息
 */
public class LogRuleBeanSimpleResponse extends LogRuleBeanBase{
    private String commitDate;//提交时间
    private int onTimeNum;//按时提交
    private int onLateNum;//迟到提交
    private int notSubmitNum;//未提交

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }

    public int getNotSubmitNum() {
        return notSubmitNum;
    }

    public void setNotSubmitNum(int notSubmitNum) {
        this.notSubmitNum = notSubmitNum;
    }

    public int getOnLateNum() {
        return onLateNum;
    }

    public void setOnLateNum(int onLateNum) {
        this.onLateNum = onLateNum;
    }

    public int getOnTimeNum() {
        return onTimeNum;
    }

    public void setOnTimeNum(int onTimeNum) {
        this.onTimeNum = onTimeNum;
    }
}
