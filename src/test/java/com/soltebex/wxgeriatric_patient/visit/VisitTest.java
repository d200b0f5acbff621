/*
 * Checks the follow-up visit screens against visits sent through the server's visit store. It
 * covers the list opened from the personal tab, the detail's confirm and decline dialogs and the
 * list reload they trigger, the label, colour, buttons and notice for each state and date, and
 * where back leads depending on CustomApplication's launched flag. Static helpers lay out a
 * RecyclerView and read text from its rows. send() builds a visit from a message question and an
 * items question; the detail shows the first's answer and the second's options as tags.
 */
package com.soltebex.wxgeriatric_patient.visit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltebex.standin.Visits;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.DateUtils;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitActivity;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Follow-up visits: the list, the detail with confirm / decline, states and expiry, and the cold start. */
public class VisitTest extends AppTestBase {

    static final String PHONE = "13800000021";

    /** Rows of data in a list (an empty list shows one empty-view row). */
    public static int count(RecyclerView list) {
        // Counts the adapter's data rather than its items, so the empty-view row never counts.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getData().size();
    }

    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static RecyclerView rcl(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rcl);
    }

    static Visits.Quest message() {
        Visits.Quest message = new Visits.Quest("复诊内容", "");
        message.answer = "带上病历";
        return message;
    }

    /** A visit as a doctor sends it: the message (first question's answer) and the items to check. */
    Visits.Visit send(String day, String... items) {
        // Every visit goes to PHONE from 李医生 with no questionnaire name, dated day.
        return server.visits.send(PHONE, "2", "李医生", null, day, message(), new Visits.Quest("检查项目", items));
    }

    @Test
    public void listFromPersonalTab() throws Exception {
        login(PHONE, "abc123");
        send("2099-01-02", "血常规");
        // A dated-less questionnaire is sent too; the list expects only one row, so it must not
        // appear among the visits.
        server.visits.send(PHONE, "3", "王医生", "睡眠问卷", null, new Visits.Quest("睡得好吗", "好", "不好"));
        MainActivity main = launch(MainActivity.class);
        main.selectTab(3);
        waitUntil(() -> main.findViewById(R.id.rcv_fragment_personal) != null);
        // Row 4 of the personal tab's menu opens the visit list.
        row((RecyclerView) main.findViewById(R.id.rcv_fragment_personal), 4).performClick();
        final VisitActivity list = follow(main);
        assertEquals("我的复诊", text(list, R.id.title_name));
        waitUntil(() -> count(rcl(list)) == 1);
        View first = row(rcl(list), 0);
        assertEquals("2099-01-02", cell(first, R.id.tv_adapter_visit_date));
        assertEquals("李医生", cell(first, R.id.tv_adapter_visit_expert));
        assertEquals("未确认", cell(first, R.id.tv_adapter_visit_diagnosis));
    }

    @Test
    public void detailDeclineCancelledThenConfirmedAndTheListReloads() throws Exception {
        login(PHONE, "abc123");
        Visits.Visit visit = send("2099-01-02", "血常规", "血糖");
        // The myvisit extra gives the list the same title as when it is opened from the personal
        // tab.
        final VisitActivity list = launch(new Intent(RuntimeEnvironment.getApplication(), VisitActivity.class).putExtra("key_1", "myvisit"));
        waitUntil(() -> count(rcl(list)) == 1);
        row(rcl(list), 0).performClick();
        final VisitDetailActivity detail = follow(list);
        final TagFlowLayout tags = (TagFlowLayout) detail.findViewById(R.id.tvl_visttD_content);
        // Tags load asynchronously; two children match the two items sent, in the order sent.
        waitUntil(() -> tags.getChildCount() == 2);
        assertEquals("血糖", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("带上病历", text(detail, R.id.tv_activity_visitD_message));
        assertEquals("李医生", text(detail, R.id.tv_activity_visitD_doctor));
        click(detail, R.id.tv_visttdetail_unconfirm);
        // The negative button cancels the decline: the detail stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(detail.isFinishing());
        click(detail, R.id.tv_visttdetail_confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        // Confirming finishes the detail with result code 100 and sets the server's visit to 1.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals(1, visit.isconfirmed);
        // Passing result 100 back to the list makes it reload, so the row label follows the
        // server's state.
        shadowOf(list).receiveResult(detail.getIntent(), 100, null);
        waitUntil(() -> "已确认".equals(cell(row(rcl(list), 0), R.id.tv_adapter_visit_diagnosis)));
        visit.isconfirmed = 2; // a status the list has no label for: the reloaded row keeps none
        shadowOf(list).receiveResult(detail.getIntent(), 100, null);
        waitUntil(() -> "".equals(cell(row(rcl(list), 0), R.id.tv_adapter_visit_diagnosis)));
    }

    /** Each state's label and colour in the list, and the buttons and notice its detail shows (expired = before today). */
    @Test
    public void statesAndExpiry() throws Exception {
        login(PHONE, "abc123");
        // Today's date as DateUtils formats it; a visit dated today is not expired, unlike
        // 2000-01-01.
        String today = DateUtils.formatDate(Calendar.getInstance());
        // Parallel arrays, one entry per visit: date, server state, expected label, label colour
        // and the detail's visibility pattern.
        String[] days = {"2099-01-02", "2099-01-02", "2000-01-01", "2099-01-02", "2099-01-02", "2000-01-01", today};
        int[] states = {0, 1, 3, 4, 5, 0, 0};
        String[] labels = {"未确认", "已确认", "已就诊", "已就诊", "没法去", "未确认", "未确认"};
        int orange = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.activity_visit_detail_text_orange);
        int gray = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.activity_visit_detail_text_gray);
        int[] colors = {orange, Color.RED, gray, gray, gray, orange, orange};
        // confirm, decline, notice: V visible, G gone
        String[] shown = {"VVG", "GVG", "GGV已就诊", "GGV已就诊", "VGG", "GGV已过期", "VVG"};
        for (int i = 0; i < states.length; i++) {
            // States are set on the returned visits before the list opens, so its first load
            // already sees them.
            send(days[i], "血常规").isconfirmed = states[i];
        }
        // three questions or more: the message is the second's, the items the third's
        server.visits.send(PHONE, "2", "李医生", null, "2099-01-02", new Visits.Quest("说明", ""), message(),
                new Visits.Quest("检查项目", "心电图"));
        final VisitActivity list = launch(VisitActivity.class);
        assertEquals("随访复诊", text(list, R.id.title_name));
        // The seven state visits plus the three-question one; the checks rely on rows coming in
        // the order sent.
        waitUntil(() -> count(rcl(list)) == states.length + 1);
        for (int i = 0; i < states.length + 1; i++) {
            TextView label = (TextView) row(rcl(list), i).findViewById(R.id.tv_adapter_visit_diagnosis);
            // The three-question visit has no label or colour expectation; only its detail is
            // checked.
            if (i < states.length) {
                assertEquals(labels[i], label.getText().toString());
                assertEquals(colors[i], label.getCurrentTextColor());
            }
            row(rcl(list), i).performClick();
            final VisitDetailActivity detail = follow(list);
            final TagFlowLayout tags = (TagFlowLayout) detail.findViewById(R.id.tvl_visttD_content);
            waitUntil(() -> tags.getChildCount() == 1);
            assertEquals(i < states.length ? "血常规" : "心电图", ((TextView) tags.getChildAt(0)).getText().toString());
            assertEquals("带上病历", text(detail, R.id.tv_activity_visitD_message));
            String got = "";
            for (int id : new int[]{R.id.tv_visttdetail_confirm, R.id.tv_visttdetail_unconfirm, R.id.tv_visitD_confirm}) {
                got += detail.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
            }
            // When the notice is visible its text is appended, giving strings such as GGV已过期.
            if (got.endsWith("V")) {
                got += text(detail, R.id.tv_visitD_confirm);
            }
            // The three-question visit is unconfirmed and in the future, so it shows the same
            // buttons as the first visit.
            assertEquals(i < states.length ? shown[i] : "VVG", got);
            // Only index 5, unconfirmed and dated in the past, toasts the expiry; the past visit
            // at index 2 shows its notice without a toast.
            assertEquals(i == 5 ? "您的复诊已过期" : null, lastToast());
            ShadowToast.reset();
        }
    }

    /** Opened from outside (not launched), leaving hands over to StartActivity; once launched it does not. */
    @Test
    public void coldStartHandsOverToStart() throws Exception {
        login(PHONE, "abc123");
        for (Class<? extends Activity> screen : Arrays.asList(VisitActivity.class, QuestionnaireActivity.class)) {
            for (boolean launched : new boolean[]{false, true}) {
                // Each screen is opened once with launched false and once with it true.
                CustomApplication.getInstance().launched = launched;
                Activity activity = launch(screen);
                // Drains every start made while the screen opened, so only what the back control
                // starts is read.
                while (shadowOf(activity).getNextStartedActivity() != null) { }
                // The back control differs: back on the visit list, iv_left on the questionnaire.
                click(activity, screen == VisitActivity.class ? R.id.back : R.id.iv_left);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The message names the screen and the flag, so a failure shows which combination
                // broke.
                assertEquals(screen + " " + launched, launched ? null : StartActivity.class.getName(),
                        next == null ? null : next.getComponent().getClassName());
            }
        }
    }
}
