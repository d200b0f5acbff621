/*
 * Replaces a layout id passed to setContentView with a ToolBarHelper container that holds that
 * layout and a toolbar, then installs the toolbar as the action bar.
 */
package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public abstract class ToolBarActivity extends AppCompatActivity{
    private ToolBarHelper toolBarHelper;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 用 {@link ToolBarHelper} 包装内容布局, 并将其 Toolbar 设为 ActionBar
     *
     * @param layoutResId 内容布局
     */
    @Override
    public void setContentView(int layoutResId) {
        toolBarHelper = new ToolBarHelper(this,layoutResId);
        toolbar = toolBarHelper.getToolbar();
        // This calls the View overload, not this int overload, so there is no recursion.
        setContentView(toolBarHelper.getContainer());
        // setupToolbar runs before setSupportActionBar, so subclass changes are already in place
        // when the toolbar becomes the action bar.
        setupToolbar(toolbar);
        setSupportActionBar(toolbar);
    }

    public void setupToolbar(Toolbar toolbar) {
        //隐藏左边的padding
        toolbar.setContentInsetsRelative(0, 0);
    }
}
