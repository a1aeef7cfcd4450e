/*
 * Builds line charts of body weight and of workout kcal on a LineChartView and manages a small
 * tooltip that pops up over a tapped point. Each public set… method binds the given chart, clears
 * any open tooltip, reads rows through DBHandler, fills parallel arrays (labels, values, dot flags
 * and, for weight, reference lines), adds them as LineSets and sets the axis range from the
 * tracked minimum and maximum. The series array is kept in a field so the click listeners can
 * later show the tapped value with showLineTooltip and close it with dismissLineTooltip. The
 * chart, tooltip and value fields are shared by all these methods, so the last set… call decides
 * what the listeners act on.
 */
package de.fenbeza.aktifit.utils;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.classes.ChartingPoint;
import de.fenbeza.aktifit.classes.Dot;
import de.fenbeza.aktifit.classes.Workout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the state of one charting session; the fields below are overwritten by whichever set…
 * method ran last.
 */
public class Charting {

    /**
     * The view bound by the latest set… call; the listeners and tooltip code use this field, so
     * after binding a second chart they act on that one.
     */
    private LineChartView chart;
    /**
     * Null whenever no tooltip is on screen; the listeners use this null test to choose between
     * opening and closing.
     */
    private TextView mLineMonthTooltip;
    /**
     * Point to the same arrays that are then filled, so the later writes are what the tooltip
     * reads; the Year array serves the 12-month charts, the other one the flexible charts.
     */
    private float[] mLineValues, mLineValuesYear;
    private Context mContext = null;
    /**
     * The activity opens DBHandler, reads the locale and inflates the tooltip layout; mContext
     * goes to the Functions helpers.
     */
    private Activity mActivity = null;

    /*
     * Constructor
     */
    public Charting(Activity activity, Context context) {
        this.mContext = context;
        this.mActivity = activity;
    }

    /*
     * Interpolator (Animation)
     */
    private final TimeInterpolator enterInterpolator = new DecelerateInterpolator(1.5f);
    /**
     * The enter interpolator, which starts fast and slows down, is used when a tooltip grows in;
     * this exit one starts slow and speeds up while a tooltip shrinks away.
     */
    private final TimeInterpolator exitInterpolator = new AccelerateInterpolator();

    /*
     * SetData by year
     */
    public void setDataYear(LineChartView mChart) {
        // Weight chart with one slot per calendar month of the current year. Steps: bind the chart
        // and drop any old tooltip, load this year's rows, work out reference weights from row 0
        // of getAllRows, fill 12 slots, then add the desired-weight, upper, lower and measured
        // series and set the axis.
        this.chart = mChart;
        // Clears the tooltip of the previous dataset before the chart is reset; without it, the
        // flag would still say a tooltip is open.
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DBHandler dbHandler = new DBHandler(this.mActivity, null, null, 1);
        // The rows are placed by their Month field below, so at most 12 positions are used; a
        // later row for the same month overwrites an earlier one.
        ArrayList<BMI> bmiListGroup = dbHandler.getRowsForCharting_Year(year);
        ArrayList<BMI> bmiList = dbHandler.getAllRows();
        BMI first = null;
        if (bmiList != null && bmiList.size() > 0) {
            first = bmiList.get(0);
        }
        double LINE_MAX;
        double LINE_NORMAL;
        double LINE_MIN;
        // The desired weight and the heights for the reference lines all come from row 0 of
        // getAllRows.
        double DESIRED_WEIGHT = first.DesiredWeight;

        // Sentinel start values: the first real weight lowers the minimum below 9999 and raises
        // the maximum above 0; if both still hold afterwards, nothing was seen.
        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 9999;

        // Upper, middle and lower normal weights for the stored height, given in metric and in
        // feet plus inches; only the upper and lower values are drawn.
        LINE_MAX = Functions.getMaxNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);
        LINE_NORMAL = Functions.getNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);
        LINE_MIN = Functions.getMinNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);

        // The helpers return kilograms, so both drawn bounds are converted when the app is set to
        // pounds; the desired weight is used as stored.
        if (Functions.useUnitKilograms(this.mContext) == false) {
            LINE_MAX = Functions.kilogramsToPound(this.mContext, LINE_MAX);
            LINE_MIN = Functions.kilogramsToPound(this.mContext, LINE_MIN);
        }

        // Twelve slots, index 0 for January to 11 for December; unset weights stay 0 and unset dot
        // flags stay false.
        String[] lineLabels = new String[12];
        float[] lineValues = new float[12];
        float[] lineValuesMax = new float[12];
        float[] lineValuesMin = new float[12];
        float[] lineValuesDesiredWeight = new float[12];
        boolean[] lineDrawDot = new boolean[12];
        ArrayList<BMI> bmiListGroupLastEntryPreviousMonth = new ArrayList<BMI>();
        // Queries getRowsForCharting_Year_Prev with the year of a fresh Calendar, which is the
        // current year; only row 0 of the result is used, as the weight carried in from before.
        if (first != null) {
            Calendar cal = Calendar.getInstance();
            calendar.setTime(first.Created);
            bmiListGroupLastEntryPreviousMonth = dbHandler.getRowsForCharting_Year_Prev(cal.get(Calendar.YEAR));
        }
        BMI lastEntryPreviousEntry = null;
        if (bmiListGroupLastEntryPreviousMonth != null && bmiListGroupLastEntryPreviousMonth.size() > 0) {
            lastEntryPreviousEntry = bmiListGroupLastEntryPreviousMonth.get(0);
        }
        // When this year's first row falls after January, January gets the carried-in weight with
        // no dot, so the line starts at the left edge; that weight also seeds the range.
        if (bmiListGroup != null && bmiListGroup.size() > 0 && bmiListGroup.get(0).Month > 1 && lastEntryPreviousEntry != null) {
            lineDrawDot[0] = false;
            lineValues[0] = (float) lastEntryPreviousEntry.Weight;
            LINE_MAX_ENTRIES = (float) lastEntryPreviousEntry.Weight;
            LINE_MIN_ENTRIES = (float) lastEntryPreviousEntry.Weight;
        }
        /* Get Max and Min values */
        int lastDay = -1, firstDay = -1;
        List<Dot> values = new ArrayList<Dot>();
        // Months are 1-based, so Month 3 goes to index 2, and that slot gets a dot.
        for (BMI object : bmiListGroup) {
            lineValues[object.Month - 1] = (float) object.Weight;
            lineDrawDot[object.Month - 1] = true;
            if (firstDay == -1) {
                firstDay = object.Day;
            }
            if (object.Weight < LINE_MIN_ENTRIES) {
                // The range bounds are cut to whole numbers: 72.8 makes a minimum of 72 and a
                // maximum of 72, and the one-unit buffer added below keeps the real value in view.
                LINE_MIN_ENTRIES = (int) object.Weight;
            }
            if (object.Weight > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = (int) object.Weight;
            }
            lastDay = object.Day;
        }
        // No row and no carry-in left both sentinels untouched, so the range falls back to row 0's
        // weight and the axis still has a sensible span.
        if(LINE_MAX_ENTRIES == 0 && LINE_MIN_ENTRIES == 9999){   /* When no entries */
            LINE_MAX_ENTRIES = first.Weight;
            LINE_MIN_ENTRIES = first.Weight;
        }
        /* Keep line values for the tooltip */
        mLineValuesYear = lineValues;

        // German month abbreviations by default, replaced below by English ones; index 0 is
        // January.
        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez"
        };
        // Only the language code is checked, and any code that contains "de" keeps the German
        // names.
        String loc = mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) {
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }
        // Fills every label and reference slot with constant values and widens the range so the
        // desired-weight line is never cut off; as that weight does not change between passes,
        // only the first pass can change the range.
        for (int i = 0; i <= months.length - 1; i++) {
            lineLabels[i] = months[i];
            lineValuesMax[i] = (float) LINE_MAX;
            lineValuesMin[i] = (float) LINE_MIN;
            lineValuesDesiredWeight[i] = (float) DESIRED_WEIGHT;
            if (DESIRED_WEIGHT > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = DESIRED_WEIGHT;
            } else if (DESIRED_WEIGHT < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = DESIRED_WEIGHT;
            }
        }
        // One unit of padding on each side keeps the highest and lowest points off the chart
        // border.
        LINE_MIN_ENTRIES-=1; /* Buffer */
        LINE_MAX_ENTRIES+=1; /* Buffer */
        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        // Clears the sets of the last chart before new ones are added; the order of the addData
        // calls below sets their indices, which the click listener receives as setIndex.
        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        // Dashed desired-weight line, with no dots.
        dataSet.addPointsBasedOnLocation(lineLabels, lineValuesDesiredWeight);
        dataSet.setLineColor(Color.parseColor("#cad23b"))
                .setLineThickness(Tools.fromDpToPx(2))
                .setSmooth(true).setLineDashed(true);
        this.chart.addData(dataSet);
        if (lineValuesMax.length > 0) {
            dataSet = new LineSet();
            // The upper normal line is added only when it lies inside the padded range: with
            // entries 70–80 the axis is 69–81, so an upper value of 78 is drawn and one of 85 is
            // left out.
            if (lineValuesMax[0] <= LINE_MAX_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMax);
                dataSet.setLineColor(Color.parseColor("#ff82a4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        if (lineValuesMin.length > 0) {
            dataSet = new LineSet();
            // Same test for the lower line: it is drawn only when it lies at or above the padded
            // minimum.
            if (lineValuesMin[0] >= LINE_MIN_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMin);
                dataSet.setLineColor(Color.parseColor("#8dd7c4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        dataSet = new LineSet();
        // Measured weights; the dot flags hide the markers on slots that were only carried in, and
        // slots without data keep the value 0.
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues, lineDrawDot);
        dataSet.setDots(true).setDotsColor(Color.parseColor("#FFFFFF")).setDotsRadius(Tools.fromDpToPx(4)).setDotsStrokeThickness(Tools.fromDpToPx(2)).setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));

        this.chart.addData(dataSet);
        // The Year listeners read mLineValuesYear, the array filled above.
        this.chart.setOnEntryClickListener(lineEntryListenerYear);
        this.chart.setOnClickListener(lineClickListenerYear);

        double steps = 15;
        // The integer span is split into about 15 grid steps and rounded up: an axis from 69 to 86
        // gives 17/15, which rounds up to a step of 2.
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();
    }

    /* Dynamic data range from the first entry until today (days or months) */
    public void setDataFlexible(LineChartView mChart) {
        // Weight chart whose x-range runs from the first stored entry to today: up to 59 slots are
        // single days, longer spans turn into month slots. The rest follows setDataYear, except
        // that slots are found by date lookup through getDotEntry.
        this.chart = mChart;
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        int todaysDate = calendar.get(Calendar.DAY_OF_MONTH);
        int todaysDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 1 means one slot per day and 2 one slot per month; this picks the loop, the label rule
        // and how the calendar steps.
        int viewType = 1; /* 1 = Days, 2 = Months */
        int lastXDays = 0;

        /* Get first entry */
        DBHandler dbHandler = new DBHandler(this.mActivity, null, null, 1);
        ArrayList<BMI> firstBMIEntry = dbHandler.getFirstRow();
        BMI first = null;
        if (firstBMIEntry != null && firstBMIEntry.size() > 0) {
            first = firstBMIEntry.get(0);
        }

        /* Get Date diff */
        long differenceBetweenDays = 0;
        if (firstBMIEntry != null && firstBMIEntry.size() > 0) {
            // Days since the first entry plus 2; with no first row it stays 0, which makes a
            // single slot for today.
            differenceBetweenDays = Functions.getDateDiff(first.getCreated(), calendar.getTime(), TimeUnit.DAYS);
            lastXDays = (int) differenceBetweenDays + 2;
        }

        /* Get BMI list per days */
        ArrayList<BMI> bmiListGroup;
        // Under 60 days: daily rows over that window. Otherwise the view turns monthly, and the
        // month query gets today's year, month and the day after today.
        if (lastXDays < 60) {
            bmiListGroup = dbHandler.getRowsForCharting_MonthFlexible(null, lastXDays);
        } else {
            viewType = 2;
            // 102 days gives ceil(3.4) = 4 months back, so there are 5 month slots counting the
            // current one.
            lastXDays = (int) Math.ceil(lastXDays / 30.0); /* In Month */
            bmiListGroup = dbHandler.getRowsForCharting_YearFlexible(year, month, todaysDate + 1);
        }

        // Reference heights and the desired weight come from row 0 of getAllRows, not from the
        // first entry found above.
        ArrayList<BMI> bmiList = dbHandler.getAllRows();
        BMI latest = null;
        if (bmiList != null && bmiList.size() > 0) {
            latest = bmiList.get(0);
        }

        /* Get and Set Desired weight and max/min values of tewight */
        double DESIRED_WEIGHT = latest.DesiredWeight;
        double LINE_MAX = Functions.getMaxNormalWeight(this.mContext, latest.Height, latest.Height_ft, latest.Height_inch);
        double LINE_NORMAL = Functions.getNormalWeight(this.mContext, latest.Height, latest.Height_ft, latest.Height_inch);
        double LINE_MIN = Functions.getMinNormalWeight(this.mContext, latest.Height, latest.Height_ft, latest.Height_inch);
        if (Functions.useUnitKilograms(this.mContext) == false) {
            LINE_MAX = Functions.kilogramsToPound(this.mContext, LINE_MAX);
            LINE_NORMAL = Functions.kilogramsToPound(this.mContext, LINE_NORMAL);
            LINE_MIN = Functions.kilogramsToPound(this.mContext, LINE_MIN);
        }

        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 9999;
        // One slot more than lastXDays, so the window covers its start and today: 7 days gives
        // indices 0 to 7.
        String[] lineLabels = new String[lastXDays + 1];
        String[] lineLabelsEmpty = new String[lastXDays + 1];
        float[][] grid = new float[lastXDays + 1][12];
        float[] lineValues = new float[lastXDays + 1];
        float[] lineValuesMax = new float[lastXDays + 1];
        float[] lineValuesMin = new float[lastXDays + 1];
        float[] lineValuesDesiredWeight = new float[lastXDays + 1];
        boolean[] lineDrawDot = new boolean[lastXDays + 1];

        /* Generate empty days based on x days */
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today); /* Now use today date */
        // Moves the calendar back to the window start; the fill loop then steps it forward one day
        // or one month per slot, ending on today.
        if (viewType == 1) {
            c.add(Calendar.DATE, -(lastXDays));
        } else {
            c.add(Calendar.MONTH, -(lastXDays));
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentYear = c.get(Calendar.YEAR);
        Calendar firstDayCalendar = Calendar.getInstance();
        // Maps Calendar's numbering, where Sunday is 1 and Monday is 2, so that Monday becomes 1
        // and Sunday becomes 7: (2+5)%7+1 = 1 and (1+5)%7+1 = 7.
        int firstDayOfWeek = ((firstDayCalendar.getFirstDayOfWeek() + 5) % 7) + 1;
        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez",
        };
        String loc = mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) {
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }

        ArrayList<BMI> bmiListGroupLastEntryPreviousMonth = new ArrayList<BMI>();
        if (first != null) {
            Calendar cal = Calendar.getInstance();
            calendar.setTime(first.Created);
            // Looks for rows before the window start, given by the year, month and day worked out
            // above; only row 0 is used.
            bmiListGroupLastEntryPreviousMonth = dbHandler.getRowsForCharting_Month_Prev(currentYear, currentMonth, day);
        }
        BMI lastEntryPreviousEntry = null;
        if (bmiListGroupLastEntryPreviousMonth != null && bmiListGroupLastEntryPreviousMonth.size() > 0) {
            lastEntryPreviousEntry = bmiListGroupLastEntryPreviousMonth.get(0);
        }
        // Here the carried-in weight only seeds the y-range; unlike setDataFlexibleMonth, it is
        // not written to slot 0.
        if (bmiListGroup != null && bmiListGroup.size() > 0 && lastEntryPreviousEntry != null) {
            LINE_MAX_ENTRIES = (float) lastEntryPreviousEntry.Weight;
            LINE_MIN_ENTRIES = (float) lastEntryPreviousEntry.Weight;
        }

        /* Get Max and Min values */
        int lastDay = -1, firstDay = -1;
        List<Dot> values = new ArrayList<Dot>();
        for (BMI object : bmiListGroup) {
            // Copies the rows into date-keyed Dots so that each slot can look up its day with
            // getDotEntry.
            values.add(new Dot(object.Day, object.Month, object.Year, (float) object.Weight));
            if (firstDay == -1) {
                firstDay = object.Day;
            }
            if (object.Weight < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = (int) object.Weight;
            }
            if (object.Weight > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = (int) object.Weight;
            }
            lastDay = object.Day;
            if (object.Day == 1) {

            }
        }

        if (LINE_MAX_ENTRIES == 0 && LINE_MIN_ENTRIES == 9999) { /* When no entries */
            LINE_MAX_ENTRIES = first.Weight;
            LINE_MIN_ENTRIES = first.Weight;
        }
        /* Keep line values for the tooltip */
        mLineValues = lineValues;

        int count = 0;
        float lastEntry = 0;
        // Daily mode: the calendar c is advanced by one day per slot, so slot i is the window
        // start plus i days.
        if (viewType == 1) { /* Firstly days, then months, then... */

            for (int i = 0; i <= lastXDays; i++) {

                int day1 = c.get(Calendar.DAY_OF_MONTH);
                int currentMonth1 = c.get(Calendar.MONTH) + 1;
                int currentYear1 = c.get(Calendar.YEAR);
                int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                // Weights on the same date are added together; a result of 0 means that day has no
                // entry.
                Dot d = getDotEntry(values, day1, currentMonth1, currentYear1);
                if (d.Value > 0) {
                    lineValues[i] = d.Value;
                    lastEntry = d.Value;
                    lineDrawDot[i] = true;
                } else {
                    // Today has no entry but an earlier one exists, so the last seen weight is
                    // drawn for today without a dot, which carries the line to the right edge.
                    if (lastEntry > 0 && day1 == todaysDate && currentMonth1 == month && currentYear1 == year) { /* No entry, but geht the last entry and set for today etc.*/
                        lineValues[i] = lastEntry;
                        lineDrawDot[i] = false;
                    }
                }
                // Windows under 10 days label each day, 11–29 days label each fifth slot, and
                // longer ones label only the first day of each week; exactly 10 falls through to
                // the weekly rule.
                if (lastXDays < 10) {
                    lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                } else if (lastXDays > 10 && lastXDays < 30) {
                    if (i % 5 == 0) {
                        lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                    } else {
                        lineLabels[i] = "";
                    }
                } else {
                    if (currentDayOfWeek == c.getFirstDayOfWeek()) {
                        lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                    } else {
                        lineLabels[i] = "";
                    }
                }
                // Reference values repeat for every slot so the lines run flat; the range is
                // widened for the desired weight here as in setDataYear.
                lineValuesMax[i] = (float) LINE_MAX;
                lineValuesMin[i] = (float) LINE_MIN;
                lineLabelsEmpty[i] = "";
                lineValuesDesiredWeight[i] = (float) DESIRED_WEIGHT;
                if (DESIRED_WEIGHT > LINE_MAX_ENTRIES) {
                    LINE_MAX_ENTRIES = DESIRED_WEIGHT;
                } else if (DESIRED_WEIGHT < LINE_MIN_ENTRIES) {
                    LINE_MIN_ENTRIES = DESIRED_WEIGHT;
                }
                // The calendar moves forward after the slot is filled; the next pass reads the
                // next date.
                c.add(Calendar.DATE, +1);
                count++;
            }
        } else {
            // About five month labels in all: 12 months give a label every 2nd slot, and fewer
            // than 5 months give a label on every slot.
            int skipper = lastXDays / 5;
            if (skipper == 0) {
                skipper = 1;
            }
            for (int i = 0; i <= lastXDays; i++) {
                int day1 = c.get(Calendar.DAY_OF_MONTH);
                int currentMonth1 = c.get(Calendar.MONTH) + 1;
                int currentYear1 = c.get(Calendar.YEAR);
                int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                // Day 0 is passed, so only Dots whose Day field is 0 match; month rows are found
                // by month and year alone.
                Dot d = getDotEntry(values, 0, currentMonth1, currentYear1);
                if (d.Value > 0) {
                    lineValues[i] = d.Value;
                    lastEntry = d.Value;
                    lineDrawDot[i] = true;
                }
                if (i % skipper == 0) {
                    String yearText = String.valueOf(currentYear1);
                    String shortYear = yearText.substring(2, 4);
                    String showYear = "";
                    // Months from an earlier year get an apostrophe and the last two digits of
                    // that year, so that a repeated month name can be told apart.
                    if (year > currentYear1) { /* When year is changing, then show shortly it */
                        showYear = " '" + shortYear;
                    }
                    lineLabels[i] = months[currentMonth1 - 1] + showYear;
                } else {
                    lineLabels[i] = "";
                }
                lineValuesMax[i] = (float) LINE_MAX;
                lineValuesMin[i] = (float) LINE_MIN;
                lineLabelsEmpty[i] = "";
                lineValuesDesiredWeight[i] = (float) DESIRED_WEIGHT;
                if (DESIRED_WEIGHT > LINE_MAX_ENTRIES) {
                    LINE_MAX_ENTRIES = DESIRED_WEIGHT;
                } else if (DESIRED_WEIGHT < LINE_MIN_ENTRIES) {
                    LINE_MIN_ENTRIES = DESIRED_WEIGHT;
                }
                // Stepping by month keeps the day of month, so the lookup above only uses the
                // month and year.
                c.add(Calendar.MONTH, +1);
                count++;
            }
        }
        LINE_MIN_ENTRIES-=1; /* Buffer */
        LINE_MAX_ENTRIES+=1; /* Buffer */
        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValuesDesiredWeight);
        dataSet.setLineColor(Color.parseColor("#cad23b"))
                .setLineThickness(Tools.fromDpToPx(2))
                .setSmooth(true).setLineDashed(true);
        this.chart.addData(dataSet);
        if (lineValuesMax.length > 0) {
            dataSet = new LineSet();
            // The same in-range tests for the reference lines as in setDataYear, now against this
            // window's padded range.
            if (lineValuesMax[0] <= LINE_MAX_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMax);
                dataSet.setLineColor(Color.parseColor("#ff82a4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        if (lineValuesMin.length > 0) {
            dataSet = new LineSet();
            if (lineValuesMin[0] >= LINE_MIN_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMin);
                dataSet.setLineColor(Color.parseColor("#8dd7c4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues, lineDrawDot);
        dataSet.setDots(true)
                .setDotsColor(Color.parseColor("#FFFFFF"))
                .setDotsRadius(Tools.fromDpToPx(4))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));
        this.chart.addData(dataSet);
        this.chart.setOnEntryClickListener(lineEntryListener);
        this.chart.setOnClickListener(lineClickListener);

        double steps = 15;
        // The same step rule as in setDataYear: the integer span divided by 15, rounded up.
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();
    }

    /* Dynamic Data selected range by customer (days) */
    public void setDataFlexibleMonth(LineChartView mChart, int lastXDays) {
        // Daily weight chart for a window the caller chooses: lastXDays days back through today,
        // lastXDays + 1 slots in all, labelled once per week. A negative lastXDays is not clamped
        // here, so callers must pass 0 or more.
        this.chart = mChart;
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        int todaysDate = calendar.get(Calendar.DAY_OF_MONTH);
        int todaysDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        /* Get BMI list per days */
        DBHandler dbHandler = new DBHandler(this.mActivity, null, null, 1);
        // Only daily rows are read; there is no monthly mode in this method.
        ArrayList<BMI> bmiListGroup = dbHandler.getRowsForCharting_MonthFlexible(null, lastXDays);

        ArrayList<BMI> bmiList = dbHandler.getAllRows();
        BMI first = null;
        if (bmiList != null && bmiList.size() > 0) {
            first = bmiList.get(0);
        }

        /* Get and Set Desired weight and max/min values of tewight */
        double DESIRED_WEIGHT = first.DesiredWeight;
        double LINE_MAX = Functions.getMaxNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);
        double LINE_NORMAL = Functions.getNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);
        double LINE_MIN = Functions.getMinNormalWeight(this.mContext, first.Height, first.Height_ft, first.Height_inch);
        if (Functions.useUnitKilograms(this.mContext) == false) {
            LINE_MAX = Functions.kilogramsToPound(this.mContext, LINE_MAX);
            LINE_NORMAL = Functions.kilogramsToPound(this.mContext, LINE_NORMAL);
            LINE_MIN = Functions.kilogramsToPound(this.mContext, LINE_MIN);
        }

        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 9999;
        String[] lineLabels = new String[lastXDays + 1];
        String[] lineLabelsEmpty = new String[lastXDays + 1];
        float[][] grid = new float[lastXDays + 1][12];
        float[] lineValues = new float[lastXDays + 1];
        float[] lineValuesMax = new float[lastXDays + 1];
        float[] lineValuesMin = new float[lastXDays + 1];
        float[] lineValuesDesiredWeight = new float[lastXDays + 1];
        boolean[] lineDrawDot = new boolean[lastXDays + 1];

        /* Generate empty days based on x days */
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today); /* Now use today date */
        // Window start; from here each slot moves forward one day.
        c.add(Calendar.DATE, -(lastXDays));
        int day = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentYear = c.get(Calendar.YEAR);
        Calendar firstDayCalendar = Calendar.getInstance();
        int firstDayOfWeek = ((firstDayCalendar.getFirstDayOfWeek() + 5) % 7) + 1;

        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez",
        };
        String loc = mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) {
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }

        ArrayList<BMI> bmiListGroupLastEntryPreviousMonth = new ArrayList<BMI>();
        if (first != null) {
            Calendar cal = Calendar.getInstance();
            calendar.setTime(first.Created);
            // Finds rows before the window start; row 0 becomes the carried-in weight.
            bmiListGroupLastEntryPreviousMonth = dbHandler.getRowsForCharting_Month_Prev(currentYear, currentMonth, day);
        }
        BMI lastEntryPreviousEntry = null;
        if (bmiListGroupLastEntryPreviousMonth != null && bmiListGroupLastEntryPreviousMonth.size() > 0) {
            lastEntryPreviousEntry = bmiListGroupLastEntryPreviousMonth.get(0);
        }
        float lastEntry = 0;
        // The weight carried in fills slot 0 without a dot and also seeds lastEntry, so the today
        // fallback can use it even when the window has no entries.
        if (bmiListGroup != null && bmiListGroup.size() > 0 && lastEntryPreviousEntry != null) {
            lineValues[0] = (float) lastEntryPreviousEntry.Weight;
            lineDrawDot[0] = false;
            lastEntry = (float) lastEntryPreviousEntry.Weight;
            LINE_MAX_ENTRIES = (float) lastEntryPreviousEntry.Weight;
            LINE_MIN_ENTRIES = (float) lastEntryPreviousEntry.Weight;
        }

        /* Get Max and Min values */
        int lastDay = -1, firstDay = -1;
        List<Dot> values = new ArrayList<Dot>();
        for (BMI object : bmiListGroup) {
            values.add(new Dot(object.Day, object.Month, object.Year, (float) object.Weight));
            if (firstDay == -1) {
                firstDay = object.Day;
            }
            if (object.Weight < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = (int) object.Weight;
            }
            if (object.Weight > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = (int) object.Weight;
            }
            lastDay = object.Day;
            if (object.Day == 1) {

            }
        }

        if (LINE_MAX_ENTRIES == 0 && LINE_MIN_ENTRIES == 9999) { /* When no entries */
            LINE_MAX_ENTRIES = first.Weight;
            LINE_MIN_ENTRIES = first.Weight;
        }
        /* Keep line values for the tooltip */
        mLineValues = lineValues;

        int count = 0;
        // Each slot maps to one date from the window start onward; the lookup, today fallback and
        // range updates match the daily branch of setDataFlexible.
        for (int i = 0; i <= lastXDays; i++) {
            int day1 = c.get(Calendar.DAY_OF_MONTH);
            int currentMonth1 = c.get(Calendar.MONTH) + 1;
            int currentYear1 = c.get(Calendar.YEAR);
            int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            Dot d = getDotEntry(values, day1, currentMonth1, currentYear1);
            if (d.Value > 0) {
                lineValues[i] = d.Value;
                lastEntry = d.Value;
                lineDrawDot[i] = true;
            } else {
                if (lastEntry > 0 && day1 == todaysDate && currentMonth1 == month && currentYear1 == year) { /* No entry, but geht the last entry and set for today etc.*/
                    lineValues[i] = lastEntry;
                    lineDrawDot[i] = false;
                }
            }
            // Labels fall only on the locale's first day of the week, so a 30-day window shows
            // about four or five labels.
            if (currentDayOfWeek == c.getFirstDayOfWeek() ) { // Show label only on the first day of the week
                lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
            } else {
                lineLabels[i] = "";
            }
            lineValuesMax[i] = (float) LINE_MAX;
            lineValuesMin[i] = (float) LINE_MIN;
            lineLabelsEmpty[i] = "";
            lineValuesDesiredWeight[i] = (float) DESIRED_WEIGHT;
            if (DESIRED_WEIGHT > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = DESIRED_WEIGHT;
            } else if (DESIRED_WEIGHT < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = DESIRED_WEIGHT;
            }
            c.add(Calendar.DATE, +1);
            count++;
        }

        LINE_MIN_ENTRIES-=1; /* Buffer */
        LINE_MAX_ENTRIES+=1; /* Buffer */
        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValuesDesiredWeight);
        dataSet.setLineColor(Color.parseColor("#cad23b"))
                .setLineThickness(Tools.fromDpToPx(2))
                .setSmooth(true).setLineDashed(true);
        this.chart.addData(dataSet);
        if (lineValuesMax.length > 0) {
            dataSet = new LineSet();
            if (lineValuesMax[0] <= LINE_MAX_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMax);
                dataSet.setLineColor(Color.parseColor("#ff82a4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        if (lineValuesMin.length > 0) {
            dataSet = new LineSet();
            if (lineValuesMin[0] >= LINE_MIN_ENTRIES) {
                dataSet.addPointsBasedOnLocation(lineLabels, lineValuesMin);
                dataSet.setLineColor(Color.parseColor("#8dd7c4"))
                        .setLineThickness(Tools.fromDpToPx(2))
                        .setSmooth(true).setLineDashed(true);
                this.chart.addData(dataSet);
            }
        }
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues, lineDrawDot);
        dataSet.setDots(true)
                .setDotsColor(Color.parseColor("#FFFFFF"))
                .setDotsRadius(Tools.fromDpToPx(4))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));
        this.chart.addData(dataSet);
        this.chart.setOnEntryClickListener(lineEntryListener);
        this.chart.setOnClickListener(lineClickListener);

        double steps = 15;
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();
    }

    /* Sum the values of all dots on the given date (For Flexible Charting) */
    public Dot getDotEntry(List<Dot> list, int day, int month, int year) {
        // Sums the Value of every Dot whose day, month and year all match. Example: 200 and 150 on
        // the same date return 350. With no match it returns a zero Dot, which callers read as "no
        // data". Each call scans the whole list, so a chart costs slots × entries comparisons.
        Dot returnDot = new Dot(0, 0, 0, 0);
        for (int i = 0; i < list.size(); i++) {
            Dot d = list.get(i);
            if (d.Day == day && d.Month == month && d.Year == year) {
                returnDot.Day = d.Day;
                returnDot.Month = d.Month;
                returnDot.Year = d.Year;
                // Values are added, not replaced, so several rows on one date make one point.
                returnDot.Value += d.Value;
            }
        }
        return returnDot;
    }

    /*
     * Workout Data
     */
    public void setWorkoutDataYear(LineChartView mChart) {
        // Kcal chart for the current year, one slot per month, with every slot plotted and empty
        // months drawn at 0. The axis bounds come only from months that have a positive total,
        // plus 50 of padding each way.
        this.chart = mChart;
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */

        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 0;
        String[] lineLabels = new String[12];
        float[] lineValues = new float[12];

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez"
        };
        String loc = mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) {
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }

        /* Get kcal points of the year */
        DBHandler dbHandler = new DBHandler(this.mContext, null, null, 1);
        // Kcal points for this year; getKcalBaseOnPointsMonth adds up the ones whose location
        // matches a month number.
        ArrayList<ChartingPoint> points = dbHandler.getKcalPerYear(year);

        /* Get Max and Min values */
        boolean setFirst = false;
        // Month numbers run from 1 to 12 while array indices run from 0 to 11, so i + 1 is passed
        // to the lookup.
        for (int i = 0; i <= months.length - 1; i++) {
            lineLabels[i] = months[i];
            float kcal = getKcalBaseOnPointsMonth(points, (i + 1));
            // Only positive totals count: the first one sets both bounds, and later ones widen
            // them. A month at 0 never lowers the minimum.
            if (kcal > 0) {
                lineValues[i] = kcal;
                if (setFirst == false) {
                    LINE_MAX_ENTRIES = kcal;
                    LINE_MIN_ENTRIES = kcal;
                } else {
                    if (kcal > LINE_MAX_ENTRIES) {
                        LINE_MAX_ENTRIES = kcal;
                    } else if (kcal < LINE_MIN_ENTRIES) {
                        LINE_MIN_ENTRIES = kcal;
                    }
                }
                setFirst = true;
            }
        }
        mLineValuesYear = lineValues;
        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));

        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues);
        dataSet.setDots(true)
                .setDotsColor(Color.parseColor("#FFFFFF"))
                .setDotsRadius(Tools.fromDpToPx(4))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));
        this.chart.addData(dataSet);
        this.chart.setOnEntryClickListener(lineEntryListenerYear);
        this.chart.setOnClickListener(lineClickListenerYear);

        /* Buffer */
        LINE_MAX_ENTRIES += 50;
        // With data from 300 to 900 the axis runs from 250 to 950. With no data both bounds stay 0
        // and the axis runs from -50 to 50.
        LINE_MIN_ENTRIES -= 50;

        double steps = 10;
        // About 10 grid steps, rounded up: a span of 700 gives a step of 70 and an empty year
        // (span 100) a step of 10; a step of 0 is replaced by 50.
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        if (step == 0) {
            step = 50;
        }
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();

    }

    public void setWorkoutDataFlexible(LineChartView mChart) {
        // Kcal chart from the first workout to today. It uses the same day/month switch, slot
        // layout and labels as setDataFlexible, but has no reference lines, and the range is also
        // updated from each slot's total.
        this.chart = mChart;
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */

        /* Get specific values */
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        int todaysDate = calendar.get(Calendar.DAY_OF_MONTH);
        int todaysDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int viewType = 1; /* 1 = Days, 2 = Months */
        int lastXDays = 0;

        /* Get first entry */
        DBHandler dbHandler = new DBHandler(this.mActivity, null, null, 1);
        ArrayList<Workout> firstEntry = dbHandler.getFirstRow_WorkoutData();
        Workout first = null;
        if (firstEntry != null && firstEntry.size() > 0) {
            first = firstEntry.get(0);
        }

        /* Get Date diff */
        long differenceBetweenDays = 0;
        if (firstEntry != null && firstEntry.size() > 0) {
            // The distance is counted from the first workout's Date field, plus 2 as in the weight
            // chart.
            differenceBetweenDays = Functions.getDateDiff(first.Date, calendar.getTime(), TimeUnit.DAYS);
            lastXDays = (int) differenceBetweenDays + 2;
        }

        /* Get workout list per days */
        ArrayList<Dot> workoutListGroup;
        // Same switch as for weight: under 60 days it is daily, otherwise monthly slots reaching
        // ceil(days / 30) months back.
        if (lastXDays < 60) {
            workoutListGroup = dbHandler.getRowsForCharting_WorkoutMonthFlexible(null, lastXDays);
        } else {
            viewType = 2;
            lastXDays = (int) Math.ceil(lastXDays / 30.0); /* In Month */
            workoutListGroup = dbHandler.getRowsForCharting_WorkoutYearFlexible(year, month, todaysDate + 1);
        }

        ArrayList<Workout> workoutList = dbHandler.getAllRowsWorkouts();
        Workout latest = null;
        if (workoutList != null && workoutList.size() > 0) {
            latest = workoutList.get(0);
        }

        // Keeps the arrays at least one slot long if the date difference came out negative.
        if (lastXDays < 0) {
            lastXDays = 0;
        }
        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 9999;
        String[] lineLabels = new String[lastXDays + 1];
        String[] lineLabelsEmpty = new String[lastXDays + 1];
        float[][] grid = new float[lastXDays + 1][12];
        float[] lineValues = new float[lastXDays + 1];
        float[] lineValuesMax = new float[lastXDays + 1];
        float[] lineValuesMin = new float[lastXDays + 1];
        float[] lineValuesEmpty = new float[lastXDays + 1];
        boolean[] lineDrawDot = new boolean[lastXDays + 1];

        /* Generate empty days based on x days */
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today); /* Now use today date */
        if (viewType == 1) {
            c.add(Calendar.DATE, -(lastXDays));
        } else {
            c.add(Calendar.MONTH, -(lastXDays));
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentYear = c.get(Calendar.YEAR);
        Calendar firstDayCalendar = Calendar.getInstance();
        int firstDayOfWeek = ((firstDayCalendar.getFirstDayOfWeek() + 5) % 7) + 1;

        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez",
        };
        String loc = this.mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) { /* Not German language, only English */
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }

        /* Get Max and Min values */
        int lastDay = -1, firstDay = -1;
        List<Dot> values = new ArrayList<Dot>();
        // Copies the grouped workout Dots; their Value seeds the range with the whole-number cut
        // used elsewhere.
        for (Dot object : workoutListGroup) {
            values.add(new Dot(object.Day, object.Month, object.Year, object.Value));
            if (firstDay == -1) {
                firstDay = object.Day;
            }
            if (object.Value < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = (int) object.Value;
            }
            if (object.Value > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = (int) object.Value;
            }
            lastDay = object.Day;
            if (object.Day == 1) {

            }
        }
        // Fallback when no grouped row was found: the range starts at the first workout's kcal.
        if (LINE_MAX_ENTRIES == 0 && LINE_MIN_ENTRIES == 9999) { /* When no entries */
            LINE_MAX_ENTRIES = first.kcal;
            LINE_MIN_ENTRIES = first.kcal;
        }
        /* Put workout values in Linevalues */
        mLineValues = lineValues;

        int count = 0;
        float lastEntry = 0;
        if (viewType == 1) { /* Firstly days, then months, then... */
            for (int i = 0; i <= lastXDays; i++) {

                int day1 = c.get(Calendar.DAY_OF_MONTH);
                int currentMonth1 = c.get(Calendar.MONTH) + 1;
                int currentYear1 = c.get(Calendar.YEAR);
                int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                Dot d = getDotEntry(values, day1, currentMonth1, currentYear1);
                if (d.Value > 0) {
                    lineValues[i] = d.Value;
                    lastEntry = d.Value;
                    lineDrawDot[i] = true;
                } else {
                    if (lastEntry > 0 && day1 == todaysDate && currentMonth1 == month && currentYear1 == year) { /* No entry, but geht the last entry and set for today etc.*/
                        lineValues[i] = lastEntry;
                        lineDrawDot[i] = false;
                    }
                }
                if (lastXDays < 10) {
                    lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                } else if (lastXDays > 10 && lastXDays < 30) {
                    if (i % 5 == 0) {
                        lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                    } else {
                        lineLabels[i] = "";
                    }
                } else {
                    if (currentDayOfWeek == c.getFirstDayOfWeek()) {
                        lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
                    } else {
                        lineLabels[i] = "";
                    }
                }
                lineLabelsEmpty[i] = "";
                // Unlike the weight charts, empty slots also count here: a slot total of 0 that
                // does not exceed the maximum pulls the minimum down to 0.
                if (d.Value > LINE_MAX_ENTRIES) {
                    LINE_MAX_ENTRIES = d.Value;
                } else if (d.Value < LINE_MIN_ENTRIES) {
                    LINE_MIN_ENTRIES = d.Value;
                }
                c.add(Calendar.DATE, +1);
                count++;
            }
        } else {
            int skipper = lastXDays / 5;
            if (skipper == 0) {
                skipper = 1;
            }
            for (int i = 0; i <= lastXDays; i++) {
                int day1 = c.get(Calendar.DAY_OF_MONTH);
                int currentMonth1 = c.get(Calendar.MONTH) + 1;
                int currentYear1 = c.get(Calendar.YEAR);
                int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                // Month mode: only Dots with Day 0 match, as in setDataFlexible.
                Dot d = getDotEntry(values, 0, currentMonth1, currentYear1);
                if (d.Value > 0) {
                    lineValues[i] = d.Value;
                    lastEntry = d.Value;
                    lineDrawDot[i] = true;
                }
                if (i % skipper == 0) {
                    String yearText = String.valueOf(currentYear1);
                    String shortYear = yearText.substring(2, 4);
                    String showYear = "";
                    if (year > currentYear1) { /* When year is changing, then show shortly it */
                        showYear = " '" + shortYear;
                    }
                    lineLabels[i] = months[currentMonth1 - 1] + showYear;
                } else {
                    lineLabels[i] = "";
                }
                lineLabelsEmpty[i] = "";
                if (d.Value > LINE_MAX_ENTRIES) {
                    LINE_MAX_ENTRIES = d.Value;
                } else if (d.Value < LINE_MIN_ENTRIES) {
                    LINE_MIN_ENTRIES = d.Value;
                }
                c.add(Calendar.MONTH, +1);
                count++;
            }
        }
        // First ±50 padding; a second ±50 follows after the series is added.
        LINE_MIN_ENTRIES -= 50; /* Buffer */
        LINE_MAX_ENTRIES += 50; /* Buffer */
        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        // Only the kcal series is added; dots appear only on slots with a positive total or
        // today's carried value.
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues, lineDrawDot);
        dataSet.setDots(true)
                .setDotsColor(Color.parseColor("#FFFFFF"))
                .setDotsRadius(Tools.fromDpToPx(4))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));
        this.chart.addData(dataSet);
        this.chart.setOnEntryClickListener(lineEntryListener);
        this.chart.setOnClickListener(lineClickListener);

        /* Buffer */
        LINE_MAX_ENTRIES += 50;
        // Added on top of the first padding, so the axis sits 100 beyond the data: kcal from 0 to
        // 600 gives -100 to 700.
        LINE_MIN_ENTRIES -= 50;

        double steps = 10;
        // Continuing that example: (700 − (−100)) / 10 = 80 per grid step.
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        if (step == 0) {
            step = 50;
        }
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();
    }

    public void setWorkoutDataFlexibleMonth(LineChartView mChart, int lastXDays) {
        // Daily kcal chart for a window the caller chooses, laid out like setDataFlexibleMonth;
        // negative lengths are clamped to 0 before the arrays are sized.
        this.chart = mChart;
        this.chart.removeView(mLineMonthTooltip);
        mLineMonthTooltip = null; /* Reset Tooltip */

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
        int todaysDate = calendar.get(Calendar.DAY_OF_MONTH);
        int todaysDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        /* Get workout list per days */
        DBHandler dbHandler = new DBHandler(this.mActivity, null, null, 1);
        // The query gets the raw lastXDays before the clamp below.
        ArrayList<Dot> workoutListGroup = dbHandler.getRowsForCharting_WorkoutMonthFlexible(null, lastXDays);

        // Only checked for null before the carried-in lookup; no range fallback uses it here.
        ArrayList<Workout> workoutList = dbHandler.getFirstRow_WorkoutData();
        Workout first = null;
        if (workoutList != null && workoutList.size() > 0) {
            first = workoutList.get(0);
        }

        if (lastXDays < 0) {
            lastXDays = 0;
        }
        double LINE_MAX_ENTRIES = 0;
        double LINE_MIN_ENTRIES = 9999;
        String[] lineLabels = new String[lastXDays + 1];
        String[] lineLabelsEmpty = new String[lastXDays + 1];
        float[][] grid = new float[lastXDays + 1][12];
        float[] lineValues = new float[lastXDays + 1];
        float[] lineValuesMax = new float[lastXDays + 1];
        float[] lineValuesMin = new float[lastXDays + 1];
        float[] lineValuesEmpty = new float[lastXDays + 1];
        boolean[] lineDrawDot = new boolean[lastXDays + 1];

        /* Generate empty days based on x days */
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today); /* Now use today date */
        c.add(Calendar.DATE, -(lastXDays));
        int day = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentYear = c.get(Calendar.YEAR);
        Calendar firstDayCalendar = Calendar.getInstance();
        int firstDayOfWeek = ((firstDayCalendar.getFirstDayOfWeek() + 5) % 7) + 1;

        String[] months = {
                "Jan",
                "Feb",
                "Mrz",
                "Apr",
                "Mai",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Okt",
                "Nov",
                "Dez",
        };
        String loc = this.mActivity.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        if (loc.indexOf("de") <= -1) { /* Not German language, only English */
            months = new String[]{
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
        }

        ArrayList<Dot> workoutListGroupLastEntryPreviousMonth = new ArrayList<Dot>();
        if (first != null) {
            Calendar cal = Calendar.getInstance();
            calendar.setTime(first.Date);
            // Uses the year-flexible workout query with the window start's year, month and day,
            // and takes row 0 as the value carried in.
            workoutListGroupLastEntryPreviousMonth = dbHandler.getRowsForCharting_WorkoutYearFlexible(currentYear, currentMonth, day);
        }
        Dot lastEntryPreviousEntry = null;
        if (workoutListGroupLastEntryPreviousMonth != null && workoutListGroupLastEntryPreviousMonth.size() > 0) {
            lastEntryPreviousEntry = workoutListGroupLastEntryPreviousMonth.get(0);
        }
        float lastEntry = 0;
        // As in the weight version, the carried-in kcal fills slot 0 without a dot and seeds
        // lastEntry and the range.
        if (workoutListGroup != null && workoutListGroup.size() > 0 && lastEntryPreviousEntry != null) {
            lineValues[0] = lastEntryPreviousEntry.Value;
            lineDrawDot[0] = false;
            lastEntry = lastEntryPreviousEntry.Value;
            LINE_MAX_ENTRIES = lastEntryPreviousEntry.Value;
            LINE_MIN_ENTRIES = lastEntryPreviousEntry.Value;
        }

        /* Get Max and Min values */
        int lastDay = -1, firstDay = -1;
        List<Dot> values = new ArrayList<Dot>();
        for (Dot object : workoutListGroup) {
            values.add(new Dot(object.Day, object.Month, object.Year, object.Value));
            if (firstDay == -1) {
                firstDay = object.Day;
            }
            if (object.Value < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = (int) object.Value;
            }
            if (object.Value > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = (int) object.Value;
            }
            lastDay = object.Day;
            if (object.Day == 1) {

            }
        }

        /* Put workout values in Linevalues */
        mLineValues = lineValues;

        int count = 0;
        for (int i = 0; i <= lastXDays; i++) {

            int day1 = c.get(Calendar.DAY_OF_MONTH);
            int currentMonth1 = c.get(Calendar.MONTH) + 1;
            int currentYear1 = c.get(Calendar.YEAR);
            int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            Dot d = getDotEntry(values, day1, currentMonth1, currentYear1);
            if (d.Value > 0) {
                lineValues[i] = d.Value;
                lastEntry = d.Value;
                lineDrawDot[i] = true;
            } else {
                if (lastEntry > 0 && day1 == todaysDate && currentMonth1 == month && currentYear1 == year) { /* No entry, but geht the last entry and set for today etc.*/
                    lineValues[i] = lastEntry;
                    lineDrawDot[i] = false;
                }
            }
            if (currentDayOfWeek == c.getFirstDayOfWeek() ) {
                lineLabels[i] = String.valueOf(day1) + " " + months[currentMonth1 - 1];
            } else {
                lineLabels[i] = "";
            }
            lineLabelsEmpty[i] = "";
            // With no data at all the first empty slot sets the minimum to 0 while the maximum
            // stays 0, so after both paddings the axis runs from -100 to 100 with a step of 20.
            if (d.Value > LINE_MAX_ENTRIES) {
                LINE_MAX_ENTRIES = d.Value;
            } else if (d.Value < LINE_MIN_ENTRIES) {
                LINE_MIN_ENTRIES = d.Value;
            }
            c.add(Calendar.DATE, +1);
            count++;
        }

        LINE_MIN_ENTRIES -= 50; /* Buffer */
        LINE_MAX_ENTRIES += 50; /* Buffer */

        Paint mLineGridPaint = new Paint();
        mLineGridPaint.setColor(Color.parseColor("#eeeeee"));
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        this.chart.reset();
        LineSet dataSet;
        dataSet = new LineSet();
        dataSet.addPointsBasedOnLocation(lineLabels, lineValues, lineDrawDot);
        dataSet.setDots(true)
                .setDotsColor(Color.parseColor("#FFFFFF"))
                .setDotsRadius(Tools.fromDpToPx(4))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(Color.parseColor("#9dcc1c"))
                .setLineColor(Color.parseColor("#9dcc1c"))
                .setLineThickness(Tools.fromDpToPx(3));
        this.chart.addData(dataSet);
        this.chart.setOnEntryClickListener(lineEntryListener);
        this.chart.setOnClickListener(lineClickListener);

        /* Buffer */
        LINE_MAX_ENTRIES += 50;
        // Second padding on top of the ±50 above, as in setWorkoutDataFlexible.
        LINE_MIN_ENTRIES -= 50;

        double steps = 10;
        double step = Math.ceil(((int) LINE_MAX_ENTRIES - (int) LINE_MIN_ENTRIES) / steps);
        if (step == 0) {
            step = 50;
        }
        this.chart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.FULL, mLineGridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues((int) LINE_MIN_ENTRIES, (int) LINE_MAX_ENTRIES, (int) step)
                .setLabelColor(Color.parseColor("#666666"))
                .setFontSize(20)
                .setLabelsFormat(new DecimalFormat("###"))
                .show();
    }

    /* Get Kcal by specified month */
    private float getKcalBaseOnPointsMonth(ArrayList<ChartingPoint> points, int month) {
        // Adds up the value of every point whose location equals the month number (1–12); it
        // returns 0 when none match, and the caller treats that as an empty month.
        float returnKcal = 0;
        for (int i = 0; i < points.size(); i++) {
            ChartingPoint p = points.get(i);
            if (month == p.location) {
                returnKcal += p.value;
            }
        }
        return returnKcal;
    }

    /*
        * Listeners from View (Open/close tooltip)
        */
    private final OnEntryClickListener lineEntryListener = new OnEntryClickListener() {
        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            // A tap with no tooltip open shows one; with one open, dismissLineTooltip closes it
            // and then opens one for the new tap, so tapping another point moves the tooltip.
            if (mLineMonthTooltip == null) showLineTooltip(setIndex, entryIndex, rect, mLineValues, chart);
            else dismissLineTooltip(setIndex, entryIndex, rect, mLineValues, chart);
        }
    };

    private final View.OnClickListener lineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the chart outside a point only closes: entryIndex -1 tells
            // dismissLineTooltip not to open a new one, so null values are never read.
            if (mLineMonthTooltip != null) dismissLineTooltip(-1, -1, null, null, chart);
        }
    };

    /*
     * Listeners from View (Open/close tooltip)
     */
    private final OnEntryClickListener lineEntryListenerYear = new OnEntryClickListener() {
        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            // The same toggle for the 12-month charts, reading mLineValuesYear; entryIndex picks
            // the x position, so the main series value is shown whichever set was tapped.
            if (mLineMonthTooltip == null) showLineTooltip(setIndex, entryIndex, rect, mLineValuesYear, chart);
            else dismissLineTooltip(setIndex, entryIndex, rect, mLineValuesYear, chart);
        }
    };

    private final View.OnClickListener lineClickListenerYear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tap outside a point on a year chart: close only.
            if (mLineMonthTooltip != null) dismissLineTooltip(-1, -1, null, null, chart);
        }
    };

    /*
     * Close the tooltip, then show the one for the clicked entry if any
     */
    @SuppressLint("NewApi")
    private void dismissLineTooltip(final int setIndex,
                                    final int entryIndex,
                                    final Rect rect,
                                    final float[] values,
                                    final LineChartView chart) {
        // Precondition: mLineMonthTooltip is not null, which both callers check. Newer API levels
        // animate out over 100 ms and clean up in withEndAction; older ones dismiss at once
        // through the chart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLineMonthTooltip.animate()
                    .setDuration(100)
                    .scaleX(0)
                    .scaleY(0)
                    .alpha(0)
                    .setInterpolator(exitInterpolator)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the view and setting the field to null happen only after
                            // the exit animation; until then the field stays set, so a quick
                            // second tap still counts as "open".
                            chart.removeView(mLineMonthTooltip);
                            mLineMonthTooltip = null;

                            // Opens the tooltip for a new point only after the old one is gone, so
                            // at most one tooltip shows.
                            if (entryIndex != -1) {
                                showLineTooltip(setIndex, entryIndex, rect, values, chart);
                            }
                        }
                    });
        } else {
            // Without the animation API the chart removes the tooltip directly, and the same
            // reopen rule follows.
            chart.dismissTooltip(mLineMonthTooltip);
            mLineMonthTooltip = null;

            if (entryIndex != -1) {
                showLineTooltip(setIndex, entryIndex, rect, values, chart);
            }
        }
    }

    @SuppressLint("NewApi")
    private void showLineTooltip(int setIndex, int entryIndex, Rect rect, float[] values, LineChartView chart) {
        // Rounds to two decimals: 72.456 × 100 = 7245.6, rounded to 7246, then / 100 = 72.46.
        double roundOff = Math.round(values[entryIndex] * 100.0) / 100.0;
        mLineMonthTooltip = (TextView) this.mActivity.getLayoutInflater().inflate(R.layout.circular_tooltip, null);
        // The formatted number has its decimal point turned into a comma.
        mLineMonthTooltip.setText(Functions.ConvertNumber(roundOff).replace(".", ","));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) Tools.fromDpToPx(40), (int) Tools.fromDpToPx(40));
        // Centres a 40 dp square on the tapped point: with a width of 80 px and centerX 300,
        // leftMargin is 300 − 40 = 260.
        layoutParams.leftMargin = rect.centerX() - layoutParams.width / 2;
        layoutParams.topMargin = rect.centerY() - layoutParams.height / 2;

        mLineMonthTooltip.setLayoutParams(layoutParams);

        // From API level 12 on, the tooltip starts hidden and at zero size, then grows around its
        // centre with a full turn in 150 ms; on older levels it just appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            mLineMonthTooltip.setPivotX(layoutParams.width / 2);
            mLineMonthTooltip.setPivotY(layoutParams.height / 2);
            mLineMonthTooltip.setAlpha(0);
            mLineMonthTooltip.setScaleX(0);
            mLineMonthTooltip.setScaleY(0);
            mLineMonthTooltip.animate()
                    .setDuration(150)
                    .alpha(1)
                    .scaleX(1)
                    .scaleY(1)
                    .rotation(360)
                    .setInterpolator(enterInterpolator);
        }

        // Attaches the tooltip to the chart; from here on the field is non-null, so the next tap
        // closes it.
        chart.showTooltip(mLineMonthTooltip);
    }
}
