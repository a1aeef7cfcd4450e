package com.db.chart;

import android.content.res.Resources;

/*
 * Stand-in for the williamchart Tools class (not served at the API the app calls): only the dp to
 * pixel conversion that the app uses.
 */
public final class Tools {

    private Tools() {
    }

    /** Returns dp times the display density. */
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
