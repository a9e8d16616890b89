/*
 * Binds a list of attachment File entities to RecyclerView rows, each showing the name and the
 * size in kilobytes. onCreateViewHolder inflates the attachment card, and the ViewHolder caches
 * its two TextViews. That lets onBindViewHolder just fetch the entity at the position and fill
 * them, while getItemCount reports the list size.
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
import usdk.co.aranda.entities.File;

/**
 * Adaptador para la lista de adjuntos de un articulo de la base de conocimiento
 */
public class ArticleAttachmentAdapter extends RecyclerView.Adapter<ArticleAttachmentAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, not copied, so later changes to the list appear only after the adapter
     * is notified.
     */
    private List<File> attachmentList;

    public ArticleAttachmentAdapter(Context context, List<File> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView size;

        public ViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            size = (TextView) convertView.findViewById(R.id.tv_size);
        }
    }

    @Override
    public ArticleAttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned item view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_attachment_article, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArticleAttachmentAdapter.ViewHolder holder, int position) {

        // The size shown below uses integer division, so 2560 bytes displays as 2 kb and anything
        // under 1024 displays as 0 kb.
        File item = attachmentList.get(position);
        holder.name.setText(item.name);
        // Tamaño mostrado en kilobytes
        holder.size.setText(String.valueOf(Integer.valueOf(item.size) / 1024)+" kb");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.attachmentList.size();
    }
}
