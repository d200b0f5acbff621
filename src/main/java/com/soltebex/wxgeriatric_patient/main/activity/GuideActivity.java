/*
 * Runs a three-page swipe guide with a button that closes it on the last page. onCreate sets the
 * layout, binds the pager and button, builds the pages and then wires the button. Leaving the
 * guide records in AppCache that the first start is over. The back key is swallowed, so the button
 * on the last page is the only exit coded here.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    @BindView(R.id.vp_guide)
    ViewPager mViewPager;
    @BindView(R.id.btn_guide)
    Button mButton;

    private View page1;
    private View page2;
    private View page3;
    private LayoutInflater inflater;
    /**
     * Each page index picks its image from this array, so it must have at least as many entries as
     * there are pages.
     */
    private int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    List<View> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must follow setContentView, because it looks the views up in the content just
        // set.
        ButterKnife.bind(this);
        initPages();
        initListeners();
    }

    private void initPages() {
        inflater = LayoutInflater.from(this);
        // All three pages share item_guide and differ only in the image set below. With a null
        // parent, the root's layout attributes are ignored.
        page1 = inflater.inflate(R.layout.item_guide, null);
        page2 = inflater.inflate(R.layout.item_guide, null);
        page3 = inflater.inflate(R.layout.item_guide, null);

        setPageImage(page1, 0);
        setPageImage(page2, 1);
        setPageImage(page3, 2);

        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        GuidePagerAdapter pageAdapter = new GuidePagerAdapter(this, pages);
        mViewPager.setAdapter(pageAdapter);
    }

    private void initListeners() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on any page but the last do nothing; on page index 2 of 3, the flag is
                // saved and the guide closes.
                if (mViewPager.getCurrentItem() == pages.size() - 1) {
                    AppCache.getInstance(GuideActivity.this).saveFirstStart(false);
                    finish();
                }
            }
        });
    }

    /**
     * Index i must be in the range 0..2, or guideImages throws ArrayIndexOutOfBoundsException.
     */
    public void setPageImage(View pv, int i) {
        ImageView iv = pv.findViewById(R.id.imageView);
        iv.setImageResource(guideImages[i]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 引导页禁用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
