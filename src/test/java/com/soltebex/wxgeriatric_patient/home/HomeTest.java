/*
 * Checks the nine home grid entries: while logged out the first five open their own screens and
 * the last four open LoginActivity; after login every entry opens its own screen, which is then
 * launched and must not finish itself.
 */
package com.soltebex.wxgeriatric_patient.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.expert.activity.*;
import com.soltebex.wxgeriatric_patient.home.activity.*;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.news.activity.*;
import com.soltebex.wxgeriatric_patient.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;
import com.soltebex.wxgeriatric_patient.visit.activity.VisitActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * In grid order; the index of the first login-only screen (5) must match the split in the test
     * below.
     */
    private static final Class<?>[] SCREENS = {IntroduceActivity.class, ProcessActivity.class, TreatmentActivity.class,
            NotifyActivity.class, StudyActivity.class, QuestionnaireActivity.class, VisitActivity.class,
            ExpertActivity.class, MyDoctorActivity.class};

    private static Intent open(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.gv_fragment_home);
        // The click goes by position with a null view, so the grid need not be laid out.
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreenAndUserScreensAskForLoginFirst() throws Exception {
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.gv_fragment_home);
        assertEquals(SCREENS.length, grid.getAdapter().getCount());
        for (int i = 0; i < SCREENS.length; i++) {
            // Entries from index 5 on need a signed-in patient.
            Class<?> expected = i < 5 ? SCREENS[i] : LoginActivity.class;
            assertEquals(expected.getName(), open(main, i).getComponent().getClassName());
        }
        login("13800000002", "secret2");
        for (int i = 0; i < SCREENS.length; i++) {
            Intent intent = open(main, i);
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            Activity screen = launch(intent);
            assertFalse(screen.isFinishing());
        }
    }
}
