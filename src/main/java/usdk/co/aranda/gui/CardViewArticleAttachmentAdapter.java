/*
 * Binds a list of FileElement attachments to RecyclerView rows, each showing the file name and its
 * size in kilobytes. The adapter keeps the list it was given and reads it on every count and bind,
 * so the owner's later changes show once the adapter is notified.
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
import usdk.co.aranda.entities.FileElement;

/**
 * Adaptador para la lista de adjuntos de un articulo (v8)
 */
public class CardViewArticleAttachmentAdapter extends RecyclerView.Adapter<CardViewArticleAttachmentAdapter.ViewHolder> {

    private Context context;
    /**
     * Must not be null: getItemCount reads its size on every call.
     */
    private List<FileElement> attachmentList;

    public CardViewArticleAttachmentAdapter(Context context, List<FileElement> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView size;

        /**
         * Both TextViews are looked up once per inflated row, so binding a recycled row does not
         * search the view tree again.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            size = (TextView) convertView.findViewById(R.id.tv_size);
        }
    }

    @Override
    public CardViewArticleAttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_attachment_article, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardViewArticleAttachmentAdapter.ViewHolder holder, int position) {

        FileElement item = attachmentList.get(position);
        holder.name.setText(item.Name);
        // Tamaño mostrado en kilobytes
        holder.size.setText(String.valueOf(item.Size / 1024) + " kb");
    }

    @Override
    public int getItemCount() {
        return this.attachmentList.size();
    }
}
