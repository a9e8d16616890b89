/*
 * Shows category names in card_view_category_article rows. An arrow is visible only on categories
 * marked IsParent, which marks the ones that have children. As in the flat category adapter, each
 * row's view id is set to the category's numeric Id, so the clicked view's getId gives back the
 * category. Recycled rows have their title, id and arrow set again on every call.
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

public class CardViewCategoryArticleAdapter extends BaseAdapter {

    Context context;
    List<CategoryDetail> categoryList;

    public CardViewCategoryArticleAdapter(Context context, List<CategoryDetail> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CategoryDetail getItem(int position) {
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

            // Inflates only when there is no recycled row.
            convertView = mInflater.inflate(R.layout.card_view_category_article, null);
        }

        CategoryDetail item = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);

        title.setText(item.Name);

        // Integer.valueOf parses the textual Id, so "7" gives view id 7. Text that is not a number
        // throws NumberFormatException.
        convertView.setId(Integer.valueOf(item.Id));

        // Both branches set the visibility, so a recycled parent row never keeps its arrow for a
        // leaf. INVISIBLE still keeps the arrow's space, so titles stay aligned.
        if(item.IsParent)
            ((ImageView) convertView.findViewById(R.id.iv_arrow)).setVisibility(View.VISIBLE);
        else
            ((ImageView) convertView.findViewById(R.id.iv_arrow)).setVisibility(View.INVISIBLE);

        return convertView;
    }
}
