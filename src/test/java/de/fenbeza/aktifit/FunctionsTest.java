/*
 * Checks the rules in Functions: kcal for time, distance and watt workouts and for sets, rounding,
 * and which number dialog opens for a given text. The kcal helper loads a sport's reference values
 * at an effort through DataAdapter and computes getKcal for an 80 kg user. The dialog test opens
 * NumberDialog with different texts, reads which pickers appear and what values they start with,
 * then confirms and checks the text written back. The expected numbers are those the code asserts.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.fenbeza.aktifit.adapters.DataAdapter;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.utils.Functions;

/** Rules in utils/Functions: the kcal formulas, Round and the number dialogs' layout choice. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    /** getKcal for an 80 kg user with the catalogue's reference values, branch by branch. */
    @Test
    public void kcalOfTimeDistanceAndWattWorkouts() {
        // The same sport and duration give 400 at effort 2 and 302 at effort 1; "30 min" and
        // "30min" are both read as 30 minutes.
        assertEquals(400, kcal(2, 2, "30 min", 0, 0, 0));
        assertEquals(302, kcal(2, 1, "30min", 0, 0, 0));
        assertEquals("distance without elevation rights is ignored", 400, kcal(2, 2, "30", 5, 0, 0));
        assertEquals("speed, elevation and recovery", 527, kcal(3, 2, "60", 20, 300, 0));
        assertEquals("watt", 687, kcal(3, 2, "60", 0, 0, 200));
        assertEquals("no time, no kcal", 0, kcal(11, 2, "60", 0, 0, 0));
        // A duration written as "1:30" is not read as hours and minutes; parsing it throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> kcal(2, 2, "1:30", 0, 0, 0));
    }

    /** Sets: by repeats with the body weight, or with the lifted weight; partial kcal round up. */
    @Test
    public void kcalOfRepeatsAndSets() {
        assertEquals(24, Functions.getKcalCount(70, 50, 20));
        assertEquals(3, Functions.getKcalCount(80, 40, 1));
        assertEquals(0, Functions.getKcalCount(80, 40, 0));
        // With 70 in place of the body weight, the sets formula gives the same 24 as
        // getKcalCount(70, 50, 20).
        assertEquals(24, Functions.getKcalSets(80, 50, 70, 20));
        assertEquals(9, Functions.getKcalSets(80, 40, 62.5, 10));
        // No lifted weight gives 0 kcal even with 10 repeats.
        assertEquals(0, Functions.getKcalSets(80, 40, 0, 10));
    }

    @Test
    public void round() {
        assertEquals(3.14, Functions.Round(3.14159, 2), 0);
        // 1.5 rounds to 2.0, but -1.25 rounds to -1.2, so a half rounds towards positive infinity,
        // not away from zero.
        assertEquals(2.0, Functions.Round(1.5, 0), 0);
        assertEquals(-1.2, Functions.Round(-1.25, 1), 0);
        // A negative number of places is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Functions.Round(1, -1));
    }

    /** Comma: weight dialog; ' and ": feet/inch dialog; else the one-picker dialog. */
    @Test
    public void numberDialogLayoutByText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        TextView text = new TextView(activity);
        // NumberDialog is an instance method, so a Functions object is needed.
        Functions functions = new Functions();

        functions.NumberDialog(activity, activity, "kg", 1, 350, "62,5", button, null, 9);
        // The comma splits "62,5" into picker values 62 and 5.
        assertEquals("62 5", values(ShadowDialog.getLatestDialog()));
        set(7);
        // Only the second picker changed; the first keeps 62 and the result is joined again with a
        // comma.
        assertEquals("62,7", button.getText().toString());

        functions.NumberDialog(activity, activity, "ft", 1, 8, "5' 11\"", button, null, 11);
        // The text "5' 11\"" is split into feet 5 and inches 11.
        assertEquals("5 11", values(ShadowDialog.getLatestDialog()));
        set(10);
        assertEquals("5' 10\"", button.getText().toString());

        functions.NumberDialog(activity, activity, "cm", 50, 250, "170", button, null, 9);
        // A plain number opens one picker set to that number.
        assertEquals("170", values(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSet).performClick();
        // Confirming without a change writes the same 170 back.
        assertEquals("170", button.getText().toString());

        functions.NumberDialog(activity, activity, "kg", 1, 350, "50", text, 9);
        // In the TextView overload a number without a comma still opens two pickers, with the
        // second at 0.
        assertEquals("50 0", values(ShadowDialog.getLatestDialog()));
        set(5);
        assertEquals("50,5", text.getText().toString());
    }

    private static int kcal(int sportsId, int effort, String duration, double km, double elevation, double watt) {
        // The null first argument and false last argument are passed through as they stand;
        // duration, km, elevation and watt are set on the Workout itself.
        SportsItem item = new DataAdapter(RuntimeEnvironment.getApplication())
                .getSportsItem(null, RuntimeEnvironment.getApplication(), sportsId, effort, false);
        Workout w = new Workout();
        w.duration = duration;
        w.kilometers = km;
        w.elevation = elevation;
        w.watt = watt;
        return Functions.getKcal(80, w, item);
    }

    private static String values(Dialog d) {
        NumberPicker second = d.findViewById(R.id.numberPicker2);
        // The one-picker dialog has no numberPicker2, so second is null and only the first value
        // is reported.
        int first = ((NumberPicker) d.findViewById(R.id.numberPicker1)).getValue();
        return second == null ? String.valueOf(first) : first + " " + second.getValue();
    }

    /** Sets the second picker of the open dialog and confirms. */
    private static void set(int second) {
        // The dialog opened by the last NumberDialog call is the latest one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.numberPicker2)).setValue(second);
        d.findViewById(R.id.buttonSet).performClick();
    }
}
