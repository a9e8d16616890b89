/*
 * Fills a ListView row for each DataValue with a fixed support icon and the value's text, reusing
 * recycled rows when the list view passes one in.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.DataValue;

public class CardViewTypesRowAdapter extends BaseAdapter {

    Context context;
    List<DataValue> dataValues;

    public CardViewTypesRowAdapter(Context context, List<DataValue> dataValues) {
        this.context = context;
        this.dataValues = dataValues;
    }

    @Override
    public int getCount() {
        // dataValues must be non-null.
        return dataValues.size();
    }

    @Override
    public DataValue getItem(int position) {
        return dataValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A new row is inflated, with no parent, only when no recycled row is passed in. Otherwise
        // the existing row's icon and text are overwritten.
        if (row == null) {
            row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_view_types_row, null);
        }

        final DataValue dataValue = getItem(position);

        ImageView imageView = row.findViewById(R.id.iv_support);
        // Every row gets the same ic_support drawable as its background.
        imageView.setBackground(row.getResources().getDrawable(R.drawable.ic_support));

        TextView textView = row.findViewById(R.id.tv_type_name);
        textView.setText(dataValue.Value);

        return row;
    }
}
