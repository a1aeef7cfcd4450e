package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart (not served at the API the app calls): compile-only, nothing in the
 * app reaches it at run time. Only the members that ProtocolFragment and CustomMarkerView name.
 */
public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
