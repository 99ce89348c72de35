package com.dradenor.qfy.feature.workbench.hyx_app.bean;

// ================================ [网络模块Bean - 列表/业务] ====================================
// 排行 Bean (标签：[QFYAPP] [ResponseBean] [List])
public class RankingData {

    //  属性
    private String nickname;                     // 姓名
    private String groupName;                    // 部门名称
    private int ranking;                         // 排名
    /**
     * An int, so money amounts here hold whole units only; fractions cannot be carried.
     */
    private int count;                           // 数值（次数、秒数或金额）
    /**
     * Whole numbers only, like count.
     */
    private int average;                         // 平均值

    //  方法
    public String getNickname() {
        // Nickname, ranking and count have no setters and are read-only after parsing.
        return nickname;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getRanking() {
        return ranking;
    }

    public int getCount() {
        return count;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }
}
