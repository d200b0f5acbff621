/*
 * Builds a new TimePickerView of the given type on each call and shows it. Only a confirmed
 * selection reaches the callback, as text formatted with pattern.
 */
package com.soltebex.wxgeriatric_patient.healthy.picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打开日期或时间选择器，把选定的时刻按 pattern 格式化后交给回调
 */
public class TimePickerHelper {

    public static void show(Context context, TimePickerView.Type type, final String pattern, final TimeSelectCallback callback) {
        TimePickerView picker = new TimePickerView(context, type);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatter is built on each selection with the device locale, so month or
                // weekday names in pattern come out in that language.
                callback.onTimeSelected(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
            }
        });
        picker.show();
    }
}
