/*
 * Declares a GET task listing the files attached to one case.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseFileListTask extends GenericTask {
  public static final String ID = "CaseFileListTask";

  public CaseFileListTask(Activity parentActivity) {
    super(ID, parentActivity, "/service/api/v8.6/case/{id}/file/list", "GET");
    // Shows the same item-files progress text as the article file list.
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_item_files_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
