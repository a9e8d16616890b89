/*
 * Feeds a list view with meta search results, one card per MetaSearch in searchList. The search
 * string is split into terms once in the constructor, and those terms are shared by every row
 * through the search field. getView fills each card in one of two ways depending on the item type.
 * Article rows show a description, key word chips built by keyWords and a rating; any other row
 * shows a subject, a service name and a category name. Every text shown passes through
 * wordsThatMatch, which wraps the searched words in font tags with the session's current color,
 * and Html.fromHtml then renders them.
 */
package usdk.co.aranda.gui;

import android.content.Context;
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
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.MetaSearch;
import usdk.co.aranda.utils.Dates;

/**
 * Class of type Adapt that manages the listing of elements of the meta search.
 **/
public class CardViewMetaSearchAdapter extends BaseAdapter {
    //region attributes

    Context context;
    /**
     * Rows shown by the list; getCount, getItem and getView index straight into it, so a position
     * is always an index into this list.
     */
    List<MetaSearch> searchList;
    /**
     * Search terms from the constructor, read by wordsThatMatch for every text on every row;
     * entries may be empty strings.
     */
    String[] search;
    //endregion

    public CardViewMetaSearchAdapter(Context context, List<MetaSearch> searchList,String word) {
        super();
        this.context = context;
        this.searchList = searchList;
        // Words are split on single spaces, so word must not be null. Two spaces in a row produce
        // an empty entry in the array, which wordsThatMatch skips.
        this.search = word.split(" ");
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public MetaSearch getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not anything taken from the MetaSearch item.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card still holds the texts, visibilities and key word chips of the row it
        // showed before. That is why both branches below set the visibility of each view they use
        // instead of relying on the layout defaults.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.card_view_meta_search, null);
        }

        final MetaSearch detail = getItem(position);
        // The date line only appears when Created has text; Dates.fromNetDate turns it into a date
        // that is printed as month, day and year.
        if(detail.Created != null && detail.Created.length()>0) {
            ((TextView) convertView.findViewById(R.id.tv_date)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(detail.Created)).toString());
        }else{
            ((TextView) convertView.findViewById(R.id.tv_date)).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
        // ItemTypeId must hold an integer string, since parseInt throws on null or any other text.
        // The article type gets a description, chips and a rating; any other type gets subject,
        // service and category.
        if(Integer.parseInt(detail.ItemTypeId)==Values.VA_ITEM_TYPE_ARTICLE_SEARCH) {
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(Html.fromHtml(wordsThatMatch(detail.TitleComposed)));
            ((ImageView) convertView.findViewById(R.id.iv_type_case)).setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_article));
            ((TextView) convertView.findViewById(R.id.tv_subject)).setText(Html.fromHtml(wordsThatMatch(detail.Description)));
            ((TextView) convertView.findViewById(R.id.tv_service_name)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_category_name)).setVisibility(View.GONE);
            // Without key words the chip row is hidden, so chips from an article shown earlier in
            // this recycled card do not linger.
            if(detail.KeyWords!=null && detail.KeyWords.length()>0) {
                ((LinearLayout) convertView.findViewById(R.id.ll_buttons)).setVisibility(View.VISIBLE);
                keyWords(detail.KeyWords, convertView);
            }else{
                ((LinearLayout) convertView.findViewById(R.id.ll_buttons)).setVisibility(View.GONE);
            }
            ((RatingBar) convertView.findViewById(R.id.rab_article)).setVisibility(View.VISIBLE);
            // Rating is parsed as a float number of stars, so "3.5" fills three and a half stars;
            // a null or empty value shows zero.
            if(detail.Rating!=null && detail.Rating.length()>0)
                ((RatingBar) convertView.findViewById(R.id.rab_article)).setRating(Float.parseFloat(detail.Rating));
            else
                ((RatingBar) convertView.findViewById(R.id.rab_article)).setRating(0);
        }else {
            // IdByProject is only checked for emptiness, so it must not be null; an empty value
            // hides the title instead of leaving a blank line.
            if(!detail.IdByProject.isEmpty())
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(Html.fromHtml(wordsThatMatch(detail.IdByProject)));
            else
                ((TextView) convertView.findViewById(R.id.tv_title)).setVisibility(View.GONE);

            ((ImageView) convertView.findViewById(R.id.iv_type_case)).setImageDrawable(convertView.getResources().getDrawable(R.drawable.ic_my_ticket));
            // A missing subject falls back to a fixed resource message rather than an empty line.
            if(detail.Subject!=null && !detail.Subject.isEmpty())
                ((TextView) convertView.findViewById(R.id.tv_subject)).setText(Html.fromHtml(wordsThatMatch(detail.Subject)));
            else
                ((TextView) convertView.findViewById(R.id.tv_subject)).setText(convertView.getResources().getString(R.string.message_not_subject));
            ((RatingBar) convertView.findViewById(R.id.rab_article)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_service_name)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_category_name)).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(Html.fromHtml(wordsThatMatch(detail.ServiceName)));
            ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(Html.fromHtml(wordsThatMatch(detail.CategoryName)));
            ((LinearLayout) convertView.findViewById(R.id.ll_buttons)).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_description)).setVisibility(View.GONE);

        // The description view is hidden for both item types.
        return convertView;
    }

    /**
     * Method to form the text to show to the user.
     * @param text text in which the searched words are highlighted
     * @return String text with the matches wrapped in font tags
     */
    private String wordsThatMatch(String text){
        // Null or empty text yields an empty string, so callers can pass absent fields straight to
        // Html.fromHtml.
        String newText ="";
        if(text!=null && !text.isEmpty()){
            newText = text;
            if(search!=null && search.length>0){
                // countWord counts words that matched, not loop steps. The first term that
                // actually occurs in the text therefore takes the plain replace branch, even when
                // earlier terms were empty or absent.
                int countWord =0;
                for(String word: search){
                    // The check ignores case, but the replacement uses the casing of the first
                    // occurrence in the original text. For the text "Printer printer" and the term
                    // "printer", indexOf finds 0 and the cut is "Printer", so only that spelling
                    // gets wrapped and the lowercase one stays plain.
                    if(!word.isEmpty() && text.toLowerCase().contains(word.toLowerCase())){
                        // Example: searching "disk color" in the text "disk color" first wraps
                        // "disk" as a font tag. The next term, "color", also occurs inside that
                        // tag's attribute, and without the lookahead it would be wrapped there too
                        // and break the markup.
                        if(countWord>0) {
                            // The match is cut from the original text, not from newText, so the
                            // index stays valid after earlier words have already had font tags
                            // inserted into newText. The lookahead skips hits inside those tags.
                            newText = newText.replaceAll(Pattern.quote(text.substring(text.toLowerCase().indexOf(word.toLowerCase())).substring(0, word.length())) + "(?![^<]*>)", Matcher.quoteReplacement("<font color="+SessionData.getCurrentColor()+">"+text.substring(text.toLowerCase().indexOf(word.toLowerCase())).substring(0, word.length())+"</font>"));
                        }else{
                            // The first match can use a literal replace of every occurrence
                            // because newText holds no tags yet; the color value goes into the
                            // attribute without quotes.
                            newText = newText.replace(text.substring(text.toLowerCase().indexOf(word.toLowerCase())).substring(0, word.length()), "<font color="+SessionData.getCurrentColor()+" >"+text.substring(text.toLowerCase().indexOf(word.toLowerCase())).substring(0, word.length())+"</font>");
                        }
                        countWord++;
                    }
                }
            }else{
                newText = text;
            }

        }
        return newText;
    }

    /**
     * Method to set the key words in a horizontal list.
     * @param keyWords comma-separated key words
     * @param convertView item view holding the list
     */
    private void keyWords(String keyWords,View convertView){
        LinearLayout linHorizontal = ((LinearLayout) convertView.findViewById(R.id.ll_buttons));
        // The chip container is cleared first, because a recycled card would otherwise keep the
        // chips of its earlier article and add the new ones after them.
        if (linHorizontal.getChildCount() > 0){
            linHorizontal.removeAllViews();
        }
        // One LayoutParams object, 20dp high with an 8dp left margin, is shared by all chips of
        // the card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_20dp));
        params.leftMargin = (int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp);
        TypedValue typedValue = new TypedValue();
        // Commas split the string without trimming, so "a, b" gives the chips "a" and " b". Split
        // drops trailing empty parts, so "a,b," gives two chips. Text with no comma becomes a
        // single chip.
        if(keyWords.contains(",")) {
            String[] words = keyWords.split(",");
            if(words != null) {
                for(String key: words) {
                    TextView tv = new TextView(convertView.getContext());
                    tv.setLayoutParams(params);
                    tv.setText(key);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding((int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp),0,(int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp),0);
                    // setTextAppearance(int) only exists from API 23; older devices take the
                    // overload with a Context.
                    if( android.os.Build.VERSION.SDK_INT < 23 ){
                        tv.setTextAppearance(convertView.getContext(),android.R.style.TextAppearance_Small);
                    }else{
                        tv.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                    // The white color is set after the text appearance, since applying the
                    // appearance would replace a color set earlier.
                    tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white));
                    tv.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                    linHorizontal.addView(tv);
                }
            }
        }else{
            TextView tv = new TextView(convertView.getContext());
            tv.setLayoutParams(params);
            tv.setText(keyWords);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding((int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp),0,(int) convertView.getContext().getResources().getDimension(R.dimen.dimen_8dp),0);
            if( android.os.Build.VERSION.SDK_INT < 23 ){
                tv.setTextAppearance(convertView.getContext(),android.R.style.TextAppearance_Small);
            }else{
                tv.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            tv.setTextColor(convertView.getContext().getResources().getColor(R.color.white));
            tv.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.button_background_meta_search_gray));
            linHorizontal.addView(tv);
        }
    }
}
