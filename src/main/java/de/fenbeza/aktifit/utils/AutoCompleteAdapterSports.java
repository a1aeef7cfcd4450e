/*
 * Feeds an autocomplete field with sports items looked up through DataAdapter while the user
 * types. The filter first runs a prefix match on one query. Only if that finds nothing does it run
 * a substring match on a second query. publishResults then replaces the adapter contents with the
 * matches. Because items is the same list handed to ArrayAdapter, clear() and add() change what
 * getItem and getView read, so the three stay in step.
 */
package de.fenbeza.aktifit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.adapters.DataAdapter;
import de.fenbeza.aktifit.classes.SportsItem;

import java.util.ArrayList;

public class AutoCompleteAdapterSports extends ArrayAdapter<SportsItem> implements Filterable {
    private ArrayList<SportsItem> items;
    /**
     * Holds the latest candidates from DataAdapter; the constructor's clone is replaced on each
     * filtering pass.
     */
    private ArrayList<SportsItem> itemsAll;
    private Context context;
    private DataAdapter dataAdapter;
    public AutoCompleteAdapterSports(Context context, int textViewResourceId,
                               ArrayList<SportsItem> sports) {
        super(context, textViewResourceId, sports);
        this.items = sports;
        this.itemsAll = (ArrayList<SportsItem>) sports.clone();
        this.context = context;
        dataAdapter = new DataAdapter(context);
    }
    /**
     * Reads the shared list directly, so positions match the entries left by the last
     * publishResults.
     */
    public SportsItem getItem(int index){
        return items.get(index);
    }
    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<SportsItem> suggestions = new ArrayList<SportsItem>();
                // A null constraint returns empty results with count 0, which publishResults
                // treats as no match.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    itemsAll = dataAdapter.getSports(constraint, false);
                    for (SportsItem sport : itemsAll) {
                        // Case-insensitive: both the name and the typed text are lowercased before
                        // comparing.
                        if (sport.name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(sport);
                        }
                    }

                    // Fallback pass: if no name starts with the typed text, a second query is
                    // matched by containment, so typing "ball" can still suggest a name such as
                    // "Basketball".
                    if (suggestions.size() == 0) {
                        itemsAll = dataAdapter.getSports(constraint, true);
                        for (SportsItem sport : itemsAll) {
                            if (sport.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                suggestions.add(sport);
                            }
                        }
                    }
                    // Assign the data to the FilterResults
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                ArrayList<SportsItem> filteredList = (ArrayList<SportsItem>) results.values;
                // Zero matches keep the previous list and only invalidate, so the dropdown is not
                // refilled.
                if (results != null && results.count > 0) {
                    clear();
                    for (SportsItem c : filteredList) {
                        add(c);
                    }
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
        return myFilter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled row is given; later calls reuse convertView and just
            // rebind the label.
            v = vi.inflate(R.layout.autocomplete_list_sports, null);
        }
        SportsItem sport = items.get(position);
        TextView label = (TextView) v.findViewById(R.id.sports);
        label.setText(sport.name);
        return v;
    }
}
