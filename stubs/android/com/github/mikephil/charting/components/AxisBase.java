/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): an axis' styling calls, taken and ignored.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridLineWidth(float width) {
    }

    public void setTextColor(int color) {
    }

}
