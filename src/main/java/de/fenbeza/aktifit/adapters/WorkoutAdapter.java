/*
 * Shows workouts in a list. Each row comes from workout_item_sets, with a timestamp header, a
 * name, a time and a container filled with workout_row_item lines. The adapter keeps its own copy
 * of the list, and getCount and getItem read that copy instead of the list handed to the
 * superclass. getView reuses rows through a ViewHolder kept in the view's tag and clears the old
 * detail lines. It then adds one line per WorkoutSet for set-based sports, or else one summary
 * line.
 */
package de.fenbeza.aktifit.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.Workout;
import de.fenbeza.aktifit.classes.WorkoutSet;
import de.fenbeza.aktifit.utils.Functions;

import java.util.ArrayList;

public class WorkoutAdapter extends ArrayAdapter<Workout> {

    Typeface font;
    Typeface fontMedium;

    Context mContext;
    ArrayList<Workout> workout_values;
    public static LinearLayout outerLayout;
    int size;

    int size2;

    private LayoutInflater mInflater;
    private static final int TYPE_SETS = 0;
    private static final int TYPE_NORMAL = 1;
    String hour;



    String string_timestamp="";
    float scale = 0;
    boolean[] animationStates;

    public WorkoutAdapter(Context context, ArrayList<Workout> workout_values) {
        super(context, 0, workout_values);


        mContext = context;

        // The inflater is fetched once and reused for every row and every detail line.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        hour = mContext.getString(R.string.hour);

        // Because getCount and getItem are overridden to use this copy, later edits to the
        // caller's list are not seen here.
        this.workout_values = new ArrayList<Workout>();
        this.workout_values.addAll(workout_values);
    }

    /**
     * Appends only to this adapter's copy. getCount and getItem include the added items.
     */
    public void addAllItems(ArrayList<Workout> data){
        workout_values.addAll(data);
    }

    @Override
    public int getCount() {
        return workout_values.size();
    }

    @Override
    public Workout getItem(int position) {
        return workout_values.get(position);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Workout workout = getItem(position);

        WorkoutAdapter.ViewHolder holder;

        if (convertView == null) {
            holder = new WorkoutAdapter.ViewHolder();

            convertView = mInflater.inflate(R.layout.workout_item_sets, parent, false);

            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.linearLayoutTimestamp = (LinearLayout) convertView.findViewById(R.id.linearLayoutTimestamp);
            holder.linearLayoutSets = (LinearLayout) convertView.findViewById(R.id.linearLayoutSets);


            // This value is copied into the holder only when the row is first created. The header
            // visibility set below is read from the current workout on every call.
            holder.headlineVisible = workout.headlineVisible;




            convertView.setTag(holder);
        } else {
            holder = (WorkoutAdapter.ViewHolder) convertView.getTag();
            // A recycled row still holds the previous workout's detail lines. Without this call,
            // lines from earlier workouts would pile up in the container.
            holder.linearLayoutSets.removeAllViews();

        }


        // The int is passed straight to setVisibility, so headlineVisible must hold a View
        // visibility constant such as View.VISIBLE or View.GONE.
        holder.linearLayoutTimestamp.setVisibility(workout.headlineVisible);



        holder.name.setText(workout.name);
        holder.time.setText(workout.time.toString() + hour);
        holder.timestamp.setText(workout.timestamp);


        // Set-based sports get one detail line per WorkoutSet, in list order. An empty set list
        // leaves the container empty.
        if(workout.allowSets) {



            for( int i = 0; i < workout.workout_set.size(); i++){

                LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.workout_row_item, null);


                WorkoutSet set = workout.workout_set.get(i);


                TextView tvCount = (TextView) ll.findViewById(R.id.options);

                // With allowAnzahl, only the repeats and a unit string are shown. Otherwise the
                // line shows repeats times weight with a comma as decimal mark, e.g. repeats 10
                // and kilograms 12.5 give "10 x 12,5kg".
                if(workout.allowAnzahl) {
                    tvCount.setText(Integer.toString(set.repeats) + " " + mContext.getResources().getString(R.string.text_stk));
                }else{
                    tvCount.setText(Integer.toString(set.repeats) + " x " + Double.toString(set.kilograms).replace(".",",") + "kg");
                }



                TextView tvKcal = (TextView) ll.findViewById(R.id.kcal);
                tvKcal.setText(Integer.toString(set.kcal) + "kcal");

                holder.linearLayoutSets.addView(ll);


            }

        }else{

            LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.workout_row_item, null);

            String optionalItems="";

            if(workout.allowTime){
                optionalItems+=workout.duration;
            }

            // Each metric is added only when the sport allows it and its value is above zero, so
            // zero readings are left out.
            if(workout.allowWatt && workout.watt>0){
                optionalItems += ", " + Functions.ConvertNumber(workout.watt) + "Watt";
            }

            if(workout.allowKm && workout.kilometers > 0){
                optionalItems += ", " + Functions.ConvertNumber(workout.kilometers) + "km";
            }

            if(workout.allowM && workout.meters > 0){
                optionalItems += ", " + Functions.ConvertNumber(workout.meters) + "m";
            }

            if(workout.allowHm && workout.elevation > 0){
                optionalItems += ", " + Functions.ConvertNumber(workout.elevation) + "hm";
            }

            // Every metric adds a leading ", ", so the text starts with that separator when the
            // duration is not shown. For example, with allowTime false and only kilometers set,
            // the text begins ", " before the km value, and this cuts the first two characters.
            if(optionalItems.startsWith(", ")){
                optionalItems = optionalItems.substring(2);
            }

            TextView tvCount = (TextView) ll.findViewById(R.id.options);
            tvCount.setText(optionalItems);

            TextView tvKcal = (TextView) ll.findViewById(R.id.kcal);
            tvKcal.setText(Integer.toString(workout.kcal) + "kcal");

            holder.linearLayoutSets.addView(ll);
        }

        return convertView;
    }


    /**
     * Divides by the density relative to the 160 dpi baseline, e.g. 320 px on a 480 dpi screen
     * gives 320 / 3 ≈ 106.7 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Stored in the row's tag so that recycled rows skip findViewById. getView fills only
     * timestamp, name, time, the two layouts and headlineVisible.
     */
    static class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView options;
        TextView timestamp;
        TextView kcal;
        TextView time;
        LinearLayout linearLayoutTimestamp;
        LinearLayout linearLayoutSets;
        int headlineVisible;

    }

    static class ViewHolderSets {
        TextView name;
        TextView timestamp;
        TextView kcal;
        TextView time;
        TextView options;
        LinearLayout linearLayoutTimestamp;
        LinearLayout linearLayoutSets;

    }
}
