/*
 * GridView that reports touches landing outside any cell to a TouchInvalidListener and measures
 * itself tall enough to show every cell. Without a listener set, touches are handled exactly as in
 * a plain GridView.
 */
package com.soltebex.wxgeriatric_patient.question.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * desc: 可以处理gridview点击空格子外事件的gridview
 */

public class MyGridView extends GridView {

    private TouchInvalidListener touchListener;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(
        TouchInvalidListener listener) {
        touchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }

        // A disabled grid consumes the touch only when it is clickable or long-clickable, matching
        // how a disabled View answers touches.
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }

        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        // On a touch that hits no cell the GridView still processes the event, but its return
        // value is dropped and the listener's answer for the masked action decides whether the
        // event is consumed.
        if (motionPosition == AdapterView.INVALID_POSITION) {
            super.onTouchEvent(event);
            return touchListener.onInvalidTouch(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部格子，便于嵌套在可滚动的布局中
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The AT_MOST spec of Integer.MAX_VALUE >> 2 set above lets the grid lay out all its rows,
        // as ScrollViewListView does for lists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
