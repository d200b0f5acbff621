/*
 * Sets TextView sizes in sp relative to one base size held in a static field. getInstance loads
 * the base from AppCache's stored text size, 16 by default, while it is still 0. The apply methods
 * then offset it by -2 to +2.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.util.TypedValue;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.CustomApplication;

/**
 * 单例模式，文字大小调整
 */
public class TextSizeManager {
    private static TextSizeManager instance;
    /**
     * Zero means not loaded yet; setBaseSize changes it in memory only, not in AppCache.
     */
    private static int textSize;

    private TextSizeManager() {
    }

    public static TextSizeManager getInstance() {
        if (instance == null) {
            instance = new TextSizeManager();
        }
        if (textSize == 0) {
            textSize = AppCache.getInstance(CustomApplication.getInstance()).getTextSize();
        }
        return instance;
    }

    public void setTextSize(TextView textView, int unit, float textSize) {
        textView.setTextSize(unit, textSize);
    }

    public void applyDefaultSize(TextView textView) {
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void applyLargeSize(TextView textView) {
        // With a base of 16, large is 17 sp, extra large 18, small 15 and extra small 14.
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize+1);
    }

    public void applyExtraLargeSize(TextView textView) {
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize+2);
    }

    public void applySmallSize(TextView textView) {
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize-1);
    }
    public void applyExtraSmallSize(TextView textView) {
        setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize-2);
    }

    /**
     * Setting 0 makes the next getInstance reload the stored size from AppCache.
     */
    public void setBaseSize(int size) {
        textSize=size;
    }
}
