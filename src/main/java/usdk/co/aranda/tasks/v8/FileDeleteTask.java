/*
 * Issues a DELETE to the v8.6 file endpoint for the {id} in the path and keeps the server's
 * boolean reply in a public field once the request succeeds.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class FileDeleteTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "FileDeleteTask";

    public FileDeleteTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/file/{id}", "DELETE");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_file_delete_task));
    }

    /**
     * Takes a completion callback instead of an activity, and sets no progress message, unlike the
     * activity constructor.
     */
    public FileDeleteTask(OnTaskCompleted callback)
    {
        super(ID, callback, "/service/api/v8.6/file/{id}", "DELETE");
    }

    /**
     * Stays false, the Java default, until a successful response is parsed as a boolean; failure
     * leaves it untouched.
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
