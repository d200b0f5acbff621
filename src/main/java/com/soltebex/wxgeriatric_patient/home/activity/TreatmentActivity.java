/*
 * Shows one tall image under a titled bar, with its height scaled to the screen width. Views are
 * bound in initParams, and initViews reads the bound image, so the binding must come first.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.R;

public class TreatmentActivity extends BaseTxTitleActivity {

    @BindView(R.id.iv_treatment_pic1)
    ImageView ivTreatmentPic1;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_home_feature);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_treatment;
    }

    @Override
    protected void initParams() {
        // Binding fills ivTreatmentPic1; without it, initViews would hit a null field.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        int mScreenWith = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivTreatmentPic1.getLayoutParams();
        // The height keeps a 3428:640 ratio to the width. For 1080 pixels, 1080 * 3428 / 640 =
        // 5784, with the remainder dropped.
        params1.height = mScreenWith * 3428 / 640;
        ivTreatmentPic1.setLayoutParams(params1);
    }

    @Override
    public void initData() {

    }
}
