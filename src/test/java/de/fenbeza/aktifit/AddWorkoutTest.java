/*
 * Drives the add-workout screen in Robolectric the way a user would. Each form test first runs the
 * first-start flow, builds AddActivity, picks a sport through the autocomplete dropdown, fills the
 * form through its dialogs and saves. It then checks the overlay, the database or the list that
 * MainActivity shows. Most clicks are followed by idling the paused main looper, so that posted
 * work such as dialog commits, filter results and the overlay runs before the assertions. The
 * set-row helpers index into row_sets_list, where rows alternate with dividers, and one test calls
 * the sports filter directly by reflection.
 */
package de.fenbeza.aktifit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import de.fenbeza.aktifit.activities.AddActivity;
import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.utils.AutoCompleteAdapterSports;
import de.fenbeza.aktifit.utils.DBHandler;

/** Jobs 3 and 4: the workout form; AddActivity's set rows and minimum-sets check. */
@RunWith(RobolectricTestRunner.class)
public class AddWorkoutTest {

    /** Job 3: Running, medium effort, 30 min, 5.5 km, yesterday 08:15: saved, 400 kcal, listed. */
    @Test
    public void addTimeDistanceWorkout() throws Exception {
        // firstStart also clears DBHandler's static helper, so this test starts on a fresh
        // database holding only the default user.
        AppSteps.firstStart();
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        pickSport(add, "Run", "Running");

        // Clicking high and then medium checks that the later choice replaces the earlier one; the
        // 400 kcal asserted below is what FunctionsTest expects for the same sport at effort 2 for
        // 30 minutes.
        add.findViewById(R.id.effort_high).performClick();
        add.findViewById(R.id.effort_medium).performClick();
        add.findViewById(R.id.minutesPickerButton).performClick();
        // Hour 0 and minute 30 make the 30-minute duration that the list later shows as "30min".
        pickNumbers(R.id.hourPicker, 0, R.id.minutesPicker, 30);
        ((EditText) add.findViewById(R.id.etKilometers)).setText("5.5");

        // Calendar.add with DATE -1 rolls back across month and year ends, so "yesterday" is a
        // valid day even on the 1st.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        add.findViewById(R.id.datePickerButton).performClick();
        // The dialog fragment is only committed once the looper runs, and before that
        // findFragmentByTag would return null.
        idle();
        DatePickerDialog date = (DatePickerDialog) picker(add, "datepicker");
        // The day is set through the picker's callback and then confirmed with its done button, as
        // a user's taps would do it.
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        add.findViewById(R.id.timePickerButton).performClick();
        idle();
        DialogFragment time = picker(add, "timepicker");
        ((RadialPickerLayout) time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(8, 15);
        time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        idle();

        add.findViewById(R.id.save_button).performClick();
        // Advancing the looper's clock by two seconds runs delayed posts as well as the ones due
        // now, so the overlay is showing by the time it is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, add.findViewById(R.id.addOverlay).getVisibility());
        // The overlay labels are read through the decor view and joined with a space, so one
        // assertion checks both the sport name and the kcal.
        assertEquals("Running 400", text(add.getWindow().getDecorView(), R.id.addOverlaySports) + " "
                + text(add.getWindow().getDecorView(), R.id.addOverlayKalories));

        add.findViewById(R.id.addOverlay).performClick();
        // The shadow records the started intent instead of launching it, so MainActivity is then
        // built from that intent by hand.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout list = main.findViewById(R.id.list);
        // Exactly one list entry is expected, because the database holds only the workout just
        // saved.
        assertEquals(1, list.getChildCount());
        // The day header uses the default locale's weekday and month names; only the date part of
        // day matters here, not its time.
        String headline = new SimpleDateFormat("EEEE, dd. MMMM").format(day.getTime());
        assertEquals(headline + " Running 08:15 o'clock 30min, 5.5km 400kcal", text(list, R.id.timestamp) + " "
                + text(list, R.id.name) + " " + text(list, R.id.time) + " " + text(list, R.id.options) + " "
                + text(list, R.id.kcal));
    }

    /** Job 4: Bench press set rows from the dialogs, + copies, remove renumbers, no set: toast. */
    @Test
    public void addSetsWorkout() throws Exception {
        AppSteps.firstStart();
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        pickSport(add, "Bench", "Bench press");
        // A sport with sets starts with one default row: number 1, 20,0 kg shown with a decimal
        // comma, and 50 repeats.
        assertEquals("1 20,0 50", rowText(add, 0));

        // Column 3 is the remove button; removing the only row leaves none, so the save below must
        // refuse.
        cell(add, 0, 3).performClick();
        add.findViewById(R.id.save_button).performClick();
        assertEquals("Please add at least one set", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything is stored, so the workout table stays empty.
        assertEquals(0, new DBHandler(add).getAllRowsWorkouts().size());

        // The + button is the first child of row_sets_addButton.
        View plus = ((LinearLayout) add.findViewById(R.id.row_sets_addButton)).getChildAt(0);
        plus.performClick();
        cell(add, 0, 1).performClick();
        // Picker values 62 and 5 make the kilograms 62,5 shown in the row.
        pickNumbers(R.id.numberPicker1, 62, R.id.numberPicker2, 5);
        cell(add, 0, 2).performClick();
        // An id of 0 tells pickNumbers that the repeats dialog has only one picker to set.
        pickNumbers(R.id.numberPicker1, 12, 0, 0);
        plus.performClick();
        plus.performClick();
        // Each + copies the values of the last row and numbers the new row one higher, so the
        // third row reads 3, 62,5 and 12.
        assertEquals("3 62,5 12", rowText(add, 2));
        cell(add, 1, 3).performClick();
        // Two rows remain after the removal, and with their dividers that makes four children.
        assertEquals(4, ((LinearLayout) add.findViewById(R.id.row_sets_list)).getChildCount());
        // The former third row is renumbered 2 after the second row is removed.
        assertEquals("2 62,5 12", rowText(add, 1));

        add.findViewById(R.id.save_button).performClick();
        // The workout is at index 0 because it is the only one stored; kilograms come back as a
        // double, so they print as 62.5 with a dot.
        Workout saved = new DBHandler(add).getAllRowsWorkouts().get(0);
        assertEquals("Bench press 2 62.5x12", saved.name + " " + saved.workout_set.size() + " "
                + saved.workout_set.get(1).kilograms + "x" + saved.workout_set.get(1).repeats);
    }

    /** Typing on while the last suggestions are still to be shown: each pass keeps its own list. */
    @Test
    public void suggestionsOfOnePassStayWhenTheNextRuns() throws Exception {
        // The adapter gets an empty list, yet the first pass yields Running, so the suggestions
        // asserted below do not come from this list.
        AutoCompleteAdapterSports adapter = new AutoCompleteAdapterSports(RuntimeEnvironment.getApplication(),
                R.layout.autocomplete_list_sports, new ArrayList<SportsItem>());
        Filter filter = adapter.getFilter();
        // performFiltering is protected in Filter; calling it through reflection runs one pass on
        // the test thread and returns its FilterResults without publishing them.
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Object run = pass.invoke(filter, "Run");
        // The second pass runs while the first pass's result object is still held; if the two
        // passes shared one result object, the check below would find Bench instead.
        pass.invoke(filter, "Bench");
        assertEquals("[Running]", run.getClass().getField("values").get(run).toString());
    }

    /** Types into the sport field and taps the suggestion of the dropdown. */
    private static void pickSport(AddActivity add, String typed, String name) throws InterruptedException {
        // Focus is needed so that the text typed into the field starts filtering and shows the
        // dropdown.
        AutoCompleteTextView actv = add.findViewById(R.id.activity);
        actv.requestFocus();
        actv.setText(typed);
        // Filtering finishes off the main thread, so this polls until the adapter holds exactly
        // the one expected suggestion.
        waitFor(() -> actv.getAdapter().getCount() == 1 && name.equals(actv.getAdapter().getItem(0).toString()));
        // The dropdown may already be open once the results are published; it is opened only when
        // it is not.
        if (!actv.isPopupShowing()) {
            actv.showDropDown();
        }
        // A short idle lets the popup lay out before its item is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The latest ListPopupWindow is the autocomplete dropdown, and clicking item 0 picks the
        // sport just as the user's tap would.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        idle();
    }

    /**
     * Set-row rules: repeats-only sports hide the weight; numbers follow removals; another sport
     * starts afresh; with no row left + uses the defaults; a sport without sets saves with none;
     * editing it, a sport with sets starts with the default row.
     */
    @Test
    public void setRowRules() throws Exception {
        AppSteps.firstStart();
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        pickSport(add, "Push", "Push-ups");
        // Push-ups count only repeats, so the container of the kg cell is hidden.
        assertEquals(View.GONE, ((View) cell(add, 0, 1).getParent()).getVisibility());
        View plus = ((LinearLayout) add.findViewById(R.id.row_sets_addButton)).getChildAt(0);
        plus.performClick();
        plus.performClick();
        cell(add, 0, 3).performClick();
        plus.performClick();
        // Two + clicks, removing row 0 and one more + leave three rows; the last is numbered 3 and
        // still has the default values.
        assertEquals("3 20,0 50", rowText(add, 2));

        pickSport(add, "Bench", "Bench press");
        // Picking another sport rebuilds the rows: one row plus its divider and a single + button.
        assertEquals("2 1", ((LinearLayout) add.findViewById(R.id.row_sets_list)).getChildCount() + " "
                + ((LinearLayout) add.findViewById(R.id.row_sets_addButton)).getChildCount());
        assertEquals(View.VISIBLE, ((View) cell(add, 0, 1).getParent()).getVisibility());
        cell(add, 0, 3).performClick();
        ((LinearLayout) add.findViewById(R.id.row_sets_addButton)).getChildAt(0).performClick();
        // When no row is left, + falls back to the default values and numbers the new row 1.
        assertEquals("1 20,0 50", rowText(add, 0));

        pickSport(add, "Walk", "Walking");
        // Walking has no sets, so the whole sets section is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.row_sets).getVisibility());
        add.findViewById(R.id.save_button).performClick();
        // No toast was shown, so the minimum-sets check does not apply to a sport without sets.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("Walking", new DBHandler(add).getAllRowsWorkouts().get(0).name);

        Intent edit = new Intent(add, AddActivity.class)
                .putExtra("workoutObject", new DBHandler(add).getAllRowsWorkouts().get(0));
        // Passing the stored workout as the "workoutObject" extra opens the form in edit mode.
        AddActivity again = Robolectric.buildActivity(AddActivity.class, edit).setup().get();
        pickSport(again, "Bench", "Bench press");
        // Switching the edited workout to a sport with sets starts from the default row, not from
        // the saved empty set list.
        assertEquals("1 20,0 50", rowText(again, 0));
        again.findViewById(R.id.save_button).performClick();
        Workout saved = new DBHandler(add).getAllRowsWorkouts().get(0);
        assertEquals("Bench press 1", saved.name + " " + saved.workout_set.size());
    }

    /** Sets the pickers of the open number dialog (the second if its id is not 0) and confirms. */
    private static void pickNumbers(int id1, int value1, int id2, int value2) {
        // The dialog opened by the click just before is the latest one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(id1)).setValue(value1);
        if (id2 != 0) {
            ((NumberPicker) d.findViewById(id2)).setValue(value2);
        }
        // buttonSet writes the picker values back into the cell that was clicked.
        d.findViewById(R.id.buttonSet).performClick();
    }

    /** Column col (0 number, 1 kg, 2 repeats, 3 remove) of set row i; rows alternate with dividers. */
    private static View cell(AddActivity add, int i, int col) {
        // Index 2 * i skips the divider that follows each row.
        LinearLayout row = (LinearLayout) ((LinearLayout) add.findViewById(R.id.row_sets_list)).getChildAt(2 * i);
        // Each column is a LinearLayout that wraps the clickable view.
        return ((LinearLayout) row.getChildAt(col)).getChildAt(0);
    }

    /**
     * Joins number, kg and repeats as shown, for example "1 20,0 50"; the remove column is left
     * out.
     */
    private static String rowText(AddActivity add, int i) {
        return ((TextView) cell(add, i, 0)).getText() + " " + ((TextView) cell(add, i, 1)).getText() + " "
                + ((TextView) cell(add, i, 2)).getText();
    }

    /**
     * Returns null if the dialog with this tag has not been committed yet.
     */
    private static DialogFragment picker(AddActivity add, String tag) {
        return (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Works on any view subtree, including the decor view used for the overlay.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only the tasks that are due now; delayed posts need idleFor.
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each try advances the looper's clock by 20 ms and sleeps 10 ms of real time, giving the
        // background filter thread time to finish; it gives up after 200 tries.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checking once more after the loop gives a clear failure message when the time runs out.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
