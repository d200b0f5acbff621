/*
 * Turns a timestamp string into a Chinese relative label, falling back to an absolute yy-MM-dd
 * date for anything older than three days.
 */
package com.soltebex.wxgeriatric_patient.question.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc: 时间相对时间和绝对时间转换工具
 */

public class TimeFormatter {

    public static String formatRelativeTime(String time) {
        if (time == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so a fresh one is built per call; a null input or
        // an unparsable string yields an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        long difference = System.currentTimeMillis() - date.getTime();
        // Checks run from the oldest threshold down, so each branch covers one band: 90 minutes
        // (5,400,000 ms) fails the day and hour-plus checks above it and gives 1小时前 by integer
        // division, 30 hours gives 昨天 plus HH:mm, and a future time has a negative difference and
        // gives 刚刚.
        if (difference > 72 * 3600 * 1000) {
            return formatDate(date.getTime());
        } else if (difference > 48 * 3600 * 1000) {
            return "前天 " + formatTime(date.getTime());
        } else if (difference > 24 * 3600 * 1000) {
            return "昨天 " + formatTime(date.getTime());
        } else if (difference > 3600 * 1000) {
            return difference / 3600 / 1000 + "小时前";
        } else if (difference > 60 * 1000) {
            return difference / 60 / 1000 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat("yy-MM-dd", Locale.CHINA).format(new Date(date));
    }

    public static String formatTime(long date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(date));
    }
}
