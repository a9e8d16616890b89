/*
 * Uploads a file for a case by passing the MULTIPART_FORM_POST method string, and shows the
 * add-file progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseFileTask extends GenericTask {
    public static final String ID = "CaseFileTask";

    public CaseFileTask(Activity callingActivity) {
        // This is the only task in these files whose method string is something other than GET,
        // POST or PUT.
        super(ID, callingActivity, "/service/api/v8.6/case/file", "MULTIPART_FORM_POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_add_file_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
