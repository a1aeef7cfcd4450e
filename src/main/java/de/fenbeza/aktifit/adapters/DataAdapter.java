/*
 * Wraps the app's SQLite database through DataBaseHelper: the constructor makes sure the database
 * exists, two schema methods add a bit column to tbl_sports or create tbl_bmi_values, and four
 * readers turn tbl_sports rows, left-joined with their tbl_sportsSubs reference values, into
 * SportsItem objects. getSports() and the schema methods work through open() and close() on the
 * helper itself. The filtered getSports, getSportsV2 and getSportsItem instead call
 * initializeInstance, then pair openDatabase with closeDatabase on the helper's shared instance.
 * The sports name column is taken from a string resource and aliased to Sports, so the cursor code
 * never depends on the real column name.
 */
package de.fenbeza.aktifit.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.utils.DataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class DataAdapter {

    protected static final String TAG = "DataAdapter";
    /**
     * Column names of tbl_bmi_values, used by addTableBMIValues to build its CREATE TABLE
     * statement and public so other code can refer to the same names.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UserID = "uid";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_LAST_MODIFIED = "last_modified";
    public static final String COLUMN_DESIRED_WEIGHT = "desired_weight";

    /**
     * Used for resource lookups and to build the helper; getSportsItem uses its own context
     * argument instead.
     */
    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;
    private static final String TABLE_BMI_VALUES = "tbl_bmi_values";
    /**
     * Name of the sports column in tbl_sports; the default "Sports" is replaced in the constructor
     * by the column_sports string resource, while getSports() reads that resource afresh on each
     * call.
     */
    private String columnSports = "Sports";


    /**
     * The resource lookup runs before the helper is built, and createDatabase runs on every
     * construction, so the database is prepared before any query and a failure surfaces here as an
     * Error.
     */
    public DataAdapter(Context context) {
        columnSports = context.getResources().getString(R.string.column_sports);
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
        createDatabase();
    }

    /**
     * Returns this so calls can be chained, e.g. createDatabase().open().
     */
    public DataAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // An IOException is logged and rethrown as java.lang.Error, which is not an Exception,
            // so callers that catch Exception will not catch it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Calls openDataBase, closes the helper again, then sets mDb from getReadableDatabase; an
     * SQLException from any step is logged and rethrown unchanged.
     */
    public DataAdapter open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * Closes through the helper; getSports() and the schema methods call this at their end to
     * match their open().
     */
    public void close() {
        mDbHelper.close();
    }


    /**
     * Ensures the database exists and is open, then adds the named column to tbl_sports as bit
     * DEFAULT 0, so every existing row reads 0 in it.
     */
    public void addColumn(String column) {
        try {
            createDatabase();
            open();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // The column name is pasted into the SQL unquoted, so it must be a valid SQLite
            // identifier; a column that already exists makes SQLite fail, and the SQLException is
            // logged and rethrown.
            String addCol = "ALTER TABLE tbl_sports ADD COLUMN " + column + " bit DEFAULT 0";
            db.execSQL(addCol);
            this.close();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Creates tbl_bmi_values with an autoincrement id and created and last_modified stamped with
     * CURRENT_TIMESTAMP when an insert leaves them out.
     */
    public void addTableBMIValues() {
        try {
            open();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // Without IF NOT EXISTS, calling this when the table already exists makes execSQL
            // throw an SQLException, which is logged and rethrown to the caller.
            String CREATE_BMI_VALUES_TABLE = "CREATE TABLE " + TABLE_BMI_VALUES + "" +
                    "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"  + // Define a primary key
                    COLUMN_UserID + " INTEGER,"  +
                    COLUMN_HEIGHT + " DECIMAL(18,2),"  +
                    COLUMN_WEIGHT + " DECIMAL(18,2),"  +
                    COLUMN_CREATED + " DATETIME DEFAULT CURRENT_TIMESTAMP,"  +
                    COLUMN_LAST_MODIFIED + " DATETIME DEFAULT CURRENT_TIMESTAMP,"  +
                    COLUMN_DESIRED_WEIGHT + " INTEGER" +
                    ");";
            db.execSQL(CREATE_BMI_VALUES_TABLE);
            this.close();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

   /**
    * Returns up to ten sports ordered by ID, each with its effortType 2 reference values, or an
    * empty list when the cursor has no rows.
    */
   public  ArrayList<SportsItem> getSports(){
        ArrayList<SportsItem> sportsItems = new ArrayList<>();
       this.open();
       String c = mContext.getResources().getString(R.string.column_sports);
        // The alias fixes the cursor column name to Sports, e.g. a resource value of Name gives
        // "a.Name as Sports", which getColumnIndex("Sports") below finds.
        c = "a." + c + " as Sports";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor c_result = null;
        // The effortType=2 condition sits in the ON clause, so sports without such a sub-row still
        // appear with NULL Ref values; a sport with several matching sub-rows appears once per
        // match and each copy counts toward LIMIT 10.
        c_result= db.rawQuery("SELECT a.ID," + c + ",a.cm as cm ,a.isSport,a.allowGPS,a.allowAnzahl,a.allowHm,a.allowKm,a.allowM,a.allowTime,a.allowSets,a.allowWatt,b.Ref1_male,b.Ref1_female,b.Ref2_male, b.Ref2_female FROM tbl_sports a LEFT JOIN tbl_sportsSubs b ON a.ID = b.ParentID AND b.effortType=2 order by a.ID LIMIT 10", null);

        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty.
        if (c_result != null && c_result.moveToFirst()) {
                while (!c_result.isAfterLast()) {
                         int id = c_result.getInt(c_result.getColumnIndex("ID"));
                        int cm =  c_result.getInt(c_result.getColumnIndex("cm"));
                        String sports = c_result.getString(c_result.getColumnIndex("Sports"));
                        boolean isSport;
                        if (c_result.getInt(c_result.getColumnIndex("isSport"))>0){
                            isSport = true;
                        }else{
                            isSport = true;
                        }

                        boolean allowGPS;
                    // Each allow flag is true for any stored value above 0 and false for 0 or
                    // below.
                    if (c_result.getInt(c_result.getColumnIndex("allowGPS"))>0){
                        allowGPS = true;
                    }else{
                        allowGPS = false;
                    }

                    boolean allowAnzahl;
                    if (c_result.getInt(c_result.getColumnIndex("allowAnzahl"))>0){
                        allowAnzahl = true;
                    }else{
                        allowAnzahl = false;
                    }

                    boolean allowHm;
                    if (c_result.getInt(c_result.getColumnIndex("allowHm"))>0){
                        allowHm = true;
                    }else{
                        allowHm = false;
                    }

                    boolean allowKm;
                    if (c_result.getInt(c_result.getColumnIndex("allowKm"))>0){
                        allowKm = true;
                    }else{
                        allowKm = false;
                    }

                    boolean allowM;
                    if (c_result.getInt(c_result.getColumnIndex("allowM"))>0){
                        allowM = true;
                    }else{
                        allowM = false;
                    }

                    boolean allowTime;
                    if (c_result.getInt(c_result.getColumnIndex("allowTime"))>0){
                        allowTime = true;
                    }else{
                        allowTime = false;
                    }

                    boolean allowSets;
                    if (c_result.getInt(c_result.getColumnIndex("allowSets"))>0){
                        allowSets = true;
                    }else{
                        allowSets = false;
                    }

                    boolean allowWatt;
                    if (c_result.getInt(c_result.getColumnIndex("allowWatt"))>0){
                        allowWatt = true;
                    }else{
                        allowWatt = false;
                    }

                    // These come from the joined tbl_sportsSubs row; Ref1 and Ref2 each have a
                    // male and a female value.
                    double ref1_male = c_result.getDouble(c_result.getColumnIndex("Ref1_male"));
                    double ref1_female = c_result.getDouble(c_result.getColumnIndex("Ref1_female"));
                    double ref2_male = c_result.getDouble(c_result.getColumnIndex("Ref2_male"));
                    double ref2_female = c_result.getDouble(c_result.getColumnIndex("Ref2_female"));


                        // Arguments follow SportsItem's constructor order, not the SELECT order:
                        // time, km, m, hm, GPS, Anzahl, sets, watt, then the four Ref values and
                        // cm last.
                        SportsItem item = new SportsItem(id,sports,allowTime,allowKm,allowM,allowHm,allowGPS,allowAnzahl,allowSets,allowWatt,ref1_male,ref1_female,ref2_male,ref2_female,cm);
                        sportsItems.add(item);
                        c_result.moveToNext();
                    }

                }

        // The cursor is closed before the helper, since the cursor reads through the helper's
        // database.
        c_result.close();
        this.close();
        return sportsItems;
    }

    /**
     * Same row mapping as getSports(), limited to sports whose name matches the constraint; isPro
     * switches from a prefix match to a match anywhere in the name.
     */
    public  ArrayList<SportsItem> getSports(CharSequence constraint, boolean isPro){
        ArrayList<SportsItem> sportsItems = new ArrayList<SportsItem>();
        // initializeInstance receives the context before getInstance() is used; the matching
        // closeDatabase runs at the end of the method.
        mDbHelper.initializeInstance(mContext);
        SQLiteDatabase db = mDbHelper.getInstance().openDatabase();
        // A constraint of "Ru" gives "Ru%" (names starting with Ru); with isPro it becomes "%Ru%".
        // A null constraint becomes the text "null%" through string concatenation.
        CharSequence query = constraint + "%";

        if (isPro) {
            query =  "%" + constraint + "%";
        }

        String c = "a." + columnSports + " as Sports";
        Cursor c_result = null;
        // The pattern is bound as a parameter, while the column name is concatenated; SQLite LIKE
        // ignores case for ASCII letters, so "ru%" also finds "Running".
        c_result=db.rawQuery("SELECT a.ID," + c + ",a.cm as cm ,a.isSport,a.allowGPS,a.allowAnzahl,a.allowHm,a.allowKm,a.allowM,a.allowTime,a.allowSets,a.allowWatt,b.Ref1_male,b.Ref1_female,b.Ref2_male, b.Ref2_female FROM tbl_sports a LEFT JOIN tbl_sportsSubs b ON a.ID = b.ParentID AND b.effortType=2 WHERE "+ columnSports +" like ? order by a.ID LIMIT 10", new String[]{query.toString()});

        if (c_result != null && c_result.moveToFirst()) {
            while (!c_result.isAfterLast()) {
                int id = c_result.getInt(c_result.getColumnIndex("ID"));
                int cm =  c_result.getInt(c_result.getColumnIndex("cm"));
                String sports = c_result.getString(c_result.getColumnIndex("Sports"));
                boolean isSport;
                if (c_result.getInt(c_result.getColumnIndex("isSport"))>0){
                    isSport = true;
                }else{
                    isSport = true;
                }

                boolean allowGPS;
                if (c_result.getInt(c_result.getColumnIndex("allowGPS"))>0){
                    allowGPS = true;
                }else{
                    allowGPS = false;
                }

                boolean allowAnzahl;
                if (c_result.getInt(c_result.getColumnIndex("allowAnzahl"))>0){
                    allowAnzahl = true;
                }else{
                    allowAnzahl = false;
                }

                boolean allowHm;
                if (c_result.getInt(c_result.getColumnIndex("allowHm"))>0){
                    allowHm = true;
                }else{
                    allowHm = false;
                }

                boolean allowKm;
                if (c_result.getInt(c_result.getColumnIndex("allowKm"))>0){
                    allowKm = true;
                }else{
                    allowKm = false;
                }

                boolean allowM;
                if (c_result.getInt(c_result.getColumnIndex("allowM"))>0){
                    allowM = true;
                }else{
                    allowM = false;
                }

                boolean allowTime;
                if (c_result.getInt(c_result.getColumnIndex("allowTime"))>0){
                    allowTime = true;
                }else{
                    allowTime = false;
                }

                boolean allowSets;
                if (c_result.getInt(c_result.getColumnIndex("allowSets"))>0){
                    allowSets = true;
                }else{
                    allowSets = false;
                }

                boolean allowWatt;
                if (c_result.getInt(c_result.getColumnIndex("allowWatt"))>0){
                    allowWatt = true;
                }else{
                    allowWatt = false;
                }

                double ref1_male = c_result.getDouble(c_result.getColumnIndex("Ref1_male"));
                double ref1_female = c_result.getDouble(c_result.getColumnIndex("Ref1_female"));
                double ref2_male = c_result.getDouble(c_result.getColumnIndex("Ref2_male"));
                double ref2_female = c_result.getDouble(c_result.getColumnIndex("Ref2_female"));


                SportsItem item = new SportsItem(id,sports,allowTime,allowKm,allowM,allowHm,allowGPS,allowAnzahl,allowSets,allowWatt,ref1_male,ref1_female,ref2_male,ref2_female,cm);
                sportsItems.add(item);
                c_result.moveToNext();
            }

        }
        c_result.close();
        // Pairs with the openDatabase call at the top of the method; it runs only after the cursor
        // is closed.
        mDbHelper.getInstance().closeDatabase();
        return sportsItems;
    }

    /**
     * Same query and mapping as getSports(), but with neither a name filter nor a LIMIT, so every
     * sport is returned in ID order.
     */
    public  ArrayList<SportsItem> getSportsV2(){
        ArrayList<SportsItem> sportsItems = new ArrayList<SportsItem>();
        mDbHelper.initializeInstance(mContext);
        SQLiteDatabase db = mDbHelper.getInstance().openDatabase();
        String c = "a." + columnSports + " as Sports";
        Cursor c_result = null;
        c_result= db.rawQuery("SELECT a.ID," + c + ",a.cm as cm ,a.isSport,a.allowGPS,a.allowAnzahl,a.allowHm,a.allowKm,a.allowM,a.allowTime,a.allowSets,a.allowWatt,b.Ref1_male,b.Ref1_female,b.Ref2_male, b.Ref2_female FROM tbl_sports a LEFT JOIN tbl_sportsSubs b ON a.ID = b.ParentID AND b.effortType=2 order by a.ID", null);

        if (c_result != null && c_result.moveToFirst()) {
            while (!c_result.isAfterLast()) {
                int id = c_result.getInt(c_result.getColumnIndex("ID"));
                int cm =  c_result.getInt(c_result.getColumnIndex("cm"));
                String sports = c_result.getString(c_result.getColumnIndex("Sports"));
                boolean isSport;
                if (c_result.getInt(c_result.getColumnIndex("isSport"))>0){
                    isSport = true;
                }else{
                    isSport = true;
                }

                boolean allowGPS;
                if (c_result.getInt(c_result.getColumnIndex("allowGPS"))>0){
                    allowGPS = true;
                }else{
                    allowGPS = false;
                }

                boolean allowAnzahl;
                if (c_result.getInt(c_result.getColumnIndex("allowAnzahl"))>0){
                    allowAnzahl = true;
                }else{
                    allowAnzahl = false;
                }

                boolean allowHm;
                if (c_result.getInt(c_result.getColumnIndex("allowHm"))>0){
                    allowHm = true;
                }else{
                    allowHm = false;
                }

                boolean allowKm;
                if (c_result.getInt(c_result.getColumnIndex("allowKm"))>0){
                    allowKm = true;
                }else{
                    allowKm = false;
                }

                boolean allowM;
                if (c_result.getInt(c_result.getColumnIndex("allowM"))>0){
                    allowM = true;
                }else{
                    allowM = false;
                }

                boolean allowTime;
                if (c_result.getInt(c_result.getColumnIndex("allowTime"))>0){
                    allowTime = true;
                }else{
                    allowTime = false;
                }

                boolean allowSets;
                if (c_result.getInt(c_result.getColumnIndex("allowSets"))>0){
                    allowSets = true;
                }else{
                    allowSets = false;
                }

                boolean allowWatt;
                if (c_result.getInt(c_result.getColumnIndex("allowWatt"))>0){
                    allowWatt = true;
                }else{
                    allowWatt = false;
                }

                double ref1_male = c_result.getDouble(c_result.getColumnIndex("Ref1_male"));
                double ref1_female = c_result.getDouble(c_result.getColumnIndex("Ref1_female"));
                double ref2_male = c_result.getDouble(c_result.getColumnIndex("Ref2_male"));
                double ref2_female = c_result.getDouble(c_result.getColumnIndex("Ref2_female"));


                SportsItem item = new SportsItem(id,sports,allowTime,allowKm,allowM,allowHm,allowGPS,allowAnzahl,allowSets,allowWatt,ref1_male,ref1_female,ref2_male,ref2_female,cm);
                sportsItems.add(item);
                c_result.moveToNext();
            }

        }
        c_result.close();
        mDbHelper.getInstance().closeDatabase();
        return sportsItems;
    }

    /**
     * Looks up one sport by ID together with the reference values of the given effort type, or
     * returns null when no sport has that ID.
     */
    public  SportsItem getSportsItem(SQLiteDatabase db, Context context, int _id, int _effortType, boolean _openClose){
        SportsItem sportsItem = null;
        mDbHelper.initializeInstance(context);
        // The db argument is replaced by the shared instance's database, and the given context,
        // not mContext, initializes that instance.
        db = mDbHelper.getInstance().openDatabase();
        String c = "a." + columnSports + " as Sports";
        Cursor c_result = null;
        // The ints are concatenated directly: _id 5 with _effortType 1 yields "... ON a.ID =
        // b.ParentID AND b.effortType=1 WHERE a.ID=5 LIMIT 1".
        String rawQuery = "SELECT a.ID,a.cm as cm, " + c + ",a.isSport,"+
                "a.allowGPS,a.allowAnzahl,a.allowHm,a.allowKm,a.allowM,a.allowTime,a.allowSets,a.allowWatt," +
                "b.Ref1_male,b.Ref1_female,b.Ref2_male, b.Ref2_female " +
                "FROM tbl_sports a LEFT JOIN tbl_sportsSubs b ON a.ID = b.ParentID AND b.effortType="+_effortType+" " +
                "WHERE a.ID="+_id+" LIMIT 1";

        c_result= db.rawQuery(rawQuery, null);

        // Because of LIMIT 1 the loop body runs at most once, so sportsItem is set from at most
        // one row.
        if (c_result != null && c_result.moveToFirst()) {
            while (!c_result.isAfterLast()) {
                int id = c_result.getInt(c_result.getColumnIndex("ID"));
                int cm =  c_result.getInt(c_result.getColumnIndex("cm"));
                String sports = c_result.getString(c_result.getColumnIndex("Sports"));
                boolean isSport;
                if (c_result.getInt(c_result.getColumnIndex("isSport"))>0){
                    isSport = true;
                }else{
                    isSport = true;
                }

                boolean allowGPS;
                if (c_result.getInt(c_result.getColumnIndex("allowGPS"))>0){
                    allowGPS = true;
                }else{
                    allowGPS = false;
                }

                boolean allowAnzahl;
                if (c_result.getInt(c_result.getColumnIndex("allowAnzahl"))>0){
                    allowAnzahl = true;
                }else{
                    allowAnzahl = false;
                }

                boolean allowHm;
                if (c_result.getInt(c_result.getColumnIndex("allowHm"))>0){
                    allowHm = true;
                }else{
                    allowHm = false;
                }

                boolean allowKm;
                if (c_result.getInt(c_result.getColumnIndex("allowKm"))>0){
                    allowKm = true;
                }else{
                    allowKm = false;
                }

                boolean allowM;
                if (c_result.getInt(c_result.getColumnIndex("allowM"))>0){
                    allowM = true;
                }else{
                    allowM = false;
                }

                boolean allowTime;
                if (c_result.getInt(c_result.getColumnIndex("allowTime"))>0){
                    allowTime = true;
                }else{
                    allowTime = false;
                }

                boolean allowSets;
                if (c_result.getInt(c_result.getColumnIndex("allowSets"))>0){
                    allowSets = true;
                }else{
                    allowSets = false;
                }

                boolean allowWatt;
                if (c_result.getInt(c_result.getColumnIndex("allowWatt"))>0){
                    allowWatt = true;
                }else{
                    allowWatt = false;
                }

                double ref1_male = c_result.getDouble(c_result.getColumnIndex("Ref1_male"));
                double ref1_female = c_result.getDouble(c_result.getColumnIndex("Ref1_female"));
                double ref2_male = c_result.getDouble(c_result.getColumnIndex("Ref2_male"));
                double ref2_female = c_result.getDouble(c_result.getColumnIndex("Ref2_female"));


                sportsItem = new SportsItem(id,sports,allowTime,allowKm,allowM,allowHm,allowGPS,allowAnzahl,allowSets,allowWatt,ref1_male,ref1_female,ref2_male,ref2_female,cm);
                c_result.moveToNext();
            }

        }
        c_result.close();
        // Pairs with the openDatabase call above and runs after the cursor is closed.
        mDbHelper.getInstance().closeDatabase();
        return sportsItem;
    }

}
