/*
 * Defines a GET task for the detail of service {id} in project {projectId}; it sets no progress
 * message, and its handlers do nothing.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class ServiceDetailTask extends GenericTask {
    public static final String ID = "ServiceDetailTask";

    public ServiceDetailTask(Activity activity) {
        super(ID, activity, "/api/v8.6/service/{id}/{projectId}/detail", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
