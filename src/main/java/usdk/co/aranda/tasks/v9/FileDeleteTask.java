/*
 * Describes a delete of file {id} with an uploadType query value, using the DELETE_BODY label
 * where the temporary-file delete uses plain DELETE; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class FileDeleteTask extends GenericTask {
    public static final String ID = "FileDeleteTask";
    public FileDeleteTask(Activity activity) {
        super(ID, activity, "/service/api/v9/file/{id}?uploadType={uploadType}", "DELETE_BODY");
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
