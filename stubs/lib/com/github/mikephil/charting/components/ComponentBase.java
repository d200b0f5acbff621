// Stand-in for MPAndroidChart's ComponentBase: text colour and text size (dp) of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private int textColor = Color.BLACK;
    private float textSize = 10f;

    /** LineChart draws the left axis, the x axis and the legend, never the right axis, so this changes nothing. */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }
}
