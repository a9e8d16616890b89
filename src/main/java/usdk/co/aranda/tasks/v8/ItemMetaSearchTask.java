/*
 * Prepares a POST to the v8.6 item metasearch endpoint, with a progress message from the
 * activity's resources; the response is not read here because both result hooks are empty.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemMetaSearchTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ItemMetaSearchTask";

    public ItemMetaSearchTask(Activity parent) {
        super(ID, parent, "/api/v8.6/item/metasearch", "POST");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_item_meta_search_task));
    }

    @Override
    public void handleSuccess()
    {
    }

    @Override
    public void handleFailure()
    {
    }
}
