/*
 * Carries one logged workout: its sport id and name, measured values with the matching allow
 * flags, calories, display strings for dates, time and duration, an optional list of sets, and the
 * header visibility for its list row. It is Serializable, and compareTo orders workouts by their
 * created date.
 */
package de.fenbeza.aktifit.classes;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Workout implements Serializable, Comparable<Workout> {

    public int id;
    public String name;
    public String timestamp;

    public int sportsID;
    public String time;
    public double kilometers;
    public double meters;
    public double elevation;
    public double watt;


    public String dateShort;
    public String dateLong;

    public double count;
    public int kcal;

    public boolean allowTime;
    public boolean allowKm;
    public boolean allowM;
    public boolean allowHm;
    public boolean allowAnzahl;
    public boolean allowSets;
    public boolean allowWatt;

    public LinearLayout linearLayout;


    public String date;



    public String timespan;
    public String duration;
    public int effortType;
    public String effort;


    public Date Date;
    public Date created;
    public Date last_modified;

    public boolean showDate;
    public int headlineVisible;


    /**
     * getDateTime and setDateTime read and write created, not the Date field.
     */
    public Date getDateTime() {
        return created;
    }


    public void setDateTime(Date datetime) {
        this.created = datetime;
    }

    public ArrayList<WorkoutSet> workout_set;
    @Override
    public int compareTo(Workout o){
        // Compares the other workout's created date against this one's, which reverses natural
        // order so that sorting puts the latest first. A null created date on either side throws a
        // NullPointerException.
        return o.getDateTime().compareTo(getDateTime());
    }


}
