/*
 * Covers app start and the main screen. The first start shows the guide and MainActivity and
 * clears the first-start flag; the second start goes straight to main and its four tabs. The
 * indicator tab needs login, and back must be pressed twice to exit. The update check either
 * downloads and installs a newer package, cancels when storage is missing, or shows nothing when
 * the release is current.
 */
package com.soltebex.wxgeriatric_patient.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.soltebex.txutils.AppContext;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.main.activity.*;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import okhttp3.Dispatcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideOverMainAndSecondStartGoesStraightToMain() {
        StartActivity start = launch(StartActivity.class);
        assertTrue(CustomApplication.getInstance().launched);
        // Both the guide and MainActivity are started on first start, so closing the guide leaves
        // main.
        GuideActivity guide = follow(start);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pages.getAdapter().getCount());
        // The button closes the guide only on the last of the three pages; on page 0 the guide
        // stays open.
        click(guide, R.id.btn_guide);
        assertFalse(guide.isFinishing());
        pages.setCurrentItem(2);
        click(guide, R.id.btn_guide);
        assertTrue(guide.isFinishing());
        assertFalse(AppCache.getInstance(guide).isFirstStart());

        start = launch(StartActivity.class);
        MainActivity main = follow(start);
        // The second start opens only MainActivity.
        assertNull(shadowOf(start).getNextStartedActivity());
        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.tl_1);
        assertEquals(4, tabs.getChildCount());
        String[] titles = {"首页", "资讯", "指标", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void indicatorTabNeedsLoginAndBackTwiceExits() throws Exception {
        MainActivity main = launch(MainActivity.class);
        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.tl_1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tab);
        // Tab 2 while logged out opens login and keeps the previous selection, so tab 1 stays
        // highlighted and page 1 stays shown.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.parseColor("#1B82D2"), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(1, pager.getCurrentItem());
        // After a swipe to page 3, the refused tab 2 must put the highlight back on tab 3, the
        // page actually shown, and not on the last tapped tab.
        pager.setCurrentItem(3); // a swipe to the last page
        tabs.getChildAt(2).performClick();
        assertEquals(Color.parseColor("#1B82D2"), ((TextView) tabs.getChildAt(3)).getCurrentTextColor());
        login("13800000001", "secret1");
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The first back only toasts; a second one with no time passing finishes main.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "apk-bytes".getBytes("UTF-8");
        // Version code 2 is newer than the installed one (code 1 in upToDateShowsNothing shows no
        // dialog). Once accepted, the file is saved under wxgeriatric/download, named after
        // version 1.1, with the served length, and an ACTION_VIEW install intent with the package
        // MIME type follows.
        server.settings.release("patient", 2, "1.1", "修复问题", apk);
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "wxgeriatric/download/patient_app_1.1.apk");
        // The install intent comes only after the download finishes, so the test waits for it
        // before checking the file.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(apk.length, file.length());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateWithoutStorageClosesItsProgressDialog() throws Exception {
        // With storage unmounted, accepting the update must close the progress dialog and toast
        // the cancel message rather than leave it open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        server.settings.release("patient", 2, "1.1", "修复问题", new byte[1]);
        launch(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("更新已取消", lastToast());
    }

    @Test
    public void upToDateShowsNothing() throws Exception {
        server.settings.release("patient", 1, "1.0", "", new byte[1]);
        launch(MainActivity.class);
        // An absent dialog means something only after the version check returns, so the test waits
        // until the HTTP client's dispatcher has no running calls.
        Dispatcher calls = AppContext.getInstance().getHttpClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
