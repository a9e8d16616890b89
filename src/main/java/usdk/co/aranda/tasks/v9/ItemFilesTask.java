/*
 * Describes a GET of an item's files, chosen by the {id}, {itemType} and {uploadType} path
 * segments in that order; success and failure handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemFilesTask extends GenericTask {
    public static final String ID = "ItemFilesTask";
    public ItemFilesTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/{id}/{itemType}/{uploadType}/files", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_item_files_task));
    }
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
