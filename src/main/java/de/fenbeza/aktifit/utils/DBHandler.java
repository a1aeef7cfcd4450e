/*
 * Stores and reads body measurements, a user profile, workouts and workout sets in one SQLite
 * database, and hands rows out as BMI, User, Workout, WorkoutSet, ChartingPoint and Dot objects
 * for lists and charts. Timestamps are kept as "yyyy-MM-dd HH:mm:ss" text, so string comparison
 * and strftime grouping follow time order. Many methods open and close their own connection. The
 * workout readers and getWorkoutSets instead share a static instance through initializeInstance
 * and counted, nestable openDatabase/closeDatabase pairs. Calories come from Functions helpers,
 * fed by DataAdapter sport items and the body weight recorded at or before each workout, or after
 * it when none comes before.
 */
package de.fenbeza.aktifit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.view.View;

import de.fenbeza.aktifit.adapters.DataAdapter;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.classes.ChartingPoint;
import de.fenbeza.aktifit.classes.Dot;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.classes.User;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.classes.WorkoutSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper calls onCreate when the database file is first opened and onUpgrade when the
 * stored schema version is below DATABASE_VERSION; the query methods below rely on the four tables
 * those two create.
 */
public class DBHandler extends SQLiteOpenHelper {

    //database version
    private static final int DATABASE_VERSION = 7;

    // Database Name
    private static final String DATABASE_NAME = "aktiWorkouts.db";

    //Table
    private static final String TABLE_BMI_VALUES = "tbl_bmi_values";
    /**
     * Holds the user profile. updateUser and userPurchased update with an empty where clause,
     * which touches every row, and getUser maps only the first row its query returns.
     */
    private static final String TABLE_MAIN_VALUES = "tbl_main_values";
    /**
     * Workout rows. The columns are declared in mixed case (ID, UID, Count) while the code also
     * writes "count" or "id"; SQLite matches column names regardless of case, so both spellings
     * reach the same column.
     */
    private static final String TABLE_SPORTS_USER_VALUES = "tbl_sportsuser";
    /**
     * Set rows belong to a workout through WorkoutID. deleteWorkout and updateWorkout clear them
     * by that key, and getWorkoutSets reads them back in id order.
     */
    private static final String TABLE_SPORTS_USER_SETS_VALUES = "tbl_sportsuser_sets";

    //Column names
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UserID = "uid";
    public static final String COLUMN_HEIGHT = "height";
    /**
     * Feet and inch parts of the height. addBMI and updateBMI fill them from the BMI object, the
     * 5-argument updateAllEntries overwrites them, and onUpgrade fills them for old rows.
     */
    public static final String COLUMN_HEIGHT_FT = "height_ft";
    public static final String COLUMN_HEIGHT_INCH = "height_inch";
    public static final String COLUMN_WEIGHT = "weight";
    /**
     * Sort and grouping key for all BMI chart queries. strftime and the text comparisons on it
     * only work while values keep the "yyyy-MM-dd HH:mm:ss" layout the writers use.
     */
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_LAST_MODIFIED = "last_modified";
    public static final String COLUMN_GENDER = "gender";
    /**
     * Written by addMain from User.Birthday and by updateUser with the current clock time kept;
     * getUser parses it back into a Date.
     */
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_DESIRED_WEIGHT = "desired_weight";
    /**
     * Starts at 0, through the column default or addMain's value; userPurchased sets it to 1, and
     * getUser returns it unchanged as an int.
     */
    public static final String COLUMN_PURCHASED = "purchased";

    /**
     * Used to build DataAdapter objects, to read the display locale, screen density and font
     * assets, to create the shared instance and to make the extra DBHandler used for weight
     * lookups.
     */
    private Context context;

    /**
     * The name and version arguments are ignored: the file is always DATABASE_NAME at
     * DATABASE_VERSION. A call such as new DBHandler(context, null, null, 1) therefore still opens
     * the current schema.
     */
    public DBHandler(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Same database as the four-argument constructor, with the default cursor factory;
     * initializeInstance uses this one.
     */
    public DBHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so this method can run again on an existing
     * database, as onUpgrade does. It then adds only the tables that are missing and leaves
     * present tables and their rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The created and last_modified defaults come from SQLite's CURRENT_TIMESTAMP, which has
        // the same "YYYY-MM-DD HH:MM:SS" layout as the Java formatters; addBMI and updateBMI write
        // both columns themselves anyway.
        String CREATE_BMI_VALUES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_BMI_VALUES +
                "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_UserID
                + " INTEGER," + COLUMN_HEIGHT + " DECIMAL(18,2)," + COLUMN_HEIGHT_FT + " INTEGER," + COLUMN_HEIGHT_INCH + " INTEGER," +  COLUMN_WEIGHT + " DECIMAL(18,2)," + COLUMN_CREATED +
                " DATETIME DEFAULT CURRENT_TIMESTAMP,"+ COLUMN_LAST_MODIFIED + " DATETIME DEFAULT CURRENT_TIMESTAMP," + COLUMN_DESIRED_WEIGHT + " INTEGER);";
        db.execSQL(CREATE_BMI_VALUES_TABLE);


        // purchased defaults to 0 and birthday to the insert time when an insert leaves them out;
        // addMain supplies both.
        String CREATE_MAIN_VALUES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MAIN_VALUES +
                "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_UserID
                + " INTEGER," + COLUMN_GENDER + " integer,"+ COLUMN_PURCHASED +" integer DEFAULT 0," +  COLUMN_BIRTHDAY +
                " DATETIME DEFAULT CURRENT_TIMESTAMP);";
        db.execSQL(CREATE_MAIN_VALUES_TABLE);


        //Create tbl_sportsuser
        String CREATE_SPORTS_USER_TABLE = "CREATE TABLE IF NOT EXISTS `"+ TABLE_SPORTS_USER_VALUES +"` (\n" +
                "\t`ID`\tinteger NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "\t`UID`\tinteger NOT NULL,\n" +
                "\t`sportsID`\tinteger NOT NULL,\n" +
                "\t`effortType`\tinteger,\n" +
                "\t`groupsID`\tinteger,\n" +
                "\t`comment`\tvarchar(1000),\n" +
                "\t`location`\tvarchar(300),\n" +
                "\t`date`\tdatetime NOT NULL,\n" +
                "\t`created`\tdatetime NOT NULL DEFAULT (CURRENT_TIMESTAMP),\n" +
                "\t`last_modified`\tdatetime NOT NULL DEFAULT (CURRENT_TIMESTAMP),\n" +
                "\t`dauer`\tinteger,\n" +
                "\t`strecke`\tinteger,\n" +
                "\t`OrgID`\tinteger,\n" +
                "\t`enabled`\tbit NOT NULL DEFAULT 1,\n" +
                "\t`private`\tbit,\n" +
                "\t`LocationID`\tinteger,\n" +
                "\t`Count`\tDECIMAL(18,2),\n" +
                "\t`Elevation`\tDECIMAL(18,2),\n" +
                "\t`Kilometers`\tDECIMAL(18,2),\n" +
                "\t`Meters`\tDECIMAL(18,2),\n" +
                "\t`Watt`\tDECIMAL(18,2),\n" +
                "\t`Kcal`\tinteger NOT NULL DEFAULT 0\n" +
                ");";
        // Here date is the moment of the workout and drives every workout filter, sort, grouping
        // and weight lookup. dauer is read back as a duration, so 45 is shown as "45min". Kcal
        // stays 0 until addWorkout or updateWorkout writes the total.
        db.execSQL(CREATE_SPORTS_USER_TABLE);


        // Each set row stores its own Kcal at write time. The kcal values the readers return come
        // from getWorkoutSets recomputing them from weight and sport item, not from this column.
        String CREATE_SPORTS_USER_SETS_TABLE = "CREATE TABLE IF NOT EXISTS `" +TABLE_SPORTS_USER_SETS_VALUES+ "` (\n" +
                "\t`ID`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "\t`WorkoutID`\tINTEGER,\n" +
                "\t`Kilograms`\tDECIMAL(18,2),\n" +
                "\t`Repeats`\tINTEGER,\n" +
                "\t`Kcal`\tinteger NOT NULL DEFAULT 0\n" +
                ");";
        // The tables carry no foreign keys, so nothing in the schema ties sets to workouts beyond
        // the WorkoutID values the code writes.
        db.execSQL(CREATE_SPORTS_USER_SETS_TABLE);
    }


    /**
     * Runs only when the stored version is lower than DATABASE_VERSION. The migration steps share
     * one try with an empty catch. If the first ALTER throws, for example because height_ft
     * already exists, the remaining statements are skipped silently, and onCreate still runs
     * afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        //Add the feet/inch columns and fill them from the old height values
        if(oldVersion <= 6)  {
            try {
                String sql = "ALTER TABLE " + TABLE_BMI_VALUES +" ADD COLUMN "+ COLUMN_HEIGHT_FT +" INTEGER";
                db.execSQL(sql);

                sql = "ALTER TABLE " + TABLE_BMI_VALUES+" ADD COLUMN "+ COLUMN_HEIGHT_INCH +" INTEGER";
                db.execSQL(sql);

                // Splits heights kept as feet.inch into the two new columns. Only rows whose
                // second character is '.' and whose integer part is below 10 qualify. 5.9 gives
                // height_ft 5 and height_inch 9, taken from the single character after the dot; a
                // height of 180.0 fails the dot test and is left unchanged.
                sql = "UPDATE " + TABLE_BMI_VALUES + " set " + COLUMN_HEIGHT_FT +" = CAST(" + COLUMN_HEIGHT +" as Integer), " + COLUMN_HEIGHT_INCH +" = substr("+ COLUMN_HEIGHT +", 3, 1) WHERE substr("+ COLUMN_HEIGHT +", 2, 1) = '.' AND CAST(" + COLUMN_HEIGHT +" as Integer) < 10";
                db.execSQL(sql);
            }catch (Exception ex) {}
        }
        // Creates any table that is still missing; because of IF NOT EXISTS the existing tables
        // and their data stay intact.
        onCreate(db);

    }

    /**
     * Points to the same object as instance once initializeInstance has run. openDatabase takes
     * its connection from here, so the counter only pairs up when callers go through
     * getInstance().
     */
    private static SQLiteOpenHelper mDBHandler;
    /**
     * Process-wide shared handler. It is set once and never replaced, so it keeps the context of
     * the first initializeInstance call.
     */
    private static DBHandler instance;

    /**
     * Creates the shared handler on the first call and ignores later calls. Every
     * shared-connection method calls it first, so those methods work even if nothing else has
     * initialized the instance.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DBHandler(context);
            mDBHandler = instance;
        }
    }
    /**
     * Throws IllegalStateException instead of returning null when initializeInstance has not yet
     * run.
     */
    public static synchronized DBHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DBHandler.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Counts openDatabase calls not yet matched by closeDatabase, which is what lets them nest.
     * getAllRowsWorkouts opens (0 to 1, connection opened); getWorkoutSets inside its loop opens
     * (1 to 2, same connection) and closes (2 to 1, still open); the outer close (1 to 0) finally
     * closes it.
     */
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;
    /**
     * Synchronized, like closeDatabase, so the counter and the cached connection change together
     * when several threads use the shared instance.
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Only the first opener fetches a connection; nested callers get the cached mDatabase.
        if(mOpenCounter == 1) {
            mDatabase = mDBHandler.getWritableDatabase();
        }
        return mDatabase;
    }
    /**
     * Each call has to follow a matching openDatabase; the connection is closed only when the
     * count comes back to exactly zero.
     */
    public synchronized void closeDatabase() {
        mOpenCounter--;
        if(mOpenCounter == 0) {
            mDatabase.close();
        }
    }


    /**
     * Overwrites every stored field of the row whose id equals bmi_value.ID. created is rewritten
     * from bmi_value.Created, so changing the date moves the entry in all created-sorted lists and
     * charts; last_modified becomes the current time.
     */
    public void updateBMI(BMI bmi_value) {
        // An English locale fixes the digits and layout of the formatted text regardless of device
        // language; the text comparisons and strftime calls on created depend on that layout.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en", "EN"));
        Date now = new Date();

        Calendar c = Calendar.getInstance(new Locale("en", "EN"));
        // The Calendar only carries bmi_value.Created to the formatter; a null Created throws
        // here, before anything is written.
        c.setTime(bmi_value.Created);

        //Set our values to save
        ContentValues values = new ContentValues();
        values.put(COLUMN_HEIGHT, bmi_value.Height);
        values.put(COLUMN_HEIGHT_FT, bmi_value.Height_ft);
        values.put(COLUMN_HEIGHT_INCH, bmi_value.Height_inch);
        values.put(COLUMN_WEIGHT, bmi_value.Weight);
        values.put(COLUMN_DESIRED_WEIGHT, bmi_value.DesiredWeight);
        values.put(COLUMN_UserID, bmi_value.UID);
        // created and last_modified go through the same formatter, so both end up as "yyyy-MM-dd
        // HH:mm:ss" text.
        values.put(COLUMN_LAST_MODIFIED, formatDate.format(now));
        values.put(COLUMN_CREATED, formatDate.format(c.getTime()));

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Save values
        db.update(TABLE_BMI_VALUES, values, COLUMN_ID+"="+bmi_value.ID, null );

        //close database
        db.close();
    }

    /**
     * Stores gender and birthday in every row of the main table. The day, month and year of the
     * birthday are copied onto a Date holding the current time, so the stored birthday keeps
     * today's clock time. A birthday of 3 May 1990 saved at 14:20:05 is written as "1990-05-03
     * 14:20:05".
     */
    public void updateUser(User user_value) {

        // Uses the device default locale, unlike the BMI writers, which fix an English locale.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        // The deprecated Date getters and setters work in the default time zone. getYear returns
        // the year minus 1900 and setYear expects the same form, so the year passes through
        // unchanged.
        now.setDate(user_value.Birthday.getDate());
        now.setMonth(user_value.Birthday.getMonth());
        now.setYear(user_value.Birthday.getYear());

        ContentValues values = new ContentValues();
        values.put(COLUMN_GENDER, user_value.Gender);
        values.put(COLUMN_BIRTHDAY, formatDate.format(now));

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Update the row
        db.update(TABLE_MAIN_VALUES, values, "", null );

        //close database
        db.close();
    }

    /**
     * Sets purchased to 1 in every main-table row; the empty where clause singles out no row.
     */
    public void userPurchased() {

        ContentValues values = new ContentValues();
        values.put(COLUMN_PURCHASED, 1);

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Update the row
        db.update(TABLE_MAIN_VALUES, values, "", null );

        //close database
        db.close();
    }

    /**
     * Removes the single BMI row with this id; an id that matches nothing deletes nothing and
     * raises no error.
     */
    public void deleteBMI(int _id) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Delete the row
        db.execSQL("delete from "+ TABLE_BMI_VALUES + " where " + COLUMN_ID + "=" + _id);

        //close database
        db.close();
    }

    /**
     * Empties all four tables in separate statements. SQLite does not reset the AUTOINCREMENT
     * counters, so rows added afterwards get ids above the highest ones ever used.
     */
    public void deleteAllEntries() {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Delete all rows
        db.execSQL("delete from "+ TABLE_BMI_VALUES);
        db.execSQL("delete from "+ TABLE_MAIN_VALUES);
        db.execSQL("delete from "+ TABLE_SPORTS_USER_VALUES);
        db.execSQL("delete from "+ TABLE_SPORTS_USER_SETS_VALUES);

        //close database
        db.close();
    }

    /**
     * Inserts one measurement. created and last_modified both come from bmi_value.Created rather
     * than from the clock, so a back-dated entry sorts and charts at its chosen date.
     */
    public void addBMI(BMI bmi_value)
    {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en", "EN"));
        Calendar c = Calendar.getInstance(new Locale("en", "EN"));
        c.setTime(bmi_value.Created);

        //Set our values to save
        ContentValues values = new ContentValues();
        values.put(COLUMN_HEIGHT, bmi_value.Height);
        values.put(COLUMN_HEIGHT_FT, bmi_value.Height_ft);
        values.put(COLUMN_HEIGHT_INCH, bmi_value.Height_inch);
        values.put(COLUMN_WEIGHT, bmi_value.Weight);
        values.put(COLUMN_DESIRED_WEIGHT, bmi_value.DesiredWeight);
        values.put(COLUMN_UserID, bmi_value.UID);
        // The row id returned by insert is dropped, so the caller does not learn the id of the new
        // row.
        values.put(COLUMN_CREATED, formatDate.format(c.getTime()));
        values.put(COLUMN_LAST_MODIFIED, formatDate.format(c.getTime()));

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Save values
        db.insert(TABLE_BMI_VALUES, null, values);

        //close database
        db.close();
    }

    /**
     * Inserts a new main-table row on each call without checking for an existing one; getUser maps
     * only the first row its query returns.
     */
    public void addMain(User user_value)
    {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Birthday passes through a Calendar only to be formatted in the device default locale; a
        // null Birthday throws here, before the insert.
        c.setTime(user_value.Birthday);

        //Set our values to save
        ContentValues values = new ContentValues();
        values.put(COLUMN_BIRTHDAY, formatDate.format(c.getTime()));
        values.put(COLUMN_GENDER, user_value.Gender);
        values.put(COLUMN_UserID, user_value.UID);
        values.put(COLUMN_PURCHASED, user_value.Purchased);

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Save values
        db.insert(TABLE_MAIN_VALUES, null, values);

        //Close the db
        db.close();
    }

    /**
     * Maps the first row of the main table to a User; the _id argument does not enter the query.
     * With an empty table it returns a default User (UID 0, gender 1, purchased 0, birthday
     * 2015-01-01 01:01:01) instead of null, so callers always receive an object.
     */
    public User getUser(int _id) {
        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get the main values
        String query = "SELECT * FROM "+ TABLE_MAIN_VALUES;

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);

        //Define return
        User u;

        //Move to first element
        if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {


            // Columns are looked up by name, so their order in the table does not matter.
            int uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UserID));
            int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            int gender = cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER));
            int purchased = cursor.getInt(cursor.getColumnIndex(COLUMN_PURCHASED));
            String birthday = cursor.getString(cursor.getColumnIndex(COLUMN_BIRTHDAY));

            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

            // Starts as the current time and stays so if parsing fails, because the catch block is
            // empty.
            Date convertedBirthday = new Date();

            try {
                convertedBirthday = formatDate.parse(birthday);
            } catch (ParseException e) {

            }

            // Only UID, Gender, Birthday and Purchased are filled; the row id read above is not
            // copied into the User.
            u = new User();
            u.UID = uid;
            u.Gender = gender;
            u.Birthday = convertedBirthday;
            u.Purchased = purchased;
        } else {
            //close database
            db.close();

            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date convertedBirthday = new Date();
            try {
                convertedBirthday = formatDate.parse("2015-01-01 01:01:01");
            } catch (ParseException e) {

            }

            // Defaults for a main table with no row, so a profile exists before addMain has
            // inserted one.
            u = new User();
            u.UID = 0;
            u.Gender = 1;
            u.Birthday = convertedBirthday;
            u.Purchased = 0;
        }
        return u;

    }

    /**
     * Returns the number of BMI rows. COUNT always yields one row, so the zero default survives
     * only if moveToFirst fails.
     */
    public int getCount() {
        String query = "Select count(0) as cnt FROM " + TABLE_BMI_VALUES;

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Count the rows
        Cursor cursor = db.rawQuery(query, null);

        int r = 0;

        //Move to first element
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            r = cursor.getInt(0);
            cursor.close();
        }

        //close database
        db.close();
        return r;
    }

    /**
     * Returns the body weight in force at datetime: the weight of the latest BMI entry created at
     * or before it. Without such an entry it falls back to entries created at or after it. When
     * neither query finds a row it returns 80.0. addWorkout and updateWorkout use the result to
     * compute calories.
     */
    public double getWeight(Date datetime) {

        // Same layout as the stored created values. Because the format has fixed width, comparing
        // the strings in SQL orders them by time, e.g. '2021-03-05 10:00:00' <= '2021-03-10
        // 08:00:00'.
        SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formattedDate = "";
        try {
            // A null or unformattable date is caught and leaves formattedDate at its initial
            // value; both queries still run with it.
            formattedDate = formatDateOriginal.format(datetime);
        } catch (Exception ex) {

        }

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get latest row before the date
        String query = "SELECT * FROM "+TABLE_BMI_VALUES+" WHERE created <= '" + formattedDate +"' order by created desc LIMIT 1";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);

        double r = 0;

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            // An entry at or before the date was found; this branch closes cursor and connection
            // and returns its weight.
            r = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
            cursor.close();
            db.close();
        } else {
            if (r == 0) {
                cursor.close();
                // The fallback sorts by created descending, so among entries after the date it
                // takes the newest one. For a date of 1 March, with entries on 10 March and 20
                // March, it returns the 20 March weight.
                query = "SELECT * FROM "+TABLE_BMI_VALUES+" WHERE created >= '" + formattedDate +"' order by created desc LIMIT 1";
                cursor = db.rawQuery(query, null);
                if ( cursor != null && cursor.moveToFirst()) {
                    r = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
                    cursor.close();
                    db.close();
                    return r;
                }
            }
            //close database
            cursor.close();
            // Reached only when neither query found a row, as with an empty BMI table; the 80.0
            // default then applies.
            db.close();

            //set default value
            r = 80.0;
        }
        return r;

    }

    /**
     * Returns every BMI row as a fully filled BMI object, newest created first; an empty table
     * gives an empty list, not null.
     */
    public ArrayList<BMI> getAllRows() {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get all rows
        String query = "SELECT * FROM "+TABLE_BMI_VALUES+" order by created desc";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int uid;
            int id;
            double height;
            int height_ft;
            int height_inch;
            double weight;
            double desiredWeight;
            String created;
            String lastModified;
            // Parses with the same English-locale pattern the writers use; one formatter serves
            // the whole loop.
            SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en","EN"));
            Date convertedCreated;
            Date convertedLastModified;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {
                uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UserID));
                id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                height = cursor.getDouble(cursor.getColumnIndex(COLUMN_HEIGHT));
                height_ft = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_FT));
                height_inch = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_INCH));
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
                desiredWeight = cursor.getDouble(cursor.getColumnIndex(COLUMN_DESIRED_WEIGHT));
                created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                lastModified = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_MODIFIED));

                convertedCreated = new Date();
                convertedLastModified = new Date();


                // Both parses share one try. If created fails, last_modified is not attempted, and
                // both keep the time of reading set just above.
                try {
                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(lastModified);
                } catch (ParseException e) {

                }

                b = new BMI();
                b.UID = uid;
                b.Created = convertedCreated;
                b.DesiredWeight = desiredWeight;
                b.Height = height;
                b.Height_ft =height_ft;
                b.Height_inch = height_inch;
                b.Weight = weight;
                b.LastModified = convertedLastModified;
                b.ID = id;

                // The list keeps cursor order, so index 0 holds the most recent measurement.
                list.add(b);

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }


    /**
     * Same mapping as getAllRows, limited to the newest row by created; the list holds one
     * element, or none when the table is empty.
     */
    public ArrayList<BMI> getLastRow() {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get latest row
        String query = "SELECT * FROM "+TABLE_BMI_VALUES+" order by created desc LIMIT 1";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int uid;
            int id;
            double height;
            double weight;
            double desiredWeight;
            int height_ft;
            int height_inch;
            String created;
            String lastModified;
            SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en","EN"));
            Date convertedCreated;
            Date convertedLastModified;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {
                uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UserID));
                id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                height = cursor.getDouble(cursor.getColumnIndex(COLUMN_HEIGHT));
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
                desiredWeight = cursor.getDouble(cursor.getColumnIndex(COLUMN_DESIRED_WEIGHT));
                created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                lastModified = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_MODIFIED));
                height = cursor.getDouble(cursor.getColumnIndex(COLUMN_HEIGHT));
                height_ft = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_FT));
                height_inch = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_INCH));

                convertedCreated = new Date();
                convertedLastModified = new Date();

                try {
                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(lastModified);
                } catch (ParseException e) {

                }

                b = new BMI();
                b.UID = uid;
                b.Created = convertedCreated;
                b.DesiredWeight = desiredWeight;
                b.Height = height;
                b.Weight = weight;
                b.Height_ft = height_ft;
                b.Height_inch = height_inch;
                b.LastModified = convertedLastModified;
                b.ID = id;

                list.add(b);

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }

    /**
     * Same mapping for the oldest row by created (ascending, LIMIT 1); an empty table gives an
     * empty list.
     */
    public ArrayList<BMI> getFirstRow() {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get first row
        String query = "SELECT * FROM "+TABLE_BMI_VALUES+" order by created LIMIT 1";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int uid;
            int id;
            double height;
            int height_ft;
            int height_inch;
            double weight;
            double desiredWeight;
            String created;
            String lastModified;
            SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en","EN"));
            Date convertedCreated;
            Date convertedLastModified;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {
                uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UserID));
                id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                height = cursor.getDouble(cursor.getColumnIndex(COLUMN_HEIGHT));
                height_ft = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_FT));
                height_inch = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_INCH));
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
                desiredWeight = cursor.getDouble(cursor.getColumnIndex(COLUMN_DESIRED_WEIGHT));
                created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                lastModified = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_MODIFIED));


                convertedCreated = new Date();
                convertedLastModified = new Date();

                try {
                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(lastModified);
                } catch (ParseException e) {

                }

                b = new BMI();
                b.UID = uid;
                b.Created = convertedCreated;
                b.DesiredWeight = desiredWeight;
                b.Height = height;
                b.Height_ft = height_ft;
                b.Height_inch = height_inch;
                b.Weight = weight;
                b.LastModified = convertedLastModified;
                b.ID = id;

                list.add(b);

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }


    /**
     * Yields one weight per calendar month of _year, newest month first. The inner query groups
     * all rows by month and year, and SQLite returns the id and weight of one row per group
     * without the query fixing which. The join keeps those ids and the outer WHERE limits them to
     * _year. Entries on 2 March (80.0) and 20 March (79.0) thus become one point with Month 3.
     */
    public ArrayList<BMI> getRowsForCharting_Year(int _year) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //One weight per month of the year
        String sql = "SELECT strftime('%m', a.created) as month, tmp.weight as weight \n" +
                "FROM "+ TABLE_BMI_VALUES +" a \n" +
                "\n" +
                "INNER JOIN (SELECT b.id, b.created as created, b.weight FROM "+ TABLE_BMI_VALUES +" b \n" +
                "group by strftime('%m', b.created), strftime('%Y', b.created)\n" +
                "order by b.created) as tmp ON a.id = tmp.id\n" +
                "\n" +
                "WHERE strftime('%Y', a.created) = '"+ _year  +"' \n" +
                "order by a.created desc";

        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int month;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                // strftime('%m') yields two digits, so "03" parses to 3.
                month = Integer.parseInt(month2);
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                // Only Weight and Month are assigned on these BMI objects.
                b.Weight = weight;
                b.Month = month;
                list.add(b);

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }


    /**
     * Returns the latest BMI entry created before 1 January of _year as the starting weight of the
     * year chart. For _year 2021, created is compared with '2021-01-01', so an entry at
     * '2020-12-31 23:00:00' qualifies. The list has one element or none.
     */
    public ArrayList<BMI> getRowsForCharting_Year_Prev(int _year) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get latest row before the year
        String sql = "SELECT strftime('%d', a.created) as day, strftime('%m', a.created) as month, a.weight as weight FROM "+TABLE_BMI_VALUES+" a WHERE a.created < '" + _year + "-01-01' order by created desc LIMIT 1";

        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);

        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int month;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                month = Integer.parseInt(month2);
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                b.Weight = weight;
                b.Month = month;
                list.add(b);
                cursor.moveToNext();
            }

        }
        //close database
        db.close();
        return list;

    }



    /**
     * One weight per day of the given month, oldest first, built with the same group-then-join
     * pattern as the yearly query. The month test accepts _month and "0" + _month because strftime
     * gives two digits: 3 matches through '03', and 11 matches '11' directly while '011' matches
     * nothing.
     */
    public ArrayList<BMI> getRowsForCharting_Month(int _year, int _month) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //One weight per day of the month
        String sql = "SELECT strftime('%d', a.created) as day, strftime('%m', a.created) as month, tmp.weight as weight, strftime('%Y', a.created) as year FROM "+TABLE_BMI_VALUES+" a\n" +
                "\n" +
                "INNER JOIN (SELECT b.id, b.created as created, b.weight FROM "+TABLE_BMI_VALUES+" b \n" +
                "group by strftime('%m', b.created), strftime('%Y', b.created), strftime('%d', b.created) \n" +
                "order by b.created) as tmp ON a.id = tmp.id\n" +
                "\n" +
                "\n" +
                "\n" +
                "WHERE \n" +
                "strftime('%Y', a.created) = '"+ _year  +"' \n" +
                "AND (strftime('%m', a.created) = '"+ _month  +"' OR strftime('%m', a.created) = '0" + _month  + "') \n" +
                "\n" +
                "\n" +
                "order by a.created";

        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int month;
            int day;
            int year;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                // Day, month and year come back as two- and four-digit text and are parsed to
                // ints. Year is assigned here, unlike in the yearly query.
                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                String day2 = cursor.getString(cursor.getColumnIndex("day"));
                String year2 = cursor.getString(cursor.getColumnIndex("year"));

                day = Integer.parseInt(day2);
                month = Integer.parseInt(month2);
                year = Integer.parseInt(year2);

                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                b.Weight = weight;
                b.Month = month;
                b.Day = day;
                b.Year = year;
                list.add(b);
                cursor.moveToNext();
            }

        }

        //close database
        db.close();
        return list;

    }

    /**
     * Latest entry created strictly before the given day, used as the starting weight of the month
     * chart. The bound is compared as text with created, so it has to follow the yyyy-MM-dd
     * layout. One element or none is returned.
     */
    public ArrayList<BMI> getRowsForCharting_Month_Prev(int _year, int _month, int _day) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get latest row before the date
        String sql = "SELECT strftime('%d', a.created) as day, strftime('%m', a.created) as month, a.weight as weight FROM "+TABLE_BMI_VALUES+" a WHERE a.created < '" + _year + "-" + Functions.Right("00" + _month, 2) + "-" + Functions.Right("00" + _day, 2) + "' order by created desc LIMIT 1";

        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);

        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int month;
            int day;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                String day2 = cursor.getString(cursor.getColumnIndex("day"));

                day = Integer.parseInt(day2);
                month = Integer.parseInt(month2);
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                b.Weight = weight;
                b.Month = month;
                b.Day = day;
                list.add(b);
                cursor.moveToNext();
            }

        }
        //close database
        db.close();
        return list;

    }

    /**
     * Returns one weight per day that has entries, newest day first, limited to lastXDays such
     * days; currentDate does not enter the query. With lastXDays 30 and entries on only 10
     * distinct days, 10 points come back, and the span covered can exceed 30 calendar days.
     */
    public ArrayList<BMI> getRowsForCharting_MonthFlexible(Date currentDate, int lastXDays) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        // lastXDays is appended as the LIMIT; SQLite treats a negative LIMIT as no limit.
        String sql = "SELECT strftime('%d', a.created) as day, strftime('%m', a.created) as month, strftime('%Y', a.created) as year, a.weight as weight FROM "+TABLE_BMI_VALUES+" a\n" +
                "\n" +
                "INNER JOIN (SELECT b.id, b.created as created, b.weight FROM "+TABLE_BMI_VALUES+" b \n" +
                "group by strftime('%m', b.created), strftime('%Y', b.created), strftime('%d', b.created) \n" +
                "order by b.created) as tmp ON a.id = tmp.id\n" +
                "\n" +
                "\n" +
                "\n" +
                "order by a.created desc LIMIT "+ lastXDays;


        //Create cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Create return list
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if (cursor != null && cursor.moveToFirst()) {
            int month;
            int day;
            double weight;
            BMI b;
            int year;

            //Run over all rows
            while(!cursor.isAfterLast()) {
                String day2 = cursor.getString(cursor.getColumnIndex("day"));
                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                String year2 = cursor.getString(cursor.getColumnIndex("year"));

                day = Integer.parseInt(day2);
                month = Integer.parseInt(month2);
                year = Integer.parseInt(year2);

                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                //Initialize my BMI object and set values
                b = new BMI();
                b.Weight = weight;
                b.Month = month;
                b.Day = day;
                b.Year = year;

                //Add to list
                list.add(b);

                //Move to the next row
                cursor.moveToNext();
            }

        }

        //Close database
        db.close();

        //Return list
        return list;

    }

    /**
     * One weight per calendar month, newest first, for all months with entries created before the
     * given date. Each point carries Month and Year, so the same month in different years stays
     * apart.
     */
    public ArrayList<BMI> getRowsForCharting_YearFlexible(int _year, int _month, int _day) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //One weight per month before the date
        String sql = "SELECT strftime('%m', a.created) as month, strftime('%Y', a.created) as year, tmp.weight as weight \n" +
                "FROM "+ TABLE_BMI_VALUES +" a \n" +
                "\n" +
                "INNER JOIN (SELECT b.id, b.created as created, b.weight FROM "+ TABLE_BMI_VALUES +" b \n" +
                "group by strftime('%m', b.created), strftime('%Y', b.created)\n" +
                "order by b.created) as tmp ON a.id = tmp.id\n" +
                "\n" +
                "WHERE a.created < '" + _year + "-" + Functions.Right("00" + _month, 2) + "-" + Functions.Right("00" + _day, 2) + "'" +
                "order by a.created desc";

        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int month;
            int year;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                // Both parts are parsed, so a list crossing a year change keeps month 12 of 2020
                // distinct from month 12 of 2021.
                String month2 = cursor.getString(cursor.getColumnIndex("month"));
                String year2 = cursor.getString(cursor.getColumnIndex("year"));
                month = Integer.parseInt(month2);
                year = Integer.parseInt(year2);

                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                b.Weight = weight;
                b.Month = month;
                b.Year = year;

                list.add(b);

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }


    /**
     * One weight per week of _year, ordered by week number. strftime('%W') counts weeks starting
     * on Monday, and days before the year's first Monday fall in week 00; adding 1 starts the
     * count at 1. 1 January 2021, a Friday, is week 00 and becomes 1; Monday 4 January becomes 2.
     */
    public ArrayList<BMI> getRowsForCharting_Weeks(int _year) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //One weight per week of the year
        String sql = "SELECT strftime('%W', a.created) +1 as week, strftime('%Y', a.created) as year, tmp.weight as weight\n" +
                "FROM "+ TABLE_BMI_VALUES + " a \n" +
                "\n" +
                "INNER JOIN (SELECT b.id, b.created as created, b.weight FROM "+ TABLE_BMI_VALUES + " b \n" +
                "group by strftime('%W', b.created), strftime('%Y', b.created)\n" +
                "order by b.created) as tmp ON a.id = tmp.id\n" +
                "\n" +
                "WHERE strftime('%Y', a.created) = '"+ _year  +"' \n" +
                "order by week";
        // The week column is already numeric in SQL, so rows arrive sorted 1, 2, 3 and not as
        // text.
        Cursor cursor = db.rawQuery(sql, null);

        //Define return
        ArrayList<BMI> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int week;
            int year;
            double weight;
            BMI b;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                // SQLite adds 1 to the text '00' as a number, so the column holds an integer,
                // which getString returns as "1" for parseInt.
                String week2 = cursor.getString(cursor.getColumnIndex("week"));
                String year2 = cursor.getString(cursor.getColumnIndex("year"));
                week = Integer.parseInt(week2);
                year = Integer.parseInt(year2);

                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));

                b = new BMI();
                b.Weight = weight;
                b.Week = week;
                // Only Weight and Week are kept; the parsed year is not stored on the BMI.
                list.add(b);
                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return list;

    }


    /**
     * Looks up one measurement by primary key and returns null when no row matches, so callers
     * have to check.
     */
    public BMI getBMI(int _id) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get row by id
        String query = "SELECT * FROM "+TABLE_BMI_VALUES+" WHERE ID=" + _id + " order by created desc";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Define return
        BMI b = null;

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int uid;
            int id;
            double height;
            double weight;
            double desiredWeight;
            String created;
            String lastModified;
            int height_ft;
            int height_inch;
            SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en","EN"));
            Date convertedCreated;
            Date convertedLastModified;

            //Iterate over rows
            while(!cursor.isAfterLast()) {
                uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UserID));
                id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                height = cursor.getDouble(cursor.getColumnIndex(COLUMN_HEIGHT));
                height_ft = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_FT));
                height_inch = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT_INCH));
                weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
                desiredWeight = cursor.getDouble(cursor.getColumnIndex(COLUMN_DESIRED_WEIGHT));
                created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                lastModified = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_MODIFIED));

                convertedCreated = new Date();
                convertedLastModified = new Date();

                try {
                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(lastModified);
                } catch (ParseException e) {

                }

                // A primary-key match returns at most one row, so the object built here is the one
                // returned.
                b = new BMI();
                b.UID = uid;
                b.Created = convertedCreated;
                b.DesiredWeight = desiredWeight;
                b.Height = height;
                b.Height_ft = height_ft;
                b.Height_inch = height_inch;
                b.Weight = weight;
                b.LastModified = convertedLastModified;
                b.ID = id;

                cursor.moveToNext();
            }

        }

        //close database
        db.close();

        return b;

    }

    /**
     * Converts stored weights and heights of every BMI row when the unit is switched; with
     * chooseUnit false nothing happens. Both directions round to one decimal. Towards kilograms,
     * 180 becomes round(180 × 0.453592, 1) = 81.6, and a height of 5.9 becomes round(5.9 × 30.48,
     * 1) = 179.8.
     */
    public void updateAllEntries(boolean chooseUnit, boolean unitKG) {

        // In the other direction, 80 becomes round(80 × 2.2046, 1) = 176.4, and a height of 180
        // becomes round(180 × 0.0328084, 1) = 5.9.
        if (chooseUnit) {
            //Update from pounds to kg
            if (unitKG) {
                // The whole conversion is one UPDATE over all rows. A second call in the same
                // direction scales the values again, so it must run once per unit switch.
                String strSQL = "UPDATE " + TABLE_BMI_VALUES + " " +
                        "SET weight = round(weight * 0.453592, 1), " +
                        "desired_weight = round(desired_weight * 0.453592, 1), " +
                        "height =  round(height * 30.48, 1)";
                //Get the database
                SQLiteDatabase db = this.getWritableDatabase();

                //Update all rows
                db.execSQL(strSQL );
            } else {

                //Update from kg to pounds
                String strSQL = "UPDATE " + TABLE_BMI_VALUES + " " +
                        "SET weight = round(weight * 2.2046, 1), " +
                        "desired_weight = round(desired_weight * 2.2046, 1), " +
                        "height = round(height * 0.0328084, 1)";
                //Get the database
                SQLiteDatabase db = this.getWritableDatabase();

                //Update all rows
                db.execSQL(strSQL );
            }

        }


    }
    /**
     * Converts weights the same way as the two-argument version but writes the given height into
     * every row instead of converting it. Towards kilograms, height is set to the passed double in
     * Java's text form, so 180.5 is written as "180.5". In the other direction, height is set to 0
     * and height_ft and height_inch take the passed values.
     */
    public void updateAllEntries(boolean chooseUnit, boolean unitKG, double height, int height_ft, int height_inch) {

        if (chooseUnit) {
            //Update from pounds to kg
            if (unitKG) {
                String strSQL = "UPDATE " + TABLE_BMI_VALUES + " " +
                        "SET weight = round(weight * 0.453592, 1), " +
                        "desired_weight = round(desired_weight * 0.453592, 1), " +
                        "height =  " + height;
                //Get the database
                SQLiteDatabase db = this.getWritableDatabase();

                //Update all rows
                db.execSQL(strSQL );
            } else {

                //Update from kg to pounds
                String strSQL = "UPDATE " + TABLE_BMI_VALUES + " " +
                        "SET weight = round(weight * 2.2046, 1), " +
                        "desired_weight = round(desired_weight * 2.2046, 1), " +
                        "height = 0, " +
                        "height_ft=" + height_ft +", " +
                        "height_inch=" + height_inch;
                //Get the database
                SQLiteDatabase db = this.getWritableDatabase();

                //Update all rows
                db.execSQL(strSQL );
            }
        }
    }

    /**
     * Rewrites an existing workout in four steps on one connection. It updates the row, deletes
     * all its sets, inserts the sets from workout.workout_set with fresh per-set kcal, and finally
     * stores the total kcal on the row. created is left out of the values, so the original
     * creation time survives.
     */
    public void updateWorkout(Workout workout) {
        // Default-locale formatter producing the same "yyyy-MM-dd HH:mm:ss" text the SQL queries
        // compare against.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(workout.Date);
        String s = workout.date + " " + workout.time;
        Calendar c2 = Calendar.getInstance();

        //Get latest bmi for calculating kcal
        DBHandler dbh = new DBHandler(context, null, null, 1);
        // The weight lookup runs on a separate DBHandler that opens and closes its own connection
        // before this method opens one, so the two connections are not held together.
        double currentWeight = dbh.getWeight(workout.Date);

        //Get values to save
        ContentValues values = new ContentValues();
        // UID, groupsID, strecke, OrgID and LocationID are written as 0, and location and comment
        // as empty text; none of these comes from the Workout.
        values.put("UID", 0);
        values.put("groupsID", 0);
        values.put("location", "");
        values.put("comment", "");
        values.put("dauer", workout.duration);
        values.put("strecke", 0);
        values.put("OrgID", 0);
        values.put("LocationID", 0);
        values.put("sportsID", workout.sportsID);
        values.put("date", formatDate.format(c.getTime()));
        values.put("effortType", workout.effortType);
        values.put("enabled", 1);
        // The lower-case keys reach the Count, Elevation, Kilometers, Meters and Watt columns
        // because SQLite column names ignore case.
        values.put("count", workout.count);
        values.put("elevation", workout.elevation);
        values.put("kilometers", workout.kilometers);
        values.put("meters", workout.meters);
        values.put("watt", workout.watt);
        // On update, created keeps its value and last_modified is set to the current time.
        values.put("last_modified", formatDate.format(c2.getTime()));

        //Open database connection
        SQLiteDatabase db = this.getWritableDatabase();

        //Get sportsitem
        DataAdapter dataAdapter = new DataAdapter(context);


        // The sport item for the set branch is fetched with effort argument 2, while the no-sets
        // branch below passes workout.effortType. The last argument is false here and true in
        // addWorkout.
        SportsItem sportsItem = dataAdapter.getSportsItem(db, context, workout.sportsID, 2, false);

        //Update workout
        db.update("tbl_sportsuser", values, "id=" + workout.id, null);

        //Delete all sets
        db.execSQL("delete from tbl_sportsuser_sets where workoutID=" + workout.id);

        // Running total of per-set kcal; kcal is reassigned in each pass, so only sumKcal carries
        // over from one set to the next.
        int sumKcal = 0;
        int kcal;

        //Add sets
        for (int i = 0; i < workout.workout_set.size(); i++)
        {
            // A fresh ContentValues per set keeps one set's values out of the next insert.
            ContentValues values2 = new ContentValues();
            values2.put("WorkoutID", workout.id);
            values2.put("Kilograms", workout.workout_set.get(i).kilograms);
            values2.put("Repeats", workout.workout_set.get(i).repeats);

            // As in getWorkoutSets, a repeats-only sport (allowAnzahl) is scored from body weight
            // via getKcalCount, any other from the lifted kilograms via getKcalSets. Each set's
            // kcal is stored on its own row and added to the total.
            if (sportsItem.allowAnzahl) {
                kcal = Functions.getKcalCount(currentWeight, sportsItem.cm, workout.workout_set.get(i).repeats);
                sumKcal = sumKcal + kcal;
                values2.put("Kcal", kcal);
            } else {
                kcal = Functions.getKcalSets(currentWeight, sportsItem.cm, workout.workout_set.get(i).kilograms, workout.workout_set.get(i).repeats);
                sumKcal = sumKcal + kcal;
                values2.put("Kcal", kcal);
            }

            //Insert every set
            db.insert("tbl_sportsuser_sets", null, values2);
        }

        // A new adapter for the no-sets lookup. With at least one set, the stored total is the set
        // sum alone. With none, the total is replaced by getKcal for the sport at the workout's
        // own effort.
        dataAdapter = new DataAdapter(context);

        //Fixed type of workout, no sets involved
        if (workout.workout_set.size() == 0) {
            //compute the kcal by formula and set it
            sumKcal = Functions.getKcal(currentWeight, workout, dataAdapter.getSportsItem(db, context, workout.sportsID, workout.effortType, false));
        }

        //Update kcal value in workout
        ContentValues values1 = new ContentValues();
        // Second update of the same row. It has to follow the set loop because the total is only
        // known once every set is scored.
        values1.put("Kcal", sumKcal);
        db.update("tbl_sportsuser", values1, "id=" + workout.id, null);

        //close database
        db.close();

    }

    /**
     * Removes a workout and its sets. COLUMN_ID is "id" and matches the ID column regardless of
     * case; deleting the sets by WorkoutID leaves no set rows pointing at the removed id.
     */
    public void deleteWorkout(int _id) {
        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Delete workout and all sets
        db.execSQL("delete from "+ TABLE_SPORTS_USER_VALUES + " where " + COLUMN_ID + "=" + _id);
        // Set rows are matched through their WorkoutID column, the same key addWorkout fills with
        // the new workout's row id.
        db.execSQL("delete from "+ TABLE_SPORTS_USER_SETS_VALUES + " where WorkoutID=" + _id);

        //close database connection
        db.close();
    }

    /**
     * Inserts a new workout, its sets and its total kcal, and returns that total. created and
     * last_modified both get the current time, while date comes from workout.Date, so back-dated
     * workouts still sort by their own date in every list.
     */
    public int addWorkout(Workout workout)
    {

        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        // A null workout.Date throws here, before anything is written.
        c.setTime(workout.Date);
        String s = workout.date + " " + workout.time;
        Calendar c2 = Calendar.getInstance();
        ContentValues values = new ContentValues();

        DBHandler dbh = new DBHandler(context, null, null, 1);
        // Same weight lookup as in updateWorkout: the latest BMI at or before the workout date,
        // otherwise a later one, otherwise 80.0.
        double currentWeight = dbh.getWeight(workout.Date);

        //Get values and insert into database
        values.put("UID", 0);
        values.put("groupsID", 0);
        values.put("location", "");
        values.put("comment", "");
        values.put("dauer", workout.duration);
        values.put("strecke", 0);
        values.put("OrgID", 0);
        values.put("LocationID", 0);
        values.put("sportsID", workout.sportsID);
        values.put("date", formatDate.format(c.getTime()));
        values.put("effortType", workout.effortType);
        values.put("enabled", 1);
        values.put("count", workout.count);
        values.put("elevation", workout.elevation);
        values.put("kilometers", workout.kilometers);
        values.put("meters", workout.meters);
        values.put("watt", workout.watt);
        values.put("created", formatDate.format(c2.getTime()));
        values.put("last_modified", formatDate.format(c2.getTime()));

        //Open database and insert
        SQLiteDatabase db = this.getWritableDatabase();
        // The new row id links the sets through WorkoutID and selects the row for the final kcal
        // update. SQLiteDatabase.insert returns -1 when the insert fails, and that value would
        // then be used for both.
        long id = db.insert("tbl_sportsuser", null, values);

        //Get sportsitem
        DataAdapter dataAdapter = new DataAdapter(context);

        // Effort argument 2, as in updateWorkout, but with true as the last argument.
        SportsItem sportsItem = dataAdapter.getSportsItem(db, context, workout.sportsID, 2, true);

        int sumKcal = 0;
        int kcal = 0;
        ContentValues values2;

        //Insert sets
        for (int i = 0; i < workout.workout_set.size(); i++)
        {

            //Get values and insert into database
            values2 = new ContentValues();
            // Uses the id returned by the insert, not workout.id.
            values2.put("WorkoutID", id);
            values2.put("Kilograms", workout.workout_set.get(i).kilograms);
            values2.put("Repeats", workout.workout_set.get(i).repeats);

            if (sportsItem.allowAnzahl) {
                kcal = Functions.getKcalCount(currentWeight, sportsItem.cm, workout.workout_set.get(i).repeats);
                sumKcal = sumKcal + kcal;
                values2.put("Kcal", kcal);
            } else {
                kcal = Functions.getKcalSets(currentWeight, sportsItem.cm, workout.workout_set.get(i).kilograms, workout.workout_set.get(i).repeats);
                sumKcal = sumKcal + kcal;
                values2.put("Kcal", kcal);
            }

            //Insert
            db.insert("tbl_sportsuser_sets", null, values2);

        }
        // Fresh adapter for the no-sets case handled below.
        dataAdapter = new DataAdapter(context);
        if (workout.workout_set.size() == 0)
        {
            // With no sets, the total comes from getKcal with the item of the workout's own effort.
            sumKcal = Functions.getKcal(currentWeight, workout, dataAdapter.getSportsItem(db, context, workout.sportsID, workout.effortType, true));
        }

        //Update workout and set kcal
        values2 = new ContentValues();
        // Written after all sets so the row holds the same sum that is returned to the caller.
        values2.put("Kcal", sumKcal);
        db.update("tbl_sportsuser", values2, "id=" + id, null);


        //close database connection
        db.close();

        // The caller receives the total just stored; for set workouts that is the set sum only.
        return sumKcal;

    }

    /**
     * Builds the full workout history, newest date first. Each row becomes a Workout with name,
     * allow flags, formatted date and time, distances, kcal and, for set sports, its sets. Rows on
     * the same display day share one heading: showDate and headlineVisible are switched on only
     * for the first workout of each day in the returned order.
     */
    public ArrayList<Workout> getAllRowsWorkouts() {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);


        //open database

        initializeInstance(context);
        // Shared counted connection. getWorkoutSets, called inside the loop, opens the same
        // connection again, and closing it there leaves this one open.
        SQLiteDatabase db = getInstance().openDatabase();


        //Execute query
        String query = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "order by date desc";
        // The weight column is computed for each workout: the weight of the latest BMI created at
        // or before the workout date. When none exists, IFNULL falls back to the earliest BMI
        // created after it.
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<Workout> list = new ArrayList<>();

        // Holds the group string of the previous row; its initial value differs from any formatted
        // group, so the first row shows its heading.
        String tmpTimestamp = "";

        // The device's display locale, so weekday and month names in the formatted dates follow
        // the interface language.
        Locale locale = context.getResources().getConfiguration().locale;

        //We need to convert text from DP to pixels according to dpi density
        final float scale = context.getResources().getDisplayMetrics().density;

        int paddingPixel = (int) (10 * scale + 0.5f);
        int paddingDp = (int) (10 * scale + 0.5f);

        //Load the fonts
        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");

        //Iterate over rows
        if (cursor != null) {

            // moveToNext from the initial position visits every row; an empty result leaves the
            // list empty.
            while (cursor.moveToNext())
            {

                //Get variables from DB
                int uid;
                uid = cursor.getInt(cursor.getColumnIndex("UID"));
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int sportsid = cursor.getInt(cursor.getColumnIndex("sportsID"));
                int duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                double Count = cursor.getDouble(cursor.getColumnIndex("Count"));
                double Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                double Kilometers = cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                double Meters = cursor.getDouble(cursor.getColumnIndex("Meters"));
                double Watt = cursor.getDouble(cursor.getColumnIndex("Watt"));
                double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                int effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String created = cursor.getString(cursor.getColumnIndex("created"));
                String last_modified = cursor.getString(cursor.getColumnIndex("last_modified"));

                //Parse date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // These start as the current time and keep it for any value that fails to parse.
                // The three parses share one try, so one failure skips the rest.
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {

                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(last_modified);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }

                // The Calendar holds the parsed workout date for the four display formats below.
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", locale);
                // The grouping key: workouts that format to the same "EEEE, dd. MMMM" text, such
                // as "Monday, 03. May", fall under one heading.
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());

                // Fetched per row with the row's own effortType; supplies the name, the allow
                // flags and the input for kcal.
                SportsItem s = dataAdapter.getSportsItem(db, context, sportsid, effortType, false);

                Workout b = new Workout();

                //Set again the values
                if (s.allowSets) {
                    // Sets are loaded only for sports that allow them; for other sports
                    // workout_set is not assigned here.
                    b.workout_set = getWorkoutSets(id, weight, s);
                }

                b.name = s.name;
                b.sportsID = sportsid;
                b.id = id;
                b.effortType = effortType;
                // dauer gets a "min" suffix, so 45 becomes "45min".
                b.duration = Integer.toString(duration) + "min";
                b.allowHm = s.allowHm;
                b.allowM = s.allowM;
                b.allowKm = s.allowKm;
                b.allowAnzahl = s.allowAnzahl;
                b.allowTime = s.allowTime;
                b.allowSets = s.allowSets;
                b.allowWatt = s.allowWatt;
                b.watt = Watt;
                b.created = convertedCreated;
                b.last_modified = convertedLastModified;
                // b.time is rebuilt from the hours and minutes of the parsed date, each passed
                // through Functions.Right with a "00" prefix, and not taken from str_time.
                b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                b.date = str_date;
                b.timespan = "timespan";
                b.timestamp = str_date_group;
                b.dateShort = str_date;

                // Compares with the previous row's group string. Three workouts on Monday, Monday
                // and Sunday, in that order, give true, false, true; the same test drives
                // headlineVisible below.
                if (!tmpTimestamp.equals(str_date_group)) {
                    b.showDate = true;
                } else {
                    b.showDate = false;
                }

                if (!tmpTimestamp.equals(str_date_group)) {
                    b.headlineVisible = View.VISIBLE;
                } else {
                    b.headlineVisible = View.GONE;
                }

                b.count = Count;
                b.kilometers = Kilometers;
                b.meters = Meters;
                b.elevation = Elevation;

                // kcal comes from getKcal with the row's looked-up body weight; set kcal stays
                // inside workout_set and is not added here.
                b.kcal = Functions.getKcal(weight, b, s);

                //Add to list
                list.add(b);

                //Set timestamp
                tmpTimestamp = str_date_group;
            }

        }
        // Pairs with the openDatabase above, so the shared count returns to its earlier value.
        getInstance().closeDatabase();
        return list;

    }

    /**
     * Same mapping as the full history, for one page of rows. limit 20 and skip 40 return the 41st
     * to 60th workouts by date, newest first.
     */
    public ArrayList<Workout> getAllRowsWorkouts(int limit, int skip) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);


        //open database

        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        String query = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "order by date desc LIMIT "+ limit + " OFFSET "+ skip;
        // limit and skip are joined into the SQL as numbers; the weight subquery is the same as in
        // the full history.
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<Workout> list = new ArrayList<>();

        // Reset for each page, so the first workout of a page shows its day heading even when the
        // previous page ended on the same day.
        String tmpTimestamp = "";

        Locale locale = context.getResources().getConfiguration().locale;

        //We need to convert text from DP to pixels according to dpi density
        final float scale = context.getResources().getDisplayMetrics().density;

        int paddingPixel = (int) (10 * scale + 0.5f);
        int paddingDp = (int) (10 * scale + 0.5f);

        //Load the fonts
        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");

        //Iterate over rows
        if (cursor != null) {

            while (cursor.moveToNext())
            {

                //Get variables from DB
                int uid;
                uid = cursor.getInt(cursor.getColumnIndex("UID"));
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int sportsid = cursor.getInt(cursor.getColumnIndex("sportsID"));
                int duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                double Count = cursor.getDouble(cursor.getColumnIndex("Count"));
                double Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                double Kilometers = cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                double Meters = cursor.getDouble(cursor.getColumnIndex("Meters"));
                double Watt = cursor.getDouble(cursor.getColumnIndex("Watt"));
                double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                int effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String created = cursor.getString(cursor.getColumnIndex("created"));
                String last_modified = cursor.getString(cursor.getColumnIndex("last_modified"));

                //Parse date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en", "EN"));
                // Unlike the full history, this version parses the stored text with an
                // English-locale formatter.
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {

                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(last_modified);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }

                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());

                // Per-row lookup with the row's effortType, as in the full history.
                SportsItem s = dataAdapter.getSportsItem(db, context, sportsid, effortType, false);

                Workout b = new Workout();

                //Set again the values
                if (s.allowSets) {
                    b.workout_set = getWorkoutSets(id, weight, s);
                }

                b.name = s.name;
                b.sportsID = sportsid;
                b.id = id;
                b.effortType = effortType;
                b.duration = Integer.toString(duration) + "min";
                b.allowHm = s.allowHm;
                b.allowM = s.allowM;
                b.allowKm = s.allowKm;
                b.allowAnzahl = s.allowAnzahl;
                b.allowTime = s.allowTime;
                b.allowSets = s.allowSets;
                b.allowWatt = s.allowWatt;
                b.watt = Watt;
                b.created = convertedCreated;
                b.last_modified = convertedLastModified;
                b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                b.date = str_date;
                b.timespan = "timespan";
                b.timestamp = str_date_group;
                b.dateShort = str_date;

                if (!tmpTimestamp.equals(str_date_group)) {
                    b.showDate = true;
                } else {
                    b.showDate = false;
                }

                if (!tmpTimestamp.equals(str_date_group)) {
                    b.headlineVisible = View.VISIBLE;
                } else {
                    b.headlineVisible = View.GONE;
                }

                b.count = Count;
                b.kilometers = Kilometers;
                b.meters = Meters;
                b.elevation = Elevation;

                b.kcal = Functions.getKcal(weight, b, s);

                list.add(b);

                //Set timestamp
                tmpTimestamp = str_date_group;
            }

        }
        // Pairs with this method's openDatabase.
        getInstance().closeDatabase();
        return list;

    }

    /**
     * Sums the calories of all workouts in the current week, or in the previous one when lastWeek
     * is true. For each workout it adds the kcal of its sets, recomputed by getWorkoutSets, and
     * the getKcal value of the workout itself. Both use the body weight found for the workout
     * date.
     */
    public int getKcalWeek(boolean lastWeek) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        String query;

        if (lastWeek) {
            // lastWeek picks the week containing the day seven days before now, which is always
            // the previous week. 'now' is evaluated by SQLite in UTC.
            query = "SELECT *, (strftime('%W',datetime('now', '-7 days')) + 1) as week, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                    "                (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight\n" +
                    "FROM tbl_sportsuser a\n" +
                    "                WHERE strftime('%Y', a.date) = strftime('%Y', datetime('now', '-7 days')) AND (strftime('%W', a.date) + 1) = (strftime('%W',datetime('now', '-7 days')) + 1) \n" +
                    "                order by week";
        } else {
            // Both the year and the %W number are compared with 'now', and %W restarts at 00 with
            // a new year. The Monday-to-Sunday week containing 1 January 2021 began on 28 December
            // 2020, but on 1 January only workouts from 1 January onward are counted.
            query = "SELECT *, (strftime('%W','now') + 1) as week, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                    "                (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight\n" +
                    "FROM tbl_sportsuser a\n" +
                    "                WHERE strftime('%Y', a.date) = strftime('%Y', 'now') AND (strftime('%W', a.date) + 1) = (strftime('%W','now') + 1) \n" +
                    "                order by week";
        }
        // Shared connection, because getWorkoutSets in the loop opens it too.
        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<Workout> list = new ArrayList<>();

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration, kcal_sum;

        // Running total over all rows of the week; a week without workouts returns 0.
        kcal_sum = 0;

        //Iterate over rows
        if (cursor != null)
        {
            Workout r = null;
            while (cursor.moveToNext()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                Kilometers = cursor.getDouble(cursor.getColumnIndex("Count"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                // A minimal Workout carrying only the fields set here is handed to getKcal; its
                // duration uses the same "min" suffix as the list views.
                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.duration = Integer.toString(duration) + "min";
                SportsItem sp = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);
                // Called for every workout, whatever the sport allows; a workout without set rows
                // yields an empty list and adds nothing.
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }
                // getKcal is added on top of the set sum for every workout, with or without sets.
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));
            }

        }

        getInstance().closeDatabase();

        return kcal_sum;

    }


    /**
     * Appends record entries to the caller's list instead of returning one. There is one entry per
     * sport that allows elevation, kilometres and time and whose returned row has kilometres and
     * elevation above 0. The query groups all workouts by sportsID, and each group's plain columns
     * come from one of its rows, which the query does not fix.
     */
    public void getPersonalRecordsTimeKilometeresElevation(ArrayList<Workout> list) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        // Groups are sorted ascending by (largest distance ÷ largest duration) × largest
        // elevation. A largest duration of 0 makes SQLite's division yield NULL, and NULL keys
        // sort first in ascending order.
        String query ="SELECT t.id as id, t.date as date, t.sportsID as sportsID, t.meters as meters, t.dauer as duration, t.elevation as elevation, t.watt as watt, t.kilometers as kilometers, t.effortType as effortType, t.weight as weight, (select count(*) from tbl_sportsuser b  where t.sportsID >= b.sportsID) as rn\n" +
                "FROM (\n" +
                "\tSELECT  a.id, a.sportsID as sportsID, a.Kilometers, a.Meters, a.Elevation, a.Watt, a.COUNT, a.dauer, a.created, a.date, a.effortType, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1), (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight  FROM tbl_sportsuser a\n" +
                "\t\t\n" +
                "\n" +
                ") as t\n" +
                "\tgroup by t.sportsID\n" +
                "\torder by (((MAX(t.Kilometers)) / MAX(t.dauer)) * MAX(t.Elevation)) ";

        // Shared connection, since getWorkoutSets is called for each record.
        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        Cursor cursor = db.rawQuery(query, null);

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration;

        String tmpTimestamp = "";
        int rn;

        //Iterate over rows
        if (cursor != null)
        {
            while (cursor.moveToNext()) {

                //Read values of the row
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                duration = cursor.getInt(cursor.getColumnIndex("duration"));
                rn = cursor.getInt(cursor.getColumnIndex("rn"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                id = cursor.getInt(cursor.getColumnIndex("id"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("kilometers"));
                Meters = cursor.getDouble(cursor.getColumnIndex("meters"));
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                Watt = cursor.getDouble(cursor.getColumnIndex("watt"));
                String date = cursor.getString(cursor.getColumnIndex("date"));


                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {
                    // All three dates come from the workout's date column, so the record's created
                    // and last_modified show the workout time, not the stored values.
                    convertedCreated = formatDateOriginal.parse(date);
                    convertedLastModified = formatDateOriginal.parse(date);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", context.getResources().getConfiguration().locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());


                // The sport item's flags, together with the row's values, decide whether the group
                // becomes a record.
                SportsItem s = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);

                //Only sports with elevation, kilometers and time
                if (s.allowHm && s.allowKm == true  && s.allowTime == true && Kilometers > 0 && Elevation > 0) {
                    Workout b = new Workout();

                    b.name = s.name;
                    b.sportsID = sportsID;
                    b.duration = Integer.toString(duration) + "min";
                    b.allowHm = s.allowHm;
                    b.allowM = s.allowM;
                    b.allowKm = s.allowKm;
                    b.allowAnzahl = s.allowAnzahl;
                    b.allowTime = s.allowTime;
                    b.allowSets = s.allowSets;
                    b.allowWatt = s.allowWatt;
                    b.created = convertedCreated;
                    b.last_modified = convertedLastModified;
                    b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                    b.date = str_date;
                    b.timespan = "timespan";
                    b.timestamp = str_date_group;
                    b.dateShort = str_date;

                    // Sets are fetched for every record and come back empty for workouts without
                    // set rows.
                    b.workout_set = getWorkoutSets(id, weight, s);

                    // tmpTimestamp is never reassigned in this method, so every record it adds
                    // gets showDate true.
                    if (!tmpTimestamp.equals(str_date)) {
                        b.showDate = true;
                    } else {
                        b.showDate = false;
                    }
                    b.kilometers = Kilometers;
                    b.meters = Meters;
                    b.elevation = Elevation;
                    b.watt = Watt;
                    // kcal is computed for the returned row with the weight found for that
                    // workout's date.
                    b.kcal = Functions.getKcal(weight, b, s);

                    //Add to list
                    list.add(b);
                }


            }

        }
        getInstance().closeDatabase();

    }

    /**
     * Appends one entry per sport whose item allows elevation, kilometres and time and whose
     * returned row has kilometres above 0 and elevation exactly 0. Groups are sorted by largest
     * distance divided by largest duration, highest first.
     */
    public void getPersonalRecordsTimeKilometers(ArrayList<Workout> list) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        String query = "SELECT t.id as id, t.date as date, t.sportsID as sportsID, t.meters as meters, t.dauer as duration, t.elevation as elevation, t.watt as watt, t.kilometers as kilometers, t.effortType as effortType, t.weight as weight, (select count(*) from tbl_sportsuser b  where t.sportsID >= b.sportsID) as rn\n" +
                "FROM (\n" +
                "\tSELECT  a.id, a.sportsID as sportsID, a.Kilometers, a.Meters, a.Elevation, a.Watt, a.COUNT, a.dauer, a.created, a.date, a.effortType, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1), (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight  FROM tbl_sportsuser a\n" +
                "\t\t\n" +
                "\n" +
                ") as t\n" +
                "\tgroup by t.sportsID\n" +
                "\torder by (((MAX(t.Kilometers)) / MAX(t.dauer)) ) desc";

        initializeInstance(context);
        SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        Cursor cursor = db.rawQuery(query, null);

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration;

        String tmpTimestamp = "";
        int rn;

        //Iterate over rows
        if (cursor != null)
        {
            while (cursor.moveToNext()) {

                //Read values of the row
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                duration = cursor.getInt(cursor.getColumnIndex("duration"));
                rn = cursor.getInt(cursor.getColumnIndex("rn"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                id = cursor.getInt(cursor.getColumnIndex("id"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("kilometers"));
                Meters = cursor.getDouble(cursor.getColumnIndex("meters"));
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                Watt = cursor.getDouble(cursor.getColumnIndex("watt"));
                String date = cursor.getString(cursor.getColumnIndex("date"));


                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {
                    convertedCreated = formatDateOriginal.parse(date);
                    convertedLastModified = formatDateOriginal.parse(date);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", context.getResources().getConfiguration().locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());


                // Looked up per group with the effortType of the row SQLite returned for that
                // group.
                SportsItem s = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);

                //Only sports with kilometers and time but without elevation
                if (s.allowHm && s.allowKm == true  && s.allowTime == true && Kilometers > 0 && Elevation == 0) {
                    // The filter requires the sport's allowHm flag together with a row of zero
                    // elevation, so sports without that flag do not appear in this list.
                    Workout b = new Workout();

                    b.name = s.name;
                    b.sportsID = sportsID;
                    b.duration = Integer.toString(duration) + "min";
                    b.allowHm = s.allowHm;
                    b.allowM = s.allowM;
                    b.allowKm = s.allowKm;
                    b.allowAnzahl = s.allowAnzahl;
                    b.allowTime = s.allowTime;
                    b.allowSets = s.allowSets;
                    b.allowWatt = s.allowWatt;
                    b.created = convertedCreated;
                    b.last_modified = convertedLastModified;
                    b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                    b.date = str_date;
                    b.timespan = "timespan";
                    b.timestamp = str_date_group;
                    b.dateShort = str_date;

                    b.workout_set = getWorkoutSets(id, weight, s);

                    // tmpTimestamp keeps its initial value here too, so each added record has
                    // showDate true.
                    if (!tmpTimestamp.equals(str_date)) {
                        b.showDate = true;
                    } else {
                        b.showDate = false;
                    }
                    b.kilometers = Kilometers;
                    b.meters = Meters;
                    b.elevation = Elevation;
                    b.watt = Watt;
                    b.kcal = Functions.getKcal(weight, b, s);

                    //Add to list
                    list.add(b);
                }


            }

        }
        getInstance().closeDatabase();

    }



    /**
     * Appends one entry per sport whose item allows metres and time and whose returned row has
     * metres above 0. Groups are sorted by largest metres divided by largest duration, highest
     * first; elevation plays no part in the filter.
     */
    public void getPersonalRecordsTimeMeters(ArrayList<Workout> list) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        String query = "SELECT t.id as id, t.date as date, t.sportsID as sportsID, t.meters as meters, t.dauer as duration, t.elevation as elevation, t.watt as watt, t.kilometers as kilometers, t.effortType as effortType, t.weight as weight, (select count(*) from tbl_sportsuser b  where t.sportsID >= b.sportsID) as rn\n" +
                "FROM (\n" +
                "\tSELECT  a.id, a.sportsID as sportsID, a.Kilometers, a.Meters, a.Elevation, a.Watt, a.COUNT, a.dauer, a.created, a.date, a.effortType, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1), (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight  FROM tbl_sportsuser a\n" +
                "\t\t\n" +
                "\n" +
                ") as t\n" +
                "\tgroup by t.sportsID\n" +
                "\torder by (((MAX(t.meters)) / MAX(t.dauer)) ) desc";


        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        Cursor cursor = db.rawQuery(query, null);

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration;

        String tmpTimestamp = "";
        int rn;

        //Iterate over rows
        if (cursor != null)
        {
            while (cursor.moveToNext()) {

                //Read values of the row
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                duration = cursor.getInt(cursor.getColumnIndex("duration"));
                rn = cursor.getInt(cursor.getColumnIndex("rn"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                id = cursor.getInt(cursor.getColumnIndex("id"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("kilometers"));
                Meters = cursor.getDouble(cursor.getColumnIndex("meters"));
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                Watt = cursor.getDouble(cursor.getColumnIndex("watt"));
                String date = cursor.getString(cursor.getColumnIndex("date"));


                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {
                    convertedCreated = formatDateOriginal.parse(date);
                    convertedLastModified = formatDateOriginal.parse(date);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", context.getResources().getConfiguration().locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());


                // Only allowM and allowTime are tested; allowKm and allowHm are copied onto the
                // record but not checked.
                SportsItem s = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);

                //Only sports with meters and time
                if (s.allowM && s.allowTime && Meters > 0) {
                    Workout b = new Workout();

                    b.name = s.name;
                    b.sportsID = sportsID;
                    b.duration = Integer.toString(duration) + "min";
                    b.allowHm = s.allowHm;
                    b.allowM = s.allowM;
                    b.allowKm = s.allowKm;
                    b.allowAnzahl = s.allowAnzahl;
                    b.allowTime = s.allowTime;
                    b.allowSets = s.allowSets;
                    b.allowWatt = s.allowWatt;
                    b.created = convertedCreated;
                    b.last_modified = convertedLastModified;
                    b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                    b.date = str_date;
                    b.timespan = "timespan";
                    b.timestamp = str_date_group;
                    b.dateShort = str_date;

                    b.workout_set = getWorkoutSets(id, weight, s);

                    if (!tmpTimestamp.equals(str_date)) {
                        b.showDate = true;
                    } else {
                        b.showDate = false;
                    }
                    b.kilometers = Kilometers;
                    b.meters = Meters;
                    b.elevation = Elevation;
                    b.watt = Watt;
                    b.kcal = Functions.getKcal(weight, b, s);

                    //Add to list
                    list.add(b);
                }


            }

        }
        getInstance().closeDatabase();

    }

    /**
     * Appends one entry per sport that allows sets and has workouts with at least one set row; the
     * inner join drops workouts without sets before grouping.
     */
    public void getPersonalRecordsSets(ArrayList<Workout> list) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        // Groups are sorted by SUM(kilograms × repeats) ÷ number of set rows, the average volume
        // per set over all of the sport's sets, highest first. Sets of 50 × 10 and 60 × 8 give
        // (500 + 480) ÷ 2 = 490.
        String query = "SELECT t.id as id, t.date as date, t.sportsID as sportsID, t.meters as meters, t.dauer as duration, t.elevation as elevation, t.watt as watt, t.kilometers as kilometers, t.effortType as effortType, t.weight as weight, (select count(*) from tbl_sportsuser b  where t.sportsID >= b.sportsID) as rn\n" +
                "FROM (\n" +
                "\tSELECT  a.id, a.sportsID as sportsID, a.Kilometers, a.Meters, a.Elevation, a.Watt, a.COUNT, a.dauer, a.created, a.date, a.effortType, b.kilograms, b.repeats, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1), (Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight  FROM tbl_sportsuser a\n" +
                "INNER JOIN tbl_sportsuser_sets b ON a.id = b.workoutID\n" +
                "\t\t\n" +
                "\n" +
                ") as t\n" +
                "\tgroup by t.sportsID\n" +
                "\torder by SUM((t.kilograms * t.repeats)) / Count(0) desc ";


        // Shared connection for the loop, which also calls getWorkoutSets.
        initializeInstance(context);

       SQLiteDatabase db = getInstance().openDatabase();

        //Execute query
        Cursor cursor = db.rawQuery(query, null);

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration;

        String tmpTimestamp = "";
        int rn;

        //Iterate over rows
        if (cursor != null)
        {
            while (cursor.moveToNext()) {

                //Read values of the row
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                duration = cursor.getInt(cursor.getColumnIndex("duration"));
                rn = cursor.getInt(cursor.getColumnIndex("rn"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                id = cursor.getInt(cursor.getColumnIndex("id"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("kilometers"));
                Meters = cursor.getDouble(cursor.getColumnIndex("meters"));
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                Watt = cursor.getDouble(cursor.getColumnIndex("watt"));
                String date = cursor.getString(cursor.getColumnIndex("date"));


                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedCreated = new Date();
                Date convertedLastModified = new Date();
                Date convertedDate = new Date();
                try {
                    convertedCreated = formatDateOriginal.parse(date);
                    convertedLastModified = formatDateOriginal.parse(date);
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", context.getResources().getConfiguration().locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());


                SportsItem s = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);

               // Only the sport's allowSets flag decides; the joined set values used in the sort
               // are not read back.
               if (s.allowSets) {

                   Workout b = new Workout();

                   b.name = s.name;
                   b.sportsID = sportsID;
                   b.duration = Integer.toString(duration) + "min";
                   b.allowHm = s.allowHm;
                   b.allowM = s.allowM;
                   b.allowKm = s.allowKm;
                   b.allowAnzahl = s.allowAnzahl;
                   b.allowTime = s.allowTime;
                   b.allowSets = s.allowSets;
                   b.allowWatt = s.allowWatt;
                   b.created = convertedCreated;
                   b.last_modified = convertedLastModified;
                   b.time = Functions.Right("00" + convertedDate.getHours(), 2) + ":" + Functions.Right("00" + convertedDate.getMinutes(), 2);
                   b.date = str_date;
                   b.timespan = "timespan";
                   b.timestamp = str_date_group;
                   b.dateShort = str_date;

                   // The record's sets are reloaded by workout id and scored again with the weight
                   // for that workout's date.
                   b.workout_set = getWorkoutSets(id, weight, s);

                   if (!tmpTimestamp.equals(str_date)) {
                       b.showDate = true;
                   } else {
                       b.showDate = false;
                   }
                   b.kilometers = Kilometers;
                   b.meters = Meters;
                   b.elevation = Elevation;
                   b.watt = Watt;
                   b.kcal = Functions.getKcal(weight, b, s);

                   //Add to list
                   list.add(b);
               }


            }

        }
        getInstance().closeDatabase();

    }

    public Workout getWorkout(int _id) {

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get row by id
        String query = "SELECT * FROM "+ TABLE_SPORTS_USER_VALUES + " WHERE ID=" + _id + " order by created desc";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Move to first element
        if ( cursor == null || !cursor.moveToFirst() || cursor.isAfterLast()) {
            //close database
            db.close();
            return null;
        }

        return null;

    }

    /**
     * Reads the sets of one workout in id order, the order they were inserted, and scores each
     * again instead of reading its stored Kcal. Sports with allowAnzahl use getKcalCount(weight,
     * cm, repeats), the others getKcalSets(weight, cm, kilograms, repeats). It uses the shared
     * counted connection, so callers may call it while holding that connection.
     */
    public ArrayList<WorkoutSet> getWorkoutSets(int _workoutID, double weight, SportsItem sportsItem) {

        //Get the database
        initializeInstance(context);
        // If the caller already holds the shared connection this only raises the count; otherwise
        // it opens one.
        SQLiteDatabase db = getInstance().openDatabase();

        //Get all sets of the workout
        String query = "SELECT * FROM "+ TABLE_SPORTS_USER_SETS_VALUES + " WHERE WorkoutID=" + _workoutID + " order by id";

        //Define cursor
        Cursor cursor = db.rawQuery(query, null);


        //Define return
        ArrayList<WorkoutSet> list = new ArrayList<>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            int repeats;
            double kilograms;
            WorkoutSet ws;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                // sportsItem is dereferenced only when at least one set row exists, so a null
                // sportsItem passes unnoticed for a workout without sets.
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                repeats = cursor.getInt(cursor.getColumnIndex("Repeats"));
                kilograms = cursor.getDouble(cursor.getColumnIndex("Kilograms"));

                int kcal;

                // The branch mirrors the one in addWorkout and updateWorkout, but the weight and
                // the sport item come from the caller.
                if (!sportsItem.allowAnzahl) {
                    kcal = Functions.getKcalSets(weight, sportsItem.cm, kilograms, repeats);

                } else{
                    kcal = Functions.getKcalCount(weight, sportsItem.cm, repeats);
                }

                // Each WorkoutSet carries the set's row id along with kilograms, repeats and the
                // freshly computed kcal.
                ws = new WorkoutSet(id, kilograms, repeats, kcal);


                list.add(ws);

                cursor.moveToNext();
            }

        }

        //close cursor and database
        cursor.close();
        getInstance().closeDatabase();

        // Returns an empty list, not null, when the workout has no sets.
        return list;

    }

    /**
     * Produces one ChartingPoint per workout in the given month, not one per day. location is the
     * day of the month, and value is the workout's set kcal plus its getKcal value. Two workouts
     * on the 5th yield two points with location 5.
     */
    public ArrayList<ChartingPoint> getKcalPerMonth(int _year, int _month) {

        // strftime('%m') yields two digits such as '03', and this string is compared with it, so
        // the month has to end up in that form.
        String month = Functions.Right("00" + _month, 2);

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        //Execute query
        String query = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "WHERE strftime('%Y', a.date) = '"+ _year + "' AND strftime('%m', a.date) = '"+ month + "'\n" +
                "order by date desc";

        // Shared connection, because getWorkoutSets is called for each row.
        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<ChartingPoint> list = new ArrayList<ChartingPoint>();

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration, kcal_sum;


        //Iterate over rows
        if (cursor != null)
        {
            Workout r = null;
            while (cursor.moveToNext()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                //Distance
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                // Only distance, elevation, metres, watt and duration are copied into the Workout
                // passed to getKcal.
                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.watt = Watt;
                r.duration = Integer.toString(duration) + "min";

                //Parse our date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = new Date();

                try {
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Day of month of the workout
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Fetched per row from DataAdapter with the row's effortType.
                SportsItem sp = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);

                //Total count of kcal
                kcal_sum = 0;

                //Retrieve all workout_sets of an workout
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                //Calculate kcal of sets
                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }

                //Add kcal from sport
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));

                //Add to list
                ChartingPoint p = new ChartingPoint();
                // The day comes from the parsed date in the device time zone; if parsing failed,
                // the current day is used.
                p.location = day;
                p.value = kcal_sum;


                //Add point to list
                list.add(p);
            }

        }

        getInstance().closeDatabase();
        //return value
        return list;

    }


    /**
     * Linear search by id alone; effortType takes no part. The first item with a matching id is
     * returned whatever its effort, and null when none matches.
     */
    public SportsItem getSportsItem(List<SportsItem> items, int id, int effortType) {
        for (Iterator<SportsItem> iterator = items.iterator(); iterator.hasNext();) {
            SportsItem item = iterator.next();

            if (item.id == id) {
                return item;
            }
        }

        return null;
    }
    /**
     * Produces one ChartingPoint per workout in _year; location is the month 1 to 12, and value is
     * the set kcal plus getKcal. The sport list is loaded once from getSportsV2 and searched in
     * memory for each row, instead of one DataAdapter query per row.
     */
    public ArrayList<ChartingPoint> getKcalPerYear(int _year) {

        //Get kcal value of sport item
        List<SportsItem> sportsItemList = new DataAdapter(context).getSportsV2();


        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Execute query
        String query = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "WHERE strftime('%Y', a.date) = '"+ _year + "'\n" +
                "order by date desc";

        // This query runs on a connection from getWritableDatabase, while getWorkoutSets inside
        // the loop uses the shared counted one.
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<ChartingPoint> list = new ArrayList<ChartingPoint>();

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration, kcal_sum, monthOfYear;


        //Iterate over rows
        if (cursor != null && cursor.moveToFirst())
        {
            Workout r = null;
            while (!cursor.isAfterLast()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                //Distance
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.watt = Watt;
                r.duration = Integer.toString(duration) + "min";

                //Parse our date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = new Date();

                try {
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                // Calendar.MONTH counts from 0, hence the + 1 below, so a workout in March gives
                // 3.
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Month of the workout
                monthOfYear = c.get(Calendar.MONTH) + 1;

                // null when no item in the list has this sportsID; the null is then passed to
                // getWorkoutSets and getKcal.
                SportsItem sp = getSportsItem(sportsItemList, sportsID, effortType);

                //Total count of kcal
                kcal_sum = 0;

                //Retrieve all workout_sets of an workout
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                //Calculate kcal of sets
                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }

                //Add kcal from sport
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));

                //Add to list
                ChartingPoint p = new ChartingPoint();
                p.location = monthOfYear;
                p.value = kcal_sum;


                //Add point to list
                list.add(p);

                cursor.moveToNext();
            }

        }

        //close cursor and database
        cursor.close();
        // Closes the connection from getWritableDatabase; each getWorkoutSets call has already
        // given back its own count on the shared one.
        db.close();

        //return value
        return list;

    }


    /**
     * Produces one ChartingPoint per workout in _year; location is the week of the year as
     * Calendar numbers it, and value is the set kcal plus getKcal.
     */
    public ArrayList<ChartingPoint> getKcalPerWeeks(int _year) {

        //Get kcal value of sport item
        DataAdapter dataAdapter = new DataAdapter(context);

        //Execute query
        String query = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "WHERE strftime('%Y', a.date) = '"+ _year + "'\n" +
                "order by date desc";

        initializeInstance(context);

        SQLiteDatabase db = getInstance().openDatabase();
        Cursor cursor = db.rawQuery(query, null);

        //Create return value
        ArrayList<ChartingPoint> list = new ArrayList<>();

        double Kilometers, Meters, Elevation, Watt, weight;
        int id, sportsID, effortType, duration, kcal_sum, weekOfYear;


        //Iterate over rows
        if (cursor != null)
        {
            Workout r = null;
            while (cursor.moveToNext()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                //Distance
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.watt = Watt;
                r.duration = Integer.toString(duration) + "min";

                //Parse our date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = new Date();

                try {
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                // Calendar.WEEK_OF_YEAR follows the default locale's first day of week and minimal
                // days in the first week, so it can differ from the %W numbers of the SQL week
                // queries. 1 January 2021 is week 1 under US rules and week 53 under ISO rules,
                // while strftime('%W') + 1 gives 1.
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Week of the workout
                weekOfYear = c.get(Calendar.WEEK_OF_YEAR);

                //Total count of kcal
                kcal_sum = 0;

                //Retrieve all workout_sets of an workout
                SportsItem sp = dataAdapter.getSportsItem(db, context, sportsID, effortType,false);
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                //Calculate kcal of sets
                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }

                //Add kcal from sport
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));

                //Add to list
                ChartingPoint p = new ChartingPoint();
                // Several workouts in one week give several points with the same location.
                p.location = weekOfYear;
                p.value = kcal_sum;


                //Add point to list
                list.add(p);
            }

        }

        getInstance().closeDatabase();
        //return
        return list;

    }


    /**
     * Returns one Dot per workout across all stored workouts, newest date first, each carrying
     * day, month, year and kcal; currentDate and lastXDays do not enter the query.
     */
    public ArrayList<Dot> getRowsForCharting_WorkoutMonthFlexible(Date currentDate, int lastXDays) {


        //Get kcal value of sport item
        List<SportsItem> sportsItemList = new DataAdapter(context).getSportsV2();


        //Get the database instance
        SQLiteDatabase db = this.getWritableDatabase();

        // Same per-workout weight lookup as the other workout queries, without a date filter.
        String sql = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "order by date desc";


        //Create cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Create return list
        ArrayList<Dot> list = new ArrayList<>();

        //Move to first element
        if (cursor != null && cursor.moveToFirst()) {

            double Kilometers, Meters, Elevation, Watt, weight;
            int id, sportsID, effortType, duration, kcal_sum, dayOfMonth;

            Workout r = null;

            int month;
            int year;

            //Run over all rows
            while(!cursor.isAfterLast()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                //Distance
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                // Only distance, elevation, metres, watt and duration are passed on to getKcal
                // through this Workout.
                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.watt = Watt;
                r.duration = Integer.toString(duration) + "min";

                //Parse our date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = new Date();

                try {
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                // The parse and the Calendar use the device time zone, so day, month and year are
                // read from the stored text as local time.
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Day, month and year of the workout
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH counts from 0, so March becomes 3.
                month = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);

                //Total count of kcal
                kcal_sum = 0;

                //Retrieve all workout_sets of an workout
                SportsItem sp = getSportsItem(sportsItemList, sportsID, effortType);
                // The sport item comes from the list loaded once at the start and is matched by id
                // only.
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                //Calculate kcal of sets
                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }

                //Add kcal from sport
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));

                //Add to list
                list.add(new Dot(dayOfMonth, month, year, kcal_sum));

                cursor.moveToNext();
            }

        }

        //Close database
        db.close();

        //Return list
        return list;

    }

    /**
     * Returns one Dot per workout dated before the given day, newest first. The day field is fixed
     * at 0, and month and year come from the workout date.
     */
    public ArrayList<Dot> getRowsForCharting_WorkoutYearFlexible(int _year, int _month, int _day) {

        //Get kcal value of sport item
        List<SportsItem> sportsItemList = new DataAdapter(context).getSportsV2();

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Workouts before the date
        String sql = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "WHERE a.date < '" + _year + "-" + Functions.Right("00" + _month, 2) + "-" + Functions.Right("00" + _day, 2) + "'" +
                "order by a.date desc";



        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Define return
        ArrayList<Dot> list = new ArrayList<Dot>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {

            double Kilometers, Meters, Elevation, Watt, weight;
            int id, sportsID, effortType, duration, kcal_sum, year, month;

            Workout r = null;
            while (!cursor.isAfterLast()) {

                //Read values of the row
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsID = cursor.getInt(cursor.getColumnIndex("sportsID"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                //Distance
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));

                r = new Workout();
                r.kilometers = Kilometers;
                r.elevation = Elevation;
                r.meters = Meters;
                r.watt = Watt;
                r.duration = Integer.toString(duration) + "min";

                //Parse our date
                SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = new Date();

                try {
                    convertedDate = formatDateOriginal.parse(date);
                } catch (ParseException e) {

                }
                // Month and year are read from the parsed date in the device time zone; a failed
                // parse gives the current month and year.
                Calendar c = Calendar.getInstance();
                c.setTime(convertedDate);

                //Month and year of the workout
                int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                month = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);

                kcal_sum = 0;
                SportsItem sp = getSportsItem(sportsItemList, sportsID, effortType);
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weight, sp);

                for (int i = 0; i < ws.size(); i++) {
                    kcal_sum = kcal_sum + ws.get(i).kcal;
                }
                // kcal is the set sum plus getKcal, as in the other charting methods; the Dot
                // below receives 0 as its day.
                kcal_sum = kcal_sum + (Functions.getKcal(weight, r,sp));
                //Add to list
                list.add(new Dot(0, month, year, kcal_sum));

                cursor.moveToNext();
            }

        }

        //Close database
        db.close();

        //Return list
        return list;

    }


    /**
     * Returns the earliest workout day as a list of at most one Workout. The query groups workouts
     * by calendar day of their date, sorts the groups by date and keeps the first. The columns
     * then come from one workout of that day, which the query does not fix.
     */
    public ArrayList<Workout> getFirstRow_WorkoutData() {

        //Get kcal value of sport item
        List<SportsItem> sportsItemList = new DataAdapter(context).getSportsV2();

        //Get the database
        SQLiteDatabase db = this.getWritableDatabase();

        //Get first workout
        String sql = "SELECT *, IFNULL((Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created <= a.date order by bmi.created desc LIMIT 1),\n" +
                "(Select bmi.weight FROM tbl_bmi_values bmi WHERE bmi.created >= a.date order by bmi.created LIMIT 1)) as weight FROM tbl_sportsuser a \n" +
                "group by strftime('%m', a.date), strftime('%Y', a.date), strftime('%d', a.date) \n" +
                "order by date LIMIT 1";



        //Define cursor
        Cursor cursor = db.rawQuery(sql, null);


        //Define return
        ArrayList<Workout> list = new ArrayList<Workout>();

        //Move to first element
        if ( cursor != null && cursor.moveToFirst()) {
            //Firsts
            int uid;
            int id;
            double weightValue;
            String created;
            String lastModified;

            //Workout
            int sportsid, duration, effortType;
            double Count, Elevation, Kilometers, Meters, Watt;
            String dateWorkout;

            // One formatter serves all rows; it uses the default locale, unlike the English-locale
            // BMI readers.
            SimpleDateFormat formatDateOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedCreated;
            Date convertedLastModified;
            Date convertedWorkout;

            Workout workout;

            //Iterate over rows
            while(!cursor.isAfterLast()) {

                //Workout
                uid = cursor.getInt(cursor.getColumnIndex("UID"));
                id = cursor.getInt(cursor.getColumnIndex("ID"));
                sportsid = cursor.getInt(cursor.getColumnIndex("sportsID"));
                duration = cursor.getInt(cursor.getColumnIndex("dauer"));
                Count = cursor.getDouble(cursor.getColumnIndex("Count"));
                Elevation = cursor.getDouble(cursor.getColumnIndex("Elevation"));
                Kilometers =  cursor.getDouble(cursor.getColumnIndex("Kilometers"));
                Meters =  cursor.getDouble(cursor.getColumnIndex("Meters"));
                Watt =  cursor.getDouble(cursor.getColumnIndex("Watt"));
                weightValue = cursor.getDouble(cursor.getColumnIndex("weight"));
                effortType = cursor.getInt(cursor.getColumnIndex("effortType"));
                dateWorkout = cursor.getString(cursor.getColumnIndex("date"));
                created = cursor.getString(cursor.getColumnIndex("created"));
                lastModified = cursor.getString(cursor.getColumnIndex("last_modified"));

                convertedCreated = new Date();
                convertedLastModified = new Date();
                convertedWorkout = new Date();


                try {
                    convertedCreated = formatDateOriginal.parse(created);
                    convertedLastModified = formatDateOriginal.parse(lastModified);
                    convertedWorkout = formatDateOriginal.parse(dateWorkout);
                } catch (ParseException e) {

                }

                Calendar c = Calendar.getInstance();
                c.setTime(convertedWorkout);

                //Create date format that we will use
                SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetDayDate = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGetTimeFormat = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
                SimpleDateFormat formatGroup = new SimpleDateFormat("EEEE, dd. MMMM", context.getResources().getConfiguration().locale);

                //Format our variables
                String str_day = formatGetDayDate.format(c.getTime());
                String str_date = formatDate.format(c.getTime());
                String str_time = formatGetTimeFormat.format(c.getTime());
                String str_date_group = formatGroup.format(c.getTime());

                // Matched by id from the list loaded at the start; a missing item leaves s null,
                // and the code below dereferences it.
                SportsItem s = getSportsItem(sportsItemList, sportsid, effortType);
                ArrayList<WorkoutSet> ws = getWorkoutSets(id, weightValue, s);

                workout = new Workout();
                workout.name = s.name;
                workout.sportsID = sportsid;
                workout.id = id;
                workout.duration = Integer.toString(duration) + "min";
                workout.allowHm = s.allowHm;
                workout.allowM = s.allowM;
                workout.allowKm = s.allowKm;
                workout.allowAnzahl = s.allowAnzahl;
                workout.allowTime = s.allowTime;
                workout.allowSets = s.allowSets;
                workout.allowWatt = s.allowWatt;
                workout.watt = Watt;
                workout.created = convertedCreated;
                // workout.Date is filled with the parsed workout date here; the list methods above
                // do not assign it.
                workout.Date = convertedWorkout;
                workout.last_modified = convertedLastModified;
                workout.time = Functions.Right("00" + convertedWorkout.getHours(), 2) + ":" + Functions.Right("00" + convertedWorkout.getMinutes(), 2);
                workout.date = str_date;
                workout.timespan = "timespan";
                workout.timestamp = str_date_group;
                workout.dateShort = str_date;
                workout.workout_set = ws;
                workout.count = Count;
                workout.kilometers = Kilometers;
                workout.meters = Meters;
                workout.elevation = Elevation;
                // kcal comes from getKcal alone; set kcal is kept inside workout_set.
                workout.kcal = Functions.getKcal(weightValue, workout, s);

                //Add workout to list
                list.add(workout);

                cursor.moveToNext();
            }

        }

        //Close database
        db.close();

        //Return list
        return list;

    }


}
