/*
 * Checks the Stats tab against workouts written straight into the database: the week calorie
 * totals, the records list, the chart ranges and their stored choice, a chart point's tooltip, and
 * that leaving the screen mid-load does not crash. Workouts are added with add() before the main
 * screen starts. startMain then alternates real sleeps with main-looper idling, so the background
 * read can finish and post its results. Chart taps go through dispatchTouchEvent and idle the
 * looper, so the tooltip view is added or removed before it is checked.
 */
package de.fenbeza.aktifit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.chart.model.LineSet;
import com.db.chart.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.fragments.StatsFragment;
import de.fenbeza.aktifit.utils.DBHandler;

/** Job 7: the Stats tab. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Week kcal, records, ALL by month from 70 days back with today's workout in this month, the
     * three chart ranges kept across a restart, a point's tooltip.
     */
    @Test
    public void statsTab() throws Exception {
        AppSteps.firstStart();
        // The workouts fall today, seven days back with 1000 m, and 70 days back.
        add(2, 0, 0);
        add(4, 7, 1000);
        add(1, 70, 0);
        MainActivity main = startMain();
        // The totals are 400 kcal this week and 302 last week.
        assertEquals("400 302", text(main, R.id.kaloriesThisWeek) + " " + text(main, R.id.kaloriesLastWeek));
        LinearLayout records = main.findViewById(R.id.listRecords);
        assertEquals("Swimming", ((TextView) records.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.noRecords).getVisibility());
        // Before any click, the month button is already marked as selected.
        assertEquals(R.drawable.custom_button_small, selected(main, R.id.statsButtonMonth));

        main.findViewById(R.id.statsButtonMonth).performClick();
        LineSet months = AppSteps.lines(main.findViewById(R.id.linechart)).get(0);
        // The month button's chart groups all data by month, and its last point is the current
        // month's total.
        assertEquals(702f, months.getValue(months.size() - 1), 0);

        String[] stored = new String[3];
        int[] buttons = {R.id.statsButtonYear, R.id.statsButtonMonth, R.id.statsButtonLastDays};
        // Each click stores its range: year stores "year", month stores "all" and last days stores
        // "month". For two of the buttons the stored value differs from the button's name.
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(R.drawable.custom_button_small, selected(main, buttons[i]));
            stored[i] = main.getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE)
                    .getString("de.fenbeza.aktifit.chartStats", null);
        }
        assertEquals("year all month", String.join(" ", stored));

        // A new screen reads the stored "month" and marks the last-days button.
        MainActivity again = startMain();
        assertEquals(R.drawable.custom_button_small, selected(again, R.id.statsButtonLastDays));
        LineChartView chart = again.findViewById(R.id.linechart);
        tapHighestPoint(chart);
        // The top-most point found is the 400 kcal workout, and the tooltip is added as the
        // chart's first child.
        assertEquals("400", ((TextView) chart.getChildAt(0)).getText().toString());
        // A tap near the top-left corner, away from any point, removes the tooltip.
        tap(chart, 1, 1);
        assertEquals(0, chart.getChildCount());
    }

    /** Leaving the main screen while the tab still reads in the background: no crash. */
    @Test
    public void leavingWhileTheStatsLoad() throws Exception {
        AppSteps.firstStart();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on the background thread would not fail the test by itself, so this handler
        // records it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        View progress;
        // The read can only go on after the activity is destroyed and the lock is released.
        synchronized (DBHandler.class) { // the background read waits for the shared helper
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            progress = AppSteps.fragment(main.get(), StatsFragment.class).getView().findViewById(R.id.pB1);
            main.pause().stop().destroy();
        }
        // Up to 300 rounds of 20 ms looper time and a 10 ms real sleep, stopping early on a crash
        // or once the progress view is gone.
        for (int i = 0; i < 300 && crash.get() == null && progress.getVisibility() != View.GONE; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The earlier handler is put back before the asserts, so a failing check does not leave
        // this one in place.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash.get());
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static int selected(MainActivity main, int id) {
        // Returns the resource id the background was built from. A selected button uses
        // custom_button_small.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps row by row from the top until a tooltip opens: the top-most point is hit first. */
    private static void tapHighestPoint(LineChartView chart) {
        // Scans in 4 px steps, row by row from the top, and stops as soon as a child view appears.
        for (int y = 0; y < chart.getHeight() && chart.getChildCount() == 0; y += 4) {
            for (int x = 0; x < chart.getWidth() && chart.getChildCount() == 0; x += 4) {
                tap(chart, x, y);
            }
        }
    }

    private static void tap(LineChartView chart, float x, float y) {
        // Only an ACTION_UP event is sent, with down time and event time both 0.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of looper time lets delayed work posted by the tap run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the main screen and waits for the Stats tab's background load and its counters. */
    private static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout records = main.findViewById(R.id.listRecords);
        // A filled records list marks the end of the background load. The assert after the loop
        // fails the test if it never fills.
        for (int i = 0; i < 300 && records.getChildCount() == 0; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("stats not loaded", records.getChildCount() > 0);
        // Two more seconds of looper time let the delayed UI updates finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** A medium-effort 30 min workout of the catalogue's sport, at noon daysAgo days ago. */
    private static void add(int sportsId, int daysAgo, double meters) {
        Calendar c = Calendar.getInstance();
        // Noon keeps the entry well away from midnight, so its day is daysAgo days back at any run
        // time.
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        Workout w = new Workout();
        w.sportsID = sportsId;
        w.Date = c.getTime();
        w.duration = "30";
        w.effortType = 2;
        w.meters = meters;
        // An empty set list rather than null.
        w.workout_set = new ArrayList<>();
        new DBHandler(RuntimeEnvironment.getApplication()).addWorkout(w);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
