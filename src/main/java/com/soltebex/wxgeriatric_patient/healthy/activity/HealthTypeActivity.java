/*
 * Hosts a HealthTypeFragment in the fl_health_type container and flags it for refresh each time
 * the activity resumes.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.healthy.fragment.HealthTypeFragment;

public class HealthTypeActivity extends mBaseTxTitleActivity {

    HealthTypeFragment fragment;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_title_myt_heathtype);
    }

    @Override
    public void initViews() {
        fragment = new HealthTypeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_health_type, fragment).commit();

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the fragment created in initViews, so initViews must have run before the first
        // onResume.
        fragment.setNeedRefresh(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_type;
    }

}
