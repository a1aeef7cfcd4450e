package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the williamchart LineSet (not served at the API the app calls): one line of the
 * chart, a point per x label, with its look (colour, thickness, dashes, smoothing, dots).
 */
public class LineSet {

    private final List<String> labels = new ArrayList<String>();
    private final List<Float> values = new ArrayList<Float>();
    private final List<Boolean> drawDot = new ArrayList<Boolean>();

    private int lineColor = Color.BLACK;
    private float lineThickness = 4f;
    private boolean smooth;
    private boolean dashed;
    private boolean dots;
    private int dotsColor = Color.BLACK;
    private float dotsRadius = 8f;
    private float dotsStrokeThickness;
    private int dotsStrokeColor = Color.BLACK;

    public LineSet() {
    }

    /** Adds one point per label, each with a dot when dots are on. */
    public void addPointsBasedOnLocation(String[] labels, float[] values) {
        addPointsBasedOnLocation(labels, values, null);
    }

    /** Adds one point per label; where drawDot[i] is false that point gets no dot. */
    public void addPointsBasedOnLocation(String[] labels, float[] values, boolean[] drawDot) {
        if (labels.length != values.length || (drawDot != null && drawDot.length != values.length)) {
            throw new IllegalArgumentException("labels, values and drawDot must have the same length");
        }
        for (int i = 0; i < values.length; i++) {
            this.labels.add(labels[i] == null ? "" : labels[i]);
            this.values.add(values[i]);
            this.drawDot.add(drawDot == null || drawDot[i]);
        }
    }

    public LineSet setLineColor(int color) {
        lineColor = color;
        return this;
    }

    public LineSet setLineThickness(float thickness) {
        lineThickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setLineDashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public LineSet setDots(boolean dots) {
        this.dots = dots;
        return this;
    }

    public LineSet setDotsColor(int color) {
        dotsColor = color;
        return this;
    }

    public LineSet setDotsRadius(float radius) {
        dotsRadius = radius;
        return this;
    }

    public LineSet setDotsStrokeThickness(float thickness) {
        dotsStrokeThickness = thickness;
        return this;
    }

    public LineSet setDotsStrokeColor(int color) {
        dotsStrokeColor = color;
        return this;
    }

    // Read by the chart views.

    public int size() {
        return values.size();
    }

    public String getLabel(int index) {
        return labels.get(index);
    }

    public float getValue(int index) {
        return values.get(index);
    }

    /** True when dots are on and this point was not excluded by drawDot. */
    public boolean isDotDrawn(int index) {
        return dots && drawDot.get(index);
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineThickness() {
        return lineThickness;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public boolean isDashed() {
        return dashed;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public float getDotsRadius() {
        return dotsRadius;
    }

    public float getDotsStrokeThickness() {
        return dotsStrokeThickness;
    }

    public int getDotsStrokeColor() {
        return dotsStrokeColor;
    }
}
