/*
 * Binds each Workout to a row of the success_item layout, filling name, date, calories and
 * duration. A recycled row is only re-filled, not inflated again.
 */
package de.fenbeza.aktifit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.Workout;

import java.util.ArrayList;

public class SuccessAdapter extends ArrayAdapter<Workout> {

    Context mContext;

    public SuccessAdapter(Context context, ArrayList<Workout> workout_values) {
        super(context, 0, workout_values);


        mContext = context;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Workout workout_values = getItem(position);

        if (convertView == null) {
            // Passing false for attachToRoot leaves placing the row to the list. A recycled
            // convertView skips this step and only has its four texts replaced.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.success_item, parent, false);
        }

        TextView name =  ( TextView ) convertView.findViewById(R.id.name);
        TextView date =  ( TextView ) convertView.findViewById(R.id.date);
        TextView kcal =  ( TextView ) convertView.findViewById(R.id.kcal);
        TextView duration =  ( TextView ) convertView.findViewById(R.id.duration);


// Populate the data into the template view using the data object

        name.setText(workout_values.name);
        date.setText(workout_values.date);

        // kcal is an int, so it is turned into a string first, because TextView.setText(int) would
        // treat the number as a resource id.
        kcal.setText(Integer.toString(workout_values.kcal));
        duration.setText(workout_values.duration+"min");

        // Return the completed view to render on screen
        return convertView;
    }

}
