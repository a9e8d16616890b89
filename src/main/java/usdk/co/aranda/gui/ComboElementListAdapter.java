/*
 * Feeds a Spinner from a list of ComboElement entries, showing each value and using each element's
 * id as the view id. getPositionById and getPositionByValue map an id or a text back to a position
 * for setting the selection. Both fall back to 0 on no match or an empty list.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.entities.ComboElement;

public class ComboElementListAdapter extends ArrayAdapter<ComboElement> {

    private List<ComboElement> items;
    private Context context;

    public ComboElementListAdapter(Context context, int resourceId, List<ComboElement> items) {
        // The same list goes to ArrayAdapter for the row count and is kept in items for binding
        // and lookups.
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses simple_spinner_item and the open list uses
        // simple_spinner_dropdown_item. A recycled convertView is reused, and only its id and text
        // change.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        final ComboElement element = this.items.get(position);
        convertView.setId(element.id);

        ((TextView) convertView).setText(element.value);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        final ComboElement element = this.items.get(position);
        convertView.setId(element.id);
        ((TextView) convertView).setText(element.value);

        return convertView;
    }

    /**
     * Returns the first index whose id equals the argument. A missing id gives 0, which is
     * indistinguishable from a match on the first element.
     */
    public int getPositionById(final int id) {
        int index = 0;
        for (ComboElement element : this.items) {
            if (element.id == id) {
                return index;
            }
            index++;
        }

        return 0;
    }

    /**
     * Uses contains, so a partial text matches: with values "Closed" then "Close", searching
     * "Close" returns 0, the first hit. No match returns 0.
     */
    public int getPositionByValue(final String value) {
        int index = 0;
        for (ComboElement element : this.items) {
            if (element.value.contains(value)) {
                return index;
            }
            index++;
        }

        return 0;
    }


}
