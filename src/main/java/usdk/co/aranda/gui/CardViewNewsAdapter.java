/*
 * Binds news items to cards in a RecyclerView. onCreateViewHolder inflates card_view_news, and the
 * holder looks up its views once. onBindViewHolder then fills the title, the date and a badge for
 * each New item. A tap stores the item in SessionData and starts NewsDetail.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.NewsDetail;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.New;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

public class CardViewNewsAdapter extends RecyclerView.Adapter<CardViewNewsAdapter.ViewHolder> {
    //region atributte
    private Context context;
    private List<New> itemNews;
    //endregion

    public CardViewNewsAdapter(Context context, List<New> itemNews){
        this.context = context;
        this.itemNews = itemNews;
    }


    @Override
    public CardViewNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final New item = itemNews.get(position);
        // New carries each value under two field spellings. The capitalized field is tried first
        // and the lowercase one is the fallback, with empty text when both are missing.
        if(item.Title!=null && !item.Title.isEmpty()){
            holder.body.setText(item.Title);
        }else if(item.title!=null && !item.title.isEmpty()){
            holder.body.setText(item.title);
        }else{
            holder.body.setText("");
        }

        // The same rule holds for the date: NewsDate wins over publishDate, and both are parsed by
        // Dates.fromNetDate.
        if(item.NewsDate!=null && !item.NewsDate.isEmpty()){
            holder.date.setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(item.NewsDate)).toString());
        }else if(item.publishDate!=null && !item.publishDate.isEmpty()){
            holder.date.setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(item.publishDate)).toString());
        }else{
            holder.date.setText("");
        }
        // Priority outranks newness. An item flagged both ways shows the important badge with
        // backgrounds from ThemeColors, and only non-priority new items get the yellow badge and
        // stripe.
        if(item.IsPriority==1 || item.isPriority==1){
            holder.priority.setVisibility(View.VISIBLE);
            holder.viewColor.setVisibility(View.VISIBLE);
            holder.priority.setText(R.string.title_important);
            ThemeColors.setViewBackground(holder.priority);
            ThemeColors.setViewBackground(holder.viewColor);
        }else{
            if(item.IsNew==1 || item.isNew==1) {
                holder.priority.setVisibility(View.VISIBLE);
                holder.viewColor.setVisibility(View.VISIBLE);
                holder.priority.setText(R.string.title_new);
                holder.priority.setBackground(context.getResources().getDrawable(R.drawable.button_background_yellow));
                holder.viewColor.setBackgroundColor(context.getResources().getColor(R.color.yellow_vivid));
            }else{
                // Holders are reused, so a plain item must clear and hide the badge and stripe
                // that a previous item may have left visible.
                holder.priority.setText("");
                holder.priority.setVisibility(View.GONE);
                holder.viewColor.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item is handed over through SessionData before the detail screen
                // starts, and the position captured at bind time picks it.
                SessionData.setCurrentNews(itemNews.get(position));
                context.startActivity(new Intent(context, NewsDetail.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemNews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView body;
        public TextView priority;
        public TextView date;
        public ImageView imageNew;
        public View viewColor;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_date_new);
            body = (TextView) itemView.findViewById(R.id.tv_body_news);
            priority = (TextView) itemView.findViewById(R.id.tv_priority_new);
            imageNew = (ImageView) itemView.findViewById(R.id.iv_new);
            viewColor = itemView.findViewById(R.id.vw_news);
        }
    }

}
