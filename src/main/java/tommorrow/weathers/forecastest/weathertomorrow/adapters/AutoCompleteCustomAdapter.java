/*
 * Supplies city-name suggestions to an autocomplete field by case-insensitive substring match over
 * a fixed list. The filter reads allItems and builds the matches, and publishResults stores them
 * in items, which getView, getItem and getCount read. items starts as the very list passed in, so
 * the full list shows until a query narrows it.
 */
package tommorrow.weathers.forecastest.weathertomorrow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tommorrow.weathers.forecastest.weathertomorrow.R;

public class AutoCompleteCustomAdapter extends ArrayAdapter<String> {
    private ArrayList<String> items;
    private ArrayList<String> allItems;
    private ArrayList<String> resultItems;
    private int viewResourceId;
    private static final String LOG_TAG = AutoCompleteTextView.class.getSimpleName();

    public AutoCompleteCustomAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.viewResourceId = textViewResourceId;
        this.items = objects;
        allItems = objects;
        resultItems = new ArrayList<>(objects);
    }

    /**
     * Replaces only the shown list; the next filter run rebuilds items from allItems, the list
     * given to the constructor.
     */
    public void setList(ArrayList<String> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    private Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A query such as "par" is uppercased to "PAR" and matches "Paris" and "Parma"
            // anywhere in the name. A null or empty query restores the whole list object.
            if(charSequence != null && charSequence.length() > 0 ) {
        List<String> searchResults = new ArrayList<>();

        // we have a filter: let's search
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).toUpperCase().contains(charSequence.toString().toUpperCase()))  {
                searchResults.add(allItems.get(i));
            }
        }
         filterResults.count = searchResults.size();
         filterResults.values = searchResults;
    } else {
        // we have no filter: we do not care about the items, we don't search: we put back all for allItems
        filterResults.count = allItems.size();
        filterResults.values = allItems;
    }
    return filterResults;

        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering. Both branches store an ArrayList, so
            // the cast holds.
            items = (ArrayList<String>) filterResults.values;
            notifyDataSetChanged();
        }

    };



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);
        View view = null;
        // Reuses a recycled row when one is given and inflates city_name_item only otherwise.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            view = vi.inflate(R.layout.city_name_item,parent, false);
        } else {
            view = convertView;
        }
        TextView cityNameTextView = view.findViewById(R.id.city_name_item_text_view);
        if (cityNameTextView != null) {
            cityNameTextView.setText(item);
        }

        return view;
    }



    /**
     * Overridden together with getCount to read items, so the popup reflects the filtered list
     * rather than the list held by ArrayAdapter.
     */
    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
