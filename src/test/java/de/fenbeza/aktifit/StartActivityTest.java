/*
 * Tests the first-start form. Its values are stored as the user's first entry and unit, a later
 * start skips the form and goes to the main screen, the lb and ft/in path stores and shows its own
 * values, and switching units converts what the form shows. Each test presses the start button or
 * toggles, then reads the stored rows and the unit back. assertMainOpened checks which screen came
 * next, and selected checks which toggle looks active.
 */
package de.fenbeza.aktifit;

import static de.fenbeza.aktifit.AppSteps.pick;
import static de.fenbeza.aktifit.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.activities.SettingsActivity;
import de.fenbeza.aktifit.activities.StartActivity;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1);

    @Test
    public void firstStartStoresTheFormAndALaterStartGoesStraightToMain() {
        // The form's untouched defaults are stored: 170 cm, 80 kg, a desired 75 kg and gender 1.
        StartActivity start = AppSteps.firstStart();

        BMI b = db.getLastRow().get(0);
        assertEquals(170, b.Height, 0);
        assertEquals(80.0, b.Weight, 0);
        assertEquals(75.0, b.DesiredWeight, 0);
        assertEquals(1, db.getUser(0).Gender);
        assertTrue(Functions.useUnitKilograms(start));
        assertMainOpened(start);

        // Once an entry exists, the start screen forwards to main at once, and the row count stays
        // at 1.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertMainOpened(later);
        assertEquals(1, db.getCount());
    }

    @Test
    public void poundsAndFeetWayIsStoredAndShownInTheSettings() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.inputUnitLBS).performClick();
        start.findViewById(R.id.inputGenderFemale).performClick();
        // The default 170 cm shows as 5' 7" once lb is chosen.
        assertEquals("5' 7\"", text(start, R.id.inputHeight));
        pick(start, R.id.inputWeight, 150, 0);
        pick(start, R.id.inputDesiredWeight, 140, 0);
        start.findViewById(R.id.startButton).performClick();
        // Idling runs the work the start button posted before the database is read.
        ShadowLooper.idleMainLooper();

        BMI b = db.getLastRow().get(0);
        // In lb mode the height is stored as feet and inches, and the weights are stored as picked
        // in lb, not converted to kg.
        assertEquals(5, b.Height_ft);
        assertEquals(7, b.Height_inch);
        assertEquals(150.0, b.Weight, 0);
        assertEquals(140.0, b.DesiredWeight, 0);
        assertEquals(2, db.getUser(0).Gender);
        assertFalse(Functions.useUnitKilograms(start));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("lb", text(settings, R.id.labelUnitKG));
        assertEquals("5' 7\"", text(settings, R.id.inputHeight));
        // The stored desired weight of 140 lb is shown with one decimal and a comma.
        assertEquals("140,0", text(settings, R.id.inputDesiredWeight));
        assertTrue(selected(settings.findViewById(R.id.inputGenderFemale)));
        assertFalse(selected(settings.findViewById(R.id.inputGenderMale)));
    }

    /** The shown values are converted on each switch, and a stored lb unit opens the form in lb. */
    @Test
    public void unitSwitchConvertsTheShownValuesBothWays() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.inputUnitLBS).performClick();
        assertEquals("ft/in", text(start, R.id.labelUnitCM));
        assertEquals("lb", text(start, R.id.labelUnitKG2));
        // 80 kg is 176.368 lb, shown as 176,4. 75 kg is 165.345 lb, shown as 165,3.
        assertEquals("176,4", text(start, R.id.inputWeight));
        assertEquals("165,3", text(start, R.id.inputDesiredWeight));
        pick(start, R.id.inputHeight, 6, 0);

        start.findViewById(R.id.inputUnitKG).performClick();
        assertEquals("kg", text(start, R.id.labelUnitKG));
        // The picked 6 ft 0 in is 182.88 cm, floored to 182. The lb weights convert back to 80,0
        // and 75,0.
        assertEquals("182", text(start, R.id.inputHeight));
        assertEquals("80,0", text(start, R.id.inputWeight));
        assertEquals("75,0", text(start, R.id.inputDesiredWeight));

        // With lb stored before the form is built, the new form opens in lb with the defaults
        // converted.
        Functions.saveUnitKilograms(start, false);
        StartActivity lb = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("5' 7\"", text(lb, R.id.inputHeight));
        assertEquals("176,4", text(lb, R.id.inputWeight));
        assertTrue(selected(lb.findViewById(R.id.inputUnitLBS)));
    }

    private static void assertMainOpened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // The next started activity must be MainActivity, and the form must be finishing.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** A toggle is selected when it has the edittext_active background. */
    private static boolean selected(View v) {
        GradientDrawable active = (GradientDrawable) v.getContext().getDrawable(R.drawable.edittext_active);
        // Only the fill colours are compared. The casts throw if either background is not a
        // GradientDrawable.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() == active.getColor().getDefaultColor();
    }
}
