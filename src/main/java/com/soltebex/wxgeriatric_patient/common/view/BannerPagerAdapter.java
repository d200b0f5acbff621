/*
 * Supplies the pages of a looping banner ViewPager from lists of image and title views handed in
 * by a BannerLayout. With more than one image the count is Integer.MAX_VALUE, and instantiateItem
 * folds each position back onto the lists by modulo so the pager can keep scrolling. Pages are
 * never destroyed; the same views are moved into a fresh wrapper each time a position is built.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter {
    List<ImageView> images = new ArrayList<>();
    List<TextView> titles = new ArrayList<>();
    final BannerLayout bannerLayout;

    public BannerPagerAdapter(BannerLayout bannerLayout, List<ImageView> images, List<TextView> titles) {
        this.bannerLayout = bannerLayout;
        this.images = images;
        this.titles = titles;
    }

    /**
     * Does nothing, so wrappers stay in the pager until instantiateItem clears one to reuse its
     * views.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Exactly one image gives one page with no looping; any other size, zero included, reports
        // Integer.MAX_VALUE.
        if (this.images.size() == 1) {
            return this.images.size();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager viewPager = (ViewPager) container;
        // Once the pager holds as many children as there are images, the wrapper owning this
        // position's image is emptied and removed, because a view can have only one parent and the
        // image is added again below.
        if (viewPager.getChildCount() == this.images.size()) {
            RelativeLayout oldParent = (RelativeLayout) this.images.get(position % this.images.size()).getParent();
            oldParent.removeAllViewsInLayout();
            viewPager.removeView(oldParent);
        }
        // Example: with 3 images and 2 titles, position 7 takes image 1 and title 1, each list
        // wrapped by its own size.
        ImageView imageView = this.images.get(position % this.images.size());
        TextView textView = this.titles.get(position % this.titles.size());
        RelativeLayout relativeLayout = new RelativeLayout(this.bannerLayout.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setBackgroundColor(Color.parseColor("#55000000"));
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(10, 10, 40, 10);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        imageView.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);
        relativeLayout.addView(imageView);
        // The title is styled either way but attached only when the BannerLayout's showTitle flag
        // is set.
        if (this.bannerLayout.showTitle) {
            relativeLayout.addView(textView);
        }
        viewPager.addView(relativeLayout, 0);
        return relativeLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the wrapper layout itself, so identity is the match.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }
}
