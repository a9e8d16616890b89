/*
 * Defines a GET task for the status list of project {id}, with {casetypeid} sent as the casetype
 * query parameter. It shows a progress message from resources and leaves both handlers empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ProjectStateListTask extends GenericTask {
    public static final String ID = "ProjectStateListTask";

    public ProjectStateListTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/project/{id}/status/list?casetype={casetypeid}", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_project_status_list_task));
    }

    @Override
    public void handleSuccess() {
    }

    @Override public void handleFailure() {
    }
}
