/*
 * Registers a GET request for a service's categories within a project, templated on {id} and
 * {projectId}, with a localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ServiceCategoriesTask extends GenericTask {

    public static final String ID = "ServiceCategoriesTask";

    public ServiceCategoriesTask(Activity caller) {
        super(ID, caller, "/service/api/v9/service/{id}/categories/project/{projectId}", "GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_service_category_list_task));
    }

    /**
     * Empty hooks: success and failure add no handling here.
     */
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
