/*
 * Prepares a GET for the v8.6 session configuration under the /service prefix, without a progress
 * message; the success and failure hooks are empty, so nothing is parsed here.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class SessionConfigurationTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SessionConfigurationTask";

    public SessionConfigurationTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/session/configuration", "GET");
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
