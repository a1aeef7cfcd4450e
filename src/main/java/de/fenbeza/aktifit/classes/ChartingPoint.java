/*
 * Pairs a float value with an int location for one chart point.
 */
package de.fenbeza.aktifit.classes;

public class ChartingPoint {
    public float value;
    public int location;
}
