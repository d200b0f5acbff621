/*
 * Feeds a ViewPager from an mBaseTabActivity's fragments list and titles array, reading them on
 * every call and keeping no copy. Both must stay index-aligned, with at least as many titles as
 * fragments.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

    final mBaseTabActivity activity;

    public TabPagerAdapter(mBaseTabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override

    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

}
