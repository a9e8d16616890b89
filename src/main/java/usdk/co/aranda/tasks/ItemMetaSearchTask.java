package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Item meta search.
 * 
 * @category Task
 */
public class ItemMetaSearchTask extends GenericTask {

    public static final String ID = "ItemMetaSearchTask";

    /**
     * Item meta search constructor.
     * 
     * @param activity
     *            The execution {@link Context}
     */
    public ItemMetaSearchTask(Activity activity) {

        // POST without multipart, so addParam values go into the URI. A request body needs
        // setContent.
        super(ItemMetaSearchTask.ID, activity,
                "/api/v8.6/item/metasearch",
                "POST");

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
