/*
 * Fetches one file, either from the fixed {id} path or from a URL the caller supplies, showing the
 * downloading progress text in both cases; the handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;
import android.content.Context;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class FileTask extends GenericTask {
    public static final String ID = "FileTask";
    public FileTask(Activity activity) {
        super(ID, activity,   "/service/api/v9/file/{id}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_downloading_file));
    }

    /**
     * Takes any Context rather than an Activity and passes url as given in place of the fixed file
     * path.
     */
    public FileTask(Context context, OnTaskCompleted listener, String url) {
        super(ID, listener, url, "GET");
        super.setProgressMessage((String) context.getResources().getText(
                R.string.progress_message_downloading_file));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
