/*
 * Supplies knowledge-base Article cards to a list view; each row shows the creation date, title,
 * description, a star rating and a favorite icon. getView reuses a recycled row when one is passed
 * and otherwise inflates the article card. It then fills every view from the Article at that
 * position.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.Article;
import usdk.co.aranda.utils.Dates;

/**
 * Adaptador para la lista de Articulos de la base de conocimiento
 */
public class CardViewArticleAdapter extends BaseAdapter {

    Context context;
    List<Article> articleList;

    public CardViewArticleAdapter(Context context, List<Article> articleList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the card is created detached, and the list attaches it when it is
            // returned.
            convertView = mInflater.inflate(R.layout.card_view_article, null);
        }

        Article item = getItem(position);

        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        // Created is converted by Dates.fromNetDate and shown as a three-letter month, a two-digit
        // day and a four-digit year.
        date.setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(item.Created)));

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.Title);

        TextView description = (TextView) convertView.findViewById(R.id.tv_description);
        description.setText(item.Description);

        // Both branches set the rating because rows are recycled; without the else, a row with no
        // rating would keep the stars of the article shown there before. A non-numeric RatingTotal
        // makes Float.valueOf throw.
        if (item.RatingTotal != null && item.RatingTotal.length() > 0) {
            RatingBar rating = (RatingBar) convertView.findViewById(R.id.rab_article);
            rating.setRating(Float.valueOf(item.RatingTotal));
        }else{
            RatingBar rating = (RatingBar) convertView.findViewById(R.id.rab_article);
            rating.setRating(Float.valueOf(0f));
        }

        // The icon is likewise set in both states, filled for favorites and outlined otherwise, so
        // a reused row never keeps the previous item's icon.
        if (item.IsUserFavorite) {
            ImageView favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
            favorite.setBackground(convertView.getResources().getDrawable(R.drawable.ic_favorite));
        }else{
            ImageView favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
            favorite.setBackground(convertView.getResources().getDrawable(R.drawable.ic_favorite_line));
        }

        return convertView;
    }
}
