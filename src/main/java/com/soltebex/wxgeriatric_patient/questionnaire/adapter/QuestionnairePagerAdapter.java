/*
 * Fragment pager adapter that serves a fixed list of fragments with titles at matching indexes.
 * The page count comes from the fragment list, so the titles list needs at least as many entries.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class QuestionnairePagerAdapter extends FragmentPagerAdapter {

    private long itemIdCounter = 0;
    private List<String> titles;
    private List<Fragment> fragments;

    public QuestionnairePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates to FragmentPagerAdapter, which detaches the fragment rather than removing it,
        // so the same instance from the list is reattached when its page returns.
        super.destroyItem(container, position, object);
    }
}
