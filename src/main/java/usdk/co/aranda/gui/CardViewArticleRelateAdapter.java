/*
 * Feeds a ListView or similar AdapterView with related articles, one row per Article showing its
 * title. Rows are reused through convertView, and the article list is read live on each call.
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
import usdk.co.aranda.entities.Article;

/**
 * Adaptador para la lista de articulos relacionados (v8)
 */
public class CardViewArticleRelateAdapter extends BaseAdapter {

    Context context;
    List<Article> articleList;

    public CardViewArticleRelateAdapter(Context context, List<Article> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Article getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot and not to an article once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row handed back for reuse is rebound; a new one is inflated only when none is passed.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.card_view_article_related, null);
        }

        Article item = getItem(position);

        // No view holder is kept, so the title view is looked up again on every call.
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.Title);

        return convertView;
    }
}
