package com.dradenor.qfy.feature.workbench.log_app.bean;

import java.util.List;

/**
 * 日志规则的公共字段
 */
public class LogRuleBeanBase {
    private String id;
    private String name;
    private int type;
    private String startCommitTime;
    private String endCommitTime;
    /**
     * This is a boxed Integer[] rather than int[], so single entries can be null. The array itself
     * is null until set.
     */
    private Integer[] dayCommitDate;
    private boolean holidayCommit;
    private boolean isRemind;
    /**
     * This is an int, while the two commit times above are strings. Nothing here converts between
     * them.
     */
    private int remindEndTime;
    private List<User> needCommitUsers;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartCommitTime() {
        return startCommitTime;
    }

    public void setStartCommitTime(String startCommitTime) {
        this.startCommitTime = startCommitTime;
    }

    public String getEndCommitTime() {
        return endCommitTime;
    }

    public void setEndCommitTime(String endCommitTime) {
        this.endCommitTime = endCommitTime;
    }

    public Integer[] getDayCommitDate() {
        return dayCommitDate;
    }

    public void setDayCommitDate(Integer[] dayCommitDate) {
        this.dayCommitDate = dayCommitDate;
    }

    /**
     * The accessor is named getHolidayCommit, not isHolidayCommit. Renaming it changes the
     * property name that anything reflecting on getters will see.
     */
    public boolean getHolidayCommit() {
        return holidayCommit;
    }

    public void setHolidayCommit(boolean holidayCommit) {
        this.holidayCommit = holidayCommit;
    }

    /**
     * The field and accessors keep the "is" prefix, so the property is named isRemind.
     */
    public boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public int getRemindEndTime() {
        return remindEndTime;
    }

    public void setRemindEndTime(int remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public List<User> getNeedCommitUsers() {
        return needCommitUsers;
    }

    public void setNeedCommitUsers(List<User> needCommitUsers) {
        this.needCommitUsers = needCommitUsers;
    }

    /**
     * 需提交日志的人员
     */
    public static class User {
        private String userId;
        private String userName;
        private String headUrl;
        /**
         * This is the user's own type code, separate from the rule's type above.
         */
        private int type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
