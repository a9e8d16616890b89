/*
 * Defines a GET task for the setting list of project {id}, showing a progress message taken from
 * string resources. Neither handler does anything, so callers must read the response themselves.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ProjectSettingListTask extends GenericTask{
    public static final String ID = "ProjectSettingListTask";

    public ProjectSettingListTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/project/{id}/setting/list", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_project_setting_list_task));
    }

    @Override
    public void handleSuccess() {
    }

    @Override public void handleFailure() {
    }

}
