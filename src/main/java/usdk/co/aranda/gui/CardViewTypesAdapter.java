/*
 * Shows a list of type buttons taken from one of two sources, a DataValue list or a Type list. A
 * tap opens the Types activity with the entry's id, its 1-based position and its name. The
 * DataValue list is used whenever it is non-null, and the Type list only when it is null.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.Types;
import usdk.co.aranda.entities.DataValue;
import usdk.co.aranda.entities.Type;
import usdk.co.aranda.utils.Strings;

public class CardViewTypesAdapter extends RecyclerView.Adapter<CardViewTypesAdapter.ViewHolder> {

    private Context context;
    private List<Type> typeList;
    private List<DataValue> itemTypes;

    public CardViewTypesAdapter(Context context, List<DataValue> itemTypes, List<Type> types) {
        this.context = context;
        this.itemTypes = itemTypes;
        this.typeList = types;
    }

    @Override
    public CardViewTypesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_types, parent, false);
        return new CardViewTypesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // If itemTypes is non-null but empty, getItemCount returns 0 and this method is never
        // reached, so the typeList branch runs only when itemTypes is null.
        if (itemTypes != null && itemTypes.size() > 0) {
            final DataValue dataValue = itemTypes.get(position);
            // The 1-based position is sent as the "IMAGE" extra: the first row sends 1 and the
            // third sends 3.
            final int positionItem = position + 1;
            // Null or empty values clear the recycled text.
            if (dataValue.Value != null && !dataValue.Value.isEmpty()) {
                // The text is lower-cased before it goes to Strings.ucFirst.
                viewHolder.type.setText(Strings.ucFirst(dataValue.Value.toLowerCase()));
            } else {
                viewHolder.type.setText("");
            }

            // The white color is set on every bind, so rows look the same whichever branch filled
            // them.
            viewHolder.type.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Types.class);
                    intent.putExtra("ID", Integer.valueOf(dataValue.Id));
                    intent.putExtra("IMAGE", positionItem);
                    intent.putExtra("VALUE", dataValue.Value);
                    context.startActivity(intent);
                }
            });
        } else if (typeList != null) {
            final Type type = typeList.get(position);
            final int positionItem = position + 1;
            if (type.name != null && !type.name.isEmpty()) {
                viewHolder.type.setText(Strings.ucFirst(type.name.toLowerCase()));
            } else {
                viewHolder.type.setText("");
            }

            viewHolder.type.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Types.class);
                    intent.putExtra("ID", Integer.valueOf(type.id));
                    intent.putExtra("IMAGE", positionItem);
                    intent.putExtra("VALUE", type.name);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // itemTypes is checked first, in the same order as onBindViewHolder, so both methods read
        // from the same list.
        if (itemTypes != null) {
            return itemTypes.size();
        }
        else if (typeList != null) {
            return typeList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type;

        public ViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.btn_types);
        }
    }


}
