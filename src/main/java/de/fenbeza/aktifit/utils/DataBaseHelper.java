package de.fenbeza.aktifit.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens the bundled, read-only sports catalogue (tables tbl_sports and tbl_sportsSubs). The
 * catalogue ships as the SQL script assets/sports.sql and is built into its own database file
 * aktiSports.db the first time it is needed, apart from the user's data in aktiWorkouts.db.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    protected static final String TAG = "DataBaseHelper";

    //database version, raise it when sports.sql changes: onUpgrade builds the catalogue again
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "aktiSports.db";

    // Asset with the statements of the catalogue, one statement per line ending with ';'
    private static final String DATABASE_ASSET = "sports.sql";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Builds the catalogue database from the asset when the file does not exist yet: opening it
     * runs onCreate.
     */
    public void createDataBase() throws IOException {
        if (!mContext.getDatabasePath(DATABASE_NAME).exists()) {
            getReadableDatabase();
            close();
        }
    }

    /**
     * Opens the catalogue read-only; DataAdapter.open closes it again right away and reads
     * through getReadableDatabase.
     */
    public boolean openDataBase() throws SQLException {
        String path = mContext.getDatabasePath(DATABASE_NAME).getPath();
        mDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    /**
     * Builds the catalogue from the asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            executeScript(db);
        } catch (IOException e) {
            Log.e(TAG, "onCreate >>" + e.toString());
            throw new SQLException("Unable to read " + DATABASE_ASSET);
        }
    }

    /**
     * The script starts with DROP TABLE IF EXISTS, so running it again replaces the old
     * catalogue with the new one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Runs the statements of assets/sports.sql. Blank lines and lines starting with "--" are
     * skipped; a statement ends with the line that ends with ';'.
     */
    private void executeScript(SQLiteDatabase db) throws IOException {
        InputStream is = mContext.getAssets().open(DATABASE_ASSET);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.length() == 0 || trimmed.startsWith("--")) {
                    continue;
                }
                if (statement.length() > 0) {
                    statement.append(" ");
                }
                statement.append(trimmed);

                if (trimmed.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            // A last statement without ';'
            if (statement.length() > 0) {
                db.execSQL(statement.toString());
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Once set, mDataBaseHelper and instance always refer to the same object.
     */
    private static SQLiteOpenHelper mDataBaseHelper;
    private static DataBaseHelper instance;

    /**
     * Creates the shared instance only once. Later calls keep the first instance, whatever context
     * they pass. The application context is kept, so no activity is held on to.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new DataBaseHelper(appContext != null ? appContext : context);
            mDataBaseHelper = instance;
        }
    }

    /**
     * Throws IllegalStateException until initializeInstance has run at least once.
     */
    public static synchronized DataBaseHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DataBaseHelper.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    /**
     * Reference-counted open: only the first caller actually opens the database, and later callers
     * get the same object. Every call must be paired with exactly one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDataBaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        // The connection closes only when the count drops back to 0, so two opens need two closes.
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
