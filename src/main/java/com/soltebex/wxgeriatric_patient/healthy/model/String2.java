/*
 * Immutable pair of label and value for one detail row; both are set once in the constructor and
 * only read afterwards.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

/**
 * 详情列表的一行：名称与数值
 */
public class String2 {

    private final String label;
    private final String value;

    public String2(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
