/*
 * Shows knowledge articles as gray cards in a ListView, with the creation date, title, rating and
 * favorite icon, and narrows the rows through a Filter. articleListFilter holds the full list the
 * adapter was built with, and articleList holds the rows currently shown. ValueFilter searches the
 * first list, publishes into the second and notifies the view. It also stores the typed words in
 * search, which getView later passes to wordsThatMatch to color them in each title, so the
 * highlighting always follows the last filter run.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Article;
import usdk.co.aranda.utils.Dates;

public class CardViewArticleGrayAdapter extends BaseAdapter implements Filterable {

    Context context;
    /**
     * Rows currently shown. getCount and getItem read this list, and publishResults replaces it.
     * At construction it is the same list object as articleListFilter.
     */
    List<Article> articleList;
    /**
     * Unfiltered source. Every filter run searches this list, and an empty constraint restores it.
     */
    List<Article> articleListFilter;
    /**
     * Words from the last filter run, split on single spaces. It is null until the first run, so
     * titles show without highlighting until then.
     */
    String[] search;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    ValueFilter valueFilter;

    public CardViewArticleGrayAdapter(Context context, List<Article> articleList) {
        this.context = context;
        this.articleList = articleList;
        this.articleListFilter = articleList;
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
        // Inflates only when no recycled row is passed. A reused row still holds the previous
        // article's values, so every field below is set again on each call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.card_view_article_gray, null);
        }

        Article item = getItem(position);

        TextView date = (TextView) convertView.findViewById(R.id.tv_date);

        // Dates.fromNetDate converts Created, and the result is printed as abbreviated month,
        // two-digit day and four-digit year.
        date.setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(item.Created)));

        TextView title = (TextView) convertView.findViewById(R.id.tv_title);

        // Html.fromHtml turns the font tags added by wordsThatMatch into colored text. A null or
        // empty title becomes "".
        title.setText(Html.fromHtml(wordsThatMatch(item.Title)));

        // Both branches set the rating, so a recycled row never keeps the previous article's
        // stars. A null or empty total shows zero.
        if (item.RatingTotal != null && item.RatingTotal.length() > 0) {
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rab_article);
            // RatingTotal is text and is parsed with Float.valueOf, so "3.5" sets a rating of 3.5.
            ratingBar.setRating(Float.valueOf(item.RatingTotal));
        }else{
            RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rab_article);
            ratingBar.setRating(Float.valueOf(0));
        }

        // Both branches set the icon, so a recycled row never keeps the previous article's
        // favorite state.
        if(item.IsUserFavorite)
            ((ImageView) convertView.findViewById(R.id.iv_favorite)).setBackground(convertView.getResources().getDrawable(R.drawable.ic_favorite));
        else
            ((ImageView) convertView.findViewById(R.id.iv_favorite)).setBackground(convertView.getResources().getDrawable(R.drawable.ic_favorite_line));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    // Wraps every occurrence of the search words in a font tag with the session color
    private String wordsThatMatch(String dataText){
        if(dataText != null && !dataText.isEmpty()){
            if(search != null && search.length > 0){
                int contains = 0;
                String wordMatch = dataText;
                for(String word : search){
                    // The hit test ignores case, but the text that is wrapped keeps the title's
                    // own casing at the first hit. Other casings of the same word, like the
                    // lowercase "net" above, stay plain.
                    if(dataText.toLowerCase().contains(word.toLowerCase())){
                        // After the first hit, edits go onto wordMatch so earlier highlights are
                        // kept, skipping hits inside their tags. The first hit starts over from
                        // dataText.
                        if(contains > 0){
                            // Pattern.quote and Matcher.quoteReplacement stop regex characters in
                            // the word or the color from being interpreted. The lookahead
                            // (?![^<]*>) rejects a match that is followed by a '>' with no '<'
                            // before it, which is what text inside a tag looks like.
                            wordMatch = wordMatch.replaceAll(Pattern.quote(dataText.substring(dataText.toLowerCase().indexOf(word.toLowerCase())).substring(0,word.length())) + "(?![^<]*>)",
                                    Matcher.quoteReplacement("<font color="+ SessionData.getCurrentColor() +">" + dataText.substring(dataText.toLowerCase().indexOf(word.toLowerCase())).substring(0,word.length()) + "</font>"));
                        }else{
                            wordMatch = dataText.replace(dataText.substring(dataText.toLowerCase().indexOf(word.toLowerCase())).substring(0,word.length()),
                                    "<font color="+ SessionData.getCurrentColor() +" >" + dataText.substring(dataText.toLowerCase().indexOf(word.toLowerCase())).substring(0,word.length()) +"</font>");
                        }
                        contains++;
                    }
                }
                // The highlighted text replaces dataText only after every word has been applied.
                dataText = wordMatch;
            }
        }else{
            // Returns "" rather than null, so Html.fromHtml always gets a string.
            dataText = "";
        }
        return dataText;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Under the Filter contract this runs off the UI thread, and publishResults later runs
            // on it.
            FilterResults results = new FilterResults();

            if(constraint!= null && constraint.length()>0){
                ArrayList<Article> tempList = new ArrayList<>();
                // Splits on single spaces: "net work" gives ["net", "work"].
                search = constraint.toString().split(" ");
                for (Article item : articleListFilter){
                    // Rows are kept when the whole constraint appears in the title, ignoring case.
                    // The separate words in search are used only for highlighting, so "net work"
                    // keeps only titles that contain "net work".
                    if (item.Title.toUpperCase().contains(constraint.toString().toUpperCase())){
                        tempList.add(item);
                    }
                }
                results.count = tempList.size();
                results.values = tempList;
            }else{
                search = "".split(" ");
                // An empty constraint publishes the full source list itself, not a copy.
                results.count = articleListFilter.size();
                results.values = articleListFilter;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After an empty constraint, articleList and articleListFilter are the same object
            // again.
            articleList = (ArrayList<Article>) results.values;
            notifyDataSetChanged();
        }
    }
}
