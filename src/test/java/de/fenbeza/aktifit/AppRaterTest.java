/*
 * Checks when AppRater asks for a rating and how it handles the answers, through the "apprater"
 * SharedPreferences it writes. Each launch builds a plain Activity and passes it to app_launched.
 * The tests write counts and dates straight into the same preferences, so they can skip days of
 * waiting.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import de.fenbeza.aktifit.utils.AppRater;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day in milliseconds, for moving the stored first-launch time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The same file that AppRater writes, so the test can read its counters and overwrite them.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);

    /** Launches are counted from the first one; both limits, 7 launches and 3 days, must be met. */
    @Test
    public void asksOnlyAfterSevenLaunchesAndThreeDays() {
        for (int i = 0; i < 7; i++) {
            launch();
        }
        // The first launch starts the count and the first-launch time, and each later launch adds
        // one.
        assertEquals(7, prefs.getLong("launch_count", 0));
        long first = prefs.getLong("date_firstlaunch", 0);
        assertTrue(first > now() - DAY);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // commit writes at once, so the next launch sees the first launch moved three days back,
        // and with it the eighth launch meets both limits.
        prefs.edit().putLong("date_firstlaunch", first - 3 * DAY).commit();
        launch();
        // The first-launch time, once stored, is not overwritten by later launches.
        assertEquals(first - 3 * DAY, prefs.getLong("date_firstlaunch", 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** "Later" starts the count again; "Rate now" opens the store and stops asking. */
    @Test
    public void answersOfTheRatePrompt() {
        // One launch short of the count, with the first launch four days back, so the next launch
        // shows the prompt.
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", now() - 4 * DAY).commit();
        launch();
        answer(DialogInterface.BUTTON_NEUTRAL);
        // A default of -1 tells "reset to 0" apart from "key missing".
        assertEquals(0, prefs.getLong("launch_count", -1));

        // Only the count is raised again; the first launch is still four days back, so this launch
        // asks again.
        prefs.edit().putLong("launch_count", 6).commit();
        launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals("market://details?id=de.fenbeza.aktifit",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    private static void launch() {
        AppRater.app_launched(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static void answer(int button) {
        // The button click is handled through the looper, which is idled before the preferences
        // are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static long now() {
        // Wall-clock milliseconds, on the same scale as the stored first-launch time.
        return System.currentTimeMillis();
    }
}
