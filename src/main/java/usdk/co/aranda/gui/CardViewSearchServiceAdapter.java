/*
 * Shows services in a filterable search list, each with a circular icon and with the typed words
 * highlighted in its name and description. ValueFilter searches the full list in servicesFilter,
 * publishes the matches into services and stores the query's words in search. getView reads those
 * words when it binds each row. Icons come either from the service's Image URL, loaded on a
 * background thread, or from a built-in icon tinted with the service's Color.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Service;

public class CardViewSearchServiceAdapter extends BaseAdapter implements Filterable {

    Context context;
    List<Service> services;
    /**
     * The unfiltered list every filter pass searches; it starts as the same object as services.
     */
    List<Service> servicesFilter;
    /**
     * Null until the first filter pass, in which case rows show plain text.
     */
    String[] search;
    public CardViewSearchServiceAdapter(Context context, List<Service> servicios) {
        this.services = servicios;
        this.servicesFilter = servicios;
        this.context = context;
    }


    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Service getItem(int position) {
        return services.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is the service's Id converted with Integer.valueOf.
        return Integer.valueOf(services.get(position).Id);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated for each row. The background loader captures this view and its
        // ImageView, not a recycled one.
        View finalConvertView = mInflater.inflate(R.layout.card_view_search_service, null);

        final Service service = getItem(position);

        final ImageView iv_service = (ImageView) finalConvertView.findViewById(R.id.iv_service);
        TextView tvService = (TextView) finalConvertView.findViewById(R.id.tv_service);
        TextView tv_view_more = (TextView) finalConvertView.findViewById(R.id.tv_view_more);

        tvService.setText(Html.fromHtml(wordsThatMatch(service.Name)));
        // An empty or null description leaves the layout's own text in tv_view_more.
        if (service.Description != null && service.Description.length()>0) {
            tv_view_more.setText(Html.fromHtml(wordsThatMatch(service.Description)));
        }


        // With an image URL, the picture is downloaded and decoded on a new thread, because
        // network reads are not allowed on the main thread. The circular drawable is posted back
        // so the ImageView is changed on its UI thread.
        if (service.Image != null) {

            try {

                new Thread(new Runnable() {
                    public void run() {

                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(service.Image).getContent());
                            // A null bitmap, meaning the data could not be decoded, leaves the
                            // row's layout image unchanged.
                            if (bitmap != null) {
                                final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(finalConvertView.getResources(), bitmap);
                                roundedBitmapDrawable.setCircular(true);
                                iv_service.post(new Runnable() {
                                    public void run() {
                                        iv_service.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                            }

                        }catch (Exception e) {
                            // Download or decode failures are only logged, and the row keeps its
                            // layout image.
                            e.printStackTrace();

                        }


                    }
                }).start();
            }catch (Exception e){
                e.printStackTrace();
            }



        } else {
            // Without an image, a built-in icon is chosen by IsFolder, made circular and tinted
            // with the service's Color using MULTIPLY. Color.parseColor accepts forms like
            // "#RRGGBB" and throws IllegalArgumentException for text it cannot read.
            if (!service.IsFolder) {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_ic_service_list_2);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), icon);
                roundedBitmapDrawable.setCircular(true);
                iv_service.setImageDrawable(roundedBitmapDrawable);

                iv_service.setColorFilter(Color.parseColor(service.Color), PorterDuff.Mode.MULTIPLY);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_folder);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), icon);
                roundedBitmapDrawable.setCircular(true);
                iv_service.setImageDrawable(roundedBitmapDrawable);
                iv_service.setColorFilter(Color.parseColor(service.Color), PorterDuff.Mode.MULTIPLY);
            }
        }


        return finalConvertView;
    }


    // Wraps each search term found in the text in a font tag with the current theme colour
    private String wordsThatMatch(String textoA) {

        // Null or empty text yields "", and with no terms the text is returned as is; otherwise
        // terms are applied in order.
        String textoB = textoA;

        if(textoA!=null&&!textoA.isEmpty()) {

            if(search!=null&&search.length>0){
                int contador = 0;
                for (String palabraB : search) {
                    String palabraA = textoA;
                    if(textoA.toLowerCase().contains(palabraB.toLowerCase())){
                        // Example with terms {"red", "color"} on "red color": the first pass gives
                        // "<font color=X>red</font> color". The "color" inside the tag is followed
                        // by "=X>" with no "<" before the ">", so the lookahead skips it, and only
                        // the last word is wrapped.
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
                ArrayList<Service> filterList = new ArrayList<Service>();
                // Written on the filter's worker thread and read by getView after publishResults
                // redraws.
                search=constraint.toString().split(" ");
                for (Service p : servicesFilter) {
                    // A service whose check throws is left out instead of stopping the pass.
                    try {

                        // The whole query is compared after uppercasing, so "vpn access" matches
                        // only text containing "VPN ACCESS", not one with the two words apart.
                        if ((p.Name != null && p.Name.toUpperCase().contains(constraint.toString().toUpperCase())) || (p.Description != null && p.Description.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                            filterList.add(p);
                        }
                    }catch (Exception e){

                    }

                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null query restores the full list.
                search="".split(" ");
                results.count = servicesFilter.size();
                results.values = servicesFilter;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The published list replaces services and the list redraws.
            services = (ArrayList<Service>) results.values;
            notifyDataSetChanged();
        }

    }

}
