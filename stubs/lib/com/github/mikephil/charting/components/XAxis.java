// Stand-in for MPAndroidChart's XAxis: the x labels, drawn under the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Only the bottom position is drawn. */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
