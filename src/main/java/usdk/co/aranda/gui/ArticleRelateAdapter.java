/*
 * Feeds related ArticleDetail items to a list view through BaseAdapter, showing only each title.
 * getView reuses the recycled row when one is passed and otherwise inflates the related-article
 * card. getItem and getItemId index straight into the list, and the id is simply the position.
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
import usdk.co.aranda.entities.ArticleDetail;

/**
 * Adaptador para la lista de Articulos de la base de conocimiento
 */
public class ArticleRelateAdapter extends BaseAdapter {

    Context context;
    List<ArticleDetail> articleList;

    public ArticleRelateAdapter(Context context, List<ArticleDetail> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public ArticleDetail getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is passed, so the title must be set on
        // every call, which the lines below do.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the card is created detached, and the root layout params from its
            // XML are not applied.
            convertView = mInflater.inflate(R.layout.card_view_article_related, null);
        }

        ArticleDetail item = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.title);

        return convertView;
    }
}
