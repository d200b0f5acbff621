/*
 * Checks, under Robolectric, the rules behind the expert list, expert detail and my-doctors
 * screens. Experts are sorted by the initial of their pinyin, and anything without a letter goes
 * under '#' at the end; the tests also cover the letter lookup and the letter bar on an empty
 * list. Further tests cover an unknown expert, default avatars on recycled rows, the
 * connection-error row and the unread badge. Each test stubs a server endpoint or drives the chat
 * client, then opens a screen through the ExpertTestBase helpers. It waits with waitUntil for the
 * asynchronous load before it reads views or adapter data.
 */
package com.soltebex.wxgeriatric_patient.expert;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.EMError;
import com.soltebex.standin.StandInServer;
import com.hyphenate.chat.EMClient;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertDetailActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.MyDoctorActivity;
import com.soltebex.wxgeriatric_patient.expert.adapter.ExpertAdapter;
import com.soltebex.wxgeriatric_patient.expert.model.Expert;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the expert and chat jobs rest on: pinyin sort, section jump, error paths. */
public class ExpertRulesTest extends ExpertTestBase {

    /** The server's expert list is replaced by these names. */
    private ExpertActivity expertsNamed(String... names) throws Exception {
        // Each name serves as both id and name, so ids are unique only when the names are; a call
        // with no names yields an empty list.
        List<Map<String, Object>> experts = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> expert = new HashMap<>();
            expert.put("id", name);
            expert.put("name", name);
            experts.add(expert);
        }
        // The endpoint is replaced before launch because the screen requests the list as it
        // starts; registering afterwards would miss the first load.
        server.api("expert/list", request -> {
            return StandInServer.ok("experts", experts);
        });
        ExpertActivity list = launch(ExpertActivity.class);
        RecyclerView rv = list.findViewById(R.id.rcv_activity_expert);
        // The adapter is attached only after the reply is handled, so a non-null adapter marks the
        // load as finished.
        waitUntil(() -> rv.getAdapter() != null);
        return list;
    }

    @Test
    public void pinyinInitialsSortAToZWithOthersUnderHashLast() throws Exception {
        // Expected trace: "Amy王" files under A and lowercase "bob" under B, both Chinese surnames
        // under L, "周立" under Z, and "1号诊室" starts with a digit so it gets '#' and sorts after Z.
        ExpertActivity list = expertsNamed("周立", "1号诊室", "bob", "Amy王", "吕明", "李秀兰");
        RecyclerView rv = list.findViewById(R.id.rcv_activity_expert);
        StringBuilder order = new StringBuilder();
        for (Object o : data(rv)) {
            Expert.ExpertsBean e = (Expert.ExpertsBean) o;
            order.append(e.getSortLetters()).append(e.getName()).append(' ');
        }
        assertEquals("AAmy王 Bbob L吕明 L李秀兰 Z周立 #1号诊室 ", order.toString());
        ExpertAdapter adapter = (ExpertAdapter) rv.getAdapter();
        // getPositionForSection returns the first row of a letter: L starts at 2 after the A and B
        // rows, '#' is the last row at 5, and a letter with no rows gives -1.
        assertEquals(2, adapter.getPositionForSection('L'));
        assertEquals(5, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('C'));
    }

    @Test
    public void sectionJumpWithoutExpertsLeavesTheEmptyList() throws Exception {
        // With no experts the only row is the empty view; touching the first letter slot must
        // neither throw nor change that.
        ExpertActivity list = expertsNamed();
        touchLetter(list, 0);
        RecyclerView rv = list.findViewById(R.id.rcv_activity_expert);
        assertEquals(1, rv.getAdapter().getItemCount()); // the empty view
        assertEquals(0, data(rv).size());
        // tapping the empty view reloads, and the list keeps one divider
        RecyclerView.Adapter<?> first = rv.getAdapter();
        // Clicking the empty view triggers a reload that installs a new adapter; the decoration
        // count then shows that reloading does not stack a second divider.
        rv.getChildAt(0).performClick();
        waitUntil(() -> rv.getAdapter() != first);
        assertEquals(1, rv.getItemDecorationCount());
    }

    @Test
    public void unknownExpertShowsServerMessageAndNoTime() throws Exception {
        // The id "99" is unknown to the server, so the detail screen shows the server's message as
        // a toast and keeps the time block hidden.
        ExpertDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("id", "99"));
        waitUntil(() -> "专家不存在".equals(lastToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_activity_expert_detail_tiem).getVisibility());
    }

    /** A doctor without an avatar shows the default one, also in a row that showed another doctor's. */
    @Test
    public void rowWithoutAvatarShowsTheDefault() throws Exception {
        // Only doctor0 has an avatar; with 20 rows, scrolling recycles its row view for doctors
        // without one.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Map<String, Object> doctor = new HashMap<>();
            doctor.put("id", "doctor" + i);
            doctor.put("name", "医生" + i);
            doctor.put("avatar", i == 0 ? "https://files.example/avatar.png" : "");
            list.add(doctor);
        }
        server.api("expert/doctors", request -> StandInServer.ok("doctors", list));
        // Grid position 8 opens the my-doctors screen.
        RecyclerView rv = openFromHome(signIn(), 8).findViewById(R.id.lv_expert_content);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20 && rv.getChildCount() > 0);
        // Twenty scrolls of 100 px each move rows off screen and back, so recycled holders get
        // rebound.
        for (int step = 0; step < 20; step++) {
            rv.scrollBy(0, 100);
            idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                ImageView photo = row.findViewById(R.id.doctor_photo);
                // Position 0 is skipped because it is the one doctor whose own avatar is expected.
                if (rv.getChildAdapterPosition(row) > 0) {
                    assertEquals(R.mipmap.default_circle_avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    @Test
    public void errorRowOnlyForConnectionLossAndBadgeCapsAt99() throws Exception {
        // Only a disconnect with NETWORK_ERROR shows the error row; a login from another device
        // keeps it hidden, and reconnecting hides it again.
        MyDoctorActivity doctors = myDoctors();
        View error = doctors.findViewById(R.id.fl_error_item);
        EMClient.getInstance().setConnected(false, EMError.USER_LOGIN_ANOTHER_DEVICE);
        // receive ends with idle(), which runs the UI work posted by the connection change before
        // the visibility is read.
        receive("nobody", "");
        assertEquals(View.GONE, error.getVisibility());
        EMClient.getInstance().setConnected(false, EMError.NETWORK_ERROR);
        receive("nobody", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        EMClient.getInstance().setConnected(true, 0);
        receive("nobody", "");
        assertEquals(View.GONE, error.getVisibility());

        RecyclerView rv = doctors.findViewById(R.id.lv_expert_content);
        // A hundred messages from the first doctor leave a badge of "99", so counts above 99 are
        // capped in the text.
        for (int i = 0; i < 100; i++) receive(doctorId(rv, 0), "消息" + i);
        assertEquals("99", rowText(rv, 0, R.id.unread));
    }
}
