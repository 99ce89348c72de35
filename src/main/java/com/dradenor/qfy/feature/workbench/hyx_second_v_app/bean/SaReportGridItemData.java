package com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean;

/**
 * One cell of the report grid: a label, its value with a number format, and the change against the last period.
 */
public class SaReportGridItemData {
    private String key = "";
    private Number value;
    private String format = "";
    private Double difference;
    private String unit = "";
    private boolean percentShow;

    /**
     * The constructor leaves difference null, unit "" and percentShow false. Set them afterwards
     * where a cell needs them.
     */
    public SaReportGridItemData(String key, Number value, String format) {
        this.key = key;
        this.value = value;
        this.format = format;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Double getDifference() {
        return difference;
    }

    /**
     * Takes a primitive double, so once set the difference can never return to null through this
     * setter.
     */
    public void setDifference(double difference) {
        this.difference = difference;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPercentShow() {
        return percentShow;
    }

    public void setPercentShow(boolean percentShow) {
        this.percentShow = percentShow;
    }
}
