/*
 * RelativeLayout that forces itself and its children into a square whose side is the width it is
 * given.
 */
package com.soltebex.wxgeriatric_patient.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with zero takes the spec's size under AT_MOST or EXACTLY and zero under
        // UNSPECIFIED, so an unconstrained width gives a 0 by 0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int childWidthMode = MeasureSpec.EXACTLY;
        int childHeightMode = MeasureSpec.EXACTLY;
        // 高度取宽度，保持正方形
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                childWidthMode);
        // The measured height above is not used; reusing the width spec, e.g. 300 px EXACTLY,
        // makes the superclass lay out a 300 by 300 layout.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
