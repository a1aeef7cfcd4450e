package de.fenbeza.aktifit.utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import de.fenbeza.aktifit.R;

/**
 * Chart marker showing the highlighted entry's value followed by a unit.
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    private String unit = "kcal";

    private boolean parseToInt = true;

    public CustomMarkerView (Context context, int layoutResource, String _unit, boolean _parseToInt) {
        super(context, layoutResource);
        // this markerview only displays a textview
        tvContent = (TextView) findViewById(R.id.tvContent);

        this.unit = _unit;
        this.parseToInt = _parseToInt;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (parseToInt) {
            // The cast truncates toward zero, for example 12.9 shows as "12 kcal".
            Integer i = (int) e.getVal();
            tvContent.setText(i + " " + unit); // set the entry-value as the display text

        }
        else {
            tvContent.setText(e.getVal() + " " + unit); // set the entry-value as the display text
        }

    }

    /**
     * Example: a 80 px wide marker returns -40.
     */
    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    /**
     * Shifting up by the full height puts the marker's bottom edge at the value.
     */
    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
