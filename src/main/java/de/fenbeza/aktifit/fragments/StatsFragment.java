/*
 * Builds the statistics screen: weekly calorie counters, a list of personal records sorted by
 * date, a workout chart and an optional ad. newInstance stores the ad type in the arguments,
 * onCreate reads it back, and onCreateView inflates the layout and calls load. When
 * Functions.local() is true, load reads the workouts and weekly kcal totals on a background
 * thread. It then switches to the main thread to run the counter and circle animations, query and
 * sort the records, and fill the list and the chart for the saved chart range. Last, one of three
 * ad setups is chosen by the ad type string.
 */
package de.fenbeza.aktifit.fragments;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.db.chart.view.LineChartView;
import com.google.android.gms.ads.AdView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.activities.AddActivity;
import de.fenbeza.aktifit.adapters.WorkoutAdapter;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.utils.AdHelper;
import de.fenbeza.aktifit.utils.Charting;
import de.fenbeza.aktifit.utils.Circle;
import de.fenbeza.aktifit.utils.CircleAngleAnimation;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatsFragment extends Fragment {

    /**
     * Root view from onCreateView, kept so the chart range buttons can be looked up inside the
     * main-thread runnable after the background read.
     */
    View view;

    /**
     * Key for the auth code, read from the "de.fenbeza.aktifit" preferences file, the same file
     * that holds the chart range.
     */
    String prefAuthCode = "de.fenbeza.aktifit.authChode";

    String authCode = "";
    /**
     * The three flags work in order: created is set in onCreateView. userComesback becomes true
     * after the first onResume. On the second onResume loaded is set to true, so on the first
     * resume it stays false.
     */
    boolean created = false;
    boolean userComesback = false;
    boolean loaded = false;
    private String StatsFragmentAdType = "";

    /**
     * The fragment must be built here, because onCreate calls getString on getArguments() without
     * a null check. Arguments are kept by the framework when it re-creates the fragment.
     */
    public static StatsFragment newInstance(String adType) {
        StatsFragment fragmentFirst = new StatsFragment();
        Bundle args = new Bundle();
        args.putString("adType", adType);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds "adsense", "amazon" or "amazonBanner" for load. Any other string sets up no ad,
        // and a null value would make the equals calls in load throw.
        StatsFragmentAdType = getArguments().getString("adType");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created && userComesback && loaded == false){
            loaded = true;
        }
        userComesback = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_stats, container, false);

        created = true;

        load(view);

        return view;
    }

    private AdLayout adView_amazon;

    private static final String APP_KEY = "YOUR_AMAZON_APP_KEY";
    private static final String LOG_TAG = "aktiFit";


    /**
     * Reads the auth code, fills the statistics views when Functions.local() is true, then sets up
     * the ad. The view passed in must be the inflated fragment_stats layout, because every lookup
     * assumes its ids.
     */
    public void load(View view) {
        SharedPreferences prefs = getActivity().getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        String storedAuthCode = prefs.getString(prefAuthCode, null);
        if (storedAuthCode != null) {
            authCode = storedAuthCode;
        }

        // The application context stays valid even if the Activity goes away while the background
        // read runs. The Activity is kept too, since getActivity() is null after a detach.
        final Context context = this.getActivity().getApplicationContext();
        final Activity activity = getActivity();
        final LineChartView lchart = (LineChartView) view.findViewById(R.id.linechart);
        final LinearLayout listRecords = (LinearLayout) view.findViewById(R.id.listRecords);
        final LinearLayout layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
        final LinearLayout layoutNoData = (LinearLayout) view.findViewById(R.id.layout_nothing_to_show);
        final Button buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
        final TextView kaloriesThisWeek = (TextView) view.findViewById(R.id.kaloriesThisWeek);
        final TextView kaloriesLastWeek = (TextView) view.findViewById(R.id.kaloriesLastWeek);

        final RelativeLayout circleLayout = (RelativeLayout) view.findViewById(R.id.circleLayout);
        final RelativeLayout circleLayout2 = (RelativeLayout) view.findViewById(R.id.circleLayout2);
        final TextView noRecords = (TextView) view.findViewById(R.id.noRecords);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pB1);

        // When this is false no data is read, so the progress bar keeps the visibility set in the
        // layout, because it is hidden only at the end of the runnable.
        if (Functions.local()) {
            // Database reads run on the AsyncTask thread pool. Every view change is posted back
            // with runOnUiThread, because views may only be touched on the main thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The handler is created on the background thread, but its record queries
                    // further down run on the main thread inside the posted runnable.
                    final DBHandler dbHandlerWorkouts = new DBHandler(context, null, null, 1);
                    final ArrayList<Workout> workoutList = dbHandlerWorkouts.getAllRowsWorkouts();
                    final ArrayList<Workout> recordsList = new ArrayList<Workout>();

                    // The flag selects the week: the true result is shown as last week and the
                    // false result as this week.
                    int lastWeekKcal = dbHandlerWorkouts.getKcalWeek(true);
                    int currentWeekKcal = dbHandlerWorkouts.getKcalWeek(false);

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            animation(circleLayout, circleLayout2, context, currentWeekKcal, lastWeekKcal, kaloriesThisWeek, kaloriesLastWeek);

                            // Each of the four queries adds its records to recordsList. Sorting
                            // happens only after all four, so the final order does not depend on
                            // the order of these calls.
                            dbHandlerWorkouts.getPersonalRecordsTimeKilometeresElevation(recordsList);
                            dbHandlerWorkouts.getPersonalRecordsTimeKilometers(recordsList);
                            dbHandlerWorkouts.getPersonalRecordsTimeMeters(recordsList);
                            dbHandlerWorkouts.getPersonalRecordsSets(recordsList);

                            // Collections.sort is stable, so records with equal getDateTime values
                            // keep the order in which the queries added them.
                            Collections.sort(recordsList, new Comparator<Workout>() {
                                @Override
                                public int compare(Workout o1, Workout o2) {
                                    return o1.getDateTime().compareTo(o2.getDateTime());
                                }
                            });

                            // With no workouts, the main layout is swapped for the placeholder and
                            // its add button. The record list and the chart are skipped, but the
                            // calorie animations above have already run.
                            if (workoutList.size() == 0){
                                layoutMain.setVisibility(View.GONE);
                                layoutNoData.setVisibility(View.VISIBLE);
                                buttonAdd.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), AddActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else{
                                if (recordsList.size() == 0){
                                    noRecords.setVisibility(View.VISIBLE);
                                }else{
                                    noRecords.setVisibility(View.GONE);
                                }

                                //starte Liste
                                WorkoutAdapter adapter = new WorkoutAdapter(activity, recordsList);
                                int adapterCount = adapter.getCount();
                                for (int i = 0; i < adapterCount; i++) {
                                    // A null convertView and parent make the adapter build a new
                                    // row for each index.
                                    View item = adapter.getView(i, null, null);
                                    listRecords.addView(item);
                                }

                                Charting charting = new Charting(activity, context);

                                SharedPreferences sharedPref = context.getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
                                // Defaults to "all" when nothing is saved. Any stored value other
                                // than "all" or "year" falls to the last branch.
                                String chartState = sharedPref.getString("de.fenbeza.aktifit.chartStats", "all");

                                if ("all".equals(chartState)) {
                                    charting.setWorkoutDataFlexible(lchart);
                                    Button b = (Button) view.findViewById(R.id.statsButtonYear);
                                    Button b2 = (Button) view.findViewById(R.id.statsButtonMonth);
                                    Button b3 = (Button) view.findViewById(R.id.statsButtonLastDays);

                                    // In each branch exactly one button gets custom_button_small
                                    // and the other two get custom_button_small_active: the month
                                    // button for "all", the year button for "year", and the
                                    // last-days button otherwise.
                                    b2.setBackgroundResource(R.drawable.custom_button_small);
                                    b.setBackgroundResource(R.drawable.custom_button_small_active);
                                    b3.setBackgroundResource(R.drawable.custom_button_small_active);
                                }
                                else if ("year".equals(chartState)) {
                                    charting.setWorkoutDataYear(lchart);

                                    Button b = (Button) view.findViewById(R.id.statsButtonYear);
                                    Button b2 = (Button) view.findViewById(R.id.statsButtonMonth);
                                    Button b3 = (Button) view.findViewById(R.id.statsButtonLastDays);

                                    b.setBackgroundResource(R.drawable.custom_button_small);
                                    b2.setBackgroundResource(R.drawable.custom_button_small_active);
                                    b3.setBackgroundResource(R.drawable.custom_button_small_active);
                                }
                                else{
                                    // Passes 30 as the day span for the default range.
                                    charting.setWorkoutDataFlexibleMonth(lchart, 30);

                                    Button b = (Button) view.findViewById(R.id.statsButtonYear);
                                    Button b2 = (Button) view.findViewById(R.id.statsButtonMonth);
                                    Button b3 = (Button) view.findViewById(R.id.statsButtonLastDays);

                                    b.setBackgroundResource(R.drawable.custom_button_small_active);
                                    b2.setBackgroundResource(R.drawable.custom_button_small_active);
                                    b3.setBackgroundResource(R.drawable.custom_button_small);
                                }
                            }
                            // Runs after both the empty and the filled branch, so the progress bar
                            // is hidden whenever the local read finishes.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        if (StatsFragmentAdType.equals("adsense")){
            // AdMob ads
            final AdView adView = (AdView) view.findViewById(R.id.adView);
            final LinearLayout adViewContainer = (LinearLayout) view.findViewById(R.id.adViewContainer);

            AdHelper adHelper = new AdHelper();
            adHelper.init(getActivity().getApplicationContext(), adViewContainer, adView);
        }
        else if (StatsFragmentAdType.equals("amazon")){

            // Logging and testing are turned off before the app key is set and the ad is
            // requested.
            AdRegistration.enableLogging(false);

            AdRegistration.enableTesting(false);

            // Retrieve the ad container and ad layout to set the ad

            adView_amazon = (AdLayout) view.findViewById(R.id.adView_amazon);
            adView_amazon.setListener(new SampleAdListener());

            final LinearLayout adViewContainer_amazon = (LinearLayout) view.findViewById(R.id.adViewContainerAmazon);

            // A rejected key is only logged. The ad setup below still runs afterwards.
            try {
                AdRegistration.setAppKey(APP_KEY);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
            }

            AdHelper adHelper = new AdHelper();
            // The application context from above is passed here, while the banner setup further
            // down also receives the Activity.
            adHelper.initAmazonAd(context, adView_amazon, adViewContainer_amazon);
        }else if (StatsFragmentAdType.equals("amazonBanner")){

            //hole linearlayout für banner
            LinearLayout adViewContainer = (LinearLayout) view.findViewById(R.id.adViewContainerAmazon_banner);

            //erzeuge banner amazon ads
            AdHelper adHelper = new AdHelper();
            adHelper.initAmazonBanner(context, adViewContainer, getActivity());
        }
    }

    //Animation for kcals
    public void animation(RelativeLayout circleLayout, RelativeLayout circleLayout2, Context context, int currentWeekKcal, int lastWeekKcal, TextView kaloriesThisWeek, TextView kaloriesLastWeek){
        // Both circles are built with the same arguments. Only the data they animate differs.
        Circle circle = new Circle(context, 2, "#83aa17");
        circleLayout.addView(circle);

        Circle circle2 = new Circle(context, 2, "#83aa17");
        circleLayout2.addView(circle2);

        CircleAngleAnimation an = new CircleAngleAnimation(circle, 360);
        an.setDuration(1000);
        circle.startAnimation(an);

        CircleAngleAnimation secondAN = new CircleAngleAnimation(circle2, 360);
        secondAN.setDuration(1000);
        circle2.startAnimation(secondAN);

        // Counts the text from 0 to currentWeekKcal. With a total of 500, a fraction of 0.37 gives
        // Math.round(0 + 500 * 0.37) = 185, so only whole numbers are shown.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, currentWeekKcal);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                kaloriesThisWeek.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        // The product is a float, so Math.round returns an int, which is boxed to the Integer the
        // evaluator must return.
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        animator.setDuration(1000);
        animator.start();

        // Same counter as above, but for lastWeekKcal and its own text view.
        ValueAnimator animator2 = new ValueAnimator();
        animator2.setObjectValues(0, lastWeekKcal);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                kaloriesLastWeek.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        animator2.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        animator2.setDuration(1000);
        animator2.start();
    }

    /**
     * Receives events from the Amazon ad layout and only writes them to the log under LOG_TAG.
     * Nothing on screen changes on load or failure.
     */
    class SampleAdListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");

        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            // Error code and message are logged at warning level. No retry is made here.
            Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
        }

        @Override
        public void onAdExpanded(final Ad ad) {
            Log.i(LOG_TAG, "Ad expanded.");
        }

        @Override
        public void onAdCollapsed(final Ad ad) {
            Log.i(LOG_TAG, "Ad collapsed.");
        }
    }

}
