package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart (not served at the API the app calls): compile-only, nothing in the
 * app reaches it at run time. Only the members that ProtocolFragment and CustomMarkerView name.
 */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void removeAllLimitLines() {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGridLineWidth(float width) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setGridColor(int color) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setLabelsToSkip(int count) {
    }

    public void setTextColor(int color) {
    }
}
