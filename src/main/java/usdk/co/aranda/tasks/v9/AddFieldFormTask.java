/*
 * Describes a GET request for the additional-fields form, with {type} and {modelId} left as
 * placeholders in the path; both result handlers are empty, so success and failure add no behavior
 * here.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AddFieldFormTask extends GenericTask {
    public static final String ID = "AddFieldFormTask";
    public AddFieldFormTask(Activity activity) {
        super(ID, activity, "/service/api/v9/additionalsfields/form/{type}/{modelId}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_project_setting_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
