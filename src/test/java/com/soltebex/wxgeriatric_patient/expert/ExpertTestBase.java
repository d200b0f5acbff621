/*
 * Shared setup for the expert tests. It clears the chat client's user and listeners around every
 * test, and offers helpers that sign in, open home-grid entries, deliver chat messages, read
 * adapter data and row text, and tap the letter bar. The order matters: signIn must finish before
 * the home grid can open my doctors, and myDoctors chains the two and waits until both expected
 * rows are bound. The list helpers assume the screen has already loaded.
 */
package com.soltebex.wxgeriatric_patient.expert;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.expert.activity.ExpertActivity;
import com.soltebex.wxgeriatric_patient.expert.activity.MyDoctorActivity;
import com.soltebex.wxgeriatric_patient.expert.model.Doctors;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;

import java.util.List;

/** Resets the chat stand-in around each test; helpers for the expert tests. */
abstract class ExpertTestBase extends AppTestBase {

    /**
     * Runs before and after every test, so a test neither inherits nor leaves a signed-in chat
     * user. It also clears listeners that earlier screens registered; those listeners would
     * otherwise react to later tests' connection changes and messages.
     */
    @Before
    @After
    public void resetChat() throws Exception {
        EMClient.getInstance().logout(false, null);
        ((List<?>) field(EMClient.class, "connectionListeners").get(EMClient.getInstance())).clear();
        ((List<?>) field(EMChatManager.class, "listeners").get(EMClient.getInstance().chatManager())).clear();
    }

    /**
     * The credentials signIn registers and logs in with.
     */
    static final String PHONE = "13800000001", PASSWORD = "abc12345";

    /** Registers the patient, signs in on the login screen (which signs in to chat) and returns the main screen. */
    MainActivity signIn() throws Exception {
        // Chat sign-in finishes after the app login returns, so the test waits for a current chat
        // user before it follows the started screen.
        LoginActivity screen = loginOnScreen(PHONE, PASSWORD);
        waitUntil(() -> EMClient.getInstance().getCurrentUser() != null);
        return follow(screen);
    }

    /** Taps the home grid entry (7 experts, 8 my doctors) and opens the screen it starts. */
    static <T extends Activity> T openFromHome(MainActivity main, int position) {
        ((GridView) main.findViewById(R.id.gv_fragment_home)).performItemClick(null, position, position);
        // follow returns the activity that the grid click started.
        return follow(main);
    }

    MyDoctorActivity myDoctors() throws Exception {
        MyDoctorActivity doctors = openFromHome(signIn(), 8);
        RecyclerView rv = doctors.findViewById(R.id.lv_expert_content);
        // Expects exactly two doctors, and waits until the second row is bound so that doctorId
        // and rowText can read position 0 and 1.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        return doctors;
    }

    static void receive(String from, String text) {
        // Feeds an incoming text message to the chat manager's listeners as if it came from the
        // given user id.
        EMClient.getInstance().chatManager().receiveTextMessage(from, text);
        idle();
    }

    static List<?> data(RecyclerView rv) {
        // Works only when the adapter is a BaseRecyclerAdapter, which holds for both the filled
        // list and the empty view here.
        return ((BaseRecyclerAdapter<?>) rv.getAdapter()).getData();
    }

    static String doctorId(RecyclerView rv, int position) {
        return ((Doctors.DoctorsBean) data(rv).get(position)).getId();
    }

    static String rowText(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition is null for rows not laid out, so callers must wait for
        // the row first.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void touchLetter(ExpertActivity activity, int index) {
        View bar = activity.findViewById(R.id.sb_activity_expert);
        // The bar is split into 27 equal slots and y aims at the middle of slot index; with a
        // height of 540, slot 0 gives y = 10.
        float y = (index + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time make a tap on that slot.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        idle();
    }

    static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField searches only the given class, so the field must be declared exactly
        // there.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
