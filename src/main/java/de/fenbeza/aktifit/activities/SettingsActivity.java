/*
 * Shows and edits the stored profile settings: birthday, gender, unit system, height and desired
 * weight, with extra buttons for rating, sharing, a policy page, an in-app purchase that hides the
 * ad button, and a full data reset. onCreate loads the user and the latest BMI row through
 * DBHandler, fills the buttons in the saved unit and wires the listeners. The unit toggles convert
 * the displayed height and weight in place, and save writes the user, the latest BMI record and,
 * when the unit changed, every record. The reseted flag is shared by all the writing paths and
 * decides whether leaving restarts MainActivity.
 */
package de.fenbeza.aktifit.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.classes.User;
import de.fenbeza.aktifit.utils.AppRater;
import de.fenbeza.aktifit.utils.DBHandler;
import de.fenbeza.aktifit.utils.Functions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private Button mPickDate;

    /**
     * Day, 0-based month and year of the birthday, in the same form as java.util.Calendar fields;
     * they are read by updateDisplay, the date picker and save.
     */
    private int mDay;
    private int mMonth;
    private int mYear;

    /**
     * Set by purchase, reset and save; when true, cancel and back restart MainActivity with a
     * cleared task instead of just closing.
     */
    boolean reseted = false;

    /**
     * 1 means male and 2 means female, as set by setGenderMale and setGenderFemale; onCreate
     * overwrites -1 with the stored value.
     */
    int gender = -1;
    //1 = kg/cm, 2 = lb/ft
    int currentUnit = 1;
    /**
     * Unit the stored records are in, while currentUnit is the unit now chosen; save converts only
     * while the two differ.
     */
    int storeUnit = 1;
    boolean choosedBirthday = false;
    boolean choosedGender = false;
    boolean choosedUnit = true;
    boolean chooseUnit = false;
    boolean unitKG = true;
    DBHandler dbHandler;
    User user = null;
    ArrayList<BMI> bmiList = null;
    /**
     * Latest BMI row; it supplies the shown height and desired weight and the weight and ID that
     * save writes back.
     */
    BMI first = null;
    Button inputHeight = null;
    Button inputDesiredWeight = null;
    /**
     * Fields such as range, arrayString, choosedBirthday and choosedGender are written here, but
     * only the code below reads them, and some are never read at all.
     */
    int range = 40;
    String arrayString;

    protected TextView labelUnitCM = null;
    protected TextView labelUnitKG = null;
    private Button buttonRemoveAd;

    private Context context;

    IabHelper mHelper;
    private  String deviceID;

    private static final String TAG = "inappbilling";
    String ITEM_SKU = "remove_add";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initActionBar(this);

        // Loads user 0 and the last BMI rows before any view is filled, because the unit, gender
        // and birthday branches below read them.
        dbHandler = new DBHandler(this, null, null, 1);
        user = dbHandler.getUser(0);
        bmiList = dbHandler.getLastRow();

        if (bmiList != null && bmiList.size() > 0) {
            first = bmiList.get(0);
        }

        context = getApplicationContext();

        final Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
        final Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

        labelUnitCM = (TextView) findViewById(R.id.labelUnitCM);
        labelUnitKG = (TextView) findViewById(R.id.labelUnitKG);

        // The unit preference sets both currentUnit and storeUnit to the same value, so a save
        // made without toggling converts nothing.
        if (Functions.useUnitKilograms(this))
        {
            // unit = "kg" and "cm"

            unitKG = true;
            currentUnit = 1;
            storeUnit = 1;
            inputUnitKG.setBackgroundResource(R.drawable.edittext_active);
            inputUnitLBS.setBackgroundResource(R.drawable.edittext);
            labelUnitCM.setText("cm");
            labelUnitKG.setText("kg");

        } else {
            // unit ="lbs" and "feet/inch"

            unitKG = false;
            currentUnit = 2;
            storeUnit = 2;
            inputUnitLBS.setBackgroundResource(R.drawable.edittext_active);
            inputUnitKG.setBackgroundResource(R.drawable.edittext);
            labelUnitCM.setText("ft");
            labelUnitKG.setText("lb");
        }

        gender = user.Gender;
        inputHeight = (Button)findViewById(R.id.inputHeight);
        inputDesiredWeight = (Button)findViewById(R.id.inputDesiredWeight);

        // The ranges passed to the number dialog follow the unit: 50–250 cm and 20–200 kg, or 2–9
        // ft and 40–400 lb. Decimal points are shown as commas, so parsing code later swaps them
        // back.
        if (unitKG)
        {
            initSpinner(inputHeight, 50, 250, Functions.displayHeight(true,first.Height,first.Height_ft,first.Height_inch) , getString(R.string.text_choose_heigth), false, 9);
            initSpinner(inputDesiredWeight, 20, 200, String.valueOf(first.DesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), true, 9);

        } else {
            initSpinner(inputHeight, 2, 9, Functions.displayHeight(false,first.Height,first.Height_ft,first.Height_inch), getString(R.string.text_choose_heigth), true, 11);
            initSpinner(inputDesiredWeight, 40, 400, String.valueOf(first.DesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), true, 9);
        }

        Button inputGenderFemale = (Button) findViewById(R.id.inputGenderFemale);
        Button inputGenderMale = (Button) findViewById(R.id.inputGenderMale);
        Button buttonRate = (Button) findViewById(R.id.buttonRate);
        Button buttonShare = (Button) findViewById(R.id.buttonShare);
        Button buttonPolicy = (Button) findViewById(R.id.buttonPolicy);

        buttonRemoveAd = (Button) findViewById(R.id.buttonRemoveAd);

        // Any stored gender other than 1 highlights the female button.
        if (user.Gender == 1)
        {
            inputGenderMale.setBackgroundResource(R.drawable.edittext_active);
            inputGenderFemale.setBackgroundResource(R.drawable.edittext);

        } else {
            inputGenderFemale.setBackgroundResource(R.drawable.edittext_active);
            inputGenderMale.setBackgroundResource(R.drawable.edittext);
        }

        mPickDate = (Button)findViewById(R.id.myDatePickerButton);

        // initDatePickerDialog, called further down, replaces this listener, because a View keeps
        // only one click listener; taps therefore open the fragment date picker.
        mPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppRater.rate(context);
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares the app's store link as plain text through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = AppRater.playStoreURI(SettingsActivity.this);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.text_share)));
            }
        });

        buttonPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bmi-tracker.example/cms/?id=2810"));
                startActivity(browserIntent);
            }
        });



        //get birthday
        Calendar c = Calendar.getInstance();
        // Splits the stored birthday into the three date fields. For example, 5 January 1990 gives
        // mYear 1990, mMonth 0 and mDay 5.
        c.setTime(user.Birthday);

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // updateDisplay must run after the date fields are set, and initDatePickerDialog must run
        // after mPickDate is found, since both read these fields.
        updateDisplay();
        initDatePickerDialog();

        // Create the helper, passing it our context and the public key to verify signatures with

        String base64EncodedPublicKey = Functions.getBase64AppKey();

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup is asynchronous; the result is only logged, and a failed setup leaves the
        // remove-ad button visible.
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               // Oh noes, there was a problem.
                                               Log.d(TAG, "In-app Billing setup failed: " +
                                                       result);
                                           } else {
                                               // IAB is set up
                                               Log.d(TAG, "In-app Billing is set up OK");
                                           }
                                       }
                                   });

        deviceID = Functions.GetUniquePsuedoID();

        // A stored purchase flag of 1 hides the remove-ad button on every later visit.
        if (user.Purchased == 1) {
            buttonRemoveAd.setVisibility(View.GONE);
        }

        TextView cancel_button = (TextView) findViewById(R.id.cancel_button);

        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //restart main screen if data has been changed, otherwise just close
                if (reseted)
                {
                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Starts the purchase of ITEM_SKU with request code 10001. The MD5 hash of deviceID is sent as
     * developer payload so that verifyDeveloperPayload can compare it when the result returns
     * through onActivityResult.
     */
    public void removeAdd(View view)
    {
        String r = Functions.MD5(deviceID);
        mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener, r);
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A failed or cancelled purchase leaves everything unchanged.
            if (result.isFailure()) {
                return;
            }
            else if (purchase.getSku().equals(ITEM_SKU) && verifyDeveloperPayload(purchase)) {

                Toast.makeText(SettingsActivity.this, getString(R.string.text_removedAd), Toast.LENGTH_LONG).show();

                //write to database
                dbHandler.userPurchased();
                // Writing the purchase to the database sets reseted, so leaving the screen
                // restarts MainActivity.
                reseted = true;

                buttonRemoveAd.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Accepts the purchase only when its payload is present and equals the hash that removeAdd
     * sent for this deviceID.
     */
    private boolean verifyDeveloperPayload(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        return payload != null && payload.equals(Functions.MD5(deviceID));
    }

    //date picker dialog
    public void initDatePickerDialog()
    {
        // Created once with the birthday fields as they are at this call; the isAdded check stops
        // a second tap from showing the same fragment twice.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay, false);

        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!datePickerDialog.isAdded()) {
                    datePickerDialog.setVibrate(false);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
            }
        });
    }

    /**
     * The billing helper must see every result so that it can finish the purchase flow and call
     * mPurchaseFinishedListener. Results it does not claim go on to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        else {
            Log.i(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection; setting the field to null lets a second call skip
        // disposal.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }


    /**
     * Puts value on the button and makes each tap open Functions.NumberDialog limited to min–max,
     * seeded with the button's current text and writing back into inp. The comma argument is not
     * passed on.
     */
    private void initSpinner(final Button inp, final int min, final int max,  final String value, final String title, final boolean comma, final int maxInput2) {

        inp.setText(value);
        inp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Functions().NumberDialog(SettingsActivity.this, getApplicationContext(), title, min, max, inp.getText().toString(), inp, null, maxInput2);

            }
        });
    }

    static final int DATE_DIALOG_ID = 0;

    //set date
    private void updateDisplay() {

        choosedBirthday = true;
        mPickDate.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(String.format("%02d", mDay)).append(".")
                .append(String.format("%02d", mMonth + 1)).append(".")
                .append(mYear)
                .append(" "));

        showDateDialog = false;
    }


    /**
     * Only changes the highlight and the gender field; nothing is stored until save.
     */
    public void setGenderMale(View v){
        gender = 1;
        choosedGender = true;

        Button inputGenderFemale = (Button) findViewById(R.id.inputGenderFemale);
        Button inputGenderMale = (Button) findViewById(R.id.inputGenderMale);

        inputGenderMale.setBackgroundResource(R.drawable.edittext_active);
        inputGenderFemale.setBackgroundResource(R.drawable.edittext);
    }

    public void setGenderFemale(View v){
        gender = 2;
        choosedGender = true;

        Button inputGenderFemale = (Button) findViewById(R.id.inputGenderFemale);
        Button inputGenderMale = (Button) findViewById(R.id.inputGenderMale);

        inputGenderFemale.setBackgroundResource(R.drawable.edittext_active);
        inputGenderMale.setBackgroundResource(R.drawable.edittext);
    }


    /**
     * Acts only when switching from pounds. It reads the feet/inch text, converts it to
     * centimetres rounded to two places, then shows the ceiling as a whole number, so 175.26 is
     * shown as "176". The weight is converted and rounded to one decimal. Text that does not parse
     * as a number makes parseDouble throw NumberFormatException.
     */
    public void setUnitKG(View v){
        if (unitKG == false)
        {
            unitKG = true;
            choosedUnit = true;
            chooseUnit = true;
            currentUnit = 1;
            final Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
            final Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

            inputUnitKG.setBackgroundResource(R.drawable.edittext_active);
            inputUnitLBS.setBackgroundResource(R.drawable.edittext);
            labelUnitCM.setText("cm");
            labelUnitKG.setText("kg");


            int tmpFeet = Functions.getHeight(false, Functions.displayFtInchToDouble(inputHeight.getText().toString().replace(",", ".")), 0);
            int tmpInch = Functions.getHeight(false, Functions.displayFtInchToDouble(inputHeight.getText().toString().replace(",", ".")), 1);

            double newInputHeight = 0;
            double newInputDesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));

            //skip update if unit is equal
            if (chooseUnit) {
                //conversion ft, inch to cm
                newInputHeight = Functions.Round(Functions.feetInchToCentimeter(tmpFeet, tmpInch), 2);

                //conversion lbs to kilograms
                newInputDesiredWeight = Functions.Round(Functions.poundToKilograms(newInputDesiredWeight), 1);
            }

            initSpinner(inputHeight, 50, 250, String.valueOf((int) Math.ceil(newInputHeight)).replace(".", ","), getString(R.string.text_choose_heigth), false, 9);
            initSpinner(inputDesiredWeight, 20, 200, String.valueOf(newInputDesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), true, 9);
        }
    }

    /**
     * Acts only when switching from kilograms. It parses the centimetre text, converts it to feet
     * for display in feet/inch form, and converts the desired weight to pounds rounded to one
     * decimal. The conversion is only on screen until save runs.
     */
    public void setUnitLBS(View v){
        if (unitKG)
        {
            unitKG = false;
            choosedUnit = true;
            chooseUnit = true;
            currentUnit = 2;

            final Button inputUnitKG = (Button) findViewById(R.id.inputUnitKG);
            final Button inputUnitLBS = (Button) findViewById(R.id.inputUnitLBS);

            inputUnitLBS.setBackgroundResource(R.drawable.edittext_active);
            inputUnitKG.setBackgroundResource(R.drawable.edittext);
            labelUnitCM.setText("ft/in");
            labelUnitKG.setText("lb");

            String newInputHeight = inputHeight.getText().toString().replace(",", ".");
            double newInputDesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));

            //skip if unit is equal
            if (chooseUnit) {
                //conversion cm to feet
                newInputHeight = Functions.centimeterToFeet(Double.parseDouble(newInputHeight));

                //conversion kilograms to lbs
                newInputDesiredWeight = Functions.Round(Functions.kilogramsToPound(newInputDesiredWeight), 1);
            }

            initSpinner(inputHeight, 2, 9, String.valueOf(Functions.displayFtInch(newInputHeight,false)).replace(".", ","), getString(R.string.text_choose_heigth), true, 11);
            initSpinner(inputDesiredWeight, 40, 400, String.valueOf(newInputDesiredWeight).replace(".", ","), getString(R.string.text_choose_desiredWeight), true, 9);

        }
    }

    private void initActionBar(SettingsActivity activity) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }

    /**
     * Asks for confirmation first. Yes deletes every entry and the unit preference, then restarts
     * StartActivity in a cleared task. No does nothing.
     */
    public void reset (View view) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        DBHandler dbHandler = new DBHandler(getApplicationContext(), null, null, 1);

                        //delete all entries
                        dbHandler.deleteAllEntries();
                        reseted = true;

                        //delete unit
                        Functions.deleteUnitKilograms(context);

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_reset_content), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(SettingsActivity.this, StartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(getString(R.string.text_reset_question)).setPositiveButton(getString(R.string.text_yes), dialogClickListener)
                .setNegativeButton(getString(R.string.text_no), dialogClickListener).show();
    }

    /**
     * Returns true only when Double.parseDouble accepts the text. Surrounding whitespace is
     * allowed, a comma decimal such as "1,5" gives false, and null throws NullPointerException,
     * which is not caught here.
     */
    public static boolean isNumeric(String text)
    {
        boolean result = false;

        try {
            Double.parseDouble(text);
            result = true;

        } catch (NumberFormatException ignored) {}

        return result;
    }

    /**
     * Saves in three steps: the user with birthday and gender, the heights of all records when the
     * unit changed, and then the latest BMI record with the current inputs and the current time as
     * its creation date.
     */
    public void save(View view){

        String error = "";
        boolean bool_error = false;


        if (bool_error)
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

        else {
            reseted = true;

            DBHandler dbHandler = new DBHandler(this, null, null, 1);

            //update user
            String str_birthday = mMonth + 1 + "/" + mDay + "/" + mYear + " 01:01:01";
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
            Date date = null;

            try {
                date = formatter.parse(str_birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            User u = new User();
            u.UID = 0;
            u.Birthday = date;
            u.Gender = gender;

            dbHandler.updateUser(u);

            //date
            Calendar c = Calendar.getInstance(new Locale("en", "EN"));

            //values from database
            double newWeight = first.Weight;

            //convert current unit to database unit
            if (currentUnit != storeUnit)
            {
                if (unitKG)
                    newWeight = Functions.Round(Functions.poundToKilograms(newWeight), 1);
                else
                    newWeight = Functions.Round(Functions.kilogramsToPound(newWeight), 1);
            }

            //skip update if unit is equal
            if (currentUnit != storeUnit) {
                //update all height for all BMI records
                dbHandler.updateAllEntries(chooseUnit, unitKG, Functions.getHeight(unitKG, inputHeight.getText().toString(),0), Functions.getHeight(unitKG, inputHeight.getText().toString(),0), Functions.getHeight(unitKG, inputHeight.getText().toString(),1));
            }

            //update last BMI record with user setting data (desired weight, height, created date)
            BMI b = new BMI();
            // Reusing first.ID updates the latest row instead of adding a new one.
            b.ID = first.ID;
            b.UID = 0;
            b.DesiredWeight = Double.parseDouble(inputDesiredWeight.getText().toString().replace(",", "."));
            b.Height = Functions.getHeight(unitKG, inputHeight.getText().toString(),0);
            b.Height_ft = Functions.getHeight(unitKG, inputHeight.getText().toString(),0);
            b.Height_inch = Functions.getHeight(unitKG, inputHeight.getText().toString(),1);
            b.Weight = newWeight;
            b.Created = c.getTime();

            dbHandler.updateBMI(b);

            //stored entries are in the current unit now, so a second save converts nothing
            storeUnit = currentUnit;
            // Keeps the cached weight in step with the database, so a later save converts from the
            // value just written.
            first.Weight = newWeight;

            //save current unit
            Functions.saveUnitKilograms(this, unitKG);

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_save_settings), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors the cancel button: if any data was written, it restarts MainActivity so that it
     * reloads, otherwise it closes normally.
     */
    @Override
    public void onBackPressed() {

        showDateDialog = false;

        if (reseted) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {

            super.onBackPressed();
        }
    }

    boolean showDateDialog = false;

    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day) {

        mYear = year;
        mMonth = month;
        mDay = day;

        showDateDialog = false;

        updateDisplay();

    }
}
