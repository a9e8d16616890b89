/*
 * Describes a POST search across articles and items at a fixed path with no placeholders, using
 * the item meta search progress text; success and failure handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemMetaSearchTaskV9 extends GenericTask {
    public static final String ID = "ItemMetaSearchTaskV9";

    public ItemMetaSearchTaskV9(Activity activity) {
        super(ID, activity, "/service/api/v9/Item/searchArticlesItems", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_item_meta_search_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
