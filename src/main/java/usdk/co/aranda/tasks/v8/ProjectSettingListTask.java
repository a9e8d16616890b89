/*
 * Prepares a GET for the setting list of project {id} under the /service prefix and shows the
 * setting-list progress message from resources; success and failure hooks are empty, so nothing is
 * kept.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectSettingListTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ProjectSettingListTask";

    public ProjectSettingListTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/project/{id}/setting/list", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_project_setting_list_task));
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
