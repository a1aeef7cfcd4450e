/*
 * Checks DBHandler's weight entries on a database opened with the application context. Each test
 * adds entries out of date order, with the same height and target weight, through add. It then
 * checks the first and last entries, update, delete, and the chart queries that group entries by
 * month or by day. Dates are parsed in the default time zone.
 */
package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.DBHandler;

/** DBHandler's weight entries and the chart rows the weight chart reads. */
@RunWith(RobolectricTestRunner.class)
public class DBHandlerWeightTest {

    /**
     * JUnit makes a new instance for each test method, so each test opens its own handler.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void entriesAreOrderedByDateNotByInsertion() throws Exception {
        add("2023-03-05 10:00:00", 80.0);
        add("2023-01-20 09:00:00", 82.0);
        add("2023-02-10 08:00:00", 81.0);
        assertEquals(3, db.getCount());
        // Last and first follow the Created dates: March 5 is the newest and January 20 the
        // oldest, even though January 20 was added second.
        assertEquals(80.0, db.getLastRow().get(0).Weight, 0);
        assertEquals(82.0, db.getFirstRow().get(0).Weight, 0);
        List<BMI> all = db.getAllRows();
        // getAllRows sorts by date, so index 1 is the February 10 entry.
        assertEquals(81.0, all.get(1).Weight, 0);

        BMI b = db.getBMI(all.get(1).ID);
        b.Weight = 81.5;
        b.Created = date("2023-03-06 07:00:00");
        db.updateBMI(b);
        // Moving that entry to March 6 makes it the newest, so it becomes the last row while the
        // count stays 3.
        assertEquals(81.5, db.getLastRow().get(0).Weight, 0);
        assertEquals(3, db.getCount());

        db.deleteBMI(b.ID);
        // An id that is gone gives null rather than an exception.
        assertNull(db.getBMI(b.ID));
        assertEquals(2, db.getCount());
        // After the delete, March 5 is the newest entry again.
        assertEquals(80.0, db.getLastRow().get(0).Weight, 0);
    }

    @Test
    public void chartRowsPerMonthPerDayAndTheEntryBefore() throws Exception {
        // December 2022 lies before the charted year, so it appears only in the _Prev query below.
        add("2022-12-30 10:00:00", 78.0);
        add("2023-01-15 10:00:00", 79.0);
        add("2023-03-04 10:00:00", 80.0);
        add("2023-03-05 10:00:00", 81.0);

        List<BMI> year = db.getRowsForCharting_Year(2023); // one row a month, newest first
        // March has two entries but gives one row, and February has none, so two rows in all.
        assertEquals(2, year.size());
        assertEquals(3, year.get(0).Month);
        assertEquals(1, year.get(1).Month);
        assertEquals(79.0, year.get(1).Weight, 0);
        // The _Prev query for 2023 gives the latest entry before that year, December 30.
        assertEquals(78.0, db.getRowsForCharting_Year_Prev(2023).get(0).Weight, 0);

        List<BMI> days = db.getRowsForCharting_MonthFlexible(null, 2); // newest days first
        assertEquals(2, days.size());
        assertEquals(81.0, days.get(0).Weight, 0);
        assertEquals(4, days.get(1).Day);
        assertEquals(3, days.get(1).Month);
        assertEquals(2023, days.get(1).Year);
        // The entry before March 5 is March 4's 80.0; asking before January 1 reaches back across
        // the year to December 30.
        assertEquals(80.0, db.getRowsForCharting_Month_Prev(2023, 3, 5).get(0).Weight, 0);
        assertEquals(78.0, db.getRowsForCharting_Month_Prev(2023, 1, 1).get(0).Weight, 0);
        add("2023-11-01 10:00:00", 82.0);
        assertEquals(3, db.getRowsForCharting_YearFlexible(2023, 4, 1).size()); // months before April
    }

    private void add(String created, double weight) throws Exception {
        // Height and target weight are fixed, so only the weight and date vary between entries.
        BMI b = new BMI();
        b.Height = 180;
        b.Weight = weight;
        b.DesiredWeight = 75;
        b.Created = date(created);
        db.addBMI(b);
    }

    private static java.util.Date date(String s) throws Exception {
        // Parses in the default time zone, matching how the handler's dates are created in these
        // tests.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
    }
}
