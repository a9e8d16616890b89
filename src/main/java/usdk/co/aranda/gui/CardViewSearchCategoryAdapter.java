/*
 * Shows categories in a filterable search list and highlights the typed words in each name and
 * description. ValueFilter searches the full list kept in categoriesFilter and stores the query's
 * space-separated words in search. Its published result replaces categories, which getCount,
 * getItem and getView read. When getView binds a row, wordsThatMatch uses those words to colour
 * the text. Until a filter has run, search is null and rows show plain text.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.CategoryDetail;

public class CardViewSearchCategoryAdapter extends BaseAdapter implements Filterable {

    Context context;
    List<CategoryDetail> categories;
    /**
     * The unfiltered list that every filter pass searches. It starts as the same list object as
     * categories.
     */
    List<CategoryDetail> categoriesFilter;
    /**
     * Written by performFiltering and read by getView through wordsThatMatch.
     */
    String[] search;

    public CardViewSearchCategoryAdapter(Context context, List<CategoryDetail> categorys) {
        this.categories = categorys;
        this.categoriesFilter = categorys;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CategoryDetail getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the category's Id through Integer.valueOf, not from the position.
        return Integer.valueOf(categories.get(position).Id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated for every row and convertView is ignored, so no field from an
        // earlier row needs clearing.
        View viewItem = mInflater.inflate(R.layout.card_view_search_category, null);

        CategoryDetail category = getItem(position);

        ImageView iv_service = (ImageView) viewItem.findViewById(R.id.iv_service);
        TextView tvService = (TextView) viewItem.findViewById(R.id.tv_category);
        TextView tv_view_more = (TextView) viewItem.findViewById(R.id.tv_view_more);


        tvService.setText(Html.fromHtml(wordsThatMatch(category.Name)));
        // A description that is empty or exactly "0" is not written, so the layout's own text
        // stays.
        if(category.Description!=null&&category.Description.length()>0&&!category.Description.equals("0")) {
            tv_view_more.setText(Html.fromHtml(wordsThatMatch(category.Description)));
        }


        return viewItem;
    }

    // Wraps each search term found in the text in a font tag with the current theme colour
    private String wordsThatMatch(String textoA) {

        // Null or empty text yields "", and with no terms the text is returned as is.
        String textoB = textoA;

        if(textoA!=null&&!textoA.isEmpty()) {

            if(search!=null&&search.length>0){
                int contador = 0;
                for (String palabraB : search) {
                    String palabraA = textoA;
                    if(textoA.toLowerCase().contains(palabraB.toLowerCase())){
                        // The slice wrapped is the text's own casing at the first hit. For term
                        // "net" on "Network and NET tools" the slice is "Net", so "Net" in
                        // "Network" is wrapped and "NET" is not.
                        if (contador > 0) {
                            // The lookahead skips hits inside the tags that earlier terms inserted.
                            textoB = textoB.replaceAll(Pattern.quote(palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length())) + "(?![^<]*>)", Matcher.quoteReplacement("<font color=" + SessionData.getCurrentColor() + ">" + palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length()) + "</font>"));
                        } else {
                            textoB = textoA.replaceAll(Pattern.quote(palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length())), Matcher.quoteReplacement("<font color=" + SessionData.getCurrentColor() + " >" + palabraA.substring(palabraA.toLowerCase().indexOf(palabraB.toLowerCase())).substring(0, palabraB.length()) + "</font>"));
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


    ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused afterwards.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CategoryDetail> filterList = new ArrayList<CategoryDetail>();

                // The field shared with getView is written here, on the filter's worker thread,
                // before publishResults triggers the redraw.
                search=constraint.toString().split(" ");

                // The whole query is matched here while highlighting uses its separate words. "red
                // printer" keeps only items whose uppercased name or description contains "RED
                // PRINTER", then "red" and "printer" are coloured separately.
                for (CategoryDetail p : categoriesFilter) {
                    if ((p.Name != null && p.Name.toUpperCase().contains(constraint.toString().toUpperCase()))||(p.Description != null && p.Description.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                        filterList.add(p);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
                } else {
                // An empty or null query restores the full list.
                search="".split(" ");

                results.count = categoriesFilter.size();
                results.values = categoriesFilter;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Replacing categories and notifying redraws the list with the
            // new rows and highlights.
            categories = (ArrayList<CategoryDetail>) results.values;
            notifyDataSetChanged();
        }

    }
}
