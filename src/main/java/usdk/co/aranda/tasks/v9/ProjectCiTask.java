/*
 * Registers a GET request to the v9 project CI search path, whose query carries service, filter,
 * responsibility and user placeholders, with a localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectCiTask extends GenericTask {

    public static final String ID = "ProjectCiTask";

    public ProjectCiTask(Activity caller) {
        super(ID, caller, "/service/api/v9/project/{id}/itemtype/{itemType}/ci/search?{serviceId}&filter={filter}&responsibilityuse={responsibilityuse}&userid={userId}", "GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_ci_list));
    }

    /**
     * Empty hooks: neither outcome adds handling here.
     */
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
