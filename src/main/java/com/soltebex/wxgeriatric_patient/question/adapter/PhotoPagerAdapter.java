/*
 * Pager adapter for a full-screen image browser. Each page first shows a thumbnail, whose address
 * is built from the image's file name, together with a progress bar. When the full image is ready
 * it goes into a zoomable PhotoView. The ViewPager creates and removes pages on demand, and a tap
 * on any photo finishes the hosting activity.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.activity.BrowseImgActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片展示页面适配器
 */

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * The hosting activity supplies the layout inflater and the Glide context, and it is the
     * activity finished on tap.
     */
    final BrowseImgActivity activity;
    private final ArrayList<String> images;

    public PhotoPagerAdapter(BrowseImgActivity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Gives one page per URL. The list is kept by reference, so a change the caller makes
        // later reaches the pager only after it is notified.
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates with attachToRoot false and then adds the view by hand, so the page is in the
        // container before it is returned as the key.
        View pager = activity.getLayoutInflater().inflate(R.layout.pager_image, container, false);
        container.addView(pager);
        final ImageView ivThumb = pager.findViewById(R.id.iv_thumb);
        final ProgressBar progressBar = pager.findViewById(R.id.progressBar);
        final PhotoView pvImage = pager.findViewById(R.id.pv_image);
        pvImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                activity.finish();
            }
        });
        String imageUrl = images.get(position);
        // Takes the text after the last slash, so a/b/c.jpg gives c.jpg. With no slash,
        // lastIndexOf gives -1, the index becomes 0, and the whole URL is used.
        int name_index = imageUrl.lastIndexOf("/") + 1;
        String thumbUrl = "https://thumbs.example/pu/thumb.php?name=" + imageUrl.substring(name_index);
        Glide.with(activity).load(thumbUrl).centerCrop().into(ivThumb);
        // Loads into a SimpleTarget instead of the view, so the thumbnail and progress bar are
        // hidden only once the drawable is ready. A failed load leaves both of them visible.
        Glide.with(activity).load(images.get(position)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                ivThumb.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pvImage.setImageDrawable(resource);
            }
        });
        return pager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view and the key match because instantiateItem returns the page view itself.
        return view == object;
    }
}
