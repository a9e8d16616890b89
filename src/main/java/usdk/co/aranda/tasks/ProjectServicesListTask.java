/*
 * Defines a GET task for a project's service list, with the project {id} in the path and {userid}
 * as a query parameter. It shows a progress message from resources and leaves both handlers empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ProjectServicesListTask extends GenericTask {
    public static final String ID = "ProjectServicesListTask";

    public ProjectServicesListTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/project/{id}/service/list?userid={userid}", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_project_services_list_task));
    }

    @Override
    public void handleSuccess() {
    }

    @Override public void handleFailure() {
    }
}
