/*
 * Describes one selectable sport: its id and name, flags for the inputs it accepts (time, km, m,
 * hm, GPS, Anzahl, sets, watt), male and female ref1 and ref2 values, and an int cm.
 */
package de.fenbeza.aktifit.classes;

public class SportsItem {

    public int id;
    public String name;
    public boolean allowTime;
    public boolean allowKm;
    public boolean allowM;
    public boolean allowHm;
    public boolean allowGPS;
    public boolean allowAnzahl;
    public boolean allowSets;
    public boolean allowWatt;
    public double ref1_male;
    public double ref2_male;
    public double ref1_female;
    public double ref2_female;
    public int cm;

    /**
     * The parameters come in the order ref1_male, ref1_female, ref2_male, ref2_female, which
     * differs from the field order. Callers must pass both ref1 values before the ref2 values.
     */
    public SportsItem(int id, String name, boolean allowTime, boolean allowKm, boolean allowM,
                      boolean allowHm, boolean allowGPS, boolean allowAnzahl, boolean allowSets,
                      boolean allowWatt, double ref1_male, double ref1_female, double ref2_male,
                      double ref2_female, int cm){

        this.id=id;
        this.name = name;
        this.allowTime = allowTime;
        this.allowKm = allowKm;
        this.allowM = allowM;
        this.allowHm = allowHm;
        this.allowGPS = allowGPS;
        this.allowAnzahl = allowAnzahl;
        this.allowSets = allowSets;
        this.allowWatt = allowWatt;
        this.ref1_male = ref1_male;
        this.ref2_male = ref2_male;
        this.ref1_female = ref1_female;
        this.ref2_female = ref2_female;
        this.cm = cm;
    }

    /**
     * Only the name is returned, so widgets that render items through toString, such as an
     * ArrayAdapter, show just the sport name.
     */
    @Override
    public String toString()
    {
        return name;
    }
}
