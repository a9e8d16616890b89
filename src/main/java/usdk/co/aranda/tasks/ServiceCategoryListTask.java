/*
 * Defines a GET task for the categories of service {id} within project {projectId}, showing a
 * progress message from resources. Both handlers are empty, so the response is left for callers to
 * read.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ServiceCategoryListTask extends GenericTask {
    public static final String ID = "ServiceCategoryListTask";

    public ServiceCategoryListTask(Activity activity) {
        super(ID, activity, "/api/v8.6/category/{projectId}/{id}/byservice", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_service_category_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
