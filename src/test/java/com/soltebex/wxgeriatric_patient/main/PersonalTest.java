/*
 * Checks the personal tab of MainActivity logged out and logged in. openTab() launches main and
 * selects the fourth tab. view() finds the PersonalFragment among the attached fragments and looks
 * a view up in it. tap() and row() click a view or a list row and return the next started intent,
 * which is null when the click started nothing.
 */
package com.soltebex.wxgeriatric_patient.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.activity.HealthTypeActivity;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.main.fragment.PersonalFragment;
import com.soltebex.wxgeriatric_patient.question.activity.MyQuestionActivity;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;
import com.soltebex.wxgeriatric_patient.user.activity.*;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTestBase {

    /**
     * Set by openTab(), which each test must call before view(), tap() or row().
     */
    private MainActivity main;

    private View view(int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        // Null when no PersonalFragment is attached, and the callers then throw on performClick.
        return null;
    }

    private Intent tap(int id) {
        view(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent row(int position) {
        RecyclerView rows = (RecyclerView) view(R.id.rcv_fragment_personal);
        // Measured and laid out by hand so findViewHolderForAdapterPosition can find the row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void openTab() {
        main = launch(MainActivity.class);
        ((CommonTabLayout) main.findViewById(R.id.tl_1)).getChildAt(3).performClick();
        idle();
    }

    @Test
    public void loggedOutShowsLoginPromptAndRowsAskForLogin() {
        openTab();
        assertEquals("点击登录", ((TextView) view(R.id.tv_fragment_personal_name)).getText().toString());
        assertEquals(LoginActivity.class.getName(), tap(R.id.tv_fragment_personal_name).getComponent().getClassName());
        // Row 2 while logged out asks for login instead of opening its screen.
        assertEquals(LoginActivity.class.getName(), row(2).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsNameAndRowsOpenTheirScreens() throws Exception {
        login("13800000003", "secret3");
        openTab();
        assertEquals("张三", ((TextView) view(R.id.tv_fragment_personal_name)).getText().toString());
        assertEquals(PersonInfoActivity.class.getName(), tap(R.id.iv_fragment_personal_avatar).getComponent().getClassName());
        assertEquals(ZXingActivity.class.getName(), tap(R.id.iv_left).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(R.id.iv_right).getComponent().getClassName());

        // Row 0 starts nothing and only toasts the under-construction notice.
        assertNull(row(0));
        assertEquals("正在建设中...", lastToast());
        assertEquals(MyQuestionActivity.class.getName(), row(1).getComponent().getClassName());
        assertEquals(HealthTypeActivity.class.getName(), row(2).getComponent().getClassName());
        Intent questionnaire = row(3);
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        // Rows 3 and 4 both pass myvisit as key_1.
        assertEquals("myvisit", questionnaire.getStringExtra("key_1"));
        Intent visit = row(4);
        assertEquals(VisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("myvisit", visit.getStringExtra("key_1"));
    }
}
