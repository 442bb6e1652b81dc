/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): a value axis; the stand-in chart always starts
 * at zero, so its styling calls are taken and ignored.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setAxisMinValue(float min) {
    }

}
