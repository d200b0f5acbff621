/*
 * Three end-to-end tests of the expert screens, each starting from a signed-in user. The first
 * checks that the expert list is sorted by pinyin, that touching an index letter scrolls to that
 * letter's experts, and that a row opens a filled detail screen. The others inject incoming chat
 * messages and check my-doctor rows and the chat screen.
 */
package com.soltebex.wxgeriatric_patient.expert;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.expert.activity.ChatActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertDetailActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.MyDoctorActivity;
import com.soltebex.wxgeriatric_patient.expert.model.Expert;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The expert, my-doctor and chat jobs, against the stand-in server and the chat stand-in. */
public class ExpertJobsTest extends ExpertTestBase {

    @Test
    public void expertListSortedByPinyinJumpsByLetterAndOpensDetail() throws Exception {
        ExpertActivity list = openFromHome(signIn(), 7);
        RecyclerView rv = list.findViewById(R.id.rcv_activity_expert);
        // The adapter appears once the list reply arrives, and 8 is the number of experts the
        // server returns.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 8);
        List<String> names = new ArrayList<>();
        for (Object e : data(rv)) names.add(((Expert.ExpertsBean) e).getName());
        // The expected order follows the pinyin of the names, not the code-point order of the
        // characters.
        assertEquals(Arrays.asList("安宁", "陈静", "李秀兰", "刘洋", "王建国", "张伟", "赵敏", "周立"), names);

        touchLetter(list, 25); // Z → 张伟
        // Asserts that the jump to Z placed position 5, the first of the three Z names, as the
        // last visible row.
        assertEquals(5, ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
        // The view holder exists only because position 5 is laid out after the scroll.
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        ExpertDetailActivity detail = follow(list);
        waitUntil(() -> "张伟".equals(text(detail, R.id.tv_activity_expertD_name)));
        assertEquals("主任医师 老年内分泌科", text(detail, R.id.tv_activity_expertD_title));
        assertEquals("周三上午、周五下午", text(detail, R.id.tv_activity_expertD_time));
        // The schedule row is shown because this expert has visiting times.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_activity_expert_detail_tiem).getVisibility());
    }

    @Test
    public void myDoctorsShowLastMessageAndUnreadCount() throws Exception {
        MyDoctorActivity doctors = myDoctors();
        RecyclerView rv = doctors.findViewById(R.id.lv_expert_content);
        assertEquals("李秀兰", rowText(rv, 0, R.id.doctor_name));
        // Before any message, the row shows the no-record text.
        assertEquals("未查到聊天记录", rowText(rv, 0, R.id.doctor_section));
        // The row's text and unread badge update without reopening the screen.
        receive(doctorId(rv, 0), "明天来复查");
        assertEquals("明天来复查", rowText(rv, 0, R.id.doctor_section));
        assertEquals("1", rowText(rv, 0, R.id.unread));
    }

    @Test
    public void chatWithDoctorReadsSendsAndReceives() throws Exception {
        MyDoctorActivity doctors = myDoctors();
        RecyclerView rv = doctors.findViewById(R.id.lv_expert_content);
        String doctorId = doctorId(rv, 1);
        // The message arrives before the chat opens, so it starts as unread.
        receive(doctorId, "您好");

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ChatActivity chat = follow(doctors);
        assertEquals(rowText(rv, 1, R.id.doctor_name), text(chat, com.soltebex.txutils.R.id.title_name));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(doctorId);
        // Opening the chat marks the conversation read.
        assertEquals(0, conversation.getUnreadMsgCount());

        type(chat, R.id.et_chat_message, "好的，谢谢医生");
        click(chat, R.id.btn_chat_send);
        receive(doctorId, "不客气");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_messages);
        // Three messages: the greeting received earlier, the reply sent at index 1, and the
        // doctor's answer.
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("好的，谢谢医生", rowText(messages, 1, R.id.tv_chat_message));
        assertEquals(doctorId, conversation.getAllMessages().get(1).getTo());
        // A message received while the chat is open does not count as unread.
        assertEquals(0, conversation.getUnreadMsgCount());
    }
}
