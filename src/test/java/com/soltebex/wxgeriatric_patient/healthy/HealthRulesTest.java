/*
 * Tests the health rules in isolation, without the full user flows. It calls the add screen's
 * private validateAndBuildData through reflection to check the accepted ranges and unit handling.
 * It runs ChartEntryParser on a fixed set of readings to check which readings fall into each
 * period, the x slots they get, and the axis labels. It also calls ChatsActivity's private
 * computeAxisMax to check the axis maximum. Indicators are built from the JSON constants with
 * JsonUtils, and HealthJobsTest reuses type to make one.
 */
package com.soltebex.wxgeriatric_patient.healthy;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.activity.AddHealthDataActivity;
import com.soltebex.wxgeriatric_patient.healthy.activity.ChatsActivity;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthList;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.healthy.util.ChartEntryParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: the reading's range checks, the chart's periods and labels, the axis maximum. */
public class HealthRulesTest extends AppTestBase {

    /**
     * Glucose has two units and no children; pressure has child ids 21 and 22, which match the hid
     * values of its two readings.
     */
    static final String GLUCOSE = "{\"id\":\"1\",\"name\":\"血糖\",\"default_unit\":\"mmol/L\",\"common_units\":[\"mmol/L\",\"mg/dL\"],\"child\":[]}";
    static final String PRESSURE = "{\"id\":\"2\",\"name\":\"血压\",\"default_unit\":\"mmHg\",\"common_units\":[\"mmHg\"],"
            + "\"child\":[{\"id\":\"21\",\"name\":\"收缩压\"},{\"id\":\"22\",\"name\":\"舒张压\"}]}";

    static HealthType.HealthListBean type(String json) {
        return JsonUtils.fromJson(json, HealthType.HealthListBean.class);
    }

    /** validateAndBuildData: "" empty, "-2" not a number, "-1" out of range, else the health_data text. */
    static String check(AddHealthDataActivity a, String unit, String v1, String v2) throws Exception {
        // The unit is set on the field directly, bypassing the popup, so range checks can be
        // switched between units.
        HealthJobsTest.setField(a, "unit", unit);
        type(a, R.id.et_addhealthdata_data1, v1);
        type(a, R.id.et_addhealthdata_data2, v2);
        // validateAndBuildData is private, so it is looked up and made accessible for each call.
        Method m = AddHealthDataActivity.class.getDeclaredMethod("validateAndBuildData");
        m.setAccessible(true);
        return (String) m.invoke(a);
    }

    static AddHealthDataActivity addScreen(String json) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), AddHealthDataActivity.class)
                .putExtra("healthyQuery", type(json)));
    }

    @Test
    public void readingRangeChecks() throws Exception {
        AddHealthDataActivity g = addScreen(GLUCOSE);
        // Glucose mmol/L accepts 0.6 through 33.3 inclusive; 0.59 and 33.31 give "-1".
        assertEquals("[{\"hid\":\"1\",\"data\":\"0.6\"}]", check(g, "mmol/L", "0.6", ""));
        assertEquals("-1", check(g, "mmol/L", "0.59", ""));
        assertTrue(check(g, "mmol/L", "33.3", "").startsWith("[{"));
        assertEquals("-1", check(g, "mmol/L", "33.31", ""));
        // In mg/dL, 600 passes while 9.9 is out of range; "1e" is not a number ("-2"), and a blank
        // input counts as empty.
        assertTrue(check(g, "mg/dL", "600", "").startsWith("[{"));
        assertEquals("-1", check(g, "mg/dL", "9.9", ""));
        assertEquals("-2", check(g, "mg/dL", "1e", ""));
        assertEquals("", check(g, "mg/dL", " ", ""));

        AddHealthDataActivity p = addScreen(PRESSURE);
        // Pressure shows two labelled inputs, systolic first.
        assertEquals("收缩压(高压)", text(p, R.id.tv_addhealthdata_data1));
        assertEquals("舒张压(低压)", text(p, R.id.tv_addhealthdata_data2));
        assertEquals("[{\"hid\":\"21\",\"data\":\"120\"},{\"hid\":\"22\",\"data\":\"80\"}]", check(p, "mmHg", "120", "80"));
        // Equal values (80/80), a systolic value of 281 and a diastolic value of 29 are each out
        // of range; a missing second value counts as empty, and "x" as not a number.
        assertEquals("-1", check(p, "mmHg", "80", "80"));
        assertEquals("-1", check(p, "mmHg", "281", "80"));
        assertEquals("-1", check(p, "mmHg", "120", "29"));
        assertEquals("", check(p, "mmHg", "120", ""));
        assertEquals("-2", check(p, "mmHg", "120", "x"));
    }

    static List<HealthList.DataBean> points(String... valueAndTime) {
        StringBuilder json = new StringBuilder("[");
        // Arguments come in value/time pairs; an odd count throws when the last time is read.
        for (int i = 0; i < valueAndTime.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"data\":\"").append(valueAndTime[i]).append("\",\"time\":\"").append(valueAndTime[i + 1]).append("\"}");
        }
        return JsonUtils.fromJson(json + "]", new TypeToken<List<HealthList.DataBean>>() { });
    }

    static String xs(List<Entry> entries) {
        StringBuilder s = new StringBuilder();
        // Renders each entry as "slot:value" to make the expected strings compact.
        for (Entry e : entries) s.append(e.getXIndex()).append(':').append(e.getVal()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void chartPeriodsAndLabels() {
        ChartEntryParser parser = new ChartEntryParser();
        Calendar c = Calendar.getInstance();
        // elevenMonths is the first moment of the month eleven months back; twelveMonths lies one
        // month earlier still.
        c.add(Calendar.MONTH, -11);
        String elevenMonths = new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime()) + "-01 00:00";
        c.add(Calendar.MONTH, -1);
        String twelveMonths = new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime()) + "-28 12:00";
        List<HealthList.DataBean> data = points("7", HealthJobsTest.day(0, "23:59"), "5", HealthJobsTest.day(0, "00:10"),
                "6", HealthJobsTest.day(-6, "12:00"), "4", HealthJobsTest.day(-7, "12:00"), "3", HealthJobsTest.day(-29, "12:00"),
                "2", HealthJobsTest.day(-30, "12:00"), "8", elevenMonths, "9", twelveMonths, "x", HealthJobsTest.day(0, "01:00"),
                "1", "yesterday");
        // Period "4" covers today in hourly slots: 00:10 goes to slot 0 and 23:59 to slot 23. "x"
        // is dropped as not a number and "yesterday" as an unreadable time, and the entries come
        // out ordered by slot.
        assertEquals("0:5.0 23:7.0", xs(parser.parse("4", data)));
        // Period "3" is the last 7 days: six days back is slot 0, both of today's readings are
        // slot 6 in input order, and seven days back is dropped.
        assertEquals("0:6.0 6:7.0 6:5.0", xs(parser.parse("3", data)));
        // Period "2" is the last 30 days: 29 days back is slot 0, 7 and 6 days back are slots 22
        // and 23, today is 29, and 30 days back is dropped.
        assertEquals("0:3.0 22:4.0 23:6.0 29:7.0 29:5.0", xs(parser.parse("2", data)));
        // Period "1" keeps 7 readings, from eleven months back through today; the reading twelve
        // months back is dropped, and the oldest, 8, takes slot 0.
        assertEquals(7, parser.parse("1", data).size());
        assertEquals(0, parser.parse("1", data).get(0).getXIndex());
        assertEquals(8f, parser.parse("1", data).get(0).getVal(), 0);

        assertEquals(Arrays.asList("0:00", "23:00"), Arrays.asList(parser.getDayLabels().get(0), parser.getDayLabels().get(23)));
        List<String> week = parser.getRecentDayLabels(7);
        assertEquals(7, week.size());
        // Recent-day labels are "MM-dd" and end with today; 30 labels start 29 days back.
        assertEquals(HealthJobsTest.day(0, "").substring(5).trim(), week.get(6));
        assertEquals(HealthJobsTest.day(-29, "").substring(5).trim(), parser.getRecentDayLabels(30).get(0));
        List<String> year = parser.getYearLabels();
        assertEquals(12, year.size());
        // Year labels end with the current month, written as its number followed by 月.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", year.get(11));
    }

    static float axisMax(String json, float... values) throws Exception {
        // get() returns the activity without running onCreate, so only the fields set here are
        // used.
        ChatsActivity a = Robolectric.buildActivity(ChatsActivity.class).get();
        HealthJobsTest.setField(a, "healthType", type(json));
        ArrayList<Entry> set = new ArrayList<>();
        for (int i = 0; i < values.length; i++) set.add(new Entry(values[i], i));
        Method m = ChatsActivity.class.getDeclaredMethod("computeAxisMax", ArrayList.class);
        m.setAccessible(true);
        // The values become entries at slots 0, 1, 2 and so on, passed as a single data set.
        return (float) m.invoke(a, new ArrayList<>(Arrays.asList(set)));
    }

    @Test
    public void axisMaximum() throws Exception {
        // Glucose never goes below 12, and reaching it raises the axis to 15 (12 → 15, 13.5 → 15).
        // Pressure gives 150 for 120, 160 for 150 and 190 for 181, so reaching 150 also moves the
        // maximum up.
        assertEquals(12f, axisMax(GLUCOSE), 0);
        assertEquals(12f, axisMax(GLUCOSE, 8.9f), 0);
        assertEquals(15f, axisMax(GLUCOSE, 12f), 0);
        assertEquals(15f, axisMax(GLUCOSE, 4f, 13.5f), 0);
        assertEquals(150f, axisMax(PRESSURE, 120f, 80f), 0);
        assertEquals(160f, axisMax(PRESSURE, 150f), 0);
        assertEquals(190f, axisMax(PRESSURE, 181f), 0);
    }
}
