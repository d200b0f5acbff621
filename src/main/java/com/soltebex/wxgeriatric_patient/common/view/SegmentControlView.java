/*
 * Draws a row of equal-width segments labelled from android:entries inside a one-dp border. The
 * selected segment is filled with the theme color and its label turns white. A tap selects the
 * segment under the finger and notifies the listener. When scrollWithPager is set, the fill is
 * drawn at scrollPosition + scrollOffset, so it can sit between two segments while a pager
 * scrolls.
 */
package com.soltebex.wxgeriatric_patient.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分段选择控件：一排等宽的分段（文字取自 android:entries），选中的一段以主题色填充。
 * 点击一段时选中它并通知 OnSelectListener。
 */
public class SegmentControlView extends View {

    /** Set while the selection follows a ViewPager's scrolling (SegmentPageChangeListener). */
    boolean scrollWithPager;
    /**
     * Index used for drawing when scrollWithPager is false.
     */
    int currentIndex;
    /**
     * Pager page used with scrollOffset for drawing when scrollWithPager is true.
     */
    int scrollPosition;
    float scrollOffset;

    /**
     * Empty by default, so drawing and touch handling do nothing when no entries are given.
     */
    private CharSequence[] texts = new CharSequence[0];
    private OnSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color = Color.parseColor("#1B82D2");

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            texts = entries;
        }
    }

    public void setSelectedIndex(int index) {
        // All three fields are reset, so both drawing modes agree on the new index.
        currentIndex = index;
        scrollPosition = index;
        scrollOffset = 0;
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects, but every event returns true so the view keeps receiving the
        // rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0 && getWidth() > 0) {
            // Maps x to a segment and clamps the result: on a 300 px view with 3 segments, x = 250
            // gives 250 × 3 / 300 = 2.
            int index = Math.min(texts.length - 1, Math.max(0, (int) (event.getX() * texts.length / getWidth())));
            setSelectedIndex(index);
            if (listener != null) {
                listener.onSelect(index);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = texts.length;
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float stroke = density;
        // Each segment's width leaves one stroke width at both ends for the border.
        float w = (getWidth() - 2 * stroke) / n;
        float h = getHeight();
        // While following a pager the value can be fractional; for example, page 1 with offset 0.4
        // draws the fill starting 1.4 segment widths in.
        float selected = scrollWithPager ? scrollPosition + scrollOffset : currentIndex;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(stroke + selected * w, 0, stroke + (selected + 1) * w, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The border rectangle is inset by half a stroke so the whole line stays inside the view.
        canvas.drawRect(new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, h - stroke / 2), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                // Dividers are drawn between segments only, never before the first.
                canvas.drawLine(stroke + i * w, 0, stroke + i * w, h, paint);
            }
            // Rounding moves the white label to whichever segment the fill mostly covers: 1.4
            // rounds to 1 and 1.6 to 2.
            paint.setColor(Math.round(selected) == i ? Color.WHITE : color);
            // Offsetting by half of (descent + ascent) centers the text vertically around the
            // middle of the view.
            canvas.drawText(texts[i].toString(), stroke + (i + 0.5f) * w, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
            paint.setColor(color);
        }
    }
}
