/*
 * Draws A–Z and # in equal-height cells down the view and highlights the touched letter. Touch
 * down and move map y to a cell and notify the listener only when the cell changes. Lifting the
 * finger or a cancel clears the highlight without notifying.
 */
package com.soltebex.wxgeriatric_patient.expert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母栏 A-Z 和 #：按住或滑过一个字母时通知监听器
 */
public class SideBar extends View {

    /**
     * There are 27 entries; touch mapping and cell height both depend on this length.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    /** 正在触摸的字母，-1 为没有 */
    private int touched = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 540 px tall view gives 20 px per cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#1B82D2") : Color.parseColor("#666666"));
            // Offsetting by half of (ascent + descent) centers each letter vertically in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel clear the highlight, so the next touch notifies again even on the same
        // letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else {
            // Maps y to a cell and clamps it, so dragging past either end keeps A or #: y = 105 on
            // 540 px gives 5.25, which truncates to 5, "F".
            int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
            // Moves within the same cell send nothing, so the listener hears each letter once per
            // visit.
            if (index != touched) {
                touched = index;
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Consuming every event keeps the move events coming for the whole drag.
        return true;
    }
}
