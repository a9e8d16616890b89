/*
 * Prepares a GET for the status list of project {id}, passing {casetypeid} as the casetype query
 * parameter, with the status-list progress message; neither result hook reads the response or
 * changes state.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectStateListTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ProjectStateListTask";

    public ProjectStateListTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/project/{id}/status/list?casetype={casetypeid}", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_project_status_list_task));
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
