// Stand-in for MPAndroidChart's YAxis: value range and limit lines of one side.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    private float axisMax;
    private float axisMin;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    /**
     * Zero until set in this stub; MPAndroidChart works the range out from the data when unset.
     */
    public float getAxisMaximum() {
        return axisMax;
    }

    public float getAxisMinimum() {
        return axisMin;
    }

    // LineChart draws no zero line and draws limit lines behind the data, so these change nothing.
    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
