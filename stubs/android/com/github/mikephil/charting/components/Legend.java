/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): the chart's legend; the stand-in chart draws it
 * below the bars, so its styling calls are taken and ignored.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public void setPosition(LegendPosition position) {
    }

    public void setFormSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setTextColor(int color) {
    }

}
