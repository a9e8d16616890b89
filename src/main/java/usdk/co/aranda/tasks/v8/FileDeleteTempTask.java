/*
 * Issues a DELETE to the v8.6 temporary-file endpoint, which takes no id, and keeps the server's
 * boolean reply in a public field after success; it reuses the file-delete progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class FileDeleteTempTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "FileDeleteTempTask";

    public FileDeleteTempTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/file/temp", "DELETE");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_file_delete_task));
    }

    /**
     * Takes a completion callback instead of an activity and sets no progress message.
     */
    public FileDeleteTempTask(OnTaskCompleted callback)
    {
        super(ID, callback, "/service/api/v8.6/file/temp", "DELETE");
    }

    /**
     * Holds false until handleSuccess parses the response body as a boolean.
     */
    public boolean RequestResult;

    @Override
    public void handleSuccess()
    {
        RequestResult = getResponse(boolean.class);
    }

    @Override
    public void handleFailure()
    {
    }
}
