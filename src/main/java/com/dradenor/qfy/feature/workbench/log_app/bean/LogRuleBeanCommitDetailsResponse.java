/*
 * Carries the commit breakdown of a log rule: counts of on-time, late and missing submissions,
 * with the user list behind each count. The lists hold LogRuleBeanBase.User, the type
 * LogRuleCommitUserAdapter displays, so each list can feed one adapter set to the matching commit
 * type. Counts and lists are set separately, and nothing here keeps a count equal to its list
 * size.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

import java.util.List;

/**
 * 获取日志提交记录相关所有日志信息
 */
public class LogRuleBeanCommitDetailsResponse extends LogRuleBeanBase {
    private int onTimeNum;//按时提交
    private int onLateNum;//迟到提交
    private int notSubmitNum;//未提交
    private List<User> onTimeUserList;
    private List<User> onLateUserList;
    private List<User> notSubmitUserList;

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

    public List<User> getNotSubmitUserList() {
        return notSubmitUserList;
    }

    public void setNotSubmitUserList(List<User> notSubmitUserList) {
        this.notSubmitUserList = notSubmitUserList;
    }

    public List<User> getOnLateUserList() {
        return onLateUserList;
    }

    public void setOnLateUserList(List<User> onLateUserList) {
        this.onLateUserList = onLateUserList;
    }

    public List<User> getOnTimeUserList() {
        return onTimeUserList;
    }

    public void setOnTimeUserList(List<User> onTimeUserList) {
        this.onTimeUserList = onTimeUserList;
    }
}
