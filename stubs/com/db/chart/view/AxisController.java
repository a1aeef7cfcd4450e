package com.db.chart.view;

/*
 * Stand-in for the williamchart axis controller (not served at the API the app calls): only the
 * label position enum that the app passes to ChartView.setXLabels/setYLabels.
 */
public final class AxisController {

    /** Where the axis labels go; OUTSIDE puts them beside the plot area. */
    public enum LabelPosition {
        OUTSIDE
    }

    private AxisController() {
    }
}
