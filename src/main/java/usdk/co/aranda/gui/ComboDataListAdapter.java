/*
 * Feeds a Spinner from the Data entries of a DataContainer, showing each value and using its
 * numeric key as the view id. getPositionById and getPositionByValue turn a key or a text back
 * into a position for setting the selection. Both return 0 when nothing matches.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import usdk.co.aranda.entities.Data;
import usdk.co.aranda.entities.DataContainer;

public class ComboDataListAdapter extends ArrayAdapter<Data> {

    private DataContainer dataContainer;
    private Context context;

    public ComboDataListAdapter(Context context, int resourceId, DataContainer dataContainer) {
        // ArrayAdapter is given the container's data for counting rows, while the overrides index
        // dataContainer.data directly.
        super(context, resourceId, dataContainer.data);
        this.context = context;
        this.dataContainer = dataContainer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses simple_spinner_item and the open list uses
        // simple_spinner_dropdown_item. Both recycle convertView and cast it to TextView, which is
        // the root of these platform layouts.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        final Data data = this.dataContainer.data.get(position);
        // key is a numeric string, and Integer.valueOf converts it for the view id.
        convertView.setId(Integer.valueOf(data.key));
        ((TextView) convertView).setText(data.value);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        final Data data = this.dataContainer.data.get(position);
        convertView.setId(Integer.valueOf(data.key));
        ((TextView) convertView).setText(data.value);

        return convertView;
    }

    /**
     * Returns the index of the first entry whose key parses to id. No match also returns 0, so a
     * missing id selects the first entry, the same as an id at index 0. A non-numeric key met
     * before a match makes Integer.parseInt throw.
     */
    public int getPositionById(final int id) {
        int index = 0;
        for (Data data : this.dataContainer.data) {
            if (Integer.parseInt(data.key) == id) {
                return index;
            }
            index++;
        }

        return 0;
    }

    /**
     * Matches on containment, not equality: with values "Reopened" then "Open", a search for
     * "Open" returns 0. No match also returns 0.
     */
    public int getPositionByValue(final String value) {
        int index = 0;
        for (Data data : this.dataContainer.data) {
            if (data.value.contains(value)) {
                return index;
            }
            index++;
        }

        return 0;
    }


}
