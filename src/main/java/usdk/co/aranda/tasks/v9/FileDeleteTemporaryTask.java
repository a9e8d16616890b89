/*
 * Describes a DELETE of a temporary file named by the {itemId} and {concept} path placeholders and
 * the {field} query placeholder; success and failure handlers are both empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class FileDeleteTemporaryTask extends GenericTask {
    public static final String ID = "FileDeleteTemporaryTask ";
    public FileDeleteTemporaryTask(Activity activity) {
        super(ID, activity, "/service/api/v9/file/temporary/itemId/{itemId}/concept/{concept}?field={field}", "DELETE");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_file_delete_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
