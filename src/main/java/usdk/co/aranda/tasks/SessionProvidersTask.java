/*
 * Defines a GET task for the session providers endpoint, with no path placeholders and a progress
 * message from string resources. Its success and failure handlers are both empty, leaving the
 * response to callers.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class SessionProvidersTask extends GenericTask {
    public static final String ID = "SessionProvidersTask";

    public SessionProvidersTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/session/providers", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_session_providers));
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
