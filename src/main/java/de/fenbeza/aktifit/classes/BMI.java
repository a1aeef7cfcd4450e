/*
 * Holds one body-measurement record: metric height and weight, a desired weight, a height split
 * into Height_ft and Height_inch, and the year, month, day and week it belongs to, plus creation
 * and modification dates.
 */
package de.fenbeza.aktifit.classes;

import java.util.Date;

public class BMI {
    public int ID;
    public int UID;
    public double Height;
    public double Weight;
    public double DesiredWeight;
    public Date Created;
    public Date LastModified;
    public int Height_ft;
    public int Height_inch;
    public int Year;
    public int Month;
    public int Day;
    public int Week;

    public int getUID() {
        return UID;
    }

    public double getHeight() {
        return Height;
    }

    public double getWeight() {
        return Weight;
    }

    public double getDesiredWeight() {
        return DesiredWeight;
    }

    /**
     * Week is an int field, widened to double on return.
     */
    public double getWeek() {
        return Week;
    }

    public Date getCreated() {
        return Created;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public int getYear() {
        return Year;
    }


}
