/*
 * ListView that measures itself tall enough to hold all of its rows instead of scrolling within a
 * bounded height.
 */
package com.soltebex.wxgeriatric_patient.question.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewListView extends ListView {

    public ScrollViewListView(Context context) {
        super(context);
    }

    public ScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Swaps the parent's height constraint for AT_MOST with Integer.MAX_VALUE >> 2, a size kept
     * clear of the two mode bits a MeasureSpec packs at the top, so ListView measures its rows and
     * takes their total as its height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部条目，便于嵌套在 ScrollView 中
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));

    }

}
