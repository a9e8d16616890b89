/*
 * POSTs to the v8.6 case list endpoint and shows the case list progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseListTask extends GenericTask {
    public static final String ID = "CaseListTask";

    public CaseListTask(Activity callingActivity) {
        // The path has no placeholders, unlike the per-case note and file paths.
        super(ID, callingActivity, "/service/api/v8.6/case/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_case_List_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
