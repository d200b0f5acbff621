/*
 * Shows full-screen pages of the image paths passed under key_1, opening at the index passed under
 * key_2, with a 1-based current/total counter that is updated on each page change.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.adapter.PhotoPagerAdapter;
import com.soltebex.wxgeriatric_patient.question.view.PhotoViewPager;

import java.util.ArrayList;

public class BrowseImgActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_img);
        setupPager();
    }


    protected void setupPager() {

        PhotoViewPager pager = findViewById(R.id.vp_image);
        final TextView pageIndicator = findViewById(R.id.tv_page);

        // The caller must pass the list under key_1 because its size is read directly, while a
        // missing index starts at 0. Example: index 1 of three images shows 2/3.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("key_1");
        int position = getIntent().getIntExtra("key_2", 0);

        pager.setAdapter(new PhotoPagerAdapter(this, images));
        // The counter is set by hand here because the page listener is attached only after
        // setCurrentItem.
        pageIndicator.setText((position + 1) + "/" + images.size());
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
}
