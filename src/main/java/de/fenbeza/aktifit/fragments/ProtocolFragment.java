/*
 * Builds the weight-log screen: a list of stored BMI entries, one line chart with a selectable
 * time range, the weight change from the first to the last entry, add-entry buttons, and one of
 * several ad setups. onCreateView reads the saved preferences and the weight unit, then calls
 * load, which fills all of these from DBHandler rows and the saved chart range. The views, list
 * and adapter are kept in fields, so load can run again on the same view tree; onActivityResult
 * does this after an entry is edited. getData and setupChart build and style an MPAndroidChart
 * LineChart from Point values, with the BMI 18.5 and 25 weight bounds drawn as dashed lines.
 */
package de.fenbeza.aktifit.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.db.chart.view.LineChartView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.android.gms.ads.AdView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.activities.AddBMIActivity;
import de.fenbeza.aktifit.adapters.BMIAdapter;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.AdHelper;
import de.fenbeza.aktifit.utils.Charting;
import de.fenbeza.aktifit.utils.CustomMarkerView;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;
import de.fenbeza.aktifit.utils.NonScrollableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProtocolFragment extends Fragment {

    String prefAuthCode = "de.fenbeza.aktifit.authChode";
    String authCode = "";
    /**
     * Unit label appended to the weight difference; onCreateView sets it to "kg" or "lb" before
     * load runs.
     */
    String kgOrLb = "kg";
    LineChartView mLineChartLastDays;
    LineChartView mLineChartMonth;
    LineChartView mLineChartYear;
    /**
     * created is set in onCreateView, userComesback on the first onResume; onResume sets loaded
     * only when both are already true.
     */
    boolean created =false;
    boolean userComesback = false;
    boolean loaded = false;
    BMIAdapter adapter;
    NonScrollableListView listView;
    /**
     * Root of the inflated layout, shared by onCreateView, load and onActivityResult, so a reload
     * works on the same widgets.
     */
    View view;
    private AdLayout adView_amazon;
    private static final String LOG_TAG = "aktiFit";
    private static final String APP_KEY = "YOUR_AMAZON_APP_KEY";
    /**
     * Chooses the ad setup at the end of load; filled in onCreate from the "adType" argument that
     * newInstance stores.
     */
    private String ProtocolFragmentAdType = "";

    /**
     * Fragments need a no-argument constructor, so the ad type travels in the arguments Bundle,
     * which is restored with the fragment.
     */
    public static ProtocolFragment newInstance(String adType) {
        ProtocolFragment fragmentFirst = new ProtocolFragment();
        Bundle args = new Bundle();
        args.putString("adType", adType);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have come from newInstance; without arguments getArguments()
        // returns null and this line throws.
        ProtocolFragmentAdType = getArguments().getString("adType");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mark as loaded once the user comes back after the view has been created
        if (created && userComesback && !loaded) {
            loaded = true;
        }
        userComesback = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_protocol, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        // authCode stays the empty string when no code has been saved.
        String savedAuthCode = prefs.getString(prefAuthCode, null);
        if (savedAuthCode != null) {
            authCode = savedAuthCode;
        }

        if (Functions.useUnitKilograms(getActivity().getApplicationContext())) {
            kgOrLb = "kg";
        } else {
            kgOrLb = "lb";
        }

        // Set before load so onResume can tell the view exists.
        created = true;

        load(view);
        return view;

    }

    /**
     * load reads both the parameter v and the field view; every shown call passes view, so they
     * refer to the same tree.
     */
    public void load(View v) {
        Context context = getActivity().getApplicationContext();

        listView = (NonScrollableListView) view.findViewById(R.id.listProtocol);
        LinearLayout layoutButtonAdd = (LinearLayout) view.findViewById(R.id.row_bmi_addButton);
        // Clearing first keeps a repeated load, for example from onActivityResult, from adding a
        // second add button next to the old one.
        layoutButtonAdd.removeAllViews();
        ImageButton weightButtonAdd = (ImageButton) v.findViewById(R.id.weightButtonAdd);

        // Only the list, chart and button setup depend on this check; the ad setup below runs in
        // either case.
        if (Functions.local()) {


            DBHandler dbHandler = new DBHandler(getActivity().getApplicationContext(), null, null, 1);
            final ArrayList<BMI> bmiList = dbHandler.getAllRows();
            listView = (NonScrollableListView) view.findViewById(R.id.listProtocol);

            // With no rows the else branch hides the chart, list and development areas and shows
            // the empty-state layout.
            if (bmiList.size() > 0) {
                adapter = new BMIAdapter(getActivity(), bmiList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked row's BMI ID is passed to AddBMIActivity; request code 1 is
                        // the one onActivityResult checks before reloading.
                        BMI selectedBMIObject = (BMI) listView.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), AddBMIActivity.class);
                        intent.putExtra("id", selectedBMIObject.ID);
                        int requestCode = 1;
                        startActivityForResult(intent, requestCode);

                    }
                });

                listView.setAdapter(adapter);
                SharedPreferences sharedPref = context.getSharedPreferences(
                        "de.fenbeza.aktifit", Context.MODE_PRIVATE);

                // Preference holds the chosen chart range; a missing value counts as "all".
                String chartState = sharedPref.getString("de.fenbeza.aktifit.chart", "all");


                Charting charting = new Charting(getActivity(), getActivity().getApplicationContext());


                mLineChartMonth = (LineChartView) view.findViewById(R.id.linechart_month);

                // Each range fills the same chart view; the button given custom_button_small is
                // the one for the current range, except in "all", where the month button gets it.
                // Any value other than "all" or "year" shows the last 30 days.
                if ("all".equals(chartState)) {
                    charting.setDataFlexible(mLineChartMonth);
                    Button buttonYear = (Button) view.findViewById(R.id.buttonYear);
                    Button buttonMonth = (Button) view.findViewById(R.id.buttonMonth);
                    Button buttonLastDays = (Button) view.findViewById(R.id.buttonLastDays);

                    buttonMonth.setBackgroundResource(R.drawable.custom_button_small);
                    buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
                    buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);
                } else if ("year".equals(chartState)) {
                    charting.setDataYear(mLineChartMonth);
                    Button buttonYear = (Button) view.findViewById(R.id.buttonYear);
                    Button buttonMonth = (Button) view.findViewById(R.id.buttonMonth);
                    Button buttonLastDays = (Button) view.findViewById(R.id.buttonLastDays);

                    buttonYear.setBackgroundResource(R.drawable.custom_button_small);
                    buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
                    buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);
                } else {
                    charting.setDataFlexibleMonth(mLineChartMonth, 30);
                    Button buttonYear = (Button) view.findViewById(R.id.buttonYear);
                    Button buttonMonth = (Button) view.findViewById(R.id.buttonMonth);
                    Button buttonLastDays = (Button) view.findViewById(R.id.buttonLastDays);

                    buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
                    buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
                    buttonLastDays.setBackgroundResource(R.drawable.custom_button_small);
                }

                // A difference needs at least two entries; with only one, the weight-development
                // block is hidden.
                if (bmiList.size() > 1) {
                    ArrayList<BMI> bmiFirstRow = dbHandler.getFirstRow();
                    ArrayList<BMI> bmiLastRow = dbHandler.getLastRow();

                    // getFirstRow and getLastRow each return a list, and only its element 0 is
                    // read.
                    double firstWeight = bmiFirstRow.get(0).Weight;
                    double lastWeight = bmiLastRow.get(0).Weight;
                    double diffFromFirstToNow = lastWeight - firstWeight;

                    String minusPlus = "";
                    // A positive difference has no sign of its own, so "+" is added only when the
                    // text has no "-" and the two weights differ. Example: first 82.0, last 83.2
                    // gives "+1,2 kg"; first 82.0, last 80.5 gives "-1,5 kg"; equal weights give
                    // "0,0 kg" with no sign.
                    if (String.valueOf(diffFromFirstToNow).indexOf("-") == -1 && lastWeight != firstWeight)
                        minusPlus = "+";

                    TextView tvDifferenceKilogram = (TextView) view.findViewById(R.id.tvDifferenceKilogram);

                    TextView tvDifferenceText = (TextView) view.findViewById(R.id.tvDifferenceText);
                    tvDifferenceText.setText(getString(R.string.title_weight_development));
                    tvDifferenceText.setTextColor(Color.parseColor("#82cde7"));

                    tvDifferenceKilogram.setTextColor(Color.parseColor("#82cde7"));
                    // Formats to one decimal, then turns any point into a comma for display.
                    tvDifferenceKilogram.setText(minusPlus + String.format("%.1f", diffFromFirstToNow).replace(".", ",") + " " + kgOrLb);
                } else {
                    LinearLayout layout_weight_development = (LinearLayout) v.findViewById(R.id.layout_weight_development);
                    layout_weight_development.setVisibility(View.GONE);
                }

                Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_plus_green)).getBitmap();
                // The plus icon is scaled to 30 by 30 pixels before it is used as the button's
                // left drawable.
                Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 30, 30, true));
                Button addWeightButton = new Button(context);
                addWeightButton.setText(getString(R.string.edit_weight));
                addWeightButton.setTextColor(Color.parseColor("#000000"));
                // Resource 0 removes the default button background, so only the text and icon
                // show.
                addWeightButton.setBackgroundResource(0);
                addWeightButton.setPadding(10, 0, 0, 0);
                // With no transformation method the label keeps its case instead of the all-caps
                // form buttons use by default on newer Android versions.
                addWeightButton.setTransformationMethod(null);
                addWeightButton.setTypeface(font);
                addWeightButton.setGravity(Gravity.FILL_VERTICAL);
                addWeightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addWeightButton.setCompoundDrawablePadding(10);

                addWeightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBMIActivity.class);
                        // Passes the ID of the first BMI in the list under "firstID"; the
                        // empty-list branch passes a BMI object under "lastObject" instead.
                        intent.putExtra("firstID", bmiList.get(0).ID);
                        startActivity(intent);
                    }
                });

                layoutButtonAdd.addView(addWeightButton);

                // The image button in the layout gets the same action as the generated text
                // button, so both open the add screen.
                weightButtonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBMIActivity.class);
                        // The list is captured by the listener and read at click time, so it is
                        // the list from the load that set this listener.
                        intent.putExtra("firstID", bmiList.get(0).ID);
                        startActivity(intent);
                    }
                });
            } else {

                Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_plus_green)).getBitmap();
                Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 30, 30, true));
                Button addWeightButton = new Button(context);
                addWeightButton.setText(getString(R.string.edit_weight));
                addWeightButton.setTextColor(Color.parseColor("#000000"));
                addWeightButton.setBackgroundResource(0);
                addWeightButton.setPadding(10, 0, 0, 0);
                addWeightButton.setTransformationMethod(null);
                addWeightButton.setTypeface(font);
                addWeightButton.setGravity(Gravity.FILL_VERTICAL);
                addWeightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                addWeightButton.setCompoundDrawablePadding(10);

                addWeightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBMIActivity.class);
                        // With no stored rows there is no entry to pass, so a new BMI with weight
                        // 80, height 180 and desired weight 75 is sent under "lastObject".
                        BMI dummyBMI = new BMI();
                        dummyBMI.Weight = 80;
                        dummyBMI.Height = 180;
                        dummyBMI.DesiredWeight = 75;
                        intent.putExtra("lastObject", (Parcelable) dummyBMI);
                        startActivity(intent);
                    }
                });
                layoutButtonAdd.addView(addWeightButton);
                weightButtonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddBMIActivity.class);
                        BMI dummyBMI = new BMI();
                        dummyBMI.Weight = 80;
                        dummyBMI.Height = 180;
                        dummyBMI.DesiredWeight = 75;
                        intent.putExtra("lastObject", (Parcelable) dummyBMI);
                        startActivity(intent);
                    }
                });

                RelativeLayout layout_nothing_to_show = (RelativeLayout) view.findViewById(R.id.layout_nothing_to_show);
                LinearLayout layout_chart = (LinearLayout) view.findViewById(R.id.layout_chart);
                LinearLayout layout_listView = (LinearLayout) view.findViewById(R.id.layout_listView);
                LinearLayout layout_weight_development = (LinearLayout) view.findViewById(R.id.layout_weight_development);

                // Only the empty-state layout stays visible; chart, list and development areas are
                // removed from the layout with GONE.
                layout_nothing_to_show.setVisibility(View.VISIBLE);
                layout_weight_development.setVisibility(View.GONE);
                layout_listView.setVisibility(View.GONE);
                layout_chart.setVisibility(View.GONE);
            }
        }

        // Compares against the stored ad type; a value matching none of the three branches sets up
        // no ad.
        if(ProtocolFragmentAdType.equals("adsense")) {
            AdView adView = (AdView) v.findViewById(R.id.adView);
            LinearLayout adViewContainer = (LinearLayout) v.findViewById(R.id.adViewContainer);
            AdHelper adHelper = new AdHelper();
            adHelper.init(getActivity().getApplicationContext(), adViewContainer, adView);
        } else if(ProtocolFragmentAdType.equals("amazon")) {
            AdRegistration.enableLogging(false);
            AdRegistration.enableTesting(false);

            adView_amazon = (AdLayout) v.findViewById(R.id.adView_amazon);
            // The listener only logs load, failure, expand and collapse events.
            adView_amazon.setListener(new SampleAdListener());

            LinearLayout adViewContainerAmazon = (LinearLayout) v.findViewById(R.id.adViewContainerAmazon);

            try {
                // setAppKey can throw IllegalArgumentException; catching and logging it lets the
                // Amazon ad setup below still run.
                AdRegistration.setAppKey(APP_KEY);
            } catch (final IllegalArgumentException e) {
                Log.e(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
            }
            AdHelper adHelper = new AdHelper();
            adHelper.initAmazonAd(context, adView_amazon, adViewContainerAmazon);
        } else if (ProtocolFragmentAdType.equals("amazonBanner")) {
            LinearLayout adViewContainerAmazon_banner = (LinearLayout) v.findViewById(R.id.adViewContainerAmazon_banner);
            AdHelper adHelper = new AdHelper();
            adHelper.initAmazonBanner(context, adViewContainerAmazon_banner, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check returned request id here
        if (resultCode == 2 && requestCode == 1) {
            load(view);
        }
    }

    /**
     * Styles a LineChart and attaches data; skip is passed to the x axis as the number of labels
     * left out between drawn labels.
     */
    private void setupChart(LineChart chart, LineData data, int color, int skip) {
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);
        chart.setAutoScaleMinMaxEnabled(true);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setGridBackgroundColor(Color.parseColor("#F2F2F2"));
        chart.setPinchZoom(true);
        chart.setBackgroundColor(color);


        chart.setDrawMarkerViews(true);

        // The marker always shows "kg", independent of kgOrLb.
        CustomMarkerView mv = new CustomMarkerView(getActivity().getApplicationContext(), R.layout.tooltip, "kg", false);
        chart.setMarkerView(mv);

        chart.setData(data);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisLeft().setGridLineWidth(0.7f);
        chart.getAxisLeft().setGridColor(Color.parseColor("#F2F2F2"));
        chart.getAxisLeft().setTextColor(Color.parseColor("#9a9a9a"));
        // Without a zero start the axis fits the weight range, so weights around 80 are not
        // squeezed into the top of a 0-based scale.
        chart.getAxisLeft().setStartAtZero(false);
        // Left-axis labels use at most one decimal with a comma, via MyValueFormatter.
        chart.getAxisLeft().setValueFormatter(new MyValueFormatter());

        XAxis xAxis = chart.getXAxis();
        xAxis.removeAllLimitLines();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridLineWidth(1f);
        xAxis.setAxisLineColor(Color.parseColor("#F2F2F2"));
        xAxis.setGridColor(Color.parseColor("#F2F2F2"));
        xAxis.setAvoidFirstLastClipping(false);

        xAxis.setLabelsToSkip(skip);
        xAxis.setTextColor(Color.parseColor("#9a9a9a"));
        xAxis.setGridLineWidth(1f);
        chart.invalidate();
    }

    /**
     * One measured weight: value is the y value and point the 1-based x position, turned into a
     * 0-based index in getData.
     */
    private class Point {
        private float value;
        private int point;

    }

    /**
     * type picks the x labels: 1 gives 12 months, 2 gives 32 days, 3 gives 53 weeks; any other
     * type leaves the labels and the three reference lines empty.
     */
    private LineData getData(ArrayList<Point> points, int type, float desiredWeight, float EndHeight) {

        // The BMI bounds 25 and 18.5 times height in metres squared give the weight limits.
        // Example: EndHeight 180 gives 1.8 times 1.8 = 3.24, so 81.0 and 59.94 before
        // Functions.Round with argument 1.
        float maxWeight = (float) Functions.Round(25 * (EndHeight/100) * (EndHeight/100), 1);
        float minWeight = (float) Functions.Round(18.5 * (EndHeight/100) * (EndHeight/100), 1);

        ArrayList<Entry> yValsDesired = new ArrayList<Entry>();
        ArrayList<Entry> yValsMin = new ArrayList<Entry>();
        ArrayList<Entry> yValsMax = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // Generate max, min, desired
        if(type == 1) {
            xVals.add("Jan");
            xVals.add("Feb");
            xVals.add("Mrz");
            xVals.add("Apr");
            xVals.add("Mai");
            xVals.add("Jun");
            xVals.add("Jul");
            xVals.add("Aug");
            xVals.add("Sep");
            xVals.add("Okt");
            xVals.add("Nov");
            xVals.add("Dez");

            // Each reference line gets one constant entry per x position, so it runs flat across
            // the whole chart.
            for (int i = 0; i < 12; i++) {
                yValsMax.add(new Entry(maxWeight, i));
                yValsMin.add(new Entry(minWeight, i));
                yValsDesired.add(new Entry(desiredWeight, i));
            }

        } else if(type == 2) {

            for (int i = 0; i < 32; i++) {
                xVals.add(Integer.toString(i + 1));
                yValsMax.add(new Entry(maxWeight, i));
                yValsMin.add(new Entry(minWeight, i));
                yValsDesired.add(new Entry(desiredWeight, i));
            }

        } else if(type == 3) {
            for (int i = 0; i < 53; i++) {
                xVals.add(Integer.toString(i + 1));
                yValsMax.add(new Entry(maxWeight, i));
                yValsMin.add(new Entry(minWeight, i));
                yValsDesired.add(new Entry(desiredWeight, i));
            }
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            // point is 1-based, so point 3 lands at index 2, which is "Mrz" when type is 1.
            yVals.add(new Entry(p.value, p.point - 1));
        }

        // The measured line is first in dataSets, so it is drawn under the reference lines that
        // follow.
        LineDataSet set1 = new LineDataSet(yVals, getString(R.string.consumption_in_kcal));
        set1.setLineWidth(2f);
        set1.setCircleSize(4f);
        set1.setColor(Color.parseColor("#a3c13a"));
        set1.setCircleColor(Color.parseColor("#a3c13a"));
        set1.setCircleColorHole(Color.parseColor("#a3c13a"));
        set1.setDrawValues(false);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);

        set1.setDrawHorizontalHighlightIndicator(true);


        LineDataSet set2 = new LineDataSet(yValsMax, "");
        set2.setLineWidth(2f);
        set2.setCircleSize(2f);


        // Dash length 5, gap 5 and phase 15, shared by the three reference lines.
        set2.enableDashedLine(10 * 0.5f, 10 * 0.5f, 10 * 1.5f);
        set2.setDrawCircles(false);
        // Upper BMI bound in red, lower bound in light blue, desired weight in yellow-green; none
        // draw circles or values.
        set2.setColor(Color.parseColor("#d22c27"));
        set2.setDrawValues(false);
        set2.setDrawCubic(false);

        LineDataSet set3 = new LineDataSet(yValsMin, "");
        set3.setLineWidth(2f);
        set3.setCircleSize(2f);


        set3.enableDashedLine(10 * 0.5f, 10 * 0.5f, 10 * 1.5f);
        set3.setDrawCircles(false);
        set3.setColor(Color.parseColor("#82cde7"));
        set3.setDrawValues(false);
        set3.setDrawCubic(false);

        LineDataSet set4 = new LineDataSet(yValsDesired, "");
        set4.setLineWidth(2f);
        set4.setCircleSize(2f);


        set4.enableDashedLine(10 * 0.5f, 10 * 0.5f, 10 * 1.5f);
        set4.setDrawCircles(false);
        set4.setColor(Color.parseColor("#cad23b"));
        set4.setDrawValues(false);
        set4.setDrawCubic(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);

        // All data sets share xVals, so the number of labels sets the width of the chart whatever
        // the number of points.
        LineData data = new LineData(xVals, dataSets);

        return data;
    }

    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###.#");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value).replace(".", ",");
        }
    }

    /**
     * Sample AdListener
     */
    class SampleAdListener extends DefaultAdListener {

        /**
         * This event is called once an ad loads successfully.
         */
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // The ad type comes from the AdProperties passed with the event.
            Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");
        }

        /**
         * This event is called if an ad fails to load.
         */
        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            // Failures are logged as warnings with the SDK's error code and message; no retry is
            // started here.
            Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
        }

        /**
         * This event is called after a rich media ad expands.
         */
        @Override
        public void onAdExpanded(Ad ad) {
            Log.i(LOG_TAG, "Ad expanded.");
        }

        /**
         * This event is called after a rich media ad has collapsed from an expanded state.
         */
        @Override
        public void onAdCollapsed(Ad ad) {
            Log.i(LOG_TAG, "Ad collapsed.");
        }
    }
}
