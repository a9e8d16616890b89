/*
 * Shows services grouped under collapsible headers: each ServiceGroup is a group row and each of
 * its Service items a child card with a circular icon. The last child of a group carries a
 * view-more link, which saves that group in the SessionData singleton and opens the SearchService
 * screen. Child icons come from the service's Image URL, loaded on a background thread, or from a
 * built-in icon tinted with the service's Color.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.SearchService;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.utils.ThemeColors;

public class CardViewServiceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ServiceGroup> services;

    public CardViewServiceAdapter(Context context,
                                  List<ServiceGroup> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getGroupCount() {
        return services.size();
    }

    @Override
    public int getChildrenCount(int groupPosicion) {
        // A group whose service list is null counts as having no children.
        List<Service> s = services.get(groupPosicion).getServices();
        if (s != null)
            return s.size();
        else
            return 0;
    }

    @Override
    public ServiceGroup getGroup(int groupPosicion) {
        return services.get(groupPosicion);
    }

    @Override
    public Object getChild(int groupPosicion, int childPosicion) {
        // Reads the group's list directly; it is only reached for positions that getChildrenCount
        // reported.
        return services.get(groupPosicion).getServices().get(childPosicion);
    }

    @Override
    public long getGroupId(int groupPosicion) {
        // Ids are the position in the group list, and for children the position within their
        // group.
        return groupPosicion;
    }

    @Override
    public long getChildId(int groupPosicion, int childPosicion) {
        return childPosicion;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosicion, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ServiceGroup group = getGroup(groupPosicion);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh header is inflated on every call. It gets parent's layout params but is not
        // attached, as the list adds it itself.
        convertView = inflater.inflate(R.layout.card_view_group_project, parent,
                false);

        // The arrow points up for an expanded group and down for a collapsed one.
        if (isExpanded)
            ((ImageView) convertView.findViewById(R.id.iv_project_arrow))
                    .setImageDrawable(convertView.getResources().getDrawable(
                            R.drawable.ic_hardware_keyboard_arrow_up));
        else
            ((ImageView) convertView.findViewById(R.id.iv_project_arrow))
                    .setImageDrawable(convertView.getResources().getDrawable(
                            R.drawable.ic_hardware_keyboard_arrow_down));
        ((TextView) convertView.findViewById(R.id.tv_project_name))
                .setText(group.getName().trim());


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosicion, int childPosicion,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final Service s = (Service) getChild(groupPosicion, childPosicion);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each child card is inflated anew, so the loader thread below always writes to the view
        // it was started for.
        final View finalConvertView = inflater.inflate(R.layout.card_view_service, parent,
                false);

        TextView tvService = (TextView) finalConvertView.findViewById(R.id.tv_service);
        TextView tv_view_more = (TextView) finalConvertView.findViewById(R.id.tv_view_more);
        tvService.setText(s.Name);

        ThemeColors.setTextView(tv_view_more);
        // Only the last child of each group shows the view-more link; the others hide it so it
        // appears once per group.
        if (isLastChild) {
            tv_view_more.setVisibility(View.VISIBLE);
            tv_view_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The group is looked up by position at click time and stored in the session
                    // before SearchService starts.
                    ServiceGroup sg = services.get(groupPosicion);
                    SessionData.getInstance().setService(sg);

                    // The Intent is built with the application context but started through the
                    // adapter's context.
                    Intent intent = new Intent(context.getApplicationContext(), SearchService.class);

                    context.startActivity(intent);

                }

            });
        } else {
            tv_view_more.setVisibility(View.GONE);
        }
        final ImageView iv_service = (ImageView) finalConvertView.findViewById(R.id.iv_service);
        // With an image URL, the bitmap is fetched and decoded off the main thread and posted back
        // as a circular drawable. A failure is only logged, and the layout image stays.
        if (s.Image != null) {

            try {
                new Thread(new Runnable() {
                    public void run() {

                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(s.Image).getContent());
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
                            e.printStackTrace();

                        }


                    }
                }).start();
            }catch (Exception e){
                e.printStackTrace();
            }



        } else {
            // Without an image, folders get the folder icon and other services the service icon,
            // both circular and tinted with the service's Color using MULTIPLY.
            if (!s.IsFolder) {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_ic_service_list_2);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), icon);
                roundedBitmapDrawable.setCircular(true);
                iv_service.setImageDrawable(roundedBitmapDrawable);

                iv_service.setColorFilter(Color.parseColor(s.Color), PorterDuff.Mode.MULTIPLY);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_folder);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), icon);
                roundedBitmapDrawable.setCircular(true);
                iv_service.setImageDrawable(roundedBitmapDrawable);
                iv_service.setColorFilter(Color.parseColor(s.Color), PorterDuff.Mode.MULTIPLY);
            }
        }


        return finalConvertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosicion, int childPosicion) {
        // Every child can be selected, including the one that shows the view-more link.
        return true;
    }

}
