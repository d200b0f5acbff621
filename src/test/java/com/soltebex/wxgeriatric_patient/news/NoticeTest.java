/*
 * Checks the notice screen reached two ways. After a normal launch it is opened from the fourth
 * home-grid cell, pages through 20 and then 22 notices, shows the no-more-data toast and starts
 * the detail screen for a tapped notice. Opened directly in a new task before the app has
 * launched, its back button hands over to StartActivity. Both tests read rows through NewsTestBase
 * after notices has waited for the first reply to be bound.
 */
package com.soltebex.wxgeriatric_patient.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;
import com.soltebex.wxgeriatric_patient.news.activity.NewsDetailActivity;
import com.soltebex.wxgeriatric_patient.news.activity.NotifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices (category 25): from the home grid, paged, opening the tapped notice; and opened cold from a push. */
public class NoticeTest extends NewsTestBase {

    private static RecyclerView notices(NotifyActivity activity) throws Exception {
        RecyclerView list = list(activity, R.id.swipe_news_refresh);
        // More than one item is there only after the server's rows are bound, so no test reads the
        // list before the reply arrives.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void homeOpensNoticesPagesAndOpensTappedNotice() throws Exception {
        MainActivity main = start();
        // Position 3 of the home grid is the entry that opens NotifyActivity.
        NotifyActivity notify = openHome(main, 3);
        RecyclerView list = notices(notify);
        // 22 notices (ids 24..45) newest first, 20 a page; no news of the news tab among them
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(server.news.find(45).title, text(row(list, 0), R.id.tv_item_frgNews_title));
        // Newest first, 20 per page: rows 0 to 19 hold ids 45 down to 26.
        assertEquals(server.news.find(26).title, text(row(list, 19), R.id.tv_item_frgNews_title));
        // The first page is also kept in AppCache's notify list, 20 entries.
        assertEquals(20, AppCache.getInstance(notify).getNotifyList().size());
        // The second page adds ids 25 and 24, giving 22 rows, so row 21 is id 24.
        loadMore(list, 22);
        assertEquals(server.news.find(24).title, text(row(list, 21), R.id.tv_item_frgNews_title));
        // A third load leaves the count at 22 and only toasts.
        loadMore(list, 22);
        assertEquals("没有更多数据！", lastToast());

        row(list, 21).performClick();
        Intent next = shadowOf(notify).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a String extra, not an int.
        assertEquals("24", next.getStringExtra("news_id"));
        // the app was launched: leaving returns to the main screen only
        notify.finish();
        // Because the app is already launched, finishing starts no further screen; the cold test
        // below expects the opposite.
        assertNull(shadowOf(notify).getNextStartedActivity());
    }

    @Test
    public void openedColdShowsNoticesAndHandsOverToStart() throws Exception {
        // Precondition: the application's launched flag is false, so NotifyActivity takes its cold
        // path.
        assertFalse(CustomApplication.getInstance().launched);
        // FLAG_ACTIVITY_NEW_TASK starts the screen outside any existing activity stack.
        NotifyActivity notify = launch(new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(server.news.find(45).title, text(row(notices(notify), 0), R.id.tv_item_frgNews_title));
        click(notify, com.soltebex.txutils.R.id.back); // the title bar's back
        assertTrue(notify.isFinishing());
        // With the app not launched, leaving starts StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
    }
}
