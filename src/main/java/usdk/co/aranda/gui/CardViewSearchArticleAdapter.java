/*
 * Fills the article cards of a search result list, one card per Article, with the query's words
 * highlighted in the title, description and matched content. The constructor splits the query into
 * the terms that wordsThatMatch wraps in a coloured font tag. getView then passes each text
 * through wordsThatMatch and Html.fromHtml. Cards are recycled, so getView sets or clears every
 * field it touches, and keyWords rebuilds the keyword chip row from a comma-separated string on
 * each bind.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Article;
import usdk.co.aranda.utils.Dates;

public class CardViewSearchArticleAdapter extends BaseAdapter {
    Context context;
    List<Article> searchList;
    /**
     * Query terms, fixed for the adapter's life; for example "red printer" gives {"red",
     * "printer"}.
     */
    String[] search;

    public CardViewSearchArticleAdapter(Context context, List<Article> list, String busquedaTitulo) {

        this.context = context;
        this.searchList = list;
        // The query must be non-null. It is split on single spaces only, and the terms keep their
        // casing because wordsThatMatch lowercases both sides when it compares.
        search =busquedaTitulo.split(" ");
    }


    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Article getItem(int position) {
        return searchList.get(position);
    }


    /**
     * The id is simply the row position, so it follows the list order rather than the article.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card is reused as is, and only a missing one is inflated from
        // card_view_meta_search without a parent; this is why every branch below must overwrite
        // the old article's values.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.card_view_meta_search, null);
        }

        Article article = getItem(position);

        // The date is written only when Created is non-empty, else cleared. Dates.fromNetDate
        // parses the server's date string before it is formatted.
        if(article.Created!=null&&article.Created.length()>0){
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvDate.setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(article.Created)));
        }else{
            ((TextView) convertView.findViewById(R.id.tv_date)).setText("");
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        // Html.fromHtml turns the inserted font tags into coloured spans instead of literal text.
        // A null title reaches it as an empty string from wordsThatMatch.
        tvTitle.setText(Html.fromHtml(wordsThatMatch(article.Title)));

        ImageView ivCaso = (ImageView) convertView.findViewById(R.id.iv_type_case);
        // Every card shows the same article icon, whatever the row showed before.
        ivCaso.setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_article));

        TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_subject);
        tvSubject.setText(Html.fromHtml(wordsThatMatch(article.Description)));

        // The service and category lines of this shared card layout do not apply to articles and
        // are hidden on every bind.
        TextView tvServiceName = (TextView) convertView.findViewById(R.id.tv_service_name);
        tvServiceName.setVisibility(View.GONE);

        TextView tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
        tv_category_name.setVisibility(View.GONE);

        LinearLayout linHorizontal = (LinearLayout) convertView.findViewById(R.id.ll_buttons);
        linHorizontal.setVisibility(View.VISIBLE);

        // The chip row is rebuilt when the article has keywords, else emptied.
        if (article.KeyWords != null && article.KeyWords.length() > 0) {
            this.keyWords(article.KeyWords, convertView);
        } else {
            linHorizontal.removeAllViews();
        }

        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rab_article);
        ratingBar.setVisibility(View.VISIBLE);

        // RatingTotal is a string parsed with Float.valueOf, so a non-numeric value throws
        // NumberFormatException. A null or empty rating shows zero stars.
        if(article.RatingTotal!=null&&article.RatingTotal.length()>0){
            ratingBar.setRating(Float.valueOf(article.RatingTotal));
        }else {
            ratingBar.setRating(0);
        }

            TextView tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            // MatchContent gets the same highlighting; a null value shows as an empty line.
            tv_description.setText(Html.fromHtml(wordsThatMatch(article.MatchContent)));


        return convertView;
    }

   // Wraps each search term found in the text in a font tag with the current theme colour
   private String wordsThatMatch(String textoA) {

        // Null or empty input returns an empty string, and with no terms the text comes back
        // unchanged. Otherwise each term found case-insensitively is applied in turn: the first
        // against the untouched textoA, later ones against the already tagged textoB.
        String textoB = textoA;

        if(textoA!=null&&!textoA.isEmpty()) {

            if(search!=null&&search.length>0){
                int contador = 0;
                for (String palabraB : search) {
                    String palabraA = textoA;
                    // A term that does not occur is skipped without advancing contador, so the
                    // first term that does occur is the one applied to the original text.
                    if(textoA.toLowerCase().contains(palabraB.toLowerCase())){
                        if (contador > 0) {
                            // The replaced slice is cut from the text at the first
                            // case-insensitive hit, so the text's own casing is kept. For example,
                            // term "printer" on "Printer setup" wraps "Printer". Only occurrences
                            // with exactly that casing are wrapped. Pattern.quote and
                            // Matcher.quoteReplacement stop regex symbols in the term, and $ or \
                            // in the text, from being read as pattern syntax. The lookahead skips
                            // hits inside the tags that earlier terms inserted.
                            textoB = textoB.replaceAll(Pattern.quote(palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length())) + "(?![^<]*>)", Matcher.quoteReplacement("<font color=" + SessionData.getCurrentColor() + ">" + palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length()) + "</font>"));
                        } else {
                            textoB = textoA.replaceAll(Pattern.quote(palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length())), Matcher.quoteReplacement("<font color=" + SessionData.getCurrentColor()  + ">" + palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length()) + "</font>"));
                        }
                        contador++;
                    }
                }

            }

        }else{
            textoB="";
        }
       return textoB;
    }

    /**
     * Builds one white chip TextView per keyword in the card's ll_buttons row. Each chip is 20dp
     * high, has an 8dp left margin and 8dp padding on both sides, and uses the grey meta-search
     * background.
     */
    private void keyWords(String keyWords, View convertView) {

        LinearLayout linHorizontal = (LinearLayout) convertView.findViewById(R.id.ll_buttons);
        LinearLayout.LayoutParams buttonsLayoutParams = null;

        // Old chips are removed first so a recycled card never keeps the previous article's
        // keywords next to the new ones.
        if(linHorizontal.getChildCount()>0){
            linHorizontal.removeAllViews();
        }

        buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_20dp));
        buttonsLayoutParams.leftMargin = (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp);

        TypedValue textSize = new TypedValue();


            if (keyWords.contains(",")) {
                // Pieces are not trimmed: "wifi, vpn" gives the chips "wifi" and " vpn". A
                // trailing comma adds no empty chip because split drops trailing empty strings.
                String[] words = keyWords.split(",");
                if (words != null) {

                    for (String keys : words) {

                        TextView tv = new TextView(convertView.getContext());

                        tv.setLayoutParams(buttonsLayoutParams);
                        tv.setText(keys);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding((int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp), 0, (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp), 0);
                        // The one-argument setTextAppearance exists only from API 23, so older
                        // devices use the overload that takes a Context.
                        if (Build.VERSION.SDK_INT < 23) {
                            tv.setTextAppearance(convertView.getContext(), android.R.style.TextAppearance_Small);
                        } else {
                            tv.setTextAppearance(android.R.style.TextAppearance_Small);
                        }

                        tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white));
                        tv.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.button_background_meta_search_gray));

                        linHorizontal.addView(tv);

                    }
                }

            } else {

                // Without a comma the whole string becomes one chip.
                TextView tv = new TextView(convertView.getContext());

                tv.setLayoutParams(buttonsLayoutParams);

                tv.setText(keyWords);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding((int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp), 0, (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp), 0);
                if (Build.VERSION.SDK_INT < 23) {
                    tv.setTextAppearance(convertView.getContext(), android.R.style.TextAppearance_Small);
                } else {
                    tv.setTextAppearance(android.R.style.TextAppearance_Small);
                }
                tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white));
                tv.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.button_background_meta_search_gray));

                linHorizontal.addView(tv);

            }


    }


}
