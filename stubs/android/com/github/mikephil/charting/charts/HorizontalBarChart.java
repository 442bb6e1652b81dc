/*
 * Stand-in for MPAndroidChart 2.x (not served by the registries here): a horizontal bar chart that keeps the data it
 * is given and draws each entry as a plain solid bar in its data set's colour, its label on the left and its value on
 * the right, the first entry at the bottom, and the data sets' labels below. Styling and animation calls are taken and
 * ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void animateY(int durationMillis) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data set, this stub draws nothing at all, unlike MPAndroidChart, whose chart
        // shows its no-data text ("No chart data available." by default) in place of the bars.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float legendHeight = 16 * density;
        int rows = 0;
        float max = 1;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                rows++;
                max = Math.max(max, entry.getVal());
            }
        }
        float rowHeight = (getHeight() - legendHeight) / Math.max(rows, 1);
        paint.setTextSize(Math.min(rowHeight * 0.9f, 12 * density));
        float labelWidth = paint.measureText("00 ");
        float barSpace = getWidth() - labelWidth - paint.measureText(" 000");
        float bottom = getHeight() - legendHeight;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float top = bottom - rowHeight;
                float end = labelWidth + barSpace * entry.getVal() / max;
                paint.setColor(set.getColor());
                canvas.drawRect(labelWidth, top + rowHeight * 0.1f, end, bottom - rowHeight * 0.1f, paint);
                paint.setColor(Color.DKGRAY);
                float baseline = bottom - rowHeight * 0.2f;
                canvas.drawText(data.getXVals().get(entry.getXIndex()), 0, baseline, paint);
                canvas.drawText(" " + Math.round(entry.getVal()), end, baseline, paint);
                bottom = top;
            }
        }
        paint.setTextSize(12 * density);
        float x = 0;
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, getHeight() - legendHeight * 0.8f, x + legendHeight * 0.6f, getHeight() - legendHeight * 0.2f, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x + legendHeight, getHeight() - legendHeight * 0.25f, paint);
            x += legendHeight * 1.5f + paint.measureText(set.getLabel());
        }
    }

}
