/*
 * Receives TimePickerHelper's result: the chosen moment, already formatted with the caller's
 * pattern.
 */
package com.soltebex.wxgeriatric_patient.healthy.picker;

/**
 * 选定日期或时间后收到按格式排好的文字
 */
public interface TimeSelectCallback {
    void onTimeSelected(String selectedTime);
}
