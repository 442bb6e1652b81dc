/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): the axis of the bars' labels; its styling calls
 * are taken and ignored.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

}
