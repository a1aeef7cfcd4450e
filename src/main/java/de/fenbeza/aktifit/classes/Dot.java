/*
 * Stores one float value tagged with a day, month and year, all set by the constructor.
 */
package de.fenbeza.aktifit.classes;

public class Dot {
    public int Day;
    public int Month;
    public int Year;
    public float Value;

    public Dot(int _day, int _month, int _year, float _value){
        Day = _day;
        Month = _month;
        Year = _year;
        Value = _value;
    }
}
