package usdk.co.aranda.gui;

import android.content.Context;

import java.util.List;

import usdk.co.aranda.entities.Service;

/**
 * Services and folders inside a folder, shown with the rows of the service search.
 */
public class CardViewServiceCategoryAdapter extends CardViewSearchServiceAdapter {

    public CardViewServiceCategoryAdapter(Context context, List<Service> services) {
        super(context, services);
    }
}
