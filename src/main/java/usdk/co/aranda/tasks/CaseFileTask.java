/*
 * Declares the task that uploads a file to a case.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseFileTask extends GenericTask {
  public static final String ID = "CaseFileTask";

  public CaseFileTask(Activity parentActivity) {
    // The method token is MULTIPART_FORM_POST rather than the plain POST the other tasks pass.
    super(ID, parentActivity, "/service/api/v8.6/case/file", "MULTIPART_FORM_POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_add_file_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
