/*
 * Describes an upload to the file attach endpoint, passing MULTIPART_FORM_POST, a label that is
 * not a standard HTTP verb, as the method; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class FileAttachTask extends GenericTask {
    public static final String ID = "FileAttachTask";
    public FileAttachTask(Activity activity) {
        super(ID, activity, "/service/api/v9/file/attach", "MULTIPART_FORM_POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_add_file_task));
    }
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
