/*
 * Drives the app from its launcher to the news screens under Robolectric and reads their recycler
 * lists row by row. start clears the first-start flag and launches StartActivity, and openHome
 * taps a cell of the main screen's home grid. Both pass the result to follow, whose returned
 * activity the tests then use. list, row and text pull the RecyclerView out of a
 * LoadSwipeRefreshLayout and read a TextView of one bound row. loadMore and delay move the main
 * looper's clock forward so that paging replies posted later are delivered before the row count is
 * checked.
 */
package com.soltebex.wxgeriatric_patient.news;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.main.activity.StartActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher and reads the news lists. */
abstract class NewsTestBase extends AppTestBase {

    protected MainActivity start() {
        // Stores first-start as false in AppCache before launching, because the launch chain here
        // must end on MainActivity for follow's return type to hold.
        AppCache.getInstance(RuntimeEnvironment.getApplication()).saveFirstStart(false);
        return follow(launch(StartActivity.class));
    }

    /** Opens the home grid entry at the given position. */
    protected <T extends Activity> T openHome(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gv_fragment_home);
        // getChildAt indexes laid-out children only, so position must be a cell already on screen;
        // the same number serves as the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return follow(main);
    }

    protected static RecyclerView list(Activity activity, int id) {
        return ((LoadSwipeRefreshLayout) activity.findViewById(id)).getRecyclerView();
    }

    protected static View row(RecyclerView list, int position) {
        // Scrolls first and idles the looper so the holder is bound, because
        // findViewHolderForAdapterPosition gives null for a row that isn't bound, and that would
        // throw here.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row (load more: a footer row shows until the reply) and waits for the rows. */
    protected static void loadMore(RecyclerView list, int expectedCount) throws Exception {
        // Binds and lays out the list before scrolling; the 100000-pixel scroll overshoots to the
        // end in one step, which shows the footer and asks for the next page.
        row(list, 0);
        list.scrollBy(0, 100000);
        delay();
        // expectedCount is the count once the footer is gone. When there is nothing more to load,
        // the count stays the same and the wait passes at once.
        waitUntil(() -> list.getAdapter().getItemCount() == expectedCount);
    }

    protected static void delay() {
        // Runs everything posted to the main looper within 1500 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
