/*
 * Collects one workout through a form and stores it, either as a new entry or as an update of a
 * workout passed in with the launching intent under "workoutObject". onCreate reads the current
 * date and time into the shared m-fields and then runs the init methods. initEditObject runs first
 * because the later init methods check editObject to prefill their views. Choosing a sport in
 * initSelectSportsItem decides which input rows are shown and builds the set rows through addSet,
 * whose views are kept in addSets and addSetsCount. save reads those views, the picker buttons and
 * the shared date fields into a Workout for DBHandler, then either returns to MainActivity or
 * shows the calorie overlay.
 */
package de.fenbeza.aktifit.activities;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.adapters.DataAdapter;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.classes.WorkoutSet;
import de.fenbeza.aktifit.utils.AutoCompleteAdapterSports;
import de.fenbeza.aktifit.utils.Circle;
import de.fenbeza.aktifit.utils.CircleAngleAnimation;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;
import de.fenbeza.aktifit.utils.TextView_Roboto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Registered as the listener of both picker dialogs, so their selections arrive in onDateSet and
 * onTimeSet, which rewrite the shared date fields and the button labels.
 */
public class AddActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    ActionBar actionBar;
    protected AutoCompleteTextView mActivity;

    /**
     * Preference key read in onCreate; authCode keeps its empty default when nothing is stored
     * under it.
     */
    String prefAuthCode = "de.fenbeza.aktifit.authChode";
    String authCode = "";

    String sportsName = "";
    /**
     * Date and time shared by the pickers and save. mMonth starts 0-based from Calendar in
     * onCreate and becomes 1-based in initDateTimePicker and onDateSet, which is the form save
     * feeds into its "MM/dd/yyyy" parse.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    int mHour = 12;
    int mMinutes = 0;

    /**
     * ID of selected sports
     */
    int sportsID = 0;

    /**
     * Minutes
     */
    int minutes = 60;

    /**
     * Effort type. 1 = low, 2 = medium, 3 = high
     */
    int effort = 2;

    /**
     * Number of the next set row
     */
    int sets = 1;

    /**
     * Values for the first set row when no edited sets exist; Double.toString plus the
     * dot-to-comma swap turns 20 into the row text "20,0".
     */
    double setLastKilograms = 20;
    Integer setLastRepeats = 50;

    /**
     * True until the add-set button exists for the current sport; initSelectSportsItem resets it
     * after clearing the button container, so addSet builds exactly one button per selection.
     */
    boolean plusForSets = true;
    /**
     * True when the chosen sport uses sets; save then refuses to store a workout with no set rows.
     */
    boolean chooseSet = false;

    Button datePickerButton = null;
    Button timePickerButton = null;
    Button minutesPickerButton = null;

    /**
     * Count labels of the set rows in display order, renumbered by updateAddSetsCount after a row
     * is removed.
     */
    ArrayList<TextView_Roboto> addSetsCount = new ArrayList<>();
    /**
     * One entry per visible set row in display order; save reads the weight and repeat texts from
     * these views when building the WorkoutSet list.
     */
    ArrayList<AddSet> addSets = new ArrayList<>();

    /**
     * Workout received through the intent. Null means a new workout is being added; non-null
     * prefills the form, makes save update instead of insert, and enables deletion.
     */
    Workout editObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        //Receive the authCode
        SharedPreferences prefs = getSharedPreferences("de.fenbeza.aktifit", MODE_PRIVATE);
        String savedAuthCode = prefs.getString(prefAuthCode, null);

        if (savedAuthCode != null) {
            // The value is read a second time here rather than reusing savedAuthCode, with the
            // same result.
            authCode = prefs.getString(prefAuthCode, null);
        }

        //Set up current Date
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinutes = c.get(Calendar.MINUTE);

        // initEditObject must come first because the later init methods read editObject. It calls
        // initSelectSportsItem and setEffort, which look up their own views, so they work before
        // initEffortButtons attaches the listeners.
        initEditObject();
        initRemoveButton();
        initActionBar();
        initAcitivityChooser();
        initMinutesPicker();
        initDateTimePicker();
        initSaveCancelButton();
        initEffortButtons();
    }

    public void initRemoveButton() {
        Button remove_button = (Button) findViewById(R.id.remove_button);

        // The button is made visible only here, so the delete dialog below is meant to be reached
        // only while editObject is set.
        if (editObject != null) {
            remove_button.setVisibility(View.VISIBLE);
        }

        remove_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Both dialog buttons share dialogClickListener, which acts only on the positive
                // answer; choosing no simply closes the dialog.
                builder.setMessage(getString(R.string.question_delete_workout)).setPositiveButton(getString(R.string.text_yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.text_no), dialogClickListener).show();
            }
        });
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Toast.makeText(getApplicationContext(), getString(R.string.delete_workout), Toast.LENGTH_LONG).show();

                    // The toast shows in every case, but deletion and the return to MainActivity
                    // happen only when Functions.local() returns true.
                    if (Functions.local()) {
                        DBHandler dbHandlerWorkouts = new DBHandler(getApplicationContext(), null, null, 1);
                        dbHandlerWorkouts.deleteWorkout(editObject.id);

                        Intent intent = new Intent(AddActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts MainActivity on a fresh task,
                        // so this form is no longer on the back stack and back does not return to
                        // the deleted workout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    public void initEditObject() {
        // getSerializableExtra yields null when the intent has no such extra, which keeps the form
        // in add mode.
        editObject = (Workout) getIntent().getSerializableExtra("workoutObject");

        if (editObject != null) {
            //As a SportsItem
            SportsItem sportsItem = new SportsItem(editObject.sportsID, editObject.name, editObject.allowTime,
                    editObject.allowKm, editObject.allowM, editObject.allowHm,
                    false, editObject.allowAnzahl, editObject.allowSets, editObject.allowWatt, 0, 0, 0, 0, 0);

            initSelectSportsItem(sportsItem);
            setEffort(editObject.effortType);

            //Set the correct values for KM, M, HM and WATT
            EditText km = (EditText) findViewById(R.id.etKilometers);
            EditText elevation = (EditText) findViewById(R.id.etElevation);
            EditText meters = (EditText) findViewById(R.id.etMeters);
            EditText watt = (EditText) findViewById(R.id.etWatt);

            // A field is prefilled only when its sport allows it and the stored value is positive;
            // a stored 0 leaves the field empty, and save turns an empty field back into 0.
            if (editObject.allowKm == true && editObject.kilometers > 0) {
                km.setText(Functions.ConvertNumber(editObject.kilometers));
            }

            if (editObject.allowHm == true && editObject.elevation > 0) {
                elevation.setText(Functions.ConvertNumber(editObject.elevation));
            }

            if (editObject.allowM == true && editObject.meters > 0) {
                meters.setText(Functions.ConvertNumber(editObject.meters));
            }

            if (editObject.allowWatt == true && editObject.watt > 0) {
                watt.setText(Functions.ConvertNumber(editObject.watt));
            }
        }
    }

    /*
      Actionbar
     */
    public void initActionBar() {
        // Custom display is set and the bar hidden at once; the form supplies its own save and
        // cancel controls.
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.hide();
    }


    /**
     * Initialize the activity chooser
     */
    public void initAcitivityChooser() {
        DataAdapter dataAdapter = new DataAdapter(getApplicationContext());
        // The whole sports list is loaded here with an empty filter; the progress bar is hidden
        // right after because the call has already returned the data.
        ArrayList<SportsItem> sportsItem = dataAdapter.getSports("", false);
        ProgressBar pB1 = (ProgressBar) findViewById(R.id.pB1);

        pB1.setVisibility(View.GONE);

        AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.activity);

        if (editObject != null) {
            // Shows the edited sport's name without selecting from the list; the sport itself was
            // already applied by initEditObject.
            actv.setText(editObject.name);

            //To stop filling up the list, set the focus to the mainlayout
            LinearLayout llMain = (LinearLayout) findViewById(R.id.main_layout);
            llMain.setFocusableInTouchMode(true);
            llMain.setFocusable(true);
        }


        final AutoCompleteAdapterSports adapter = new AutoCompleteAdapterSports(getApplicationContext(), R.layout.autocomplete_list_sports, sportsItem);

        actv.setThreshold(1); //will start suggesting after the first character
        actv.setAdapter(adapter); //setting the adapter data into the AutoCompleteTextView

        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter hands back SportsItem objects, so the picked row goes straight into
                // the same setup used for editing.
                SportsItem selection = (SportsItem) parent.getItemAtPosition(position);

                initSelectSportsItem(selection);

                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state rather than only hiding
                    // or only showing it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
    }


    public void initSelectSportsItem(SportsItem sportsItem) {
        // All set state is reset before the rows are rebuilt, so choosing another sport never
        // mixes rows or numbering from the previous one.
        sets = 1;
        addSetsCount = new ArrayList<>();
        addSets = new ArrayList<>();
        chooseSet = false;

        sportsID = sportsItem.id;
        sportsName = sportsItem.name;
        plusForSets = true;

        LinearLayout tvKilometers = (LinearLayout) findViewById(R.id.row_kilometers);
        LinearLayout tvElevation = (LinearLayout) findViewById(R.id.row_elevation);
        LinearLayout tvMeters = (LinearLayout) findViewById(R.id.row_meters);
        LinearLayout tvWatt = (LinearLayout) findViewById(R.id.row_watt);
        LinearLayout tvSeekbar = (LinearLayout) findViewById(R.id.row_minutes);
        LinearLayout tvDate = (LinearLayout) findViewById(R.id.row_date);
        LinearLayout tvSave = (LinearLayout) findViewById(R.id.row_save);

        LinearLayout layout = (LinearLayout) findViewById(R.id.row_effort);

        LinearLayout tvSets = (LinearLayout) findViewById(R.id.row_sets);
        LinearLayout tvSetsList = (LinearLayout) findViewById(R.id.row_sets_list);
        LinearLayout tvSetsAddButton = (LinearLayout) findViewById(R.id.row_sets_addButton);

        LinearLayout setHeadlineKilograms = (LinearLayout) findViewById(R.id.setHeadlineKilograms);
        LinearLayout setHeadlineRepeats1 = (LinearLayout) findViewById(R.id.setHeadlineRepeats1);
        LinearLayout setHeadlineRepeats2 = (LinearLayout) findViewById(R.id.setHeadlineRepeats2);

        // Clearing both containers while plusForSets is true lets addSet recreate the rows and
        // exactly one add button.
        tvSetsAddButton.removeAllViews();
        tvSetsList.removeAllViews();

        // Every optional row is hidden first and shown again below only when the sport's flag
        // allows it.
        tvSets.setVisibility(View.GONE);
        tvSeekbar.setVisibility(View.GONE);
        tvKilometers.setVisibility(View.GONE);
        tvElevation.setVisibility(View.GONE);
        tvWatt.setVisibility(View.GONE);
        tvMeters.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);

        if (sportsItem.allowSets == true) {

            //If it just allow repeats we dont want to add the weight
            if (sportsItem.allowAnzahl == true) {
                setHeadlineKilograms.setVisibility(View.GONE);
                setHeadlineRepeats1.setVisibility(View.GONE);
                setHeadlineRepeats2.setVisibility(View.VISIBLE);
            } else {
                setHeadlineKilograms.setVisibility(View.VISIBLE);
                setHeadlineRepeats1.setVisibility(View.VISIBLE);
                setHeadlineRepeats2.setVisibility(View.GONE);
            }

            chooseSet = true;

            //Add the edited workout's Sets when it has any, otherwise the last added Set
            if (editObject != null && editObject.workout_set != null && editObject.workout_set.size() > 0) {
                // This branch is taken on every call while editing, including when a different
                // sport is picked from the list, so the edited workout's sets reappear. A stored
                // weight of 12.5 becomes the row text "12,5".
                for (int i = 0; i < editObject.workout_set.size(); i++) {
                    WorkoutSet set = editObject.workout_set.get(i);

                    addSet(tvSetsList, tvSetsAddButton, sportsItem.allowAnzahl, Integer.toString(set.repeats), Double.toString(set.kilograms).replace(".", ","));
                }
            } else {
                addSet(tvSetsList, tvSetsAddButton, sportsItem.allowAnzahl, Integer.toString(setLastRepeats), Double.toString(setLastKilograms).replace(".", ","));
            }

            tvSets.setVisibility(View.VISIBLE);
        }

        //Allow time, then we add a slider
        if (sportsItem.allowTime == true) {
            tvSeekbar.setVisibility(View.VISIBLE);
        }

        //Allow hM, then display row
        if (sportsItem.allowHm == true) {
            tvElevation.setVisibility(View.VISIBLE);
        }

        //Allow M, then display row
        if (sportsItem.allowM == true) {
            tvMeters.setVisibility(View.VISIBLE);
        }

        //Allow Km, then display row
        if (sportsItem.allowKm == true) {
            tvKilometers.setVisibility(View.VISIBLE);
        }

        if (sportsItem.allowWatt == true) {
            tvWatt.setVisibility(View.VISIBLE);
        }


        // Date and save rows are shown for every sport once one has been chosen.
        tvDate.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.VISIBLE);

        // One shared AnimationSet moves each row 10 pixels up into place while fading it in over
        // 200 ms; rows left at GONE do not draw it.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(0, 0, 10, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeIn);

        tvSets.startAnimation(animationSet);
        tvSeekbar.startAnimation(animationSet);
        tvKilometers.startAnimation(animationSet);
        tvWatt.startAnimation(animationSet);
        tvElevation.startAnimation(animationSet);
        tvMeters.startAnimation(animationSet);
        tvDate.startAnimation(animationSet);
        tvSave.startAnimation(animationSet);
    }

    /*
     Picker for the minutes
     */
    public void initMinutesPicker() {
        minutesPickerButton = (Button) findViewById(R.id.minutesPickerButton);

        if (editObject != null) {
            // The stored duration carries a "min" suffix; "45 min" becomes the button text "45".
            minutesPickerButton.setText(editObject.duration.replace("min", "").trim());
        } else {
            minutesPickerButton.setText("60");
        }

        minutesPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the button itself, and save reads the duration from that
                // button's text, so whatever the dialog leaves there is what gets stored.
                new Functions().MinutesDialog(AddActivity.this, getApplicationContext(), getString(R.string.duration), minutesPickerButton);
            }
        });
    }

    /**
     * Fill the pickers (time, date) with the current values and set click listeners on it
     */
    public void initDateTimePicker() {
        datePickerButton = (Button) findViewById(R.id.datePickerButton);
        timePickerButton = (Button) findViewById(R.id.timePickerButton);

        // Both dialogs are created before the edited workout's values are parsed below, so they
        // open at the values held at this point: the current date and time from onCreate, with the
        // month still 0-based.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay, false);
        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded keeps a second tap from showing the same fragment again while it is
                // already attached.
                if (datePickerDialog.isAdded() == false) {
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
            }
        });

        final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, mHour, mMinutes, true, false);
        timePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerDialog.isAdded() == false) {
                    timePickerDialog.setVibrate(false);
                    timePickerDialog.setCloseOnSingleTapMinute(false);
                    timePickerDialog.show(getSupportFragmentManager(), "timepicker");
                }
            }
        });

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // From here on mMonth is 1-based, matching the labels and the date string built in save.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (editObject != null) {
            datePickerButton.setText(editObject.dateShort);
            timePickerButton.setText(editObject.time);

            // The stored time is "HH:mm"; "14:05" yields mHour 14 and mMinutes 5. The date split
            // uses an escaped dot because split takes a regular expression, and a bare "." would
            // match every character, which would leave no parts to read.
            mHour = Integer.parseInt(editObject.time.split(":")[0]);
            mMinutes = Integer.parseInt(editObject.time.split(":")[1]);

            mDay = Integer.parseInt(editObject.dateShort.split("\\.")[0]);
            mMonth = Integer.parseInt(editObject.dateShort.split("\\.")[1]);
            mYear = Integer.parseInt(editObject.dateShort.split("\\.")[2]);
        } else {
            //Fill datePickerButton and timePickerButton with the current values
            datePickerButton.setText(
                    new StringBuilder()
                            .append(String.format("%02d", mDay)).append(".")
                            .append(String.format("%02d", mMonth)).append(".")
                            .append(mYear).append(" "));

            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinutes = calendar.get(Calendar.MINUTE);

            // Both parts are zero-padded, so hour 9 and minute 5 show as "09:05".
            timePickerButton.setText(new StringBuilder().append(String.format("%02d", mHour)).append(":").append(String.format("%02d", mMinutes)));
        }
    }

    public void initSaveCancelButton() {
        Button save = (Button) findViewById(R.id.save_button);
        TextView cancel = (TextView) findViewById(R.id.cancel_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving; nothing has been written to the database at this point.
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public void save() {

        //Check if atleast one set has been added
        if (addSets.size() == 0 && chooseSet) {
            // For sports without sets chooseSet is false, so an empty addSets list passes this
            // check.
            Toast.makeText(getApplicationContext(), getString(R.string.minimum_sets), Toast.LENGTH_LONG).show();
        } else {

            ProgressBar pB1 = (ProgressBar) findViewById(R.id.pB1);
            pB1.setVisibility(View.VISIBLE);

            //Fetch the values from EditText
            EditText km = (EditText) findViewById(R.id.etKilometers);
            EditText elevation = (EditText) findViewById(R.id.etElevation);
            EditText meters = (EditText) findViewById(R.id.etMeters);
            EditText watt = (EditText) findViewById(R.id.etWatt);


            // Nothing is written unless Functions.local() returns true; in that case only the
            // progress bar has changed.
            if (Functions.local()) {
                // The string is built without zero padding, so hour 9 and minute 5 give "9:5:00",
                // which the default lenient SimpleDateFormat still reads as 09:05. If parsing
                // throws, date stays null and the workout is stored with a null Date.
                String str_createdDate = mMonth + "/" + mDay + "/" + mYear + " " + mHour + ":" + mMinutes + ":00";
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(str_createdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                DBHandler dbHandlerWorkouts = new DBHandler(this, null, null, 1);

                Workout saveWorkout = new Workout();
                if (editObject != null) {
                    // Keeping the edited id lets updateWorkout target the same record; a new
                    // workout keeps the default id.
                    saveWorkout.id = editObject.id;
                }

                saveWorkout.sportsID = sportsID;
                // Stores the minutes button's text, without the "min" suffix the edited workout's
                // duration had.
                saveWorkout.duration = minutesPickerButton.getText().toString();
                saveWorkout.effortType = effort;
                saveWorkout.Date = date;

                // An empty field becomes 0. Any other text goes through Double.parseDouble, so a
                // comma decimal such as "1,5" throws NumberFormatException.
                if (elevation.getText().toString().equals("") == false) {
                    saveWorkout.elevation = Double.parseDouble(elevation.getText().toString());
                } else {
                    saveWorkout.elevation = 0;
                }

                if (watt.getText().toString().equals("") == false) {
                    saveWorkout.watt = Double.parseDouble(watt.getText().toString());
                } else {
                    saveWorkout.watt = 0;
                }

                if (km.getText().toString().equals("") == false) {
                    saveWorkout.kilometers = Double.parseDouble(km.getText().toString());
                } else {
                    saveWorkout.kilometers = 0;
                }

                if (meters.getText().toString().equals("") == false) {
                    saveWorkout.meters = Double.parseDouble(meters.getText().toString());
                } else {
                    saveWorkout.meters = 0;
                }

                //Date and time as shown on the picker buttons
                saveWorkout.date = datePickerButton.getText().toString();
                saveWorkout.time = timePickerButton.getText().toString();

                //Add a workout with set
                ArrayList<WorkoutSet> ws = new ArrayList<WorkoutSet>();
                for (int i = 0; i < addSets.size(); i++) {
                    AddSet addedSet = addSets.get(i);

                    // Row texts use a decimal comma, so it is swapped back to a dot before
                    // parsing; "22,5" becomes 22.5. For whole-number repeats the swap changes
                    // nothing.
                    ws.add(new WorkoutSet(0, Double.parseDouble(addedSet.Kilograms.getText().toString().replace(",", ".")), Integer.parseInt(addedSet.Repeats.getText().toString().replace(",", ".")), 0));
                }
                saveWorkout.workout_set = ws;

                // Editing updates the record and returns straight to MainActivity; a new workout
                // goes through addWorkout, whose returned int is shown as calories in the overlay.
                if (editObject != null) {
                    dbHandlerWorkouts.updateWorkout(saveWorkout);

                    Intent intent = new Intent(AddActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    int sumKcal = dbHandlerWorkouts.addWorkout(saveWorkout);

                    showOverlay(sumKcal);
                }
            }
        }
    }

    /**
     * Shows the wunderbar overlay for new added workouts
     *
     * @param lastKcal
     */
    public void showOverlay(int lastKcal) {

        //First hide keyboard if available
        if (getCurrentFocus() != null) {
            // Check if no view has focus:
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token; the null check above
            // avoids asking a missing view for its token.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        LinearLayout overlay = (LinearLayout) findViewById(R.id.addOverlay);
        TextView overlaySports = (TextView) findViewById(R.id.addOverlaySports);
        RelativeLayout circleLayout = (RelativeLayout) findViewById(R.id.circleLayout);
        final TextView overlayKalories = (TextView) findViewById(R.id.addOverlayKalories);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

        // Hiding the scroll view removes the whole form, so the overlay is the only thing left on
        // screen.
        scrollView.setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);

        // The circle is added to the layout first so the angle animation below has a view to run
        // on.
        Circle circle = new Circle(getApplicationContext(), 5, "#83aa17");
        circleLayout.addView(circle);

        //Animate the kcal value
        ValueAnimator animator = new ValueAnimator();
        // Integer start and end values are not interpolated on their own here, hence the custom
        // evaluator below.
        animator.setObjectValues(0, lastKcal);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                overlayKalories.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        animator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                // Linear interpolation rounded to whole calories: with lastKcal 300, fraction 0.5
                // gives 150 and fraction 0.333 gives round(99.9) = 100.
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });

        // The counter and the circle both run for 1000 ms, so they finish together.
        animator.setDuration(1000);
        animator.start();

        overlaySports.setText(sportsName);

        /**
         * Animate the circle to full 360 degree
         */
        CircleAngleAnimation animation = new CircleAngleAnimation(circle, 360);
        animation.setDuration(1000);
        circle.startAnimation(animation);

        // Tapping anywhere on the overlay replaces this form with a fresh MainActivity task, as
        // after an update.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /*
        Date and time pickers
     */

    // updates the date in the TextView
    private void updateDisplay() {
        // Produces "dd.MM.yyyy " with a trailing space, the same shape as the initial label; save
        // copies this text into Workout.date.
        datePickerButton.setText(
                new StringBuilder()
                        .append(String.format("%02d", mDay)).append(".")
                        .append(String.format("%02d", mMonth)).append(".")
                        .append(mYear).append(" "));
    }

    /**
     * Initialize the effort buttons (low, medium, high)
     */
    public void initEffortButtons() {
        // Each button only forwards its level; setEffort both stores the value and recolours all
        // three buttons.
        Button effort_low = (Button) findViewById(R.id.effort_low);
        Button effort_medium = (Button) findViewById(R.id.effort_medium);
        Button effort_high = (Button) findViewById(R.id.effort_high);

        effort_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEffort(1);
            }
        });

        effort_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEffort(2);
            }
        });

        effort_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEffort(3);
            }
        });
    }

    /**
     * Set the effort level
     *
     * @param effortLevel
     */
    private void setEffort(int effortLevel) {
        // The value is stored before recolouring. A level outside 1 to 3 still changes effort but
        // matches no case, so the buttons keep their old colours.
        effort = effortLevel;

        Button effort_low = (Button) findViewById(R.id.effort_low);
        Button effort_medium = (Button) findViewById(R.id.effort_medium);
        Button effort_high = (Button) findViewById(R.id.effort_high);

        // The chosen button gets the highlight background with light text, and the other two get
        // the neutral background with dark text.
        switch (effortLevel) {
            case 1:
                effort_low.setBackgroundColor(Color.parseColor("#bdd823"));
                effort_low.setTextColor(Color.parseColor("#FFFFFF"));

                effort_medium.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_medium.setTextColor(Color.parseColor("#000000"));

                effort_high.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_high.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                effort_low.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_low.setTextColor(Color.parseColor("#000000"));

                effort_medium.setBackgroundColor(Color.parseColor("#bdd823"));
                effort_medium.setTextColor(Color.parseColor("#FFFFFF"));

                effort_high.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_high.setTextColor(Color.parseColor("#000000"));
                break;
            case 3:
                effort_low.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_low.setTextColor(Color.parseColor("#000000"));

                effort_medium.setBackgroundColor(Color.parseColor("#d8d8d8"));
                effort_medium.setTextColor(Color.parseColor("#000000"));

                effort_high.setBackgroundColor(Color.parseColor("#bdd823"));
                effort_high.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    // updates the time we display in the TextView
    private void updateDisplayTime() {
        // Zero-pads hour and minute like initDateTimePicker, so save copies a "HH:mm" string into
        // Workout.time.
        timePickerButton.setText(
                new StringBuilder().append(String.format("%02d", mHour)).append(":")
                        .append(String.format("%02d", mMinutes)));
    }

    /**
     * Sets the picked date from the dialog into the value
     *
     * @param datePickerDialog
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        // The dialog reports a 0-based month; adding 1 keeps mMonth in the 1-based form used by
        // the labels and save.
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;

        updateDisplay();
    }

    /**
     * Sets the time from the dialog into the view
     *
     * @param view
     * @param hourOfDay
     * @param minute
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only the fields and the label change; nothing is stored until save runs.
        mHour = hourOfDay;
        mMinutes = minute;

        updateDisplayTime();
    }

    /*
       Add a new set row
     */
    public void addSet(final LinearLayout parentLayout, final LinearLayout addLayout, final boolean allowAnzahl, final String repeats, final String kilograms) {
        // Column weights: count and delete columns get 0.15 each, and weight and repeats 0.4 each.
        // With allowAnzahl the weight column is GONE, so repeats takes 0.6 instead.
        float widthOfFirstElement = 0.15f;
        float widthOfElements = 0.4f;

        if (allowAnzahl == true) {
            widthOfElements = 0.6f;
            widthOfFirstElement = 0.15f;
        }

        // The entry is filled and registered only at the end, after the row views exist.
        final AddSet addSetEntry = new AddSet();

        Context context = getApplicationContext();
        final LinearLayout linearLayout = new LinearLayout(context);

        //Create the horizontal line for under the row
        final View line = new View(context);
        // One-pixel divider added to the parent right after the row; the remove handler deletes
        // both together.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.parseColor("#cbcbcb"));
        linearLayout.setPadding(0, 10, 0, 10);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        //Count
        LinearLayout firstLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthOfFirstElement);

        firstLinearLayout.setLayoutParams(layoutParams);
        firstLinearLayout.setHorizontalGravity(Gravity.LEFT | Gravity.CENTER);

        final TextView_Roboto tvCount = new TextView_Roboto(context);
        tvCount.setPadding(0, 6, 0, 0);

        // The label shows the current sets value, which is incremented at the end, so rows are
        // numbered 1, 2, 3 in creation order.
        tvCount.setText(Integer.toString(sets));
        tvCount.setTextSize(30);
        tvCount.setTextColor(Color.parseColor("#d0d0d0"));
        firstLinearLayout.addView(tvCount);

        linearLayout.addView(firstLinearLayout);

        addSetsCount.add(tvCount);

        //KG

        LinearLayout secondLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams kgLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthOfElements);

        secondLinearLayout.setLayoutParams(kgLayoutParams);
        secondLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final TextView tvKG = new TextView(context);
        tvKG.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Typeface tfRoboto1KG = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        tvKG.setTypeface(tfRoboto1KG);

        // With allowAnzahl the weight column is hidden but still holds a value, so save can parse
        // a weight from every row.
        if (allowAnzahl) {
            tvKG.setText(kilograms);
            secondLinearLayout.setVisibility(View.GONE);
        } else {
            tvKG.setText(kilograms + "");
        }

        tvKG.setTextSize(25);
        tvKG.setTextColor(Color.parseColor("#000000"));
        tvKG.setBackgroundResource(R.drawable.edittext);

        tvKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence value = tvKG.getText();

                //Open popup
                new Functions().NumberDialog(AddActivity.this, context, getString(R.string.text_weight), 1, 350, value.toString().replace(".", ","), tvKG, 9);
            }
        });

        secondLinearLayout.addView(tvKG);

        TextView_Roboto tvKG2 = new TextView_Roboto(context);
        tvKG2.setText("kg");
        tvKG2.setTextColor(Color.parseColor("#BBBBBB"));
        tvKG2.setPadding(5, 0, 0, 0);
        secondLinearLayout.addView(tvKG2);

        linearLayout.addView(secondLinearLayout);

        //Repeats
        LinearLayout thirdLinearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams repeatsLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthOfElements);
        thirdLinearLayout.setLayoutParams(repeatsLayoutParams);
        thirdLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final Button tvRepeats = new Button(context);
        tvRepeats.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tvRepeats.setText(repeats);
        tvRepeats.setTextSize(25);

        Typeface tfRoboto1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        tvRepeats.setTypeface(tfRoboto1);

        tvRepeats.setTextColor(Color.parseColor("#000000"));
        tvRepeats.setBackgroundResource(R.drawable.edittext);

        tvRepeats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence value = tvRepeats.getText();

                //Open popup
                new Functions().NumberDialog(AddActivity.this, context, getString(R.string.text_repeats), 1, 300, value.toString().replace(".", ","), tvRepeats, null, 9);
            }
        });

        thirdLinearLayout.addView(tvRepeats);

        linearLayout.addView(thirdLinearLayout);

        //Add Deletebutton

        LinearLayout fourthLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, widthOfFirstElement);
        fourthLinearLayout.setLayoutParams(deleteButtonLayoutParams);
        fourthLinearLayout.setHorizontalGravity(Gravity.RIGHT | Gravity.CENTER);

        ImageView tvRemove = new ImageView(context);
        tvRemove.setPadding(0, 4, 0, 0);
        tvRemove.setScaleX(0.4f);
        tvRemove.setScaleY(0.4f);
        tvRemove.setImageResource(R.drawable.ic_remove);

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row's entry, label, view and divider, then renumbers. With rows 1,
                // 2, 3, removing row 2 relabels the rest as 1 and 2, and sets drops from 4 to 3,
                // so the next row is labelled 3.
                addSets.remove(addSetEntry);
                addSetsCount.remove(tvCount);

                parentLayout.removeView(linearLayout);
                parentLayout.removeView(line);

                updateAddSetsCount();
                sets--;
            }
        });

        fourthLinearLayout.addView(tvRemove);

        linearLayout.addView(fourthLinearLayout);

        parentLayout.addView(linearLayout);
        parentLayout.addView(line);

        //Add plus button
        if (plusForSets) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_plus_green)).getBitmap();
            Drawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 30, 30, true));

            Button addSetButton = new Button(context);
            addSetButton.setText(getString(R.string.more_sets));
            addSetButton.setTextColor(Color.parseColor("#000000"));
            addSetButton.setBackgroundResource(0);
            addSetButton.setPadding(10, 0, 0, 0);
            addSetButton.setTransformationMethod(null);
            addSetButton.setTypeface(tfRoboto1);

            addSetButton.setGravity(Gravity.FILL_VERTICAL);
            addSetButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            addSetButton.setCompoundDrawablePadding(10);

            addSetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //When set exist we can use the last set as data
                    try {
                        // Copies the last row's values into the new row. If every row was removed,
                        // get(-1) throws and the catch falls back to this call's repeats and
                        // kilograms, which are those of the row that created the button.
                        AddSet asLast = addSets.get(addSets.size() - 1);

                        String rp = asLast.Repeats.getText().toString();
                        String kg = asLast.Kilograms.getText().toString();

                        addSet(parentLayout, addLayout, allowAnzahl, rp, kg);
                    } catch (Exception e) {
                        //Otherwise you have to use the default data
                        addSet(parentLayout, addLayout, allowAnzahl, repeats, kilograms);
                    }
                }
            });

            addLayout.addView(addSetButton);

            plusForSets = false;
        }

        // Registered last, so the add button's handler sees this row as the latest one.
        addSetEntry.Kilograms = tvKG;
        addSetEntry.Repeats = tvRepeats;
        addSets.add(addSetEntry);

        // Now points at the number the next row will get.
        sets++;
    }

    /**
     * Sets the correct set numbers
     */
    public void updateAddSetsCount() {
        // Labels are rewritten from their list position, so numbering stays 1..n after any
        // removal.
        for (int i = 0; i < addSetsCount.size(); i++) {
            TextView_Roboto tvCount = addSetsCount.get(i);

            tvCount.setText(Integer.toString(i + 1));
        }
    }

    /**
     * Class used to store a repeat rown configured by users
     */
    public class AddSet {
        public TextView Kilograms;
        public Button Repeats;
    }
}
