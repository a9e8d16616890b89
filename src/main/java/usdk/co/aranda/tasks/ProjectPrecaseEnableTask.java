/*
 * Defines a GET task that asks whether precases are enabled for project {id}; it sets no progress
 * message, and its success and failure handlers do nothing.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class ProjectPrecaseEnableTask extends GenericTask{
    public static final String ID = "ProjectPrecaseEnableTask";
    public ProjectPrecaseEnableTask(Activity activity) {
        super(ID, activity, "/api/v8.6/project/{id}/precaseenabled", "GET");
    }
    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
