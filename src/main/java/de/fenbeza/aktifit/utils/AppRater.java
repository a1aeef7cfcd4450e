package de.fenbeza.aktifit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import de.fenbeza.aktifit.R;

/**
 * Asks the user once to rate the app, after it has been launched often enough and used for some
 * days. The counters live in their own preferences file "apprater", so a reset of the app data in
 * the settings does not touch them.
 */
public class AppRater {

    private static final String PREFS_NAME = "apprater";
    private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_DATE_FIRST_LAUNCH = "date_firstlaunch";

    // Ask after at least 3 days of use and 7 launches
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static final String MARKET_URI = "market://details?id=";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Called on every start of the main screen. Counts the launch, keeps the date of the first
     * launch and shows the rate dialog once both limits are reached. "Later" starts the launch
     * count again, "never" and "rate now" stop the questions for good.
     */
    public static void app_launched(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        //Increment launch counter
        long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        editor.putLong(PREF_LAUNCH_COUNT, launchCount);

        //Get date of first launch
        long dateFirstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCH, 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_DATE_FIRST_LAUNCH, dateFirstLaunch);
        }

        editor.commit();

        //Wait at least n days and n launches before opening
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= dateFirstLaunch + (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
                if (!activity.isFinishing()) {
                    showRateDialog(activity, prefs);
                }
            }
        }
    }

    private static void showRateDialog(final Activity activity, final SharedPreferences prefs) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //rate now, never ask again
                        editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
                        editor.commit();
                        rate(activity.getApplicationContext());
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        //later, ask again after the next launches
                        editor.putLong(PREF_LAUNCH_COUNT, 0);
                        editor.commit();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //never
                        editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
                        editor.commit();
                        break;
                }
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.rate_title))
                .setMessage(activity.getString(R.string.rate_message))
                .setPositiveButton(activity.getString(R.string.rate_now), dialogClickListener)
                .setNeutralButton(activity.getString(R.string.rate_later), dialogClickListener)
                .setNegativeButton(activity.getString(R.string.rate_never), dialogClickListener)
                .show();
    }

    /**
     * Opens this app's page in the store app. The context may be the application context, so the
     * intent starts a new task.
     */
    public static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The web address of this app's store page, e.g. for sharing as text.
     */
    public static String playStoreURI(Context context) {
        return PLAY_STORE_URL + context.getPackageName();
    }
}
