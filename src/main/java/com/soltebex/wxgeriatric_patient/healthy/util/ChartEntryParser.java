/*
 * Turns timed readings into chart entries. Each reading's date is mapped to a slot index counted
 * back from a midnight that is fixed when the instance is made. parse() drops unreadable or
 * out-of-period readings and returns the entries sorted by slot. The label method must match the
 * type, for example getRecentDayLabels(7) for "3" and getRecentDayLabels(30) for "2".
 */
package com.soltebex.wxgeriatric_patient.healthy.util;

import com.github.mikephil.charting.data.Entry;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 把一个时段的测量值排到图表横轴上，并给出横轴标签。时段（接口的 type）：
 * "4" 日：今天的 24 个小时；"3" 周：最近 7 天；"2" 月：最近 30 天；"1" 年：最近 12 个月。
 * 各时段的横轴都以今天（本月）为最后一格，不在时段内的测量值不画。
 */
public class ChartEntryParser {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Fixed at construction, so an instance kept past midnight still places readings and labels
     * around the old day.
     */
    private final Calendar today = midnight(Calendar.getInstance());

    public ArrayList<Entry> parse(String type, List<HealthList.DataBean> dataList) {
        ArrayList<Entry> entries = new ArrayList<>();
        if (dataList == null) {
            return entries;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (HealthList.DataBean item : dataList) {
            Calendar time = Calendar.getInstance();
            float value;
            try {
                time.setTime(format.parse(item.getTime()));
                value = Float.parseFloat(item.getData().trim());
            } catch (ParseException | RuntimeException e) {
                continue;
            }
            int x = xIndex(type, time);
            if (x >= 0) {
                entries.add(new Entry(value, x));
            }
        }
        // Sorting gives the chart ascending x. Readings that share a slot stay in input order,
        // because the sort is stable.
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        return entries;
    }

    /** Position on the x axis of the period, or -1 outside it. */
    private int xIndex(String type, Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        // Rounding absorbs the 23- or 25-hour days around daylight-saving changes. For example,
        // midnights 6 days and 23 hours apart give 6.96, which counts as 7.
        int daysAgo = (int) Math.round((today.getTimeInMillis() - midnight(time).getTimeInMillis()) / (double) DAY);
        // The month distance spans years. A reading from November seen in January of the next year
        // gives 12 + 0 - 10 = 2, which is slot 9 for type "1".
        int monthsAgo = (today.get(Calendar.YEAR) - time.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - time.get(Calendar.MONTH);
        if ("4".equals(type)) {
            return daysAgo == 0 ? hour : -1;
        } else if ("3".equals(type)) {
            // For example, a reading from two days ago lands in slot 4 and one from today in slot
            // 6. Future readings give a negative daysAgo and are dropped.
            return daysAgo >= 0 && daysAgo < 7 ? 6 - daysAgo : -1;
        } else if ("2".equals(type)) {
            return daysAgo >= 0 && daysAgo < 30 ? 29 - daysAgo : -1;
        } else if ("1".equals(type)) {
            return monthsAgo >= 0 && monthsAgo < 12 ? 11 - monthsAgo : -1;
        }
        return -1;
    }

    /** 0:00 … 23:00 */
    public List<String> getDayLabels() {
        List<String> labels = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            labels.add(hour + ":00");
        }
        return labels;
    }

    /** MM-dd of the last {@code days} days, today last. */
    public List<String> getRecentDayLabels(int days) {
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int i = days - 1; i >= 0; i--) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, -i);
            labels.add(format.format(day.getTime()));
        }
        return labels;
    }

    /** The last 12 months as "M月", this month last. */
    public List<String> getYearLabels() {
        List<String> labels = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            Calendar month = (Calendar) today.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, -i);
            // Calendar months count from 0, hence the +1. If this month is the third, the labels
            // run from 4月 through 12月 and then 1月 to 3月.
            labels.add((month.get(Calendar.MONTH) + 1) + "月");
        }
        return labels;
    }

    private static Calendar midnight(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
