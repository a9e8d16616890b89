/*
 * Prepares a GET for the categories of service {id} within project {projectId}, with the project
 * segment placed before the service segment, and shows the service-category progress text; both
 * result hooks are empty.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ServiceCategoryListTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ServiceCategoryListTask";

    public ServiceCategoryListTask(Activity parent) {
        super(ID, parent, "/api/v8.6/category/{projectId}/{id}/byservice", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_service_category_list_task));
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
