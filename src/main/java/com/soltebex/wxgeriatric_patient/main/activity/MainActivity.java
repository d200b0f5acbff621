/*
 * Runs the app's four-tab main screen on top of a tab base class. The base class calls the
 * overrides here for tab titles, icons and fragments, and these must stay in the same order.
 * initViews restyles the tabs, starts an update check and wraps tab selection with a login check.
 * The lifecycle methods report to CustomApplication whether this screen is alive, and the back key
 * needs a double press within two seconds to exit.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.AppUpdater;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTabActivity;
import com.soltebex.txutils.util.ActivityManager;
import com.soltebex.wxgeriatric_patient.healthy.fragment.HealthTypeFragment;
import com.soltebex.wxgeriatric_patient.main.fragment.HomeFragment;
import com.soltebex.wxgeriatric_patient.main.fragment.NewsFragment;
import com.soltebex.wxgeriatric_patient.main.fragment.PersonalFragment;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import java.util.ArrayList;

public class MainActivity extends mBaseTabActivity {

    private HomeFragment homeFragment;
    private NewsFragment newsFragment;
    private HealthTypeFragment healthFragment;
    private PersonalFragment personalFragment;



    @Override
    protected String[] getTabTitles() {
        // Index order here must match the icon arrays and initFragments: 0 home, 1 news, 2 health,
        // 3 personal.
        return new String[]{getResources().getString(R.string.activity_main_home),
                getResources().getString(R.string.activity_main_news),
                getResources().getString(R.string.activity_main_index),
                getResources().getString(R.string.activity_main_personal)};
    }

    @Override
    protected int[] getTabIcons() {
        // The unselected icons, paired by index with the selected ones below.
        return new int[]{R.mipmap.fm_main_home_up, R.mipmap.fm_main_new_up, R.mipmap.fm_main_data_up, R.mipmap.fm_main_center_up};
    }

    @Override
    protected int[] getTabSelectedIcons() {
        return new int[]{R.mipmap.fm_main_home_down, R.mipmap.fm_main_new_down, R.mipmap.fm_main_data_down, R.mipmap.fm_main_center_down};
    }

    /**
     * Fragments are appended in tab order, so the base class's pager shows them at indices 0 to 3.
     */
    @Override
    protected void initFragments(ArrayList<Fragment> fragments) {
        homeFragment = new HomeFragment();
        newsFragment = new NewsFragment();
        healthFragment = new HealthTypeFragment();
        personalFragment = new PersonalFragment();

        fragments.add(homeFragment);
        fragments.add(newsFragment);
        fragments.add(healthFragment);
        fragments.add(personalFragment);
    }

    @Override
    public void initViews() {
        // The base setup runs first. After it, both the selected and unselected tab text colors
        // are overridden.
        super.initViews();
        ((CommonTabLayout) findViewById(R.id.tl_1)).setTextSelectColor(Color.parseColor("#1B82D2"));
        ((CommonTabLayout) findViewById(R.id.tl_1)).setTextUnselectColor(Color.parseColor("#666666"));

        // A failure from the update check is only logged, so the main screen still opens.
        try {
            new AppUpdater().requestUpdate(this, false, "patient", "");
        } catch (Exception e) {
            Log.e("Bundle", "软件更新");
            Log.e("Bundle", e.getMessage());
        }

        // This listener adds a login check to tab selection on the base class's tabLayout and
        // viewPager.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 未登录时第三个标签跳转登录并停留在原标签
                if (!UserManager.getInstance().isLoggedIn() && position == 2) {
                    // Tab 2, the health fragment, needs a logged-in user; otherwise the login
                    // screen opens and the pager stays where it was.
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    // Reverts the tab highlight to the page still shown, however it was reached.
                    tabLayout.setCurrentTab(viewPager.getCurrentItem());
                } else {
                    // Here the pager follows the tab and currentTabIndex records it. Only this
                    // branch updates that index.
                    viewPager.setCurrentItem(position);
                    currentTabIndex = position;
                }
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Starting at 0 makes the first back press always fall outside the two-second window.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Press at t = 10000 shows the toast; press at t = 11500 finishes (1500 ms). Press at
            // t = 12600 instead only shows the toast again.
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.show(this, "再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换Tab
     *
     * @param tab 标签索引
     */
    public void selectTab(int tab) {
        // Does nothing before the tab layout exists. Tab and pager are moved together so their
        // positions agree.
        if (tabLayout != null) {
            tabLayout.setCurrentTab(tab);
            viewPager.setCurrentItem(tab);
            // The news list scrolls to the top on every call, whichever tab is chosen.
            if (newsFragment != null) {
                newsFragment.scrollToTop();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is reused with restartApp set to true, it closes and opens
        // StartActivity. Without the extra, nothing changes.
        boolean restartApp = intent.getBooleanExtra("restartApp", false);
        if (restartApp) {
            finish();
            startActivity(new Intent(this, StartActivity.class));
        }
    }

    /**
     * Only changed by a tab selection that passes the login check.
     */
    int currentTabIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is told once super.onCreate has finished.
        CustomApplication.getInstance().onMainCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set on every resume and cleared only in onDestroy, so it stays true while
        // the screen is paused or stopped.
        CustomApplication.getInstance().mainActivityAlive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onResume once the activity is gone.
        CustomApplication.getInstance().mainActivityAlive = false;
        // Removes this activity from ActivityManager when it is destroyed.
        ActivityManager.getInstance().removeActivity(this);
    }
}
