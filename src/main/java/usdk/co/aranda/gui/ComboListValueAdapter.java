/*
 * Feeds a Spinner from a list of ListValues, showing each name and using the element's id,
 * converted with Integer.valueOf, as the view id. getPositionById and getPositionByValue turn an
 * id or a name fragment into a position for setting the selection. Both return 0 when nothing
 * matches.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.entities.ListValues;

public class ComboListValueAdapter extends ArrayAdapter<ListValues> {

    private List<ListValues> items;
    private Context context;

    public ComboListValueAdapter(Context context, int resourceId, List<ListValues> items) {
        // ArrayAdapter receives the same list for its row count, and items holds it for binding
        // and lookups.
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses simple_spinner_item, and getDropDownView uses
        // simple_spinner_dropdown_item for the open list. Both reuse convertView when one is
        // given.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        final ListValues element = this.items.get(position);
        convertView.setId(Integer.valueOf(element.id));

        ((TextView) convertView).setText(element.name);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        final ListValues element = this.items.get(position);
        convertView.setId(Integer.valueOf(element.id));
        ((TextView) convertView).setText(element.name);

        return convertView;
    }

    /**
     * Compares each converted id with the argument and returns the first matching index. With no
     * match the result is 0, the same as for a match at the first element.
     */
    public int getPositionById(final int id) {
        int index = 0;
        for (ListValues element : this.items) {
            if (Integer.valueOf(element.id) == id) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Matches names by substring, first hit wins: names "Network" then "Net" searched with "Net"
     * return 0. No match returns 0.
     */
    public int getPositionByValue(final String value) {
        int index = 0;
        for (ListValues element : this.items) {
            if (element.name.contains(value)) {
                return index;
            }
            index++;
        }

        return 0;
    }


}
