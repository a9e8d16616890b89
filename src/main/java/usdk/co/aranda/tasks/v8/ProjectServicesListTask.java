/*
 * Prepares a GET for the service list of project {id}, passing {userid} in the query string rather
 * than the path, and shows the services-list progress text; neither hook stores or clears
 * anything.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectServicesListTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ProjectServicesListTask";

    public ProjectServicesListTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/project/{id}/service/list?userid={userid}", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_project_services_list_task));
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
