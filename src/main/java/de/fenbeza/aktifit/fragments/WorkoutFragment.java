/*
 * Shows the workouts from getAllRowsWorkouts as tappable rows that open AddActivity for editing,
 * along with an add button, a placeholder when the list is empty, and an optional ad. newInstance
 * puts the ad type in the arguments, and onCreate reads it. onCreateView stores the application
 * context and the saved auth code before calling load, which depends on both. When
 * Functions.local() is true, load reads the workouts on the calling thread and adds one row per
 * workout; otherwise it shows the progress bar and builds a request parameter map.
 */
package de.fenbeza.aktifit.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.google.android.gms.ads.AdView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.activities.AddActivity;
import de.fenbeza.aktifit.adapters.WorkoutAdapter;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.utils.AdHelper;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkoutFragment extends Fragment {

    /**
     * Adapter for the local workouts, used only to build row views that load appends to list.
     */
    WorkoutAdapter adapter;
    Context context;
    LinearLayout list;

    String prefAuthCode = "de.fenbeza.aktifit.authChode";
    String authCode = "";

    boolean userComesback = false;
    boolean loaded = false;
    boolean created = false;

    int skip = 0;
    int take = 1;

    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount  = 10;
    int currentScrollState = 0;
    boolean isLoading = false;
    boolean nothingToReload = false;

    private int pageCount = 0;

    boolean loading = true;
    private String WorkoutFragmentAdType = "";

    /**
     * The fragment must be created here, because onCreate reads the ad type from getArguments()
     * without a null check.
     */
    public static WorkoutFragment newInstance(String adType) {
        WorkoutFragment fragmentFirst = new WorkoutFragment();
        Bundle args = new Bundle();
        args.putString("adType", adType);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkoutFragmentAdType = getArguments().getString("adType");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first onResume userComesback is still false, so loaded can become true no earlier
        // than the second resume.
        if (created && userComesback && loaded == false){
            loaded = true;
        }
        userComesback = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_workout, container, false);
        // Must be set before load, which passes this application context to DBHandler and to the
        // Amazon ad setup.
        context = this.getActivity().getApplicationContext();

        // The stored auth code replaces the empty default only when one exists. It is read before
        // load so the request parameters can include it.
        SharedPreferences prefs = getActivity().getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        String storedAuthCode = prefs.getString(prefAuthCode, null);
        if (storedAuthCode != null) {
            authCode = storedAuthCode;
        }

        created = true;

        load(view);

        return view;
    }

    private AdLayout adView_amazon;

    private static final String APP_KEY = "YOUR_AMAZON_APP_KEY";
    private static final String LOG_TAG = "aktiFit";

    /**
     * Wires the add buttons, fills the list from the local database or prepares a request, then
     * sets up the ad chosen by the ad type.
     */
    public void load(View v){
        list = (LinearLayout) v.findViewById(R.id.list);
        final ProgressBar pb1 = (ProgressBar) v.findViewById(R.id.pB1);
        final RelativeLayout relative_layout_main = (RelativeLayout) v.findViewById(R.id.relative_layout_main);
        final RelativeLayout relative_layout_add_workout = (RelativeLayout) v.findViewById(R.id.relative_layout_add_workout);
        final LinearLayout layoutNoData = (LinearLayout) v.findViewById(R.id.layout_nothing_to_show);
        final Button buttonAdd = (Button) v.findViewById(R.id.buttonAdd);
        ImageButton activityButtonAdd = (ImageButton) v.findViewById(R.id.activityButtonAdd);

        // Starts AddActivity without extras, unlike the row clicks below, which pass the selected
        // workout.
        activityButtonAdd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddActivity.class);
                startActivity(intent);
            }
        });

        if (Functions.local()){
            // Unlike the statistics screen, this read runs on the calling thread, so onCreateView
            // waits for all rows to load.
            DBHandler dbHandlerWorkouts = new DBHandler(context, null, null, 1);
            ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
            final ArrayList<Workout> workoutList = dbHandlerWorkouts.getAllRowsWorkouts();
            adapter = new WorkoutAdapter(getActivity(), workoutList);

            // An empty result hides the main layout and shows the placeholder with its own add
            // button. Otherwise the add-workout layout is made visible.
            if (workoutList.size() == 0){
                relative_layout_main.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.VISIBLE);
                buttonAdd.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddActivity.class);
                        startActivity(intent);
                    }
                });
            }else{
                relative_layout_add_workout.setVisibility(View.VISIBLE);
            }
            int adapterCount = adapter.getCount();
            for(int i = 0; i<adapterCount;i++){
                // The loop counter is copied into a final local so each click listener keeps the
                // index of its own row.
                final int index = i;
                View item = adapter.getView(i,null,null);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // putExtra compiles here only because Workout is Serializable or
                        // Parcelable, so AddActivity receives the workout under "workoutObject".
                        Workout selectedWorkoutObject = workoutList.get(index);
                        Intent intent = new Intent(getActivity(), AddActivity.class);
                        intent.putExtra("workoutObject", selectedWorkoutObject);
                        startActivity(intent);
                    }
                });
                // Rows are appended, so list must be empty before load runs on a view.
                list.addView(item);
            }
        }
        else{

            // Non-local mode: the progress bar is shown, and the map asks the "workout" module for
            // a "get" with take "20", grouping off, and the stored auth code.
            pb1.setVisibility(View.VISIBLE);

            Map<String,String> parameters = new HashMap<>();
            parameters.put("modul", "workout");
            parameters.put("action", "get");
            parameters.put("group", "false");
            parameters.put("take", "20");
            parameters.put("authCode", authCode);
        }

        // Same three ad setups as on the statistics screen, chosen by the string from the
        // arguments.
        if (WorkoutFragmentAdType.equals("adsense")){
            // AdMob ads
            final AdView adView = (AdView) v.findViewById(R.id.adView);
            final LinearLayout adViewContainer = (LinearLayout) v.findViewById(R.id.adViewContainer);

            AdHelper adHelper = new AdHelper();
            adHelper.init(getActivity().getApplicationContext(), adViewContainer, adView);
        }
        else if (WorkoutFragmentAdType.equals("amazon")){
            AdRegistration.enableLogging(false);

            AdRegistration.enableTesting(false);

            // Retrieve the ad container and ad layout to set the ad

            adView_amazon = (AdLayout) v.findViewById(R.id.adView_amazon);
            adView_amazon.setListener(new SampleAdListener());

            final LinearLayout adViewContainer_amazon = (LinearLayout) v.findViewById(R.id.adViewContainerAmazon);

            try {
                // An invalid key is only logged, and initAmazonAd is still called below.
                AdRegistration.setAppKey(APP_KEY);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
            }

            AdHelper adHelper = new AdHelper();
            adHelper.initAmazonAd(context, adView_amazon, adViewContainer_amazon);
        }else if (WorkoutFragmentAdType.equals("amazonBanner")){
            LinearLayout adViewContainer = (LinearLayout) v.findViewById(R.id.adViewContainerAmazon_banner);
            //erzeuge banner amazon ads
            AdHelper adHelper = new AdHelper();
            adHelper.initAmazonBanner(context, adViewContainer, getActivity());
        }
    }

    /**
     * Writes the ad layout's load, failure, expand and collapse events to the log. It has no other
     * effect.
     */
    class SampleAdListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");

        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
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
