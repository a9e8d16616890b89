/*
 * Shows category names in card_view_category_article rows with the arrow icon always hidden,
 * giving a flat list with no drill-down sign. Each row's view id is set to its category's numeric
 * Id, so getId on the clicked view gives back that category. Rows are recycled, so the title, id
 * and arrow are set again on every call.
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
import usdk.co.aranda.entities.CategoryDetail;

public class CardViewCategoryAdapter extends BaseAdapter {

    Context context;
    List<CategoryDetail> categoryList;

    public CardViewCategoryAdapter(Context context, List<CategoryDetail> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CategoryDetail getItem(int position) {
        // Reads the list directly by position, with no bounds handling beyond List.get.
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates only when no recycled row is passed.
            convertView = mInflater.inflate(R.layout.card_view_category_article, null);
        }

        CategoryDetail item = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);

        // Name is shown as given.
        title.setText(item.Name);

        // Integer.valueOf parses the textual Id, so "12" gives the view id 12. Text that is not a
        // number throws NumberFormatException.
        convertView.setId(Integer.valueOf(item.Id));

        ((ImageView) convertView.findViewById(R.id.iv_arrow)).setVisibility(View.INVISIBLE);

        return convertView;
    }
}
