/*
 * Creates a case by POSTing to the v8.6 case path and shows the add-case progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseTask extends GenericTask {
    public static final String ID = "CaseTask";

    public CaseTask(Activity callingActivity) {
        // The path ends in a slash and carries no placeholder, as does the path of ClientAddTask.
        super(ID, callingActivity, "/service/api/v8.6/case/", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_add_case_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
