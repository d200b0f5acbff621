/*
 * Base activity for a bottom tab bar over a ViewPager. onCreate registers with ActivityManager,
 * sets the layout, then runs initViews and initData. initViews asks subclasses for titles, icons
 * and fragments, builds one tab per title and attaches a pager adapter. Swiping to a page moves
 * the tab selection to match.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.txutils.activity.tab.TabEntity;
import com.soltebex.txutils.util.ActivityManager;
import com.soltebex.wxgeriatric_patient.R;

import java.util.ArrayList;

/**
 * 底部标签页的 Activity：标签栏 tl_1 与 ViewPager 中的 Fragment 按下标一一对应
 */
public abstract class mBaseTabActivity extends AppCompatActivity implements ActivityContract {

    protected CommonTabLayout tabLayout;
    protected ViewPager viewPager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // The layout must be set before initViews, which looks up tl_1 and vp_tab.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_tab;
    }

    @Override
    public void initViews() {
        titles = getTabTitles();
        int[] icons = getTabIcons();
        int[] selectedIcons = getTabSelectedIcons();
        // Filled before the pager adapter is created, which receives this activity.
        initFragments(fragments);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // The icon arrays need at least as many entries as titles, or an
        // ArrayIndexOutOfBoundsException follows; e.g. three titles need three icons and three
        // selected icons.
        for (int i = 0; i < titles.length; i++) {
            // TabEntity takes the selected icon before the normal one.
            tabs.add(new TabEntity(titles[i], selectedIcons[i], icons[i]));
        }
        tabLayout = findViewById(R.id.tl_1);
        tabLayout.setTabData(tabs);
        viewPager = findViewById(R.id.vp_tab);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
    }

    @Override
    public void initData() {
    }

    protected abstract String[] getTabTitles();

    protected abstract int[] getTabIcons();

    protected abstract int[] getTabSelectedIcons();

    protected abstract void initFragments(ArrayList<Fragment> fragments);
}
