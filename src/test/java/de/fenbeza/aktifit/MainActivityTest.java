/*
 * Drives the main screen under Robolectric. The tab bar and the pager stay in step, the back key
 * and the title buttons move between tabs or open other screens, each tab shows an ad banner until
 * the purchase flag is set, and a rate prompt appears after enough launches. Every test first
 * calls AppSteps.firstStart so that a user entry exists. It then builds MainActivity through
 * startMain, which waits for the stats tab's background load to post its result to the main looper
 * before any check runs.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import de.fenbeza.aktifit.activities.AddActivity;
import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.activities.SettingsActivity;
import de.fenbeza.aktifit.fragments.ProtocolFragment;
import de.fenbeza.aktifit.fragments.StatsFragment;
import de.fenbeza.aktifit.fragments.WorkoutFragment;
import de.fenbeza.aktifit.utils.DBHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsFollowThePagerAndTheTitleButtonsNavigate() throws Exception {
        AppSteps.firstStart();
        MainActivity main = startMain();
        ActionBar bar = main.getSupportActionBar();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, bar.getTabCount());
        assertEquals(main.getString(R.string.tab_3), bar.getTabAt(2).getText());

        // Selection mirrors both ways: choosing a tab moves the pager, and moving the pager
        // selects the tab.
        bar.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, bar.getSelectedNavigationIndex());

        // Back on any tab other than the first returns to the first tab and does not close the
        // screen.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertFalse(main.isFinishing());

        bar.getTabAt(1).select();
        // The logo button also returns to the first tab.
        main.findViewById(R.id.fenbezaLogoButton).performClick();
        assertEquals(0, bar.getSelectedNavigationIndex());

        main.findViewById(R.id.menuButton).performClick();
        // A click only records the intent it started. getNextStartedActivity removes each intent
        // from that record as it reads it, so the later check sees the AddActivity start.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.addButton).performClick();
        assertEquals(AddActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back while on the first tab finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The pager gives one tab a Google banner and two an Amazon banner (whose stand-in load
     * fails without harm); once bought, no tab shows one.
     */
    @Test
    public void eachTabShowsAnAdUnlessBought() throws Exception {
        AppSteps.firstStart();
        // After a first start nothing has been bought, so the banners show. The failed load of the
        // second banner kind is logged under the tag aktiFit, and the screen still starts.
        assertEquals("1 google, 2 amazon", ads(startMain()));
        assertTrue(ShadowLog.getLogsForTag("aktiFit").stream()
                .anyMatch(l -> l.msg.startsWith("Ad failed to load")));

        // userPurchased sets the flag in the database. A freshly built MainActivity reads the flag
        // and shows no banner.
        new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1).userPurchased();
        assertEquals("0 google, 0 amazon", ads(startMain()));
    }

    /** The 7th launch, 3 days after the first, asks to rate; "never" stops it. */
    @Test
    public void asksOnceToRateAfterEnoughLaunches() throws Exception {
        AppSteps.firstStart();
        SharedPreferences prefs =
                RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // A launch count of 6 plus this start makes the 7th launch. A first launch 4 days ago
        // passes the 3 day minimum.
        prefs.edit().putLong("launch_count", 6)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();

        startMain();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ask.getContext().getString(R.string.rate_title), shadowOf(ask).getTitle());
        // The negative button is the "never" choice. Idling runs its handler, which writes
        // dontshowagain.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("dontshowagain", false));

        // Reset clears the record of the latest dialog, so the null check below proves that no new
        // prompt was built.
        ShadowAlertDialog.reset();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Starts the main screen and waits until the stats tab has loaded in the background. */
    private static MainActivity startMain() throws InterruptedException {
        // setup() runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = page(main, StatsFragment.class).findViewById(R.id.pB1);
        // Polls up to 100 times at 50 ms, about 5 seconds. The real sleep lets the background
        // thread progress, and each idle runs the UI updates it posted.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, progress.getVisibility());
        return main;
    }

    /** The view of the pager page held by the given fragment class. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        return AppSteps.fragment(main, type).getView();
    }

    /** Counts the tabs showing a Google banner and those showing an Amazon banner. */
    private static String ads(MainActivity main) {
        int google = 0;
        int amazon = 0;
        for (Class<? extends Fragment> tab
                : Arrays.asList(WorkoutFragment.class, StatsFragment.class, ProtocolFragment.class)) {
            View page = page(main, tab);
            View container = page.findViewById(R.id.adViewContainer);
            // A Google banner counts only when its container is visible and the banner view has
            // been added inside it.
            if (container.getVisibility() == View.VISIBLE
                    && container.findViewById(R.id.adView) != null) {
                google++;
            }
            // The second banner kind counts by its container's visibility alone.
            if (page.findViewById(R.id.adViewContainerAmazon).getVisibility() == View.VISIBLE) {
                amazon++;
            }
        }
        return google + " google, " + amazon + " amazon";
    }
}
