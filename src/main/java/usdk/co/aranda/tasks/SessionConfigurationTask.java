/*
 * Defines a GET task for the session configuration endpoint. It needs no path placeholders, sets
 * no progress message, and leaves both handlers empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class SessionConfigurationTask extends GenericTask {
    public static final String ID = "SessionConfigurationTask";

    public SessionConfigurationTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/session/configuration", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
