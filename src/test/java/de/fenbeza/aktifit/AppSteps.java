package de.fenbeza.aktifit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import de.fenbeza.aktifit.activities.StartActivity;

/**
 * Steps that the tests share: what a user does in the app to get to the screen under test.
 */
public final class AppSteps {

    private AppSteps() {
    }

    /**
     * The first start with the form's defaults: kg/cm, male, 170 cm, 80,0 kg, desired 75,0 kg.
     * Leaves the user row and the first weight entry in the database.
     */
    public static StartActivity firstStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.startButton).performClick();
        ShadowLooper.idleMainLooper();
        return start;
    }
}
