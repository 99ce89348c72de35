package com.dradenor.qfy.feature.workbench.hyx_app.bean;

import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxFilterItemAdapter;

import java.util.List;

// ============================== [筛选模块Bean - 筛选项] ========================================
// 筛选项 Bean (标签：[QFYAPP] [ResponseBean])
public class FilterItem {

    //  属性
    private String fieldCode;                   // 字段编码
    private String fieldName;                   // 字段名称
    /**
     * Only a setter exists; per the note the value matters for time fields.
     */
    private String fieldValue;                  // 字段值（时间时有用）
    /**
     * 2 time options with a custom range, 3 single choice, 4 multiple choice, 5 picked people.
     */
    private int dataType;                       // 数据类型
    /**
     * Null unless set; types 2, 3 and 4 take their choices from it.
     */
    private List<Option> optionList;            // 选项
    /**
     * With showName this holds the current pick for picker-style items, such as dataType 5.
     */
    private String showId;                      // 选中的ID（分组、所有者、跟进人、地区、部门）
    private String showName;                    // 选中的名称
    /**
     * Only meaningful for dataType 2 when a custom range is chosen; both bounds are held as
     * strings.
     */
    private String customBeginTime;             // 自定义开始时间
    private String customEndTime;               // 自定义结束时间
    /**
     * Kept on the item so its selections survive when the filter drawer is rebuilt.
     */
    private HyxFilterItemAdapter hyxFilterItemAdapter;

    //  方法
    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getCustomBeginTime() {
        return customBeginTime;
    }

    public void setCustomBeginTime(String customBeginTime) {
        this.customBeginTime = customBeginTime;
    }

    public String getCustomEndTime() {
        return customEndTime;
    }

    public void setCustomEndTime(String customEndTime) {
        this.customEndTime = customEndTime;
    }

    /**
     * Null until setHyxFilterItemAdapter stores an adapter for this item.
     */
    public HyxFilterItemAdapter getHyxFilterItemAdapter() {
        return hyxFilterItemAdapter;
    }

    public void setHyxFilterItemAdapter(HyxFilterItemAdapter hyxFilterItemAdapter) {
        this.hyxFilterItemAdapter = hyxFilterItemAdapter;
    }

    // 筛选选项 Bean
    public static class Option {
        private String opCode;                  // 选项编码
        private String opName;                  // 选项名称
        /**
         * Written only by the constructor and the setter; this class never reads it back.
         */
        private int opType;                     // 选项类型（数字输入、非数字输入）

        /**
         * Needed because declaring the three-argument constructor removes Java's implicit
         * no-argument one.
         */
        public Option() {
        }

        public Option(String opCode, String opName, int opType) {
            this.opCode = opCode;
            this.opName = opName;
            this.opType = opType;
        }

        public String getOpCode() {
            return opCode;
        }

        public void setOpCode(String opCode) {
            this.opCode = opCode;
        }

        public String getOpName() {
            return opName;
        }

        public void setOpName(String opName) {
            this.opName = opName;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }
    }
}
