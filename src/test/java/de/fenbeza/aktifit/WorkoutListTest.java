/*
 * Tests the workout list on the main screen, and editing and deleting a workout through
 * AddActivity. Workouts are saved straight into the database with the add helper. The tests then
 * build a fresh MainActivity and read the rows it appended to its LinearLayout. openFirstListed
 * taps the top row, takes the Intent it starts and builds AddActivity from that Intent. Saving or
 * deleting in that form is checked by reading the database again through DBHandler.
 */
package de.fenbeza.aktifit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import de.fenbeza.aktifit.activities.AddActivity;
import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.adapters.WorkoutAdapter;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.classes.WorkoutSet;
import de.fenbeza.aktifit.utils.DBHandler;

/** Jobs 5 and 6: the workout list on the Workouts tab, editing and deleting a listed workout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutListTest {

    /**
     * Job 6: newest first, a headline on each day's first workout, set rows or a summary row; rows
     * appended to the adapter.
     */
    @Test
    public void listsWorkoutsNewestFirst() {
        AppSteps.firstStart();
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any workout exists, the placeholder is shown and its add button starts
        // AddActivity.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_nothing_to_show).getVisibility());
        empty.findViewById(R.id.buttonAdd).performClick();
        assertEquals(AddActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // Three workouts are saved: running yesterday at 10:00 with 5 km, walking today at 9:00,
        // and bench press today at 18:00 with two sets.
        add(2, 2, 1, 10, 5);
        add(1, 2, 0, 9, 0);
        add(11, 2, 0, 18, 0, new WorkoutSet(0, 62.5, 10, 0), new WorkoutSet(0, 60, 8, 0));
        // Only an activity built after the saves shows the three rows.
        LinearLayout list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);

        assertEquals(3, list.getChildCount());
        assertEquals("Bench press Walking Running", text(list, 0, R.id.name) + " " + text(list, 1, R.id.name)
                + " " + text(list, 2, R.id.name));
        // Only the first workout of each day shows the date headline: rows 0 and 2, not row 1,
        // which shares today with row 0.
        assertEquals(View.VISIBLE + " " + View.GONE + " " + View.VISIBLE, headlineShown(list, 0) + " "
                + headlineShown(list, 1) + " " + headlineShown(list, 2));
        assertEquals(headline(1), text(list, 2, R.id.timestamp));
        assertEquals("18:00 o'clock", text(list, 0, R.id.time));

        // A workout with sets shows one row per set in place of the summary.
        LinearLayout sets = list.getChildAt(0).findViewById(R.id.linearLayoutSets);
        assertEquals(2, sets.getChildCount());
        assertEquals("8 x 60,0kg", ((TextView) sets.getChildAt(1).findViewById(R.id.options)).getText().toString());
        // A workout without sets shows a duration and distance summary and its kcal.
        assertEquals("30min, 5km 400kcal", text(list, 2, R.id.options) + " " + text(list, 2, R.id.kcal));

        WorkoutAdapter more = new WorkoutAdapter(empty, new ArrayList<Workout>());
        more.addAllItems(new DBHandler(empty).getAllRowsWorkouts());
        // addAllItems adds the rows to an adapter that started empty, giving three items with
        // Running third, the same order as the list.
        assertEquals("3 Running", more.getCount() + " " + more.getItem(2).name);
    }

    /** Job 5: tap a listed workout, the form opens filled in (its effort too), save updates it; then delete it. */
    @Test
    public void editsAndDeletesWorkout() {
        AppSteps.firstStart();
        add(2, 1, 1, 10, 5);
        AddActivity edit = openFirstListed();
        // The form shows the date as dd.MM.yyyy, so the expected text is built the same way from
        // yesterday's 10:00.
        String yesterday = new SimpleDateFormat("dd.MM.yyyy").format(AppSteps.day(1, 10).getTime());
        assertEquals("Running 30 5 " + yesterday + " 10:00", text(edit, R.id.activity) + " "
                + text(edit, R.id.minutesPickerButton) + " " + text(edit, R.id.etKilometers) + " "
                + text(edit, R.id.datePickerButton) + " " + text(edit, R.id.timePickerButton));

        // The minutes button opens a picker dialog. Its set button writes 45 back to the form.
        edit.findViewById(R.id.minutesPickerButton).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.minutesPicker)).setValue(45);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSet).performClick();
        edit.findViewById(R.id.save_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        ArrayList<Workout> all = new DBHandler(edit).getAllRowsWorkouts();
        // Still one row, so saving an opened workout updates it rather than adding a second one.
        assertEquals(1, all.size());
        // After the save, duration is stored with "min" and kcal is 453.
        assertEquals("45min 453 5.0 " + yesterday + " 10:00", all.get(0).duration + " " + all.get(0).kcal + " "
                + all.get(0).kilometers + " " + all.get(0).date + " " + all.get(0).time);

        AddActivity delete = openFirstListed();
        assertEquals(View.VISIBLE, delete.findViewById(R.id.remove_button).getVisibility());
        delete.findViewById(R.id.remove_button).performClick();
        // The negative answer keeps the workout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, new DBHandler(delete).getAllRowsWorkouts().size());
        delete.findViewById(R.id.remove_button).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this workout?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the toast has been shown before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Workout deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBHandler(delete).getAllRowsWorkouts().size());
        // After the delete, the form goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the main screen, taps the first workout of the list and opens the form it asks for. */
    private static AddActivity openFirstListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.list)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tap hands the whole Workout in the "workoutObject" extra. Both tests need Running at
        // the top.
        assertEquals("Running", ((Workout) intent.getSerializableExtra("workoutObject")).name);
        return Robolectric.buildActivity(AddActivity.class, intent).setup().get();
    }

    /** Saves a workout of 30 min (sports id from assets/sports.sql, effort 1 to 3). */
    private static void add(int sportsId, int effort, int daysAgo, int hour, double km, WorkoutSet... sets) {
        Workout w = new Workout();
        w.sportsID = sportsId;
        w.Date = AppSteps.day(daysAgo, hour).getTime();
        w.duration = "30";
        w.effortType = effort;
        w.kilometers = km;
        // The sets are copied into a list; with no sets given it is empty.
        w.workout_set = new ArrayList<>(Arrays.asList(sets));
        new DBHandler(RuntimeEnvironment.getApplication()).addWorkout(w);
    }

    private static String headline(int daysAgo) {
        // Only the weekday, day and month are printed, so the hour passed to AppSteps.day does not
        // change the text.
        return new SimpleDateFormat("EEEE, dd. MMMM", Locale.getDefault()).format(AppSteps.day(daysAgo, 10).getTime());
    }

    private static int headlineShown(LinearLayout list, int row) {
        return list.getChildAt(row).findViewById(R.id.linearLayoutTimestamp).getVisibility();
    }

    private static String text(LinearLayout list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(AddActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
