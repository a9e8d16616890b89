/*
 * Declares a POST task that fetches the case list.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseListTask extends GenericTask {
  public static final String ID = "CaseListTask";

  public CaseListTask(Activity parentActivity) {
    // The path has no placeholders, so any filtering is not part of the URL.
    super(ID, parentActivity, "/service/api/v8.6/case/list", "POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_case_List_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
