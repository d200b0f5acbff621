/*
 * Supplies a pager with a fixed list of prebuilt page views. Each view is added to the container
 * when its page is created and removed when the page is destroyed. The view itself is returned as
 * the page key, which is why isViewFromObject compares by identity. Page titles come from the
 * activity's tabTitles at the same index.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class PageViewAdapter extends PagerAdapter {
    final DeviceIntroduceActivity activity;
    private List<View> views;

    public PageViewAdapter(DeviceIntroduceActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs an entry for every index in views, or this lookup fails for the missing
        // positions.
        return activity.tabTitles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
