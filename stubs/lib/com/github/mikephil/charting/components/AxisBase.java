// Stand-in for MPAndroidChart's AxisBase: what both axes share, here the grid line dash.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private DashPathEffect gridDash;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Null while grid lines are solid. */
    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }
}
