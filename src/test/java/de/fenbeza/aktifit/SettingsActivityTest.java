/*
 * Exercises the settings screen against the database through a DBHandler on the Robolectric
 * application: switching the weight unit and saving, resetting all data, the rate, share and
 * policy links, and the purchase that removes ads. Each test first runs AppSteps.firstStart, which
 * leaves one entry of 170 cm, 80 kg and a desired 75 kg. It then opens the screen with open(),
 * which first clears the recorded activity starts. Save and reset have no id, so click() finds
 * them by their text. A purchase result is passed straight to the activity's private listener by
 * reflection.
 */
package de.fenbeza.aktifit;

import static de.fenbeza.aktifit.AppSteps.pick;
import static de.fenbeza.aktifit.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.activities.SettingsActivity;
import de.fenbeza.aktifit.activities.StartActivity;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test opens its own handle.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1);

    @Test
    public void switchToPoundsAndSaveConvertsShownAndStoredValues() {
        AppSteps.firstStart();
        // The test reads getAllRows with the first start's entry at index 0 and this older entry
        // at index 1.
        addOlderEntry(90.0);
        SettingsActivity settings = open();

        // Choosing lb converts the shown values before any save. 170 cm shows as 5' 7", and 75 kg
        // is 165.345 lb, shown with one decimal and a comma as 165,3.
        settings.findViewById(R.id.inputUnitLBS).performClick();
        assertEquals("ft/in", text(settings, R.id.labelUnitCM));
        assertEquals("lb", text(settings, R.id.labelUnitKG));
        assertEquals("5' 7\"", text(settings, R.id.inputHeight));
        assertEquals("165,3", text(settings, R.id.inputDesiredWeight));
        pick(settings, R.id.inputHeight, 6, 0);
        pick(settings, R.id.inputDesiredWeight, 160, 5);
        settings.findViewById(R.id.inputGenderFemale).performClick();
        // The month is zero-based, so 2 is March. The button shows day.month.year followed by a
        // space.
        settings.onDateSet(null, 1990, 2, 5);
        assertEquals("05.03.1990 ", text(settings, R.id.myDatePickerButton));
        // Saving converts every stored weight: 80 kg × 2.2046 = 176.368, stored as 176.4, and 90
        // kg gives 198.414, stored as 198.4. The picked desired weight of 160.5 lb is stored as
        // picked, and female is stored as gender 2.
        click(settings, R.string.text_save);

        assertEquals(settings.getString(R.string.text_save_settings), ShadowToast.getTextOfLatestToast());
        assertFalse(Functions.useUnitKilograms(settings));
        assertEquals(2, db.getUser(0).Gender);
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(db.getUser(0).Birthday);
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(5, birthday.get(Calendar.DAY_OF_MONTH));
        ArrayList<BMI> rows = db.getAllRows();
        assertEquals(176.4, rows.get(0).Weight, 0);
        assertEquals(160.5, rows.get(0).DesiredWeight, 0);
        assertEquals(198.4, rows.get(1).Weight, 0);
        // The picked height is written to every row, not only the newest.
        for (BMI b : rows) {
            assertEquals(6, b.Height_ft);
            assertEquals(0, b.Height_inch);
        }
    }

    /** Back to kg converts again; a second save or a switch there and back converts nothing more. */
    @Test
    public void unitIsConvertedOncePerRealChange() {
        AppSteps.firstStart();
        addOlderEntry(90.0);
        SettingsActivity settings = open();
        settings.findViewById(R.id.inputUnitLBS).performClick();
        // The second save finds the unit already stored as lb and converts nothing, so the weights
        // stay at 176.4 and 198.4.
        click(settings, R.string.text_save);
        click(settings, R.string.text_save);
        assertEquals(176.4, db.getAllRows().get(0).Weight, 0);
        assertEquals(198.4, db.getAllRows().get(1).Weight, 0);

        // The reopened screen reads lb from the stored unit.
        settings = open();
        assertEquals("lb", text(settings, R.id.labelUnitKG));
        // Three toggles end on kg. Converting on each toggle brings the shown values back to where
        // they started.
        settings.findViewById(R.id.inputUnitKG).performClick();
        settings.findViewById(R.id.inputUnitLBS).performClick();
        settings.findViewById(R.id.inputUnitKG).performClick();
        assertEquals("170", text(settings, R.id.inputHeight));
        assertEquals("75,0", text(settings, R.id.inputDesiredWeight));
        // This save is a real change back to kg. 176.4 lb is about 80.01 kg, stored as 80.0, and
        // 198.4 lb is about 89.99 kg, stored as 90.0. The height is stored again in centimetres.
        click(settings, R.string.text_save);

        assertTrue(Functions.useUnitKilograms(settings));
        ArrayList<BMI> rows = db.getAllRows();
        assertEquals(80.0, rows.get(0).Weight, 0);
        assertEquals(90.0, rows.get(1).Weight, 0);
        assertEquals(170, rows.get(1).Height, 0);
    }

    @Test
    public void resetAsksFirstThenDeletesAllAndOpensTheStartForm() {
        AppSteps.firstStart();
        SettingsActivity settings = open();
        click(settings, R.string.text_reset);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.text_reset_question), shadowOf(ask).getMessage());
        // Cancelling keeps the single row and starts no activity.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db.getCount());
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(settings, R.string.text_reset);
        // Confirming deletes every row, removes the stored unit key and starts StartActivity with
        // CLEAR_TASK, so the older screens are dropped from the back stack.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getCount());
        assertTrue(db.getAllRows().isEmpty());
        assertFalse(settings.getSharedPreferences("de.fenbeZa.aktifit", 0).contains("de.fenbeZa.aktifit.useUnitKilograms"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Built with that intent and an empty database, the start screen stays open and shows its
        // button instead of forwarding to the main screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertFalse(start.isFinishing());
        assertEquals(View.VISIBLE, start.findViewById(R.id.startButton).getVisibility());
    }

    @Test
    public void rateShareAndPolicyOpenTheirPages() {
        AppSteps.firstStart();
        SettingsActivity settings = open();
        String store = "https://play.google.com/store/apps/details?id=de.fenbeza.aktifit";

        settings.findViewById(R.id.buttonRate).performClick();
        // The rate start is read from the application's record of started activities. The market:
        // scheme opens the store app directly, while the share text carries the web address of the
        // same page.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=de.fenbeza.aktifit", rate.getDataString());

        settings.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.text_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent as an extra, and its title comes from text_share.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.buttonPolicy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.bmi-tracker.example/cms/?id=2810", policy.getDataString());
    }

    @Test
    public void removeAdsThroughTheStandInChangesNothing() {
        AppSteps.firstStart();
        SettingsActivity settings = open();
        View remove = settings.findViewById(R.id.buttonRemoveAd);
        // Here the click alone neither hides the button, sets Purchased nor shows a toast.
        remove.performClick();
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(0, db.getUser(0).Purchased);
        assertNull(ShadowToast.getLatestToast());
    }

    /** Only a successful purchase of the right SKU with this device's payload counts. */
    @Test
    public void purchaseCountsOnlyForTheRightSkuAndPayload() throws Exception {
        AppSteps.firstStart();
        SettingsActivity settings = open();
        // The payload the listener expects is the MD5 of this device's pseudo id.
        String payload = Functions.MD5(Functions.GetUniquePsuedoID());
        IabResult ok = new IabResult(IabResult.RESPONSE_OK, "ok");

        // A wrong SKU, a wrong payload and a null payload are each rejected, even though the
        // result is OK.
        purchase(settings, ok, new Purchase("other_item", payload));
        purchase(settings, ok, new Purchase("remove_add", "forged"));
        purchase(settings, ok, new Purchase("remove_add", null));
        assertEquals(0, db.getUser(0).Purchased);

        // Only the matching SKU and payload set Purchased to 1, show the toast and hide the
        // button.
        purchase(settings, ok, new Purchase("remove_add", payload));
        assertEquals(1, db.getUser(0).Purchased);
        assertEquals(settings.getString(R.string.text_removedAd), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.buttonRemoveAd).getVisibility());
        // After a purchase, back opens MainActivity.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A newly built screen reads the flag from the database and keeps the button hidden.
        assertEquals(View.GONE, open().findViewById(R.id.buttonRemoveAd).getVisibility());
    }

    private static void purchase(SettingsActivity settings, IabResult result, Purchase p) throws Exception {
        // The listener is found by its field name, so renaming that field makes this helper throw
        // NoSuchFieldException.
        Field f = SettingsActivity.class.getDeclaredField("mPurchaseFinishedListener");
        f.setAccessible(true);
        ((IabHelper.OnIabPurchaseFinishedListener) f.get(settings)).onIabPurchaseFinished(result, p);
    }

    private static SettingsActivity open() {
        // Clearing first means that later getNextStartedActivity checks see only starts made after
        // this screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Clicks the button showing the given text (save and reset have no id). */
    private static void click(SettingsActivity a, int textId) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // The first match in the view tree is clicked.
        found.get(0).performClick();
        // Idling runs whatever the click posted, such as a dialog, a toast or a started activity.
        ShadowLooper.idleMainLooper();
    }

    /** A weight entry in kg from ten days ago, with the first start's height. */
    private void addOlderEntry(double weight) {
        BMI b = new BMI();
        b.Height = 170;
        b.Weight = weight;
        b.DesiredWeight = 75.0;
        // Ten days in milliseconds: 10 × 24 × 60 × 60 × 1000 = 864,000,000.
        b.Created = new Date(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000);
        db.addBMI(b);
    }
}
