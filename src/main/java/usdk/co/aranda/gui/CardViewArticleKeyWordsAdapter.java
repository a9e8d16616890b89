/*
 * Shows a list of keyword strings in a RecyclerView, one card_view_key_words item per keyword,
 * with white text. Each ViewHolder looks up its TextView once when it is created. onBindViewHolder
 * then only sets the text and color for the keyword at that position.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.utils.Strings;

public class CardViewArticleKeyWordsAdapter extends RecyclerView.Adapter<CardViewArticleKeyWordsAdapter.ViewHolder> {

    Context context;
    List<String> keyWords;

    public CardViewArticleKeyWordsAdapter(Context context, List<String> keyWords) {
        this.context = context;
        this.keyWords = keyWords;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item RecyclerView layout params and
        // leaves attaching it to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_key_words, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String keyWord = keyWords.get(position);
        // Only non-empty keywords are written, lowercased before Strings.ucFirst. Otherwise the
        // recycled holder's text is cleared.
        if(keyWord != null && ! keyWord.isEmpty())
            holder.type.setText(Strings.ucFirst(keyWord.toLowerCase()));
        else
            holder.type.setText("");

        // The color is applied on every bind rather than once per holder.
        holder.type.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        // One row per list entry, including null or empty keywords, which show blank.
        return keyWords.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView type;
        public ViewHolder(View v){
            super(v);
            // The TextView is looked up once here, so binding avoids a findViewById call.
            type = (TextView)v.findViewById(R.id.tv_title);
        }
    }
}
