/*
 * Feeds a Spinner from a list of LookupValue entries, showing each name and using each element's
 * id as the view id. getPositionById and getPositionByValue map an id or a name fragment back to a
 * position for setting the selection. When nothing matches, both return 0.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.entities.LookupValue;

public class ComboLookupValueAdapter extends ArrayAdapter<LookupValue> {

    private final List<LookupValue> items;

    public ComboLookupValueAdapter(Context context, int resourceId, List<LookupValue> items) {
        // The list passed to ArrayAdapter is also held in items, so the row count and the bound
        // elements come from the same list.
        super(context, resourceId, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner inflates simple_spinner_item and the drop-down inflates
        // simple_spinner_dropdown_item, each only when there is no view to recycle.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        final LookupValue element = this.items.get(position);
        convertView.setId(element.id);

        ((TextView) convertView).setText(element.name);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        final LookupValue element = this.items.get(position);
        convertView.setId(element.id);
        ((TextView) convertView).setText(element.name);

        return convertView;
    }

    /**
     * Returns the index of the first element whose id equals the argument. A miss returns 0, the
     * same as a hit on the first element.
     */
    public int getPositionById(final int id) {
        int index = 0;
        for (LookupValue element : this.items) {
            if (Integer.valueOf(element.id) == id) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Tests containment rather than equality, so the first name holding the text wins: "Email
     * Support" before "Email" gives 0 for "Email". No match returns 0.
     */
    public int getPositionByValue(final String value) {
        int index = 0;
        for (LookupValue element : this.items) {
            if (element.name.contains(value)) {
                return index;
            }
            index++;
        }

        return 0;
    }


}
