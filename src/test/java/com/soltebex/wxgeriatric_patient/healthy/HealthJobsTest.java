/*
 * Runs the four health jobs end to end against the test server: the indicator list, the per-period
 * chart, adding a reading, and the record list with its detail. Small helpers lay out
 * RecyclerViews so their rows bind, read and tap rows, and build timestamps relative to today. add
 * posts readings straight through HealthApi. Other helpers switch the chart's period segments and
 * reach private fields by reflection. openChart stores the indicator screen in types, which a
 * later step needs to deliver an activity result back to it.
 */
package com.soltebex.wxgeriatric_patient.healthy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.activity.AddHealthDataActivity;
import com.soltebex.wxgeriatric_patient.healthy.activity.ChatsActivity;
import com.soltebex.wxgeriatric_patient.healthy.activity.HealthDataAllActivity;
import com.soltebex.wxgeriatric_patient.healthy.activity.HealthDataDetailActivity;
import com.soltebex.wxgeriatric_patient.healthy.activity.HealthTypeActivity;
import com.soltebex.wxgeriatric_patient.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;
import com.soltebex.wxgeriatric_patient.healthy.model.AddHealthData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four jobs of the health part, from the indicator list on, against the stand-in server. */
public class HealthJobsTest extends AppTestBase {

    /**
     * Set by openChart so the add-reading test can return a result to the list that opened the
     * chart.
     */
    HealthTypeActivity types;

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Robolectric does not lay views out on its own, so the list is measured and laid out at
        // 480 by 4000; without this, no row holders exist and lookups return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static String row(Activity a, int listId, int position, int textId) {
        return ((TextView) list(a, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    static <T extends Activity> T tapRow(Activity a, int listId, int position) {
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(a);
    }

    /** "yyyy-MM-dd HH:mm" of the given day (0 today, -1 yesterday ...) at hh:mm. */
    static String day(int offset, String hm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + hm;
    }

    /** Posts a reading through the app's HealthApi, as the add screen and the meter screen do. */
    void add(String name, String hidData, String unit, String time) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("health_name", name);
        // health_data is sent as a JSON array; a blood-pressure reading passes two comma-separated
        // objects, one per hid.
        p.put("health_data", "[" + hidData + "]");
        p.put("unit", unit);
        p.put("time", time);
        final boolean[] done = {false};
        ServiceFactory.createService(HealthApi.class).addHealthData(p).enqueue(new ErrorHandlingCallback<AddHealthData>() {
            @Override public void onSuccess(AddHealthData r) { done[0] = true; }
            @Override public void onError(TxException e) { throw new AssertionError(e.getMessage()); }
        });
        // Blocks until the server accepts the reading, so the chart loaded afterwards already
        // includes it.
        waitUntil(() -> done[0]);
    }

    /** The indicator list (我的指标), then a tap on the named indicator. */
    ChatsActivity openChart(String name) throws Exception {
        types = launch(HealthTypeActivity.class);
        // Exactly two indicators are expected, with 血糖 first; the name check makes a changed order
        // fail here rather than on the wrong chart.
        waitUntil(() -> list(types, R.id.rcv_fm_health_type).getAdapter().getItemCount() == 2);
        int position = name.equals("血糖") ? 0 : 1;
        assertEquals(name, row(types, R.id.rcv_fm_health_type, position, R.id.tv_healthtype_name));
        return tapRow(types, R.id.rcv_fm_health_type, position);
    }

    static LineChart chart(ChatsActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Null means the period's fragment is missing or hidden, i.e. that period is not the one
        // on screen.
        return f == null || f.isHidden() ? null : (LineChart) f.getView().findViewById(R.id.chart1);
    }

    static float[] values(LineChart chart, int set) {
        LineData data = chart.getData();
        float[] v = new float[data.getDataSetByIndex(set).getEntryCount()];
        // Reads the y value of every entry in the chosen data set, in entry order.
        for (int i = 0; i < v.length; i++) v[i] = data.getDataSetByIndex(set).getEntryForIndex(i).getVal();
        return v;
    }

    static void segment(ChatsActivity a, int index) {
        View v = a.findViewById(R.id.sgm_chats);
        // The control is laid out 400 px wide, giving four 100 px segments. The tap lands
        // mid-segment, so index 2 taps x = 250; in these tests index 2 shows the month chart and 3
        // the year chart.
        v.layout(0, 0, 400, 40);
        long t = SystemClock.uptimeMillis();
        float x = (index + 0.5f) * 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 20, 0));
    }

    static String stats(ChatsActivity a) {
        // The maximum, minimum and average texts joined with '/'.
        return text(a, R.id.tv_chats_activity_maxdata) + "/" + text(a, R.id.tv_chats_activity_mindata) + "/" + text(a, R.id.tv_chats_activity_averagedata);
    }

    @Test
    public void indicatorListLoadsAfterLoginOnly() throws Exception {
        HealthTypeActivity out = launch(HealthTypeActivity.class);
        SwipeRefreshLayout srl = out.findViewById(R.id.srl_health_type);
        // No swipe gesture is simulated; the private refresh listener is read and called directly,
        // just as a swipe would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        assertEquals("请先登录", lastToast());
        // Logged out, the refresh shows the login toast, stops the spinner and leaves the
        // fragment's healthList empty.
        assertFalse(srl.isRefreshing());
        assertEquals(0, ((List<?>) field(out.getSupportFragmentManager().getFragments().get(0), "healthList")).size());

        // the page's view is rebuilt on the way back to 我的, then a swipe shows it logged out
        MainActivity main = launch(MainActivity.class);
        // Tab order 3, 0, 3 leaves the first tab and returns to it, then the pager shows page 2
        // with the indicator list.
        ViewGroup tabs = main.findViewById(R.id.tl_1);
        for (int tab : new int[]{3, 0, 3}) {
            tabs.getChildAt(tab).performClick();
            idle();
        }
        ((ViewPager) main.findViewById(R.id.vp_tab)).setCurrentItem(2);
        // In the logged-out state the list's only child is the retry text.
        TextView retry = (TextView) list(main, R.id.rcv_fm_health_type).getChildAt(0);
        assertEquals("暂无数据，点击重试", retry.getText().toString());
        login("13900000001", "abc123");
        // After logging in, the same retry view reloads the list without the screen being
        // recreated.
        retry.performClick();
        waitUntil(() -> list(main, R.id.rcv_fm_health_type).getAdapter().getItemCount() == 2);
        // The title sits in the layout two levels above the list.
        assertEquals("指标", ((TextView) ((View) main.findViewById(R.id.rcv_fm_health_type).getParent().getParent()).findViewById(R.id.tv_title)).getText().toString());
        ChatsActivity chats = openChart("血压");
        assertEquals("单位：mmHg", text(chats, R.id.tv_chats_unit));
    }

    @Test
    public void chartShowsEachPeriodInItsOwnSlot() throws Exception {
        // Trace: 5 mmol/L at 08:00 today, 126 mg/dL at 09:00 today, and 6.5 mmol/L ten days back.
        login("13900000002", "abc123");
        add("血糖", "{\"hid\":\"1\",\"data\":\"5\"}", "mmol/L", day(0, "08:00"));
        add("血糖", "{\"hid\":\"1\",\"data\":\"126\"}", "mg/dL", day(0, "09:00"));
        add("血糖", "{\"hid\":\"1\",\"data\":\"6.5\"}", "mmol/L", day(-10, "10:00"));
        ChatsActivity a = openChart("血糖");
        waitUntil(() -> chart(a, "TAG_DAY") != null && !stats(a).startsWith("0.00"));
        LineChart day = chart(a, "TAG_DAY");
        assertEquals(5f, values(day, 0)[0], 0.001);
        // 126 mg/dL shows as 7 mmol/L, consistent with dividing by 18; this feeds the day stats
        // 7.00/5.00/6.00.
        assertEquals(7f, values(day, 0)[1], 0.001);
        // The 08:00 reading lands in slot 8 of the 24 hourly labels.
        assertEquals(8, day.getData().getDataSetByIndex(0).getEntryForIndex(0).getXIndex());
        assertEquals(24, day.getData().getXVals().size());
        assertEquals(12f, day.getAxisLeft().getAxisMaximum(), 0);
        assertEquals(10f, day.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
        assertEquals(4.4f, day.getAxisLeft().getLimitLines().get(1).getLimit(), 0.001);
        assertEquals("7.00/5.00/6.00", stats(a));
        // No meter is bound, so the meter row opens a dialog whose positive button starts
        // SettingActivity.
        click(a, R.id.ll_chats_activity_ble);
        android.support.v7.app.AlertDialog ble = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设备未绑定，请先在设置界面进行设备绑定操作！", ((TextView) ble.findViewById(android.R.id.message)).getText().toString());
        ble.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        segment(a, 2);
        // Only the month includes the reading ten days back, so its average is (5 + 7 + 6.5) / 3 ≈
        // 6.17.
        waitUntil(() -> chart(a, "TAG_MONTH") != null && stats(a).equals("7.00/5.00/6.17"));
        assertEquals(3, values(chart(a, "TAG_MONTH"), 0).length);
        assertEquals(30, chart(a, "TAG_MONTH").getData().getXVals().size());
        // Switching to the month hides the day fragment.
        assertTrue(chart(a, "TAG_DAY") == null);
        // a late answer for the day must not take the month's place on screen
        add("血糖", "{\"hid\":\"1\",\"data\":\"9\"}", "mmol/L", day(0, "07:00"));
        // Calls the period-4 load, which is the day period as the parser's "4" is in
        // HealthRulesTest, while the month is still on screen.
        a.loadHealthData(4, "mmol/L");
        // field wraps checked exceptions, so it can run inside this lambda; three day entries show
        // the late reply has arrived.
        waitUntil(() -> ((List<?>) ((List<?>) field(a, "dayEntries")).get(0)).size() == 3);
        assertTrue(chart(a, "TAG_DAY") == null);
        assertTrue(chart(a, "TAG_MONTH") != null);
        assertEquals("7.00/5.00/6.17", stats(a));
        segment(a, 0);
        // Back on the day, the late data is used: 9, 5 and 7 give a maximum of 9, a minimum of 5
        // and an average of 7.
        assertEquals("9.00/5.00/7.00", stats(a));
    }

    @Test
    public void emptyPeriodsShowNoDataAndPressureDrawsTwoLines() throws Exception {
        login("13900000003", "abc123");
        // The only reading is 40 days old, so the day, week and month periods are empty and only
        // the year covers it.
        add("血压", "{\"hid\":\"21\",\"data\":\"162\"},{\"hid\":\"22\",\"data\":\"95\"}", "mmHg", day(-40, "08:00"));
        ChatsActivity a = openChart("血压");
        // The day period opens first; with no data it shows the no-content text, and the value row
        // and meter row are gone.
        waitUntil(() -> a.findViewById(R.id.tv_chats_nocontent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_chats_value).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_chats_activity_ble).getVisibility());
        segment(a, 3);
        waitUntil(() -> chart(a, "TAG_YEAR") != null);
        LineChart year = chart(a, "TAG_YEAR");
        assertEquals("收缩压", year.getData().getDataSetByIndex(0).getLabel());
        // Data set 0 is systolic, with its label asserted, and set 1 is diastolic, so 95 appears
        // in the second line.
        assertEquals(95f, values(year, 1)[0], 0);
        // A systolic value of 162 gives an axis maximum of 170; the limit lines sit at 140 and 60.
        assertEquals(170f, year.getAxisLeft().getAxisMaximum(), 0);
        assertEquals(140f, year.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
        assertEquals(60f, year.getAxisLeft().getLimitLines().get(1).getLimit(), 0);
        assertEquals(12, year.getData().getXVals().size());
        segment(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_chats_nocontent).getVisibility());
    }

    static void submit(AddHealthDataActivity a, String v1) {
        // Only the first input is typed; the activity's private rightTextView is then clicked to
        // submit.
        type(a, R.id.et_addhealthdata_data1, v1);
        ((TextView) field(a, "rightTextView")).performClick();
        idle();
    }

    @Test
    public void addReadingChecksInputPostsAndReopensTheChart() throws Exception {
        login("13900000004", "abc123");
        ChatsActivity chats = openChart("血糖");
        click(chats, R.id.ll_chats_activity_addData);
        Intent addIntent = shadowOf(chats).peekNextStartedActivity();
        AddHealthDataActivity a = follow(chats);
        assertEquals("血糖", text(a, R.id.tv_addhealthdata_data1));
        assertEquals(View.GONE, a.findViewById(R.id.ll_addhealthdata_data2).getVisibility());
        assertEquals("mmol/L", text(a, R.id.tv_addhealthdata_unit));

        // Checks run in order: empty input, a non-numeric value, then 33.4, which is above the
        // mmol/L limit and raises a dialog instead of a toast.
        submit(a, "");
        assertEquals("请输入测量数据", lastToast());
        submit(a, "5,6");
        assertEquals("测量数据必须是数字", lastToast());
        submit(a, "33.4");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("本次测量结果异常，无法上传", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.dismiss();
        // The date and time fields are cleared one at a time so that each missing-field toast is
        // reached.
        setField(a, "date", "");
        submit(a, "5");
        assertEquals("请选择测量日期", lastToast());
        setField(a, "date", day(0, "").trim());
        setField(a, "time", "");
        submit(a, "5");
        assertEquals("请选择测量时间", lastToast());
        // Today at 00:00 is never in the future, so only the date picked next decides the future
        // check.
        setField(a, "time", "00:00");
        // the date picker: tomorrow is refused
        click(a, R.id.ll_addhealthdata_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picker accepts tomorrow and shows it; the refusal comes only on submit.
        assertEquals(day(1, "").trim(), text(a, R.id.tv_addhealthdata_timeymd));
        submit(a, "5");
        assertEquals("测量时间不能是未来时间", lastToast());
        // The date is reset to today so that the unit steps below can post.
        setField(a, "date", day(0, "").trim());

        // the unit: mg/dL, kept for this user
        click(a, R.id.tv_addhealthdata_unit);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView units = popup.findViewById(R.id.lv_popwindow_content);
        units.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 480, 400);
        // Position 1 in the unit popup is mg/dL.
        units.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("mg/dL", text(a, R.id.tv_addhealthdata_unit));
        submit(a, "108");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_result) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("本次血糖 108 mg/dL，正常", ((TextView) result.findViewById(R.id.tv_dialog_result)).getText().toString());
        result.findViewById(R.id.bt_dialog_submit).performClick();
        assertTrue(a.isFinishing());
        // Confirming the result dialog finishes the add screen with result code 10.
        assertEquals(10, shadowOf(a).getResultCode());

        // back: the chart closes with 10, and the list opens it again with the new reading
        shadowOf(chats).receiveResult(addIntent, 10, null);
        assertTrue(chats.isFinishing());
        shadowOf(types).receiveResult(chats.getIntent(), 10, null);
        ChatsActivity again = follow(types);
        waitUntil(() -> chart(again, "TAG_DAY") != null);
        // The new 108 mg/dL reading reads as 6 on the reopened day chart (108 / 18).
        assertEquals(6f, values(chart(again, "TAG_DAY"), 0)[0], 0.001);
        // A fresh add screen for glucose starts at mg/dL, the unit chosen last for this user.
        assertEquals("mg/dL", text(launch(addIntent), R.id.tv_addhealthdata_unit));
        // another indicator with several units starts at its own default, not at glucose's mg/dL
        assertEquals("kg", text(launch(new Intent(addIntent).putExtra("healthyQuery", HealthRulesTest.type(
                "{\"id\":\"3\",\"name\":\"体重\",\"default_unit\":\"kg\",\"common_units\":[\"kg\",\"斤\"]}"))), R.id.tv_addhealthdata_unit));
    }

    @Test
    public void recordsListAndDetail() throws Exception {
        login("13900000005", "abc123");
        // Two readings on different days give two rows with the newest first: 150/92 from
        // yesterday, then 118/76.
        add("血压", "{\"hid\":\"21\",\"data\":\"118\"},{\"hid\":\"22\",\"data\":\"76\"}", "mmHg", day(-2, "08:00"));
        add("血压", "{\"hid\":\"21\",\"data\":\"150\"},{\"hid\":\"22\",\"data\":\"92\"}", "mmHg", day(-1, "08:30"));
        ChatsActivity chats = openChart("血压");
        click(chats, R.id.ll_chats_activity_showAll);
        HealthDataAllActivity all = follow(chats);
        waitUntil(() -> list(all, R.id.lv_healthdata_content).getAdapter().getItemCount() == 2);
        assertEquals("收缩压/舒张压(mmHg)", text(all, R.id.tv_healthdata_unit));
        assertEquals("150/92", row(all, R.id.lv_healthdata_content, 0, R.id.tv_healthquery_data));
        assertEquals(day(-2, "08:00"), row(all, R.id.lv_healthdata_content, 1, R.id.tv_healthquery_time));

        // a record without a creation time still shows its unit
        StandInServer.Endpoint[] show = {null};
        show[0] = server.api("health/show.jsp", request -> {
            // The normal reply from show[0].handle is kept, with only create_time removed.
            Map<String, Object> reply = (Map<String, Object>) show[0].handle(request);
            ((Map<?, ?>) reply.get("health_data")).remove("create_time");
            return reply;
        });
        HealthDataDetailActivity detail = tapRow(all, R.id.lv_healthdata_content, 0);
        waitUntil(() -> row(detail, R.id.ll_activity_healthdetail_content, 0, R.id.tv_healthdetail_value).equals("血压"));
        // The detail rows come in this order; the creation-time value is empty because create_time
        // was removed.
        String[] expected = {"测量项目 血压", "创建时间 ", "单位 mmHg", "舒张压 92", "收缩压 150", "结果 本次血压 150/92 mmHg，偏高", "测量时间 " + day(-1, "08:30")};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(detail, R.id.ll_activity_healthdetail_content, i, R.id.tv_healthdetail_label)
                    + " " + row(detail, R.id.ll_activity_healthdetail_content, i, R.id.tv_healthdetail_value));
        }
    }

    /**
     * getDeclaredField sees only one class, so the search climbs the superclasses and rethrows at
     * the root if the name is never found.
     */
    static Field declared(Class<?> c, String name) throws NoSuchFieldException {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            if (c.getSuperclass() == null) throw e;
            return declared(c.getSuperclass(), name);
        }
    }

    /**
     * Reflective failures are rethrown as AssertionError, so callers such as waitUntil lambdas
     * need no throws clause.
     */
    static Object field(Object o, String name) {
        try {
            return declared(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object o, String name, Object value) throws Exception {
        declared(o.getClass(), name).set(o, value);
    }
}
