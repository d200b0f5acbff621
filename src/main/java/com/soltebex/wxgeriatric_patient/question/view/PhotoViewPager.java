/*
 * A ViewPager that differs only in how onInterceptTouchEvent handles an IllegalArgumentException;
 * both constructors simply pass through to ViewPager.
 */
package com.soltebex.wxgeriatric_patient.question.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放置 PhotoView 的 ViewPager：双指缩放时 ViewPager 拦截触摸会抛出 IllegalArgumentException，这里忽略它
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take this event, so it goes on to the child
            // view.
            return false;
        }
    }
}
