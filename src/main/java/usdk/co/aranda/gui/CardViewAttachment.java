/*
 * Lists attached files by name, each row with a delete icon. A tap on the icon opens a themed
 * confirmation dialog, and "yes" calls the activity's deleteFile with that file's name. Nothing
 * here removes the entry from attachmentList or calls notifyDataSetChanged, so the list shown only
 * changes when the caller updates it.
 */
package usdk.co.aranda.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.File;

public class CardViewAttachment extends BaseAdapter {

    Context context;
    Activity activity;

    /**
     * Read by position on every getView call, with no copy made.
     */
    List<File> attachmentList;

    /**
     * The activity is kept for deleteFile.
     */
    public CardViewAttachment(Context context, List<File> attachmentList, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.attachmentList = attachmentList;
    }

    @Override
    public int getCount() {
        return attachmentList.size();
    }

    @Override
    public File getItem(int position) {
        return attachmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. The name and the click listener are set
        // again below on every call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.card_view_attachment, null);
        }

        // Declared final so the click listeners below can capture it. A new listener is attached
        // on each getView, so a recycled row's icon always acts on the item it currently shows.
        final File item = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.tv_name);

        name.setText(item.name);

        ImageView delete = (ImageView)convertView.findViewById(R.id.iv_delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ContextThemeWrapper applies the AlertDialogCustom style to the dialog. Its
                // buttons use the confirm, yes and no strings.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                        .setTitle(R.string.title_confirm)
                        .setMessage(R.string.title_confirmation_delete)
                        .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file is identified only by its name string.
                                activity.deleteFile(item.name);
                            }
                        })
                        .setNegativeButton(R.string.title_not, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "No" only closes the dialog, and nothing is deleted.
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
        });

        return convertView;
    }
}
