/*
 * Shows two stacked images and sizes them in initViews so that each keeps a fixed height-to-width
 * ratio based on the screen width. The title is set in bindViews on the base class's titleText.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;

public class ProcessActivity extends BaseActivity {

    @BindView(R.id.iv_progress_pic1)
    ImageView ivProgressPic1;
    @BindView(R.id.iv_progress_pic2)
    ImageView ivProgressPic2;

    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_home_process);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process;
    }

    @Override
    public void initViews() {
        // This is the display width in pixels, and it drives both image heights.
        int mScreenWith = getWindowManager().getDefaultDisplay().getWidth();
        // The cast requires the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivProgressPic1.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For a 1080-pixel-wide screen, 1080
        // * 1008 / 640 gives 1701 pixels.
        params1.height = mScreenWith * 1008 / 640;
        ivProgressPic1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivProgressPic2.getLayoutParams();
        // This uses the same rule with the ratio 654:515, so 1080 * 654 / 515 = 1371, with the
        // remainder dropped by integer division.
        params2.height = mScreenWith * 654 / 515;
        ivProgressPic2.setLayoutParams(params2);
    }

    @Override
    public void initData() {

    }
}
