package de.fenbeza.aktifit.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the asset font Roboto-Light.ttf. It can be built from code with a Context, or
 * used in layouts through the (Context, AttributeSet) constructor.
 */
public class TextView_Roboto extends TextView {

    private static final String FONT = "Roboto-Light.ttf";

    /**
     * Typeface.createFromAsset reads the file each time, so the font is loaded once and shared.
     */
    private static Typeface typeface;

    public TextView_Roboto(Context context) {
        super(context);
        init(context);
    }

    public TextView_Roboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout editor cannot read the app's assets, so it shows the default font there.
        if (isInEditMode()) {
            return;
        }
        setTypeface(getRoboto(context));
    }

    private static synchronized Typeface getRoboto(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT);
        }
        return typeface;
    }
}
