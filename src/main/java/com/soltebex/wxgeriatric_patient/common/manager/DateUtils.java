/*
 * Formats a Calendar as text, either as a fixed year-month-day form with zero padding or with a
 * SimpleDateFormat pattern the caller gives.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static String formatDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // MONTH is zero-based, hence the +1: month index 2 becomes "03" and day 5 becomes "05".
        // The year is not padded.
        return "" + year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + ((day < 10) ? ("0" + day) : day);
    }

    /**
     * 日期格式化
     */
    public static String formatDateWithPattern(String pattern, Calendar calendar) {
        // A new formatter is made on each call and uses the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(calendar.getTime());
    }
}
