/*
 * Drives the weight screens through Robolectric against the app's database: setUp runs the
 * first-start flow and back-dates its single entry by four days, then each test adds entries
 * through AddBMIActivity, reads the overlay texts and the jingle loaded by the media player, and
 * checks the weight log and DBHandler. Entries are dated three, two and one day back, so each new
 * one is newer than the one before. The helpers reopen MainActivity on the log tab, open the form
 * it starts, set the weight in the two-picker dialog and press save, idling the main looper where
 * posted work must finish.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.fenbeza.aktifit.activities.AddBMIActivity;
import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.DBHandler;

/** Jobs 9 and 10: add a weight entry (with its overlay and jingle), edit and remove one. */
@RunWith(RobolectricTestRunner.class)
public class AddWeightTest {

    /**
     * One day in milliseconds; the long factor keeps the product from overflowing int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Every shadow player created, in creation order, so a test can read which sound was loaded
     * and whether it started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private DBHandler db;

    @Before
    public void setUp() {
        // Gives every data source 500 ms of media and no preparation delay, so the app's jingles
        // can be loaded and started under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppSteps.firstStart(); // 80,0 kg, desired 75,0 kg
        db = new DBHandler(RuntimeEnvironment.getApplication());
        // First start leaves exactly one entry, so get(0) is that entry.
        BMI first = db.getLastRow().get(0);
        first.Created = new Date(System.currentTimeMillis() - 4 * DAY); // older than what follows
        db.updateBMI(first);
    }

    @Test
    public void addWeightShowsStepTowardGoalPlaysJingleAndReturnsToLog() {
        MainActivity main = openWeightLog(null);
        main.findViewById(R.id.weightButtonAdd).performClick();
        AddBMIActivity add = Robolectric.buildActivity(AddBMIActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // 78,5 kg against the 80,0 kg start entry: 80,0 − 78,5 = 1,5 lost, and 78,5 − 75,0 = 3,5
        // left.
        pickWeight(add, 78, 5);
        save(add);

        assertEquals(View.VISIBLE, add.findViewById(R.id.addOverlay).getVisibility());
        assertEquals("Well done!", text(add, R.id.addOverlayHeadline));
        assertEquals("Since your last entry you lost 1,5 kg.\n\nOnly 3,5 kg left to your desired weight.",
                text(add, R.id.addOverlayContent));
        // A loss loads the weight-loss jingle in the first player created.
        assertEquals(R.raw.jingle_weightloss, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Tapping the overlay starts MainActivity, which is then built from that intent.
        add.findViewById(R.id.addOverlay).performClick();
        MainActivity back = openWeightLog(shadowOf(add).getNextStartedActivity());
        // The return intent lands on tab index 2, the log.
        assertEquals(2, ((ViewPager) back.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = back.findViewById(R.id.listProtocol);
        // The start entry plus the new one; the newest is row 0, and its trend is the change
        // against the previous entry.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("78,5", ((TextView) row.findViewById(R.id.kg)).getText().toString());
        assertEquals("-1,5", ((TextView) row.findViewById(R.id.tendenz)).getText().toString());
    }

    @Test
    public void overlayTellsOfNoChangeAwayFromGoalAndGoalReached() {
        // Three days back, still newer than the start entry: 80,0 equals the last 80,0, and 80,0 −
        // 75,0 leaves 5,0.
        AddBMIActivity same = insert(80, 0, 3);
        assertEquals("Your weight stayed the same", text(same, R.id.addOverlayHeadline));
        assertEquals("Only 5,0 kg left to your desired weight.", text(same, R.id.addOverlayContent));

        // 82,0 is a gain of 2,0 over the last entry, and 82,0 − 75,0 leaves 7,0.
        AddBMIActivity away = insert(82, 0, 2);
        assertEquals("Your weight has changed", text(away, R.id.addOverlayHeadline));
        assertEquals("Only 7,0 kg left to your desired weight.", text(away, R.id.addOverlayContent));
        // Neither an unchanged weight nor a gain started a player.
        assertTrue(players.isEmpty());

        // From 82,0 down to 75,0 is a loss of 7,0 that meets the desired weight exactly, which
        // picks the success jingle instead.
        AddBMIActivity goal = insert(75, 0, 1);
        assertEquals("Well done!", text(goal, R.id.addOverlayHeadline));
        assertEquals("Since your last entry you lost 7,0 kg.\n\nYou reached your desired weight of 75,0 kg!",
                text(goal, R.id.addOverlayContent));
        assertEquals(R.raw.jingle_weight_success, players.get(0).getSourceResId());
        // The start entry plus the three inserts.
        assertEquals(4, db.getCount());
    }

    @Test
    public void editAndRemoveEntryButNeverTheLastOne() {
        insert(79, 0, 1);
        // Dated one day back, the 79,0 entry is newer than the start entry and heads the log.
        AddBMIActivity form = editFromLog(0); // the newest entry: 79,0
        // The log passes the entry's database id as the extra "id", used below to look the row up
        // again.
        int id = form.getIntent().getIntExtra("id", 0);
        assertEquals("79,0", text(form, R.id.inputWeight));
        assertEquals("170", text(form, R.id.inputHeight));
        assertEquals(View.VISIBLE, form.findViewById(R.id.buttonRemove).getVisibility());

        pickWeight(form, 79, 4);
        save(form);
        // After an edit the form starts MainActivity with extra currentTab 3.
        assertEquals(3, shadowOf(form).getNextStartedActivity().getIntExtra("currentTab", 0));
        assertEquals(79.4, db.getBMI(id).Weight, 0.001);
        // Editing rewrites the row in place, so the count stays 2.
        assertEquals(2, db.getCount());

        editFromLog(0).findViewById(R.id.buttonRemove).performClick();
        assertEquals(1, db.getCount());
        assertNull(db.getBMI(id));

        AddBMIActivity last = editFromLog(0);
        // With one entry left the remove button shows this text, and its click deletes nothing.
        assertEquals("The last entry cannot be removed", text(last, R.id.buttonRemove));
        last.findViewById(R.id.buttonRemove).performClick();
        assertEquals(1, db.getCount());
    }

    /** Taps the entry at that position in the weight log and opens the form it asks for. */
    private static AddBMIActivity editFromLog(int position) {
        MainActivity main = openWeightLog(null);
        ((ListView) main.findViewById(R.id.listProtocol)).performItemClick(null, position, 0);
        // The list click starts AddBMIActivity; the test builds the form from that intent.
        return Robolectric.buildActivity(AddBMIActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Saves a new entry with the given weight, dated the given number of days back. */
    private AddBMIActivity insert(int whole, int tenth, int daysAgo) {
        // Built without an intent, the form adds a new entry.
        AddBMIActivity add = Robolectric.buildActivity(AddBMIActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // The month comes zero-based from Calendar, matching what onDateSet takes.
        add.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        pickWeight(add, whole, tenth);
        save(add);
        return add;
    }

    private static void pickWeight(Activity a, int whole, int tenth) {
        a.findViewById(R.id.inputWeight).performClick();
        // The tap opens the number dialog; for a comma-decimal weight it holds whole units in
        // numberPicker1 and tenths in numberPicker2.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(whole);
        ((NumberPicker) d.findViewById(R.id.numberPicker2)).setValue(tenth);
        d.findViewById(R.id.buttonSet).performClick();
    }

    private static void save(Activity a) {
        ArrayList<View> found = new ArrayList<>();
        // The save control is found by its label text, and the first match is clicked.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.text_save),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs what the click posted to the main looper before the test reads views or the
        // database.
        ShadowLooper.idleMainLooper();
    }

    private static MainActivity openWeightLog(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        if (intent == null) {
            // Without an intent the screen is moved to navigation item 2, the weight log, and the
            // looper idled again so the tab loads.
            main.getSupportActionBar().setSelectedNavigationItem(2);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
