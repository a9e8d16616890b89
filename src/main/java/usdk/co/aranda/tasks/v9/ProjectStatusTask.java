/*
 * Registers a GET request to the v9 project status path, templated on {id} and {itemType}, with a
 * localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectStatusTask extends GenericTask {

    public static final String ID = "ProjectStatusTask";


    public ProjectStatusTask(Activity caller) {
        super(ID, caller, "/service/api/v9/project/{id}/{itemType}/status", "GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_project_status_list_task));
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
