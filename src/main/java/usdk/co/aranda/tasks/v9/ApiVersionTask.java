/*
 * Describes a GET of /api/version/, which lacks the /service/api/v9 prefix of the other tasks, and
 * sets no progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ApiVersionTask extends GenericTask {
    public static final String ID = "ApiVersionTask";
    public ApiVersionTask(Activity activity) {
        super(ID, activity, "/api/version/", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
