/*
 * Shows configuration items as card_view_ci rows. Which set of entity fields is read depends on
 * SessionData's isAPIV9 flag: lowercase fields (name, serial, modelName, brandName, assetTag, id)
 * when it is set, capitalized ones otherwise. getView, getItemIdByPosition and
 * getItemNameByPosition each check the same flag, so the field set stays consistent across
 * display, id lookup and name lookup. Rows are read by position from the adapter's own items
 * reference, and the overridden getContext returns the context field, which setContext can
 * replace.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.ConfigurationItem;

public class CardViewCiListAdapter extends ArrayAdapter<ConfigurationItem> {
    private Context context;
    private List<ConfigurationItem> items;

    /**
     * getView below ignores textViewResourceId and always inflates card_view_ci. Only
     * ArrayAdapter's own views, such as drop-down rows, use the resource passed to super.
     */
    public CardViewCiListAdapter(Context context, int textViewResourceId, List<ConfigurationItem> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one and inflates through getContext only when there is
        // none.
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.card_view_ci, parent, false);
        }

        ConfigurationItem ciItem = items.get(position);
        // All five fields are blanked first, so a recycled row never shows the previous item's
        // values where the current item has none.
        for (int id : new int[]{R.id.tv_name_ci, R.id.tv_serial_value, R.id.tv_model_value, R.id.tv_brand_value, R.id.tv_Inventory_label_value})
            ((TextView) v.findViewById(id)).setText("");

        // The flag is read on every row, so a change to it takes effect on the next getView.
        if(SessionData.getInstance().isAPIV9()){
            // Null or empty values skip setText, so that field stays cleared.
            if(ciItem.name != null && !ciItem.name.isEmpty())
                ((TextView)v.findViewById(R.id.tv_name_ci)).setText(ciItem.name);
            if(ciItem.serial != null && !ciItem.serial.isEmpty())
                ((TextView)v.findViewById(R.id.tv_serial_value)).setText(ciItem.serial);
            if(ciItem.modelName != null && !ciItem.modelName.isEmpty())
                ((TextView)v.findViewById(R.id.tv_model_value)).setText(ciItem.modelName);
            if(ciItem.brandName != null && !ciItem.brandName.isEmpty())
                ((TextView)v.findViewById(R.id.tv_brand_value)).setText(ciItem.brandName);
            if(ciItem.assetTag != null && !ciItem.assetTag.isEmpty())
                ((TextView)v.findViewById(R.id.tv_Inventory_label_value)).setText(ciItem.assetTag);
        }else{
            // Same rules for the capitalized fields used when the flag is off.
            if(ciItem.Name != null && !ciItem.Name.isEmpty())
                ((TextView)v.findViewById(R.id.tv_name_ci)).setText(ciItem.Name);
            if(ciItem.Serial != null && !ciItem.Serial.isEmpty())
                ((TextView)v.findViewById(R.id.tv_serial_value)).setText(ciItem.Serial);
            if(ciItem.Model != null && !ciItem.Model.isEmpty())
                ((TextView)v.findViewById(R.id.tv_model_value)).setText(ciItem.Model);
            if(ciItem.Brand != null && !ciItem.Brand.isEmpty())
                ((TextView)v.findViewById(R.id.tv_brand_value)).setText(ciItem.Brand);
            if(ciItem.AssetTag != null && !ciItem.AssetTag.isEmpty())
                ((TextView)v.findViewById(R.id.tv_Inventory_label_value)).setText(ciItem.AssetTag);
        }

        return v;
    }

    public int getItemIdByPosition(int position) {
        // Both branches parse a textual id with Integer.valueOf, so "42" returns 42. Text that is
        // not a number throws NumberFormatException.
        if(! SessionData.getInstance().isAPIV9())
            return Integer.valueOf(items.get(position).Id);
        else
            return Integer.valueOf(items.get(position).id);
    }

    /**
     * Returns the raw name, which may be null or empty, unlike getView, which leaves such names
     * blank.
     */
    public String getItemNameByPosition(int position) {
        if(! SessionData.getInstance().isAPIV9())
            return items.get(position).Name;
        else
            return items.get(position).name;
    }

    @Override
    public Context getContext() {
        // Returns the field rather than the context given to super, so after setContext this and
        // the inflation in getView use the new context.
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
