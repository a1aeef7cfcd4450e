package de.fenbeza.aktifit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.classes.User;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

import java.util.Calendar;

/**
 * First start: asks for the unit, gender, birthday, height, weight and desired weight, stores the
 * user and the first weight entry and opens the main screen. When a weight entry exists already,
 * the main screen opens straight away.
 */
public class StartActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private Button mPickDate;

    private int mDay;
    private int mMonth;
    private int mYear;

    //1 = male, 2 = female
    int gender = 1;
    boolean unitKG = true;

    Button inputHeight = null;
    Button inputWeight = null;
    Button inputDesiredWeight = null;

    protected TextView labelUnitCM = null;
    protected TextView labelUnitKG = null;
    protected TextView labelUnitKG2 = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Data exists, go to the main screen
        DBHandler dbHandler = new DBHandler(this, null, null, 1);
        if (dbHandler.getCount() > 0) {
            // No extras: MainActivity unboxes "currentTab" whenever the intent carries extras.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_start);

        initActionBar(this);

        labelUnitCM = (TextView) findViewById(R.id.labelUnitCM);
        labelUnitKG = (TextView) findViewById(R.id.labelUnitKG);
        labelUnitKG2 = (TextView) findViewById(R.id.labelUnitKG2);

        inputHeight = (Button) findViewById(R.id.inputHeight);
        inputWeight = (Button) findViewById(R.id.inputWeight);
        inputDesiredWeight = (Button) findViewById(R.id.inputDesiredWeight);

        final Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
        final Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

        // Defaults: 170 cm, 80 kg, desired 75 kg, or the same in lb and ft/in. Weights are shown
        // with a comma decimal ("80,0"), which makes NumberDialog open the two-picker weight layout.
        if (Functions.useUnitKilograms(this)) {
            unitKG = true;
            inputUnitKG.setBackgroundResource(R.drawable.edittext_active);
            inputUnitLBS.setBackgroundResource(R.drawable.edittext);
            setUnitLabels();

            initSpinner(inputHeight, 50, 250, "170", getString(R.string.text_choose_heigth), 9);
            initSpinner(inputWeight, 20, 200, String.valueOf(80.0).replace(".", ","), getString(R.string.text_choose_weight), 9);
            initSpinner(inputDesiredWeight, 20, 200, String.valueOf(75.0).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);

        } else {
            unitKG = false;
            inputUnitLBS.setBackgroundResource(R.drawable.edittext_active);
            inputUnitKG.setBackgroundResource(R.drawable.edittext);
            setUnitLabels();

            // 170 cm gives "5.7", shown as 5' 7"
            initSpinner(inputHeight, 2, 9, Functions.displayFtInch(Functions.centimeterToFeet(170), false), getString(R.string.text_choose_heigth), 11);
            initSpinner(inputWeight, 40, 400, String.valueOf(Functions.Round(Functions.kilogramsToPound(80.0), 1)).replace(".", ","), getString(R.string.text_choose_weight), 9);
            initSpinner(inputDesiredWeight, 40, 400, String.valueOf(Functions.Round(Functions.kilogramsToPound(75.0), 1)).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
        }

        //male until the other is picked
        setGenderMale(null);

        //birthday, 1 January thirty years ago until one is picked
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR) - 30;
        mMonth = Calendar.JANUARY;
        mDay = 1;

        mPickDate = (Button) findViewById(R.id.myDatePickerButton);

        // Both calls read mYear, mMonth and mDay, so the fields are filled first.
        updateDisplay();
        initDatePickerDialog();
    }

    //date picker dialog
    public void initDatePickerDialog() {
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay, false);

        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The same fragment instance is reused, and showing it while it is already added
                // throws IllegalStateException, so a second tap is ignored.
                if (!datePickerDialog.isAdded()) {
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
            }
        });
    }

    /**
     * The button shows value; a tap opens NumberDialog with the bounds and the button's current
     * text, and the result is written back into the button.
     */
    private void initSpinner(final Button inp, final int min, final int max, final String value, final String title, final int maxInput2) {

        inp.setText(value);
        inp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Functions().NumberDialog(StartActivity.this, getApplicationContext(), title, min, max, inp.getText().toString(), inp, null, maxInput2);
            }
        });
    }

    private void setUnitLabels() {
        if (unitKG) {
            labelUnitCM.setText("cm");
            labelUnitKG.setText("kg");
            labelUnitKG2.setText("kg");
        } else {
            labelUnitCM.setText("ft/in");
            labelUnitKG.setText("lb");
            labelUnitKG2.setText("lb");
        }
    }

    //set date
    private void updateDisplay() {
        // Date shown as day.month.year with a trailing space, e.g. "01.01.1990 ".
        mPickDate.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(String.format("%02d", mDay)).append(".")
                .append(String.format("%02d", mMonth + 1)).append(".")
                .append(mYear)
                .append(" "));
    }

    public void setGenderMale(View v) {
        gender = 1;

        Button inputGenderFemale = (Button) findViewById(R.id.inputGenderFemale);
        Button inputGenderMale = (Button) findViewById(R.id.inputGenderMale);

        inputGenderMale.setBackgroundResource(R.drawable.edittext_active);
        inputGenderFemale.setBackgroundResource(R.drawable.edittext);
    }

    public void setGenderFemale(View v) {
        gender = 2;

        Button inputGenderFemale = (Button) findViewById(R.id.inputGenderFemale);
        Button inputGenderMale = (Button) findViewById(R.id.inputGenderMale);

        inputGenderFemale.setBackgroundResource(R.drawable.edittext_active);
        inputGenderMale.setBackgroundResource(R.drawable.edittext);
    }

    /**
     * Switches to kg/cm and converts the shown values: ft/in to whole centimetres (rounded up)
     * and pounds to kilograms with one decimal.
     */
    public void setUnitKG(View v) {
        if (!unitKG) {
            unitKG = true;

            Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
            Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

            inputUnitKG.setBackgroundResource(R.drawable.edittext_active);
            inputUnitLBS.setBackgroundResource(R.drawable.edittext);
            setUnitLabels();

            // The height button shows e.g. 5' 7"; index 0 gives feet and index 1 gives inches.
            int tmpFeet = Functions.getHeight(false, inputHeight.getText().toString(), 0);
            int tmpInch = Functions.getHeight(false, inputHeight.getText().toString(), 1);
            double newHeight = Functions.Round(Functions.feetInchToCentimeter(tmpFeet, tmpInch), 2);

            double newWeight = Functions.Round(Functions.poundToKilograms(Double.parseDouble(inputWeight.getText().toString().replace(",", "."))), 1);
            double newDesiredWeight = Functions.Round(Functions.poundToKilograms(Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."))), 1);

            initSpinner(inputHeight, 50, 250, String.valueOf((int) Math.ceil(newHeight)), getString(R.string.text_choose_heigth), 9);
            initSpinner(inputWeight, 20, 200, String.valueOf(newWeight).replace(".", ","), getString(R.string.text_choose_weight), 9);
            initSpinner(inputDesiredWeight, 20, 200, String.valueOf(newDesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
        }
    }

    /**
     * Switches to lb and ft/in and converts the shown values: centimetres to feet and inches and
     * kilograms to pounds with one decimal.
     */
    public void setUnitLBS(View v) {
        if (unitKG) {
            unitKG = false;

            Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
            Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

            inputUnitLBS.setBackgroundResource(R.drawable.edittext_active);
            inputUnitKG.setBackgroundResource(R.drawable.edittext);
            setUnitLabels();

            // 180 cm gives "5.11", shown as 5' 11"
            String newHeight = Functions.centimeterToFeet(Double.parseDouble(inputHeight.getText().toString().replace(",", ".")));

            double newWeight = Functions.Round(Functions.kilogramsToPound(Double.parseDouble(inputWeight.getText().toString().replace(",", "."))), 1);
            double newDesiredWeight = Functions.Round(Functions.kilogramsToPound(Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."))), 1);

            initSpinner(inputHeight, 2, 9, Functions.displayFtInch(newHeight, false), getString(R.string.text_choose_heigth), 11);
            initSpinner(inputWeight, 40, 400, String.valueOf(newWeight).replace(".", ","), getString(R.string.text_choose_weight), 9);
            initSpinner(inputDesiredWeight, 40, 400, String.valueOf(newDesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), 9);
        }
    }

    /**
     * Stores the unit, the user (gender, birthday) and the first weight entry, created now, then
     * opens the main screen in a cleared task.
     */
    public void start(View view) {
        DBHandler dbHandler = new DBHandler(getApplicationContext(), null, null, 1);

        //save unit
        Functions.saveUnitKilograms(this, unitKG);

        //user, birthday at 01:01:01 as the settings store it
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(mYear, mMonth, mDay, 1, 1, 1);

        User u = new User();
        u.UID = 0;
        u.Gender = gender;
        u.Birthday = birthday.getTime();
        u.Purchased = 0;

        dbHandler.addMain(u);

        //first weight entry; the height is stored as AddBMIActivity stores it for this unit
        String height = inputHeight.getText().toString();

        BMI b = new BMI();
        b.UID = 0;
        b.Height = Functions.getHeight(unitKG, height, 0);
        b.Height_ft = Functions.getHeight(unitKG, height, 0);
        b.Height_inch = Functions.getHeight(unitKG, height, 1);
        // Buttons show a comma decimal, so it is turned back into a dot for parseDouble.
        b.Weight = Double.parseDouble(inputWeight.getText().toString().replace(",", "."));
        b.DesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));
        b.Created = Calendar.getInstance().getTime();

        dbHandler.addBMI(b);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void initActionBar(StartActivity activity) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }

    /**
     * month arrives zero-based, the same as the calendar values used to seed the picker.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;

        updateDisplay();
    }
}
