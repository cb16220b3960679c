package fr.synonia.nrj.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.Frequency;
import fr.synonia.nrj.models.events.FilterFinishedEvent;

/**
 * The radio's frequencies, one city and its frequency a row, filtered by the city typed in the
 * search; each finished filter posts a FilterFinishedEvent.
 */
public class FrequenciesAdapter extends BaseAdapter implements Filterable {

    private ArrayList<Frequency> frequencies = new ArrayList<>();
    public ArrayList<Frequency> filteredFrequencies = new ArrayList<>();

    public void setFilterableFrequencies(ArrayList<Frequency> frequencies) {
        this.frequencies = frequencies;
        this.filteredFrequencies = new ArrayList<>(frequencies);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredFrequencies.size();
    }

    @Override
    public Frequency getItem(int position) {
        return filteredFrequencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Frequency frequency = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(frequency.getCity());
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.format(Locale.getDefault(), "%.1f", frequency.getFrequency()));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<Frequency> found = new ArrayList<>();
                for (Frequency frequency : frequencies) {
                    if (query.isEmpty() || (frequency.getCity() != null
                            && frequency.getCity().toLowerCase(Locale.getDefault()).contains(query))) {
                        found.add(frequency);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredFrequencies = (ArrayList<Frequency>) results.values;
                notifyDataSetChanged();
                if (BaseApplication.Companion.getEventBus() != null) {
                    BaseApplication.Companion.getEventBus().post(new FilterFinishedEvent());
                }
            }
        };
    }
}
