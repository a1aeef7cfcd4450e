package de.fenbeza.aktifit;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import de.fenbeza.aktifit.classes.ChartingPoint;
import de.fenbeza.aktifit.classes.Dot;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.classes.WorkoutSet;
import de.fenbeza.aktifit.utils.DBHandler;

/** DBHandler's workout rules: insert, update, delete, week kcal, records and chart rows. */
@RunWith(RobolectricTestRunner.class)
public class DBHandlerWorkoutTest {

    private DBHandler db;

    /**
     * Drops DBHandler's shared helper, a static that outlives a test's database file, then the
     * first start: a user of 80 kg, whose weight the kcal formulas use.
     */
    @Before
    public void firstStart() {
        AppSteps.firstStart();
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * addWorkout returns (for the overlay) the kcal listed, at each effort and for sets from the
     * lifted kilograms; update, delete sets; a repeats-only sport's sets from body weight.
     */
    @Test
    public void insertUpdateDelete() {
        assertEquals(302, db.addWorkout(workout(2, 1, 0, 12)));
        assertEquals(483, db.addWorkout(workout(2, 3, 1, 12)));
        Workout bench = workout(11, 2, 2, 12, new WorkoutSet(0, 62.5, 10, 0), new WorkoutSet(0, 60, 8, 0));
        assertEquals(18, db.addWorkout(bench));
        ArrayList<Workout> all = db.getAllRowsWorkouts();
        assertEquals("302 483 18", all.get(0).kcal + " " + all.get(1).kcal + " "
                + (all.get(2).workout_set.get(0).kcal + all.get(2).workout_set.get(1).kcal));
        assertEquals("62.5x10 60.0x8", sets(all.get(2)));

        bench.id = all.get(2).id;
        bench.workout_set = new ArrayList<>(Arrays.asList(new WorkoutSet(0, 80, 5, 0)));
        bench.Date = AppSteps.day(3, 9).getTime();
        db.updateWorkout(bench);
        all = db.getAllRowsWorkouts();
        assertEquals(3, all.size());
        assertEquals(bench.id + " 80.0x5", all.get(2).id + " " + sets(all.get(2)));

        db.deleteWorkout(bench.id);
        all = db.getAllRowsWorkouts();
        assertEquals(2, all.size());
        assertEquals(0, db.getWorkoutSets(bench.id, 80, null).size());
        assertEquals(18, db.addWorkout(workout(14, 2, 3, 12, new WorkoutSet(0, 0, 20, 0))));
    }

    /** This week and last week (Monday-based), sets included; older workouts count for neither. */
    @Test
    public void weekKcal() {
        db.addWorkout(workout(2, 2, 0, 12));
        db.addWorkout(workout(11, 2, 0, 12, new WorkoutSet(0, 62.5, 10, 0), new WorkoutSet(0, 60, 8, 0)));
        db.addWorkout(workout(1, 2, 7, 12));
        db.addWorkout(workout(2, 2, 14, 12));
        assertEquals(418, db.getKcalWeek(false));
        assertEquals(131, db.getKcalWeek(true));
    }

    /** One record per sport: km with elevation, km without, metres, sets; time-only sports none. */
    @Test
    public void personalRecords() {
        Workout cycling = workout(3, 2, 1, 12);
        cycling.kilometers = 20;
        cycling.elevation = 300;
        db.addWorkout(cycling);
        Workout swimming = workout(4, 2, 2, 12);
        swimming.meters = 1000;
        db.addWorkout(swimming);
        db.addWorkout(workout(11, 2, 3, 12, new WorkoutSet(0, 62.5, 10, 0)));
        db.addWorkout(workout(1, 2, 4, 12));

        assertEquals("[Cycling] [] [Swimming] [Bench press]", records());
        cycling.id = db.getAllRowsWorkouts().get(0).id;
        cycling.elevation = 0;
        db.updateWorkout(cycling);
        assertEquals("[] [Cycling] [Swimming] [Bench press]", records());
    }

    /** Chart rows: per workout by day, by month of a year, and those before a date by month. */
    @Test
    public void chartRows() {
        db.addWorkout(at(2026, 3, 4));
        db.addWorkout(at(2026, 3, 10));
        db.addWorkout(at(2026, 11, 1));

        ArrayList<Dot> before = db.getRowsForCharting_WorkoutYearFlexible(2026, 3, 5);
        assertEquals("1 0.3.2026 400", before.size() + " " + dot(before.get(0)));
        ArrayList<Dot> all = db.getRowsForCharting_WorkoutMonthFlexible(null, 30);
        assertEquals("3 1.11.2026 400", all.size() + " " + dot(all.get(0)));
        ArrayList<ChartingPoint> year = db.getKcalPerYear(2026);
        assertEquals("11 3 3", year.get(0).location + " " + year.get(1).location + " " + year.get(2).location);
        assertEquals(0, db.getKcalPerYear(2025).size());
        assertEquals(4, db.getFirstRow_WorkoutData().get(0).Date.getDate());
    }

    /** A 30 min workout of a catalogue sport (assets/sports.sql) at the given effort. */
    private static Workout workout(int sportsId, int effort, int daysAgo, int hour, WorkoutSet... sets) {
        Workout w = new Workout();
        w.sportsID = sportsId;
        w.effortType = effort;
        w.Date = AppSteps.day(daysAgo, hour).getTime();
        w.duration = "30";
        w.workout_set = new ArrayList<>(Arrays.asList(sets));
        return w;
    }

    /** Running, 30 min, medium, at noon of the given day. */
    private static Workout at(int year, int month, int dayOfMonth) {
        Workout w = workout(2, 2, 0, 12);
        Calendar c = Calendar.getInstance();
        c.setTime(w.Date);
        c.set(year, month - 1, dayOfMonth);
        w.Date = c.getTime();
        return w;
    }

    private static String sets(Workout w) {
        StringBuilder s = new StringBuilder();
        for (WorkoutSet set : w.workout_set) {
            s.append(s.length() > 0 ? " " : "").append(set.kilograms).append("x").append(set.repeats);
        }
        return s.toString();
    }

    /** Names of the records: km with elevation, km, metres, sets. */
    private String records() {
        List<ArrayList<Workout>> lists = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        db.getPersonalRecordsTimeKilometeresElevation(lists.get(0));
        db.getPersonalRecordsTimeKilometers(lists.get(1));
        db.getPersonalRecordsTimeMeters(lists.get(2));
        db.getPersonalRecordsSets(lists.get(3));
        return lists.stream().map(l -> l.stream().map(w -> w.name).collect(Collectors.toList()).toString())
                .collect(Collectors.joining(" "));
    }

    private static String dot(Dot d) {
        return d.Day + "." + d.Month + "." + d.Year + " " + (int) d.Value;
    }
}
