/*
 * Implements a banner that wraps a ViewPager filling the whole layout. setViewData builds one
 * image page and one title view per resource and hands them to the pager adapter. Clicking a page
 * reports its list position to the listener. startAutoPlay and stopAutoPlay control a
 * self-reposting runnable that advances one page every PLAY_DELAY milliseconds.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.model.BannerResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环翻页显示图片（可带标题），可自动播放，点击一页回调其序号
 */
public class BannerLayout extends RelativeLayout {

    /**
     * Auto-play interval in milliseconds (3 seconds).
     */
    private static final long PLAY_DELAY = 3000;

    boolean showTitle;
    private final ViewPager viewPager;
    private OnItemClickListener listener;
    /**
     * Page count from the last setViewData call; auto-play checks it before advancing.
     */
    private int count;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to turn to, but the runnable still reposts
            // itself, so the loop keeps running until stopAutoPlay is called.
            if (count > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // The runnable reschedules itself every time, so playback continues until
            // removeCallbacks is called.
            postDelayed(this, PLAY_DELAY);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowText(boolean showText) {
        this.showTitle = showText;
    }

    public void setViewData(List<BannerResource> resources) {
        List<ImageView> images = new ArrayList<>();
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            // Captured as final so each click listener reports its own index in the resources
            // list.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // R.drawable.tx_loading is passed for the error case, so a failed load leaves that
            // drawable shown.
            ImageLoader.getInstance().loadWithError(getContext(), imageView, resources.get(i).getUrl(), R.drawable.tx_loading);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            TextView textView = new TextView(getContext());
            textView.setText(resources.get(i).getText());
            images.add(imageView);
            titles.add(textView);
        }
        count = images.size();
        // A new adapter replaces all pages from any earlier call.
        viewPager.setAdapter(new BannerPagerAdapter(this, images, titles));
    }

    public void setOnBannerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startAutoPlay() {
        // Pending posts are removed first, so repeated start calls never stack two chains that
        // would turn pages twice as fast.
        removeCallbacks(playNext);
        postDelayed(playNext, PLAY_DELAY);
    }

    public void stopAutoPlay() {
        removeCallbacks(playNext);
    }
}
