package com.db.chart.listener;

import android.graphics.Rect;

/*
 * Stand-in for the williamchart entry listener (not served at the API the app calls): told which
 * set and which point of it a tap hit, with a small Rect centred on that point.
 */
public interface OnEntryClickListener {

    void onClick(int setIndex, int entryIndex, Rect rect);
}
