/*
 * Lists article categories by name in a ListView. Categories that are parents get an arrow, and
 * each row view is tagged with its category's id.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.CategoryDetail;

public class CategoryArticleAdapter extends BaseAdapter {

    Context context;
    List<CategoryDetail> categoryList;

    public CategoryArticleAdapter(Context context, List<CategoryDetail> categoryList) {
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
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null)
            row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_view_category_article, null);

        final CategoryDetail category = getItem(position);

        TextView textView = row.findViewById(R.id.tv_title);
        textView.setText(category.name);

        // The row's view id becomes the category id, so a click handler can tell from the view
        // which category was tapped. The id must convert with Integer.valueOf.
        row.setId(Integer.valueOf(category.id));

        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or not a
        // category is a parent. Both branches run on every bind, so a recycled row is always
        // reset.
        if (category.isParent) {
            row.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        }

        return row;
    }
}
