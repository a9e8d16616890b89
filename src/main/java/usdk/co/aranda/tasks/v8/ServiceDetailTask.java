/*
 * Prepares a GET for the detail of service {id} in project {projectId}; here the service segment
 * comes before the project one, no progress message is set and both hooks are empty.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ServiceDetailTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ServiceDetailTask";

    public ServiceDetailTask(Activity parent) {
        super(ID, parent, "/api/v8.6/service/{id}/{projectId}/detail", "GET");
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
