/*
 * Shows each BMI entry in a list as a row of the protocol_item layout: date, weekday, time, weight
 * with a decimal comma, and the signed change against the entry after it in the adapter. getView
 * reads the entry at its position and the next one, reuses or inflates the row view, then fills
 * its text views and colours the trend text by the direction of change.
 */
package de.fenbeza.aktifit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.utils.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BMIAdapter extends ArrayAdapter<BMI> {
    /**
     * Kept so getView can pass it to Functions.useUnitKilograms, which decides the unit label.
     */
    Context mContext;

    public BMIAdapter(Context context, ArrayList<BMI> bmi_values) {
        super(context, 0, bmi_values);

        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        BMI bmi_values = getItem(position);

        // The following (older) entry, if any, is used to show the weight trend
        BMI bmi_valuesPref = null;
        // On the last position, getItem(position + 1) throws IndexOutOfBoundsException from the
        // backing list; it is swallowed so bmi_valuesPref stays null and the trend text stays
        // empty.
        try {
            bmi_valuesPref = getItem(position + 1);
        } catch (Exception ex) {

        }


        // Only the label switches between kg and lb; Weight itself is shown as stored, with no
        // conversion in this adapter.
        String unit = "";
        if (Functions.useUnitKilograms(mContext))
            unit = "kg";
        else
            unit = "lb";


        // A recycled row from the list is reused as is, and only a null convertView is inflated,
        // with attachToRoot false so the list attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.protocol_item, parent, false);
        }

        // Lookup view for data population
        TextView labelUnitKG = (TextView) convertView.findViewById(R.id.labelUnitKG);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        TextView day = (TextView) convertView.findViewById(R.id.day);
        TextView kg = (TextView) convertView.findViewById(R.id.kg);
        TextView tendenz = (TextView) convertView.findViewById(R.id.tendenz);
        // Populate the data into the template view using the data object


        labelUnitKG.setText(unit);

        Calendar c = Calendar.getInstance();

        c.setTime(bmi_values.Created);
        // All three formats use the resources' configured locale, so the EEEE pattern yields the
        // full weekday name in that language.
        SimpleDateFormat sd1 = new SimpleDateFormat("dd.MM.yyyy", getContext().getResources().getConfiguration().locale);
        SimpleDateFormat sd2 = new SimpleDateFormat("EEEE", getContext().getResources().getConfiguration().locale);
        SimpleDateFormat sd3 = new SimpleDateFormat("HH:mm", getContext().getResources().getConfiguration().locale);

        String str_day = sd2.format(c.getTime());
        String str_date = sd1.format(c.getTime());
        String str_time = sd3.format(c.getTime());

        String ten = "";
        if (bmi_valuesPref != null) {
            if (bmi_valuesPref.Weight < bmi_values.Weight) {
                // The difference is rounded to two decimals: previous 80.0 and current 81.256 give
                // 1.256 * 100 = 125.6, rounded to 126, / 100 = 1.26, shown as "+1,26" in red.
                double calc = Math.round((bmi_values.Weight - bmi_valuesPref.Weight) * 100.0) / 100.0;
                ten = "+" + String.valueOf(calc).replace(".", ",");
                tendenz.setTextColor(Color.parseColor("#FF0000"));
            } else if (bmi_valuesPref.Weight > bmi_values.Weight) {
                // The subtraction is reversed so calc stays positive and the minus sign is added
                // by hand, e.g. 81.0 after 82.5 gives "-1,5".
                double calc = Math.round((bmi_valuesPref.Weight - bmi_values.Weight) * 100.0) / 100.0;
                ten = "-" + String.valueOf(calc).replace(".", ",");
                tendenz.setTextColor(Color.parseColor("#00a8f7"));
            } else if (bmi_valuesPref.Weight == bmi_values.Weight) {
                // Equal weights show "+-0" in grey; this is the only branch where the trend is not
                // a number.
                ten = "+-0";
                tendenz.setTextColor(Color.parseColor("#6c6c6c"));
            }
        }

        date.setText(str_date);
        time.setText(str_time + " " + getContext().getResources().getString(R.string.text_oClock));
        day.setText(str_day);
        // The weight goes through Functions.Round with 1 and then has its point replaced by a
        // comma, matching the trend text.
        kg.setText(String.valueOf(Functions.Round(bmi_values.Weight, 1)).replace(".", ","));
        tendenz.setText(ten);

        // Return the completed view to render on screen
        return convertView;
    }
}
