/*
 * Lets the user create or edit one weight entry (weight, desired weight, height, date and time)
 * and stores it through DBHandler. onCreate reads the unit setting and the current time, then
 * initEditObject loads the entry named by the "id" extra plus the first element of getLastRow().
 * Next initDateTimePicker wires the picker buttons, and initSpinner prefills the inputs from one
 * of those two entries. The picked date parts live in the mYear…mMinutes fields, which the picker
 * callbacks update and insert reads. On insert, the new entry's weight-to-goal ratio is compared
 * with that of first to choose which overlay message to show before returning to MainActivity.
 */
package de.fenbeza.aktifit.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements both picker listener interfaces, so the date and time dialogs report their results to
 * onDateSet and onTimeSet here.
 */
public class AddBMIActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    //region Variablen
    ActionBar actionBar;
    /**
     * Entry taken from getLastRow() in initEditObject; it prefills a new entry and serves as the
     * comparison point for the trend message in insert.
     */
    BMI first = null;
    /**
     * Set to true by initSpinner once an existing entry has been loaded for editing.
     */
    boolean edit = false;
    static final int DATE_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID_2 = 1;
    EditText inputHeight;
    Button buttonRemove;
    /**
     * Set to true by each of updateDisplay and updateDisplayTime.
     */
    boolean choosedDate = false;
    int range = 40;

    /*** The two buttons to get the date and time, separately. */
    private Button mPickDate, myPickTime;
    /*** The year, month, day, hour and minute that were picked.*/
    private int mYear, mMonth, mDay, mHour, mMinutes;


    Button inputWeight;
    Button inputDesiredWeight;
    protected TextView labelUnitKG;

    //Variablen für Gewicht
    String kgOrLb = "kg";
    /**
     * Unit flag fixed in onCreate; it selects the number ranges (20–200 versus 40–400) and is
     * passed to the height helpers in Functions.
     */
    boolean kg = true;

    /**
     * Entry being edited, loaded in initEditObject; when it is non-null, insert updates that row
     * instead of adding one, and the remove button is shown.
     */
    BMI editObject = null;

    //Auth
    String prefAuthCode = "de.fenbeza.aktifit.authChode";
    /**
     * Keeps the empty string unless the preferences hold a value under prefAuthCode.
     */
    String authCode = "";
    //endregion

    //region Events
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those calls would find no
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bmi);

        //Set AuthCode if login
        SharedPreferences prefs = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        // A null default lets the code tell whether the preference exists and keep the empty
        // string when it does not.
        String s = prefs.getString(prefAuthCode, null);
        if (s != null)
            authCode = prefs.getString(prefAuthCode, null);

        // Get Unit
        labelUnitKG = (TextView) findViewById(R.id.labelUnitKG);
        // Both the flag and the unit label follow the unit setting, so labels and input ranges
        // stay consistent.
        if (Functions.useUnitKilograms(this)) {
            kg = true;
            kgOrLb = "kg";
            labelUnitKG.setText("kg");

        } else {
            kg = false;
            kgOrLb = "lb";
            labelUnitKG.setText("lb");

        }
        // get the current date and time
        final Calendar c = Calendar.getInstance();
        // These defaults give a new entry the current date and time; initSpinner overwrites them
        // with the stored creation time when editing.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinutes = c.get(Calendar.MINUTE);

        // Order matters: initSpinner reads editObject and first, which initEditObject sets, and it
        // calls updateDisplay, which needs the picker buttons that initDateTimePicker finds.
        initEditObject();
        initDateTimePicker();
        initSpinner();
        initActionBar(this);
    }

    //endregion

    //region Init

    public void initEditObject() {

        // With no "id" extra the ID defaults to 0. Whatever getBMI returns for that ID decides
        // whether the screen is in edit mode.
        DBHandler dbHandler = new DBHandler(this, null, null, 1);
        int selectedID = getIntent().getIntExtra("id", 0);
        editObject = dbHandler.getBMI(selectedID);
        // Only element 0 of the returned list is used, and it feeds both the prefill and the trend
        // comparison.
        first = dbHandler.getLastRow().get(0);
    }

    /**
     * Both dialogs are created once and reused; each click reloads them with the current
     * mYear…mMinutes values, so they open on the latest selection.
     */
    public void initDateTimePicker() {
        // capture our View elements
        mPickDate = (Button) findViewById(R.id.myDatePickerButton);
        myPickTime = (Button) findViewById(R.id.myTimePickerButton);

        // Add a click listener to the button
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                mYear, mMonth, mDay, false);

        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isAdded check stops a quick second tap from adding the same dialog fragment
                // again while it is already showing.
                if (!datePickerDialog.isAdded()) {
                    datePickerDialog.initialize(AddBMIActivity.this, mYear, mMonth, mDay, false);
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(
                            getSupportFragmentManager(), "datepicker");
                }

            }
        });

        final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, mHour, mMinutes, true, false);
        myPickTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!timePickerDialog.isAdded()) {
                    // The time dialog is reset to the stored hour and minute before each show, so
                    // it reflects an earlier pick or the loaded entry.
                    timePickerDialog.setStartTime(mHour, mMinutes);
                    timePickerDialog.setVibrate(false);
                    timePickerDialog.setCloseOnSingleTapMinute(false);
                    timePickerDialog.show(getSupportFragmentManager(), "timepicker");
                }
            }
        });

        // display the current date (this method is below)
        updateDisplay();
        // Writes the initial date and time onto the two buttons right after they are found.
        updateDisplayTime();
    }

    /**
     * Finds the input views, then prefills them from editObject when editing, otherwise from
     * first; if both are null the inputs keep their layout defaults.
     */
    public void initSpinner() {
        //Get all views
        inputHeight = (EditText) findViewById(R.id.inputHeight);
        buttonRemove = (Button) findViewById(R.id.buttonRemove);
        inputWeight = (Button) findViewById(R.id.inputWeight);
        inputDesiredWeight = (Button) findViewById(R.id.inputDesiredWeight);

        // In edit mode the remove button appears, but its click handler is attached only when more
        // than one entry exists; otherwise it just shows the last_bmi_entry text.
        if (editObject != null) {
            buttonRemove.setVisibility(View.VISIBLE);
            DBHandler dbHandler = new DBHandler(this, null, null, 1);

            if (dbHandler.getCount() > 1) {
                buttonRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove();
                    }
                });
            } else {
                buttonRemove.setText(R.string.last_bmi_entry);
            }
            edit = true;
            int selectedId = editObject.ID;

            //set date
            Calendar calendar = Calendar.getInstance();
            // Copies the stored creation time into the date fields, so saving without touching the
            // pickers keeps the original date and minute.
            calendar.setTime(editObject.Created);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinutes = calendar.get(Calendar.MINUTE);
            updateDisplay();
            updateDisplayTime();
            inputHeight.setText(Functions.displayHeight(kg, editObject.Height, editObject.Height_ft, editObject.Height_inch));
            if (kg) {
                // Values are rounded to one decimal and shown with a decimal comma, for example
                // 72.5 becomes "72,5"; insert turns the comma back into a dot before parsing.
                initSpinner(inputWeight, 20, 200, String.valueOf(Functions.Round(editObject.Weight, 1)).replace(".", ","), getString(R.string.text_choose_weight), 9);
                initSpinner(inputDesiredWeight, 20, 200, String.valueOf(Functions.Round(editObject.DesiredWeight, 1)).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
            } else {
                // Pound values get a range twice as wide (40–400) as kilograms (20–200).
                initSpinner(inputWeight, 40, 400, String.valueOf(Functions.Round(editObject.Weight, 1)).replace(".", ","), getString(R.string.text_choose_weight), 9);
                initSpinner(inputDesiredWeight, 40, 400, String.valueOf(Functions.Round(editObject.DesiredWeight, 1)).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);

            }
        } else if (first != null) {
            // For a new entry, height and both weights start from first, so the user usually only
            // adjusts the weight.
            inputHeight.setText(Functions.displayHeight(kg, first.Height, first.Height_ft, first.Height_inch));

            if (kg) {
                initSpinner(inputWeight, 20, 200, String.valueOf(Functions.Round(first.Weight, 1)).replace(".", ","), getString(R.string.text_choose_weight), 9);
                initSpinner(inputDesiredWeight, 20, 200, String.valueOf(Functions.Round(first.DesiredWeight, 1)).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
            } else {
                initSpinner(inputWeight, 40, 400, String.valueOf(Functions.Round(first.Weight, 1)).replace(".", ","), getString(R.string.text_choose_weight), 9);
                initSpinner(inputDesiredWeight, 40, 400, String.valueOf(Functions.Round(first.DesiredWeight, 1)).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
            }
        }

    }

    // updates the date in the TextView
    private void updateDisplay() {
        // Calendar months are zero-based, so one is added for display; for example mDay 5 and
        // mMonth 2 give "05.03." followed by the year and a space.
        choosedDate = true;

        mPickDate.setText(new StringBuilder()
                .append(String.format("%02d", mDay)).append(".")
                .append(String.format("%02d", (mMonth + 1))).append(".").append(mYear)
                .append(" "));
    }

    // updates the time in the TextView
    private void updateDisplayTime() {
        choosedDate = true;

        // Hour and minute are zero-padded to two digits, for example 7 and 5 become "07:05".
        myPickTime.setText(new StringBuilder()
                .append(String.format("%02d", mHour)).append(":").append(String.format("%02d", mMinutes)));


    }


    /**
     * Turns a button into a numeric input: the button shows the value, and a click opens
     * Functions.NumberDialog limited to min..max and starting from the button's current text; the
     * dialog receives the button itself as its target.
     */
    private void initSpinner(final Button inp, final int min, final int max, String value, final String title, final int maxInput2) {

        inp.setText(value);
        inp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Functions().NumberDialog(AddBMIActivity.this, AddBMIActivity.this.getApplicationContext(), title, min, max, inp.getText().toString(), inp, null, maxInput2);
            }
        });
    }

    private void initActionBar(AddBMIActivity activity) {
        // The action bar is hidden for the whole screen; the overlay code in insert hides it
        // again.
        actionBar = getSupportActionBar();
        actionBar.hide();
    }

    /**
     * Returns true only if Double.parseDouble accepts the text, so dot decimals such as "2.5" pass
     * but comma decimals such as "2,5" return false.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException exe) {
        }
        return result;
    }
    //endregion

    //region Insert
    public void insert(View v) {
        // Called from the layout with the pressed view. It builds a BMI from the inputs, then
        // either updates editObject's row or adds a new row and shows a trend overlay.
        BMI b = null;

        DBHandler dbHandler = new DBHandler(getApplicationContext(), null, null, 1);

        EditText inputHeight = (EditText) findViewById(R.id.inputHeight);
        String error = "";
        boolean bool_error = false;

        //Show message

        //ungleiche Daten
        if (bool_error) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
        } else {


            // Seconds are not pickable, so the current clock second is added to the picked minute.
            int seconds = Calendar.getInstance().get(Calendar.SECOND);

            if (editObject != null) {


                // Month gets +1 because it is stored zero-based. Parsing with MM/dd/yyyy accepts
                // single-digit parts such as "3/5/…"; if parsing fails, date stays null and only
                // the stack trace is printed.
                String str_createdDate = (mMonth + 1) + "/" + mDay + "/" + mYear + " " + mHour + ":" + mMinutes + ":" + seconds;
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_createdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //update
                b = new BMI();
                b.UID = 0;
                // Inputs show decimal commas, and replacing them with dots is required for
                // Double.parseDouble, for example "72,5" becomes 72.5.
                b.DesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));
                b.Weight = Double.parseDouble(inputWeight.getText().toString().replace(",", "."));
                b.ID = editObject.ID;
                b.Height = Functions.getHeight(kg, inputHeight.getText().toString(), 0);
                b.Height_ft = Functions.getHeight(kg, inputHeight.getText().toString(), 0);
                b.Height_inch = Functions.getHeight(kg, inputHeight.getText().toString(), 1);
                // The stored LastModified value is carried over unchanged, and the row is matched
                // through the ID copied from editObject.
                b.LastModified = editObject.LastModified;
                b.Created = date;

                dbHandler.updateBMI(b);

                // Returning to MainActivity happens only when Functions.local() is true; otherwise
                // the activity stays open after the update.
                if (Functions.local()) {
                    dbHandler.updateBMI(b);

                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so MainActivity
                    // becomes the new root and the user cannot go back to this form; the extra
                    // selects tab 3.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("currentTab", 3);
                    this.startActivity(intent);
                }
            } else {
                //insert


                String str_createdDate = (mMonth + 1) + "/" + mDay + "/" + mYear + " " + mHour + ":" + mMinutes + ":" + seconds;
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_createdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                b = new BMI();
                b.UID = 0;
                b.DesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));

                b.Height = Functions.getHeight(kg, inputHeight.getText().toString(), 0);
                b.Height_ft = Functions.getHeight(kg, inputHeight.getText().toString(), 0);
                b.Height_inch = Functions.getHeight(kg, inputHeight.getText().toString(), 1);


                b.Weight = Double.parseDouble(inputWeight.getText().toString().replace(",", "."));
                b.Created = date;
                // The new row is written only when Functions.local() is true, but the trend
                // overlay below is computed either way.
                if (Functions.local()) {
                    dbHandler.addBMI(b);
                }

                Functions.setAlarm(this);

                //Trend berechnen
                double dwLast, dwPrev;
                double wLast, wPrev;
                double lastF, prevF;

                // The trend factor is the larger of weight and goal divided by the smaller, so it
                // is at least 1 and equals 1 at the goal. For example, weight 80 and goal 70 give
                // about 1.143; a missing or non-positive value gives 0.
                dwLast = (b.DesiredWeight > 0) ? b.DesiredWeight : -1;
                wLast = (b.Weight > 0) ? b.Weight : -1;

                lastF = 0;
                if (dwLast > -1 && wLast > -1) {
                    if (dwLast > wLast) {
                        lastF = dwLast / wLast;
                    } else {
                        lastF = wLast / dwLast;
                    }
                }
                // Without first there is nothing to compare against: no overlay is shown and the
                // activity stays open after saving.
                if (first != null) {
                    dwPrev = (first.DesiredWeight > 0) ? first.DesiredWeight : -1;
                    wPrev = (first.Weight > 0) ? first.Weight : -1;

                    prevF = 0;
                    if (dwPrev > -1 && wPrev > -1) {
                        if (dwPrev > wPrev) {
                            prevF = dwPrev / wPrev;
                        } else {
                            prevF = wPrev / dwPrev;
                        }
                    }
                    // A smaller factor than first's means the weight moved closer to the goal. For
                    // example, a previous 82/70 ≈ 1.171 against a new 80/70 ≈ 1.143 takes the
                    // congratulations branch.
                    if (lastF != prevF) {
                        if (lastF < prevF) {
                            //Gratuliere

                            if (first != null) {
                                // Distance to the goal as an absolute value; the -1 start value
                                // survives only if none of the three comparisons holds, which
                                // happens with NaN.
                                double tillDesiredWeight = -1;
                                if (b.Weight > b.DesiredWeight)
                                    tillDesiredWeight = b.Weight - b.DesiredWeight;
                                else if (b.Weight < b.DesiredWeight)
                                    tillDesiredWeight = b.DesiredWeight - b.Weight;
                                else if (b.Weight == b.DesiredWeight)
                                    tillDesiredWeight = 0;

                                double trendWeight, trendPercentage;
                                // The weight change against first is always taken as a positive
                                // amount, and the direction chooses between the increased and
                                // reduced message texts.
                                if (b.Weight > first.Weight) {
                                    //Erhöht
                                    trendWeight = b.Weight - first.Weight;
                                    trendPercentage = b.Weight / 100 * trendWeight;
                                } else {
                                    //Gesenkt
                                    trendWeight = first.Weight - b.Weight;
                                    trendPercentage = first.Weight / 100 * trendWeight;
                                }

                                //Rounding
                                trendWeight = Math.round(trendWeight * 100);
                                trendWeight = trendWeight / 100;
                                trendPercentage = Math.round(trendPercentage * 100);
                                trendPercentage = trendPercentage / 100;
                                double tillDesiredWeightCalc = Math.round(tillDesiredWeight * 100);
                                tillDesiredWeightCalc = tillDesiredWeightCalc / 100;

                                String trendMessage;
                                if (b.Weight > first.Weight) {
                                    trendMessage = String.format(getString(R.string.text_congratulations_1_increased)
                                            , String.valueOf(trendWeight).replace(".", ","), kgOrLb);
                                } else {
                                    trendMessage = String.format(getString(R.string.text_congratulations_1_reduced)
                                            , String.valueOf(trendWeight).replace(".", ","), kgOrLb);
                                }
                                String onlyMessage = "";
                                // The second paragraph and a jingle are added only when a distance
                                // was computed; reaching the goal exactly (distance 0) swaps in
                                // the success text and sound.
                                if (tillDesiredWeight != -1) {
                                    MediaPlayer jingle;
                                    onlyMessage = "<br /><br />" + String.format(getString(R.string.text_congratulations_2)
                                            , String.valueOf(tillDesiredWeightCalc).replace(".", ","), kgOrLb);
                                    if (tillDesiredWeight == 0) {
                                        onlyMessage = "<br /><br />" + String.format(getString(R.string.text_congratulations_3)
                                                , String.valueOf(b.Weight).replace(".", ","), kgOrLb);
                                        jingle = MediaPlayer.create(this, R.raw.jingle_weight_success);
                                    } else {
                                        jingle = MediaPlayer.create(this, R.raw.jingle_weightloss);
                                    }
                                    // Each MediaPlayer frees itself after playing, because no
                                    // reference to it is kept past this block.
                                    jingle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    jingle.start();
                                }


                                //hideout keyboard
                                if (getCurrentFocus() != null) {
                                    // The soft keyboard is closed so it does not cover the
                                    // overlay; this is skipped when no view has focus.
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                }
                                actionBar.hide();
                                LinearLayout addOverlay = (LinearLayout) findViewById(R.id.addOverlay);
                                TextView addOverlayHeadline = (TextView) findViewById(R.id.addOverlayHeadline);
                                TextView addOverlayContent = (TextView) findViewById(R.id.addOverlayContent);
                                TextView addOverlayContinue = (TextView) findViewById(R.id.addOverlayContinue);

                                // The overlay covers the form and its text is parsed as HTML, so
                                // the "<br />" parts in onlyMessage become line breaks.
                                addOverlay.setVisibility(View.VISIBLE);
                                addOverlayHeadline.setText(getString(R.string.text_congratulations_headline));
                                addOverlayContent.setText(Html.fromHtml(trendMessage + onlyMessage));
                                addOverlayContinue.setText(getString(R.string.text_congratulations_continue));
                                // Any tap on the overlay leaves the screen the same way a local
                                // update does, reopening MainActivity on tab 3 with a cleared back
                                // stack.
                                addOverlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AddBMIActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("currentTab", 3);
                                        AddBMIActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // The factor grew, meaning the weight moved away from the goal: only
                            // the rounded distance to the goal is shown, under the changed-weight
                            // headline.
                            if (lastF > prevF) {
                                actionBar.hide();
                                double tillDesiredWeight = -1;
                                if (b.Weight > b.DesiredWeight)
                                    tillDesiredWeight = b.Weight - b.DesiredWeight;
                                else if (b.Weight < b.DesiredWeight)
                                    tillDesiredWeight = b.DesiredWeight - b.Weight;
                                else if (b.Weight == b.DesiredWeight)
                                    tillDesiredWeight = 0;

                                //Rounding
                                tillDesiredWeight = Math.round(tillDesiredWeight * 100);
                                // For example, a distance of 9.996 becomes round(999.6) = 1000,
                                // which shows as "10,0".
                                tillDesiredWeight = tillDesiredWeight / 100;

                                String trendMessage = String.format(getString(R.string.text_congratulations_2)
                                        , String.valueOf(tillDesiredWeight).replace(".", ","), kgOrLb);
                                LinearLayout addOverlay = (LinearLayout) findViewById(R.id.addOverlay);
                                TextView addOverlayHeadline = (TextView) findViewById(R.id.addOverlayHeadline);
                                TextView addOverlayContent = (TextView) findViewById(R.id.addOverlayContent);
                                TextView addOverlayContinue = (TextView) findViewById(R.id.addOverlayContinue);

                                addOverlay.setVisibility(View.VISIBLE);
                                addOverlayHeadline.setText(getString(R.string.text_changed_weight));
                                addOverlayContent.setText(Html.fromHtml(trendMessage));
                                addOverlayContinue.setText(getString(R.string.text_congratulations_continue));
                                addOverlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AddBMIActivity.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("currentTab", 3);
                                        AddBMIActivity.this.startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else if (lastF == prevF) {
                        // An unchanged factor shows the same distance-to-goal text under the
                        // same-weight headline.
                        actionBar.hide();
                        double tillDesiredWeight = -1;
                        if (b.Weight > b.DesiredWeight)
                            tillDesiredWeight = b.Weight - b.DesiredWeight;
                        else if (b.Weight < b.DesiredWeight)
                            tillDesiredWeight = b.DesiredWeight - b.Weight;
                        else if (b.Weight == b.DesiredWeight)
                            tillDesiredWeight = 0;

                        //Rounding
                        tillDesiredWeight = Math.round(tillDesiredWeight * 100);
                        tillDesiredWeight = tillDesiredWeight / 100;

                        String trendMessage = String.format(getString(R.string.text_congratulations_2)
                                , String.valueOf(tillDesiredWeight).replace(".", ","), kgOrLb);
                        LinearLayout addOverlay = (LinearLayout) findViewById(R.id.addOverlay);
                        TextView addOverlayHeadline = (TextView) findViewById(R.id.addOverlayHeadline);
                        TextView addOverlayContent = (TextView) findViewById(R.id.addOverlayContent);
                        TextView addOverlayContinue = (TextView) findViewById(R.id.addOverlayContinue);

                        addOverlay.setVisibility(View.VISIBLE);
                        addOverlayHeadline.setText(getString(R.string.text_same_weight_headline));
                        addOverlayContent.setText(Html.fromHtml(trendMessage));
                        addOverlayContinue.setText(getString(R.string.text_congratulations_continue));
                        addOverlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AddBMIActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("currentTab", 3);
                                AddBMIActivity.this.startActivity(intent);
                            }
                        });
                    }
                }

            }
        }
    }


    /**
     * Deletes the row of editObject and returns to MainActivity tab 3 with a cleared back stack.
     * It is reached only from the remove button, which gets its handler only in edit mode when
     * more than one entry exists, and it does nothing unless Functions.local() is true.
     */
    public void remove() {
        if (Functions.local()) {
            DBHandler dbHandler = new DBHandler(this.getApplicationContext(), null, null, 1);
            dbHandler.deleteBMI(editObject.ID);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("currentTab", 3);
            this.startActivity(intent);

        }
    }

    /**
     * Closes the form without saving; nothing entered is kept.
     */
    public void cancel(View v) {
        finish();
    }
    //endregion

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The month arrives zero-based and is stored as is, matching Calendar; the display and the
        // save string add one.
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        updateDisplay();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only hour and minute are kept; insert takes the seconds from the clock at save time.
        mHour = hourOfDay;
        mMinutes = minute;
        updateDisplayTime();
    }
}
