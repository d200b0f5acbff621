// Stand-in for MPAndroidChart's Legend: the series names with a line in their colour under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /** Only the line mark is drawn. */
    public enum LegendForm { LINE }

    public void setForm(LegendForm form) {
    }
}
