/*
 * Shows a static screen with a fixed title and the activity_about_us layout. There are no views or
 * data to set up.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import butterknife.ButterKnife;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.R;

public class AboutUsActivity extends BaseTxTitleActivity {

    @Override
    protected void initParams() {
        // Binding runs even though no annotated fields are declared here.
        ButterKnife.bind(this);
    }

    @Override
    protected String getTitleText() {
        return "技术支持";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
