/*
 * Every setter here ignores its argument and setData keeps no data, so this view draws nothing;
 * MPAndroidChart's LineChart stores the data and settings and draws the chart from them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/*
 * Stand-in for MPAndroidChart (not served at the API the app calls): compile-only, nothing in the
 * app reaches it at run time. Only the members that ProtocolFragment and CustomMarkerView name.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setMarkerView(MarkerView markerView) {
    }

    public void setData(LineData data) {
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public XAxis getXAxis() {
        return xAxis;
    }
}
