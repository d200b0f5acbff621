// Stand-in for the clinic's backend, part of StandInServer: health readings.
package com.soltebex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Health readings (health/*.jsp): the indicator types, and each user's readings kept in memory.
 * <p>
 * The upload form, health/create.jsp (built by AddHealthDataActivity and by the meter screen
 * BleAllDataActivity), fields in the query string or form:
 * <ul>
 * <li>{@code health_name}: the indicator's name, e.g. 血糖, 血压;</li>
 * <li>{@code health_data}: a JSON array with one object per value, {@code [{"hid":"<id>","data":"<value>"}]};
 * hid is the indicator's id, or for an indicator with children (血压) the id of each child
 * (收缩压 and 舒张压, both required);</li>
 * <li>{@code uid}: the patient (the reading is kept for the user of the token);</li>
 * <li>{@code unit}: one of the indicator's common_units, e.g. mmol/L or mg/dL;</li>
 * <li>{@code time}: the measuring time, {@code yyyy-MM-dd HH:mm}.</li>
 * </ul>
 * The reply's {@code result} is a short verdict on the reading.
 * <p>
 * Periods of health/query_data.jsp ({@code type}): 1 the last 12 months, 2 the last 30 days, 3 the
 * last 7 days, 4 today; each series comes with its max_value, min_value and avg_value. A period
 * without readings gives an empty list.
 */
class Health {

    static final String GLUCOSE = "血糖";
    static final String PRESSURE = "血压";
    static final String SYSTOLIC = "收缩压";
    static final String DIASTOLIC = "舒张压";
    /** mg/dL per mmol/L for blood glucose. */
    static final double MG_PER_MMOL = 18;

    static class Type {
        final String id;
        final String name;
        final String default_unit;
        final List<String> common_units;
        final List<Map<String, String>> child = new ArrayList<>();

        Type(String id, String name, String... units) {
            this.id = id;
            this.name = name;
            this.default_unit = units[0];
            this.common_units = Arrays.asList(units);
        }

        Type child(String id, String name) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("name", name);
            child.add(c);
            return this;
        }
    }

    static class Reading {
        long id;
        Type type;
        String unit;
        String time;
        String createTime;
        /** Child name (or the type name for a single value) → value as entered. */
        final Map<String, Double> values = new LinkedHashMap<>();
        String result;
    }

    static final List<Type> TYPES = Arrays.asList(
            new Type("1", GLUCOSE, "mmol/L", "mg/dL"),
            new Type("2", PRESSURE, "mmHg").child("21", SYSTOLIC).child("22", DIASTOLIC));

    private final Map<Long, List<Reading>> readings = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    static void register(final StandInServer server) {
        final Health health = new Health();
        server.api("health/query_health.jsp", request -> {
            return StandInServer.ok("health_list", TYPES);
        });
        server.api("health/create.jsp", request -> health.create(server.accounts.require(request).uid, request));
        server.api("health/query_data.jsp", request -> health.period(server.accounts.require(request).uid, request));
        server.api("health/query_data_all.jsp", request -> health.all(server.accounts.require(request).uid, request));
        server.api("health/show.jsp", request -> health.show(server.accounts.require(request).uid, request));
    }

    private static Type type(StandInServer.Request request) throws StandInServer.ApiError {
        String name = request.require("health_name");
        for (Type type : TYPES) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new StandInServer.ApiError(40001, "未知的指标 " + name);
    }

    private static String unit(Type type, StandInServer.Request request) throws StandInServer.ApiError {
        String unit = request.get("unit");
        if (unit == null || unit.isEmpty()) {
            return type.default_unit;
        }
        if (!type.common_units.contains(unit)) {
            throw new StandInServer.ApiError(40001, "不支持的单位 " + unit);
        }
        return unit;
    }

    private List<Reading> of(long uid) {
        return readings.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private Object create(long uid, StandInServer.Request request) throws StandInServer.ApiError {
        Type type = type(request);
        Reading reading = new Reading();
        reading.type = type;
        reading.unit = unit(type, request);
        reading.time = request.require("time");
        parseTime(reading.time);
        JsonArray items;
        try {
            items = new JsonParser().parse(request.require("health_data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(40001, "health_data 格式错误");
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String hid = item.has("hid") ? item.get("hid").getAsString() : "";
            String name = type.child.isEmpty() && type.id.equals(hid) ? type.name : null;
            for (Map<String, String> c : type.child) {
                if (c.get("id").equals(hid)) {
                    name = c.get("name");
                }
            }
            if (name == null) {
                throw new StandInServer.ApiError(40001, "hid 不属于" + type.name + ": " + hid);
            }
            try {
                reading.values.put(name, Double.parseDouble(item.get("data").getAsString().trim()));
            } catch (RuntimeException e) {
                throw new StandInServer.ApiError(40001, "数据不是数字");
            }
        }
        if (reading.values.size() != Math.max(1, type.child.size())) {
            throw new StandInServer.ApiError(40001, type.name + "需要 " + Math.max(1, type.child.size()) + " 个数值");
        }
        reading.id = nextId.getAndIncrement();
        reading.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        reading.result = verdict(reading);
        of(uid).add(reading);
        return StandInServer.ok("result", reading.result);
    }

    /** A short verdict: glucose 3.9–6.1 mmol/L normal, blood pressure below 140/90 and from 90/60 normal. */
    static String verdict(Reading r) {
        if (GLUCOSE.equals(r.type.name)) {
            double mmol = value(r, GLUCOSE, "mmol/L");
            String level = mmol < 3.9 ? "偏低" : mmol > 6.1 ? "偏高" : "正常";
            return "本次血糖 " + format(value(r, GLUCOSE, r.unit)) + " " + r.unit + "，" + level;
        }
        if (PRESSURE.equals(r.type.name)) {
            double sys = r.values.get(SYSTOLIC), dia = r.values.get(DIASTOLIC);
            String level = sys >= 140 || dia >= 90 ? "偏高" : sys < 90 || dia < 60 ? "偏低" : "正常";
            return "本次血压 " + format(sys) + "/" + format(dia) + " " + r.unit + "，" + level;
        }
        return "本次" + r.type.name + " " + format(r.values.get(r.type.name)) + " " + r.unit + "，已记录";
    }

    /** The value of one series of a reading in the given unit (glucose converts between mmol/L and mg/dL). */
    static double value(Reading r, String series, String unit) {
        double v = r.values.get(series);
        if (GLUCOSE.equals(r.type.name) && !unit.equals(r.unit)) {
            return "mg/dL".equals(unit) ? v * MG_PER_MMOL : v / MG_PER_MMOL;
        }
        return v;
    }

    static String format(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Date parseTime(String time) throws StandInServer.ApiError {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            format.setLenient(false);
            return format.parse(time);
        } catch (ParseException e) {
            throw new StandInServer.ApiError(40001, "时间格式应为 yyyy-MM-dd HH:mm");
        }
    }

    /** Whether a reading's time lies in the period: 4 today, 3 the last 7 days, 2 the last 30 days, 1 the last 12 months. */
    static boolean inPeriod(String period, Date time, Calendar now) {
        Calendar start = (Calendar) now.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        switch (period) {
            case "4":
                break;
            case "3":
                start.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case "2":
                start.add(Calendar.DAY_OF_MONTH, -29);
                break;
            case "1":
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.add(Calendar.MONTH, -11);
                break;
            default:
                return false;
        }
        Calendar end = (Calendar) start.clone();
        end.setTime(now.getTime());
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        return !time.before(start.getTime()) && !time.after(end.getTime());
    }

    private List<Reading> sorted(long uid, Type type) {
        List<Reading> list = new ArrayList<>();
        synchronized (of(uid)) {
            for (Reading r : of(uid)) {
                if (r.type == type) {
                    list.add(r);
                }
            }
        }
        list.sort((a, b) -> a.time.compareTo(b.time) != 0 ? a.time.compareTo(b.time) : Long.compare(a.id, b.id));
        return list;
    }

    private Object period(long uid, StandInServer.Request request) throws StandInServer.ApiError {
        Type type = type(request);
        String unit = unit(type, request);
        String period = request.require("type");
        List<Reading> inside = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        for (Reading r : sorted(uid, type)) {
            if (inPeriod(period, parseTime(r.time), now)) {
                inside.add(r);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> series = new ArrayList<>();
        for (Map<String, String> c : type.child) {
            series.add(c.get("name"));
        }
        if (series.isEmpty()) {
            series.add(type.name);
        }
        for (String name : inside.isEmpty() ? Collections.<String>emptyList() : series) {
            List<Map<String, String>> points = new ArrayList<>();
            double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
            for (Reading r : inside) {
                double v = value(r, name, unit);
                Map<String, String> point = new LinkedHashMap<>();
                point.put("data", format(v));
                point.put("time", r.time);
                points.add(point);
                max = Math.max(max, v);
                min = Math.min(min, v);
                sum += v;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("health_name", name);
            bean.put("max_value", String.format(Locale.US, "%.2f", max));
            bean.put("min_value", String.format(Locale.US, "%.2f", min));
            bean.put("avg_value", String.format(Locale.US, "%.2f", sum / inside.size()));
            bean.put("data_list", points);
            list.add(bean);
        }
        return StandInServer.ok("list", list);
    }

    private Map<String, Object> row(Reading r, String unit) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(r.id));
        if (r.type.child.isEmpty()) {
            row.put("data", format(value(r, r.type.name, unit)));
        } else {
            row.put("data", "");
            row.put("press_value", format(value(r, SYSTOLIC, unit)));
            row.put("dias_value", format(value(r, DIASTOLIC, unit)));
        }
        row.put("time", r.time);
        return row;
    }

    private Object all(long uid, StandInServer.Request request) throws StandInServer.ApiError {
        Type type = type(request);
        String unit = unit(type, request);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Reading> list = sorted(uid, type);
        Collections.reverse(list);
        for (Reading r : list) {
            rows.add(row(r, unit));
        }
        return StandInServer.ok("data_list", rows);
    }

    private Object show(long uid, StandInServer.Request request) throws StandInServer.ApiError {
        Type type = type(request);
        String unit = unit(type, request);
        String hdid = request.require("hdid");
        for (Reading r : sorted(uid, type)) {
            if (String.valueOf(r.id).equals(hdid)) {
                Map<String, Object> data = row(r, unit);
                data.put("name", type.name);
                data.put("create_time", r.createTime);
                data.put("result", r.result);
                return StandInServer.ok("health_data", data);
            }
        }
        throw new StandInServer.ApiError(40004, "记录不存在");
    }
}
