/*
 * Prepares a GET for the session providers under the /service prefix and shows the providers
 * progress string from the activity's resources; neither hook parses the reply or changes any
 * shared state.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class SessionProvidersTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SessionProvidersTask";

    public SessionProvidersTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/session/providers", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_session_providers));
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
