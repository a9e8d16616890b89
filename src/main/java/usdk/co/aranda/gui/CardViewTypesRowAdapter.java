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

/**
 * List adapter for DataValue rows. Every row shows the same support icon beside the value text.
 */
public class CardViewTypesRowAdapter extends BaseAdapter {

    Context context;
    List<DataValue> articleList;

    public CardViewTypesRowAdapter(Context context, List<DataValue> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        // articleList must be non-null.
        return articleList.size();
    }

    @Override
    public DataValue getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // Inflated only when no recycled row is offered.
            row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_view_types_row, null);
        }

        final DataValue article = getItem(position);

        ImageView imageView = row.findViewById(R.id.iv_support);
        imageView.setBackground(row.getResources().getDrawable(R.drawable.ic_support));

        TextView textView = row.findViewById(R.id.tv_type_name);
        textView.setText(article.Value);

        return row;
    }
}
