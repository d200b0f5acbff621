/*
 * Holds a tab's title and its selected and unselected icon values, and hands them back unchanged
 * through the CustomTabEntity getters that the tab layout library calls when drawing each tab.
 */
package com.soltebex.txutils.activity.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 导航栏标签数据类
 */
public class TabEntity implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
