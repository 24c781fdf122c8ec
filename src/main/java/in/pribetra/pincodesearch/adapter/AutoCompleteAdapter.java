/*
 * Supplies pincode suggestions for an auto-complete text box: each row shows a pincode and its
 * office name, and typing narrows the rows to pincodes that contain the typed text. The filter
 * searches tempItems, a copy of the starting list, and publishes matches by clearing and refilling
 * the adapter, which rewrites items, the list getView reads. Picking a row puts its pincode string
 * into the text box.
 */
package in.pribetra.pincodesearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.model.Pincode;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<Pincode> {

    Context context;
    int resource, textViewResourceId;
    List<Pincode> items, tempItems, suggestions;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<Pincode> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
        // Snapshot taken before any filtering, so each new query searches the full starting set
        // even after the shown list has been narrowed.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_items, parent, false);
        }
        // items is the list given to the superclass, so it holds whatever publishResults last
        // added.
        Pincode pincode = items.get(position);
        if (pincode != null) {
            TextView lblName = convertView.findViewById(R.id.tv_pincode);
            TextView lblOffice = convertView.findViewById(R.id.tv_office_name);
            if (lblName != null) {
                lblName.setText(pincode.getPincode());
                lblOffice.setText(pincode.getOffice());
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    // Pincode auto-suggestion
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Pincode) resultValue).getPincode();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions = new ArrayList<>();
                for (Pincode pincode : tempItems) {
                    // Case-insensitive substring match anywhere in the pincode: typing 0001
                    // matches both 110001 and 400012.
                    if (pincode.getPincode().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(pincode);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields an empty result with count 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Pincode> filterList = (ArrayList<Pincode>) results.values;
            // When nothing matches, the previous rows stay on screen rather than being cleared.
            if (results != null && results.count > 0) {
                clear();
                for (Pincode pincode : filterList) {
                    add(pincode);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
