/*
 * Tests the questionnaire list and its detail page against `server.visits`. Visits are sent to one
 * phone; an isconfirmed of 3 places a visit in the answered tab, and visits of another category
 * stay out of the list. The detail loads a survey page into a WebView. `fetch` requests that page
 * with OkHttp as the WebView would, and the page's result is passed to the "question" JavaScript
 * interface by reflection, standing in for the page script. Leaving is checked on answered,
 * special and unanswered pages, and once before the list's reply arrives.
 */
package com.soltebex.wxgeriatric_patient.questionnaire;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.soltebex.standin.StandInServer;
import com.soltebex.standin.Visits;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.soltebex.wxgeriatric_patient.visit.VisitTest.cell;
import static com.soltebex.wxgeriatric_patient.visit.VisitTest.count;
import static com.soltebex.wxgeriatric_patient.visit.VisitTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questionnaires: the tabbed list, answering on the page through the JS bridge, read-only pages and leaving. */
public class QuestionnaireTest extends AppTestBase {

    /**
     * One patient account for every test here; each test logs in and sends its visits to it.
     */
    static final String PHONE = "13800000031";

    /** The list of tab 0 (unanswered) or 1 (answered). */
    static RecyclerView tab(QuestionnaireActivity activity, int index) {
        // The fragment manager keeps the pages in tab order, so the index doubles as the tab
        // number.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(index);
        return (RecyclerView) page.getView().findViewById(R.id.rcv_fragment_questionnaire);
    }

    /** What the WebView does with a page address: fetches it, or posts a form to it. */
    static String fetch(String url, String form) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        // With a form the request becomes a URL-encoded POST, as a page submit would send; without
        // one it is a GET.
        if (form != null) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    @Test
    public void listFromHomeGridSplitsAnsweredAndOpensOne() throws Exception {
        login(PHONE, "abc123");
        server.visits.send(PHONE, "3", "王医生", "睡眠问卷", null, new Visits.Quest("睡得好吗", "好", "不好"));
        // isconfirmed 3 moves this one into the answered tab.
        server.visits.send(PHONE, "3", "王医生", "饮食问卷", null, new Visits.Quest("吃得好吗", "好", "不好")).isconfirmed = 3;
        Visits.Visit open = server.visits.send(PHONE, "3", "李医生", "情绪问卷", null, new Visits.Quest("心情好吗", "好", "不好"));
        // A category "2" visit with a date; the counts below show it appears in neither tab.
        server.visits.send(PHONE, "2", "李医生", null, "2099-01-02", new Visits.Quest("复诊内容", ""));
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.gv_fragment_home);
        // Grid position 5 on the home screen opens the questionnaire list.
        grid.performItemClick(null, 5, 5);
        final QuestionnaireActivity list = follow(main);
        assertEquals("问卷评估", text(list, R.id.tv_title));
        waitUntil(() -> count(tab(list, 0)) == 2);
        assertEquals(1, count(tab(list, 1)));
        assertEquals("饮食问卷", cell(row(tab(list, 1), 0), R.id.tv_questionnaire_type));
        // Tab rows keep the order the visits were sent, so row 1 is the emotion questionnaire,
        // with no result yet.
        assertEquals("结果：暂无", cell(row(tab(list, 0), 1), R.id.tv_questionnaire_content));
        row(tab(list, 0), 1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionnaireDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is told the visit's answered state, ids and title through string extras.
        assertEquals("0", next.getStringExtra("isconfirmed"));
        assertEquals(open.visit_id, next.getStringExtra("visit_id"));
        assertEquals(open.survey_id, next.getStringExtra("survey_id"));
        assertEquals("情绪问卷", next.getStringExtra("title"));
    }

    @Test
    public void answeringOnThePageClosesItAndTheListReloads() throws Exception {
        login(PHONE, "abc123");
        Visits.Visit visit = server.visits.send(PHONE, "3", "王医生", "睡眠问卷", null, new Visits.Quest("睡得好吗", "好", "不好"));
        final QuestionnaireActivity list = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class).putExtra("key_1", "myvisit"));
        waitUntil(() -> count(tab(list, 0)) == 1);
        row(tab(list, 0), 0).performClick();
        final QuestionnaireDetailActivity detail = follow(list);
        WebView web = (WebView) detail.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address carries category, visit id and survey id first, further parameters
        // after, and the patient's token last.
        assertTrue(url, url.startsWith("https://questionnaire.example/module/survey/pages/survey/questionnaire.jsp?category=3&id=" + visit.visit_id
                + "&survey_id=" + visit.survey_id + "&"));
        assertTrue(url, url.endsWith("&token=" + UserManager.getInstance().getToken(detail)));
        // The fetched page offers the answer choices as form values.
        assertTrue(fetch(url, null).contains("value=\"不好\""));
        // `submitted=1` marks the POST as a submit; `q0` carries the first question's answer,
        // URL-encoded, which is checked on the visit afterwards.
        String reply = fetch(url, "submitted=1&q0=%E4%B8%8D%E5%A5%BD");
        // The reply embeds a call onClick('…'); "onClick('" is 9 characters long, so +9 starts the
        // substring at the argument, and it ends at the closing quote.
        String message = reply.substring(reply.indexOf("onClick('") + 9, reply.indexOf("')"));
        Object bridge = shadowOf(web).getJavascriptInterface("question");
        Method onClick = bridge.getClass().getMethod("onClick", String.class);
        // The bridge object is looked up at runtime, so its method is made accessible before
        // invoking it as the page script would.
        onClick.setAccessible(true);
        onClick.invoke(bridge, message);
        waitUntil(detail::isFinishing);
        assertEquals("问卷提交成功", lastToast());
        // The detail finishes with result code 10; handing that code to the list at the next step
        // makes it reload both tabs.
        assertEquals(10, shadowOf(detail).getResultCode());
        assertEquals(3, visit.isconfirmed);
        assertEquals("不好", visit.quests.get(0).answer);
        shadowOf(list).receiveResult(detail.getIntent(), 10, null);
        waitUntil(() -> count(tab(list, 1)) == 1);
        assertEquals(0, count(tab(list, 0)));
    }

    /** Answered ones and the 简易智能评估量表 open read-only and close at once; an unanswered one asks before closing. */
    @Test
    public void readOnlyPagesAndLeaving() throws Exception {
        login(PHONE, "abc123");
        Visits.Quest sleep = new Visits.Quest("睡得好吗", "好", "不好");
        sleep.answer = "好";
        server.visits.send(PHONE, "3", "王医生", "睡眠问卷", null, sleep).isconfirmed = 3;
        server.visits.send(PHONE, "3", "王医生", "简易智能评估量表", null, new Visits.Quest("今天几号", "1", "2"));
        server.visits.send(PHONE, "3", "王医生", "情绪问卷", null, new Visits.Quest("心情好吗", "好", "不好"));
        final QuestionnaireActivity list = launch(QuestionnaireActivity.class);
        waitUntil(() -> count(tab(list, 0)) == 2 && count(tab(list, 1)) == 1);
        // The order of pages follows the loop: the answered one, then row 0 of tab 0 (the special
        // scale), then row 1 (the unanswered one).
        String[] pages = {"show_question.jsp", "show_question.jsp", "questionnaire.jsp"};
        QuestionnaireDetailActivity detail = null;
        for (int i = 0; i < 3; i++) {
            // Iteration 0 reads tab 1 row 0; iterations 1 and 2 read tab 0 rows 0 and 1.
            row(tab(list, i == 0 ? 1 : 0), i == 0 ? 0 : i - 1).performClick();
            detail = follow(list);
            String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://questionnaire.example/module/survey/pages/survey/" + pages[i] + "?"));
            if (i == 0) {
                assertTrue(fetch(url, null).contains("睡得好吗：好"));
            }
            click(detail, R.id.iv_left);
            // Only the unanswered page, the third, stays open and asks on back.
            assertEquals(i < 2, detail.isFinishing());
        }
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("问卷还未提交，确定退出吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the page; the positive one finishes it with RESULT_CANCELED,
        // so the list is not told to reload.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(detail.isFinishing());
        click(detail, R.id.iv_left);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    /** The list is left before the server answers: the answer reaches the tabs after their views are gone. */
    @Test
    public void leavingBeforeTheListArrives() throws Exception {
        login(PHONE, "abc123");
        server.visits.send(PHONE, "3", "王医生", "睡眠问卷", null, new Visits.Quest("睡得好吗", "好", "不好"));
        CountDownLatch left = new CountDownLatch(1);
        // The wrapper calls the endpoint it replaced, which `server.api` returns; the array lets
        // the lambda reach that value after assignment.
        StandInServer.Endpoint[] query = new StandInServer.Endpoint[1];
        query[0] = server.api("visit/query", request -> {
            try {
                // The reply is held until the latch opens, which happens only after the activity
                // has been destroyed.
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return query[0].handle(request);
        });
        Robolectric.buildActivity(QuestionnaireActivity.class).setup().pause().stop().destroy();
        left.countDown();
        // Draining lets the late reply reach the destroyed tabs; the test passes if nothing
        // throws.
        drainCalls();
    }
}
