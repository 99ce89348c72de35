/*
 * Adds the number of users who committed under a log rule to the shared LogRuleBeanBase fields.
 */
package com.dradenor.qfy.feature.workbench.log_app.bean;

/**
 * 日志规则的详细信息
 */
public class LogRuleBeanDetailsResponse extends LogRuleBeanBase{

    private int commitUserNum;//提交人数

    public int getCommitUserNum() {
        return commitUserNum;
    }

    public void setCommitUserNum(int commitUserNum) {
        this.commitUserNum = commitUserNum;
    }
}
