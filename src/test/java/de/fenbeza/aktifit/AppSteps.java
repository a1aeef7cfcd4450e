package de.fenbeza.aktifit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.db.chart.model.LineSet;
import com.db.chart.view.ChartView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.fenbeza.aktifit.activities.StartActivity;
import de.fenbeza.aktifit.utils.DBHandler;

/**
 * Steps that the tests share: what a user does in the app to get to the screen under test.
 */
public final class AppSteps {

    private AppSteps() {
    }

    /**
     * The first start with the form's defaults: kg/cm, male, 170 cm, 80,0 kg, desired 75,0 kg.
     * Leaves the user row and the first weight entry in the database. DBHandler keeps a shared
     * helper in a static, which would outlive the previous test's database: it is dropped first.
     */
    public static StartActivity firstStart() {
        try {
            Field shared = DBHandler.class.getDeclaredField("instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.startButton).performClick();
        ShadowLooper.idleMainLooper();
        return start;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the number dialog of the button, sets its two pickers and confirms. */
    public static void pick(Activity a, int id, int first, int second) {
        a.findViewById(id).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(first);
        ((NumberPicker) d.findViewById(R.id.numberPicker2)).setValue(second);
        d.findViewById(R.id.buttonSet).performClick();
    }

    /** The given hour of the day daysAgo days back, on the full hour. */
    public static Calendar day(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** The fragment of the given class that the activity holds (a pager page). */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not held");
    }

    /** The lines that the chart was given, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static List<LineSet> lines(ChartView chart) throws ReflectiveOperationException {
        Field f = ChartView.class.getDeclaredField("data");
        f.setAccessible(true);
        return (List<LineSet>) f.get(chart);
    }
}
