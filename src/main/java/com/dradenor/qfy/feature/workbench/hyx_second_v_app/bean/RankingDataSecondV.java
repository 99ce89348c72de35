package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

import java.util.List;

/**
 * One ranking (hbMonthRank): its name, the kind of figure it ranks and its rows.
 */
public class RankingDataSecondV {
    private String name = "";
    /**
     * rankNum is text both in the ranking and in its rows. Parse it before comparing, since as
     * strings "10" sorts before "9".
     */
    private String rankNum = "";
    private int targetType;
    /**
     * list is null until set; check it before iterating.
     */
    private List<itemChild> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public List<itemChild> getList() {
        return list;
    }

    public void setList(List<itemChild> list) {
        this.list = list;
    }

    /**
     * One row of a ranking: rank, name and figure.
     */
    public static class itemChild {
        /**
         * ranking is an int position and reads 0 when never set.
         */
        private int ranking;
        private String name = "";
        private String rankNum = "";

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRankNum() {
            return rankNum;
        }

        public void setRankNum(String rankNum) {
            this.rankNum = rankNum;
        }
    }
}
