package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/*
 * Stand-in for MPAndroidChart (not served at the API the app calls): compile-only, nothing in the
 * app reaches it at run time. Only the members that ProtocolFragment and CustomMarkerView name.
 */
public class YAxis {

    public void setEnabled(boolean enabled) {
    }

    public void removeAllLimitLines() {
    }

    public void setGridLineWidth(float width) {
    }

    public void setGridColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
