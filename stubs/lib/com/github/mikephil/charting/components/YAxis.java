// Stand-in for MPAndroidChart's YAxis: value range, zero line and limit lines of one side.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    /** NaN while not set: the chart then uses the range of the data. */
    private float axisMax = Float.NaN;
    private float axisMin = Float.NaN;
    private boolean drawZeroLine = false;
    private boolean limitLinesBehindData = false;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    public float getAxisMaximum() {
        return axisMax;
    }

    public float getAxisMinimum() {
        return axisMin;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return limitLinesBehindData;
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
