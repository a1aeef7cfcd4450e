/*
 * Records one set of an exercise: an id, the weight in kilograms, the repeat count and the
 * calories. It is Serializable because Workout holds a list of these.
 */
package de.fenbeza.aktifit.classes;

import java.io.Serializable;

public class WorkoutSet implements Serializable {

    public int id;
    public double kilograms;
    public int repeats;
    public int kcal;

    public WorkoutSet(int id, double kilograms, int repeats, int kcal){
        this.id = id;
        this.kilograms = kilograms;
        this.repeats = repeats;
        this.kcal = kcal;
    }

}
