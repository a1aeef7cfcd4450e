/*
 * Tests the weight log page of the main screen against entries written straight into the database
 * through DBHandler. Each test seeds rows, builds a fresh MainActivity with openWeightLog, and
 * reads the protocol list, the development text or the chart's LineSets. Building a second
 * activity checks that a chart range chosen by a button survives a restart. add copies the latest
 * row, so a row must already exist, which is why the tests that use it start with
 * AppSteps.firstStart.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.chart.model.LineSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.fragments.ProtocolFragment;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

/** Job 8: the weight log tab (page 3 of the main screen). */
@RunWith(RobolectricTestRunner.class)
public class WeightLogTest {

    /**
     * Milliseconds per day. The 24L makes the product long, so 70 * DAY (6,048,000,000) does not
     * overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Entries, trend, development, chart ranges kept across a restart; a reload after an edit. */
    @Test
    public void entriesWithTrendDevelopmentAndChartRangeKeptAcrossRestart() throws Exception {
        AppSteps.firstStart(); // today: 80,0 kg
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        add(db, 70, 79.0);
        add(db, 2, 79.0);
        add(db, 1, 81.5);

        // With four entries, 80,0 today, 81,5 one day ago, 79,0 two days ago and 79,0 seventy days
        // ago, each row's trend is its weight minus the next older one: 80,0 − 81,5 = −1,5, 81,5 −
        // 79,0 = +2,5, 79,0 − 79,0 = +-0. The oldest row has nothing to compare with.
        MainActivity main = openWeightLog();
        ListView list = main.findViewById(R.id.listProtocol);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("80,0", text(list, 0, R.id.kg));
        assertEquals("-1,5", text(list, 0, R.id.tendenz));
        assertEquals("+2,5", text(list, 1, R.id.tendenz));
        assertEquals("+-0", text(list, 2, R.id.tendenz));
        assertEquals("", text(list, 3, R.id.tendenz));
        // Development is newest minus oldest: 80,0 − 79,0 = +1,0 kg.
        assertEquals("+1,0 kg", ((TextView) main.findViewById(R.id.tvDifferenceKilogram)).getText().toString());
        assertEquals(4, weights(main).size()); // "all" from 72 days: 3 months back → 4 month slots
        assertEquals(80f, weights(main).getValue(3), 0); // this month: today's entry

        main.findViewById(R.id.buttonYear).performClick(); // 12 months
        assertEquals(12, weights(main).size());
        // A new activity reads the saved range, so the year view's 12 slots come back.
        assertEquals(12, weights(openWeightLog()).size());

        // an edited entry (result code 2): the tab loads again
        AppSteps.fragment(main, ProtocolFragment.class).onActivityResult(1, 2, null);
        // The add button row holds exactly one child after the reload.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.row_bmi_addButton)).getChildCount());
    }

    @Test
    public void singleEntryHidesDevelopmentAndEachRangeChoiceIsKept() throws Exception {
        AppSteps.firstStart(); // one entry, today: 80,0 kg
        MainActivity main = openWeightLog();
        // With one entry there is nothing to compare, so the development block is gone.
        assertEquals(View.GONE, main.findViewById(R.id.layout_weight_development).getVisibility());
        assertEquals(80f, weights(main).getValue(2), 0); // "all": today is the third slot

        main.findViewById(R.id.buttonLastDays).performClick();
        // The stored preference value, not the button name, decides the range shown after a
        // restart; here it gives 31 daily slots with today last.
        assertEquals("month", chartPref());
        LineSet days = weights(openWeightLog());
        assertEquals(31, days.size());
        assertEquals(80f, days.getValue(30), 0);

        main.findViewById(R.id.buttonMonth).performClick();
        assertEquals("all", chartPref());
        assertEquals(3, weights(openWeightLog()).size());
    }

    @Test
    public void bmi25LineUsesTheLatestHeightInAllAndYearRange() throws Exception {
        // Imperial units are set before any row exists, so the stored weights 190 and 200 are
        // pounds and the heights are feet.
        Functions.saveUnitKilograms(RuntimeEnvironment.getApplication(), false); // lb, ft/in
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        BMI b = new BMI();
        b.DesiredWeight = 185;
        b.Height_ft = 5;
        b.Weight = 190;
        b.Created = new Date(System.currentTimeMillis() - 10 * DAY);
        db.addBMI(b); // 5' 0"
        b.Height_ft = 6;
        b.Weight = 200;
        b.Created = new Date();
        db.addBMI(b); // latest: 6' 0" = 182,88 cm, BMI 25 at 83,6 kg = 184,3 lb

        MainActivity main = openWeightLog(); // "all"
        // Index 1 is the first BMI bound after the desired weight line. It uses the latest row's 6
        // ft height, not the older 5 ft one, within 0.1 lb.
        assertEquals(184.3f, lines(main).get(1).getValue(0), 0.1f);
        main.findViewById(R.id.buttonYear).performClick();
        assertEquals(184.3f, lines(main).get(1).getValue(0), 0.1f);
    }

    private static String chartPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("de.fenbeza.aktifit",
                Context.MODE_PRIVATE).getString("de.fenbeza.aktifit.chart", null);
    }

    private static void add(DBHandler db, int daysAgo, double weight) {
        // get(0) on an empty result fails, so a first row must exist. Copying it keeps its other
        // fields, such as height, for the new entry.
        BMI b = db.getLastRow().get(0);
        b.Weight = weight;
        b.Created = new Date(System.currentTimeMillis() - daysAgo * DAY);
        db.addBMI(b);
    }

    private static MainActivity openWeightLog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-thread work so the activity has finished setting up before the tab
        // changes.
        ShadowLooper.idleMainLooper();
        // Navigation item 2 is the third page, the weight log.
        main.getSupportActionBar().setSelectedNavigationItem(2);
        // Lets the page's loading run before the caller reads its views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate and fill a new row.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The weight chart's lines: desired weight, the BMI bounds within range, the weights last. */
    private static List<LineSet> lines(MainActivity main) throws Exception {
        return AppSteps.lines(main.findViewById(R.id.linechart_month));
    }

    private static LineSet weights(MainActivity main) throws Exception {
        List<LineSet> sets = lines(main);
        // The weight line is the last set, whatever number of BMI lines comes before it.
        return sets.get(sets.size() - 1);
    }
}
