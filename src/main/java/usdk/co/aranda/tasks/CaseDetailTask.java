/*
 * Declares a GET task for one case's details.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseDetailTask extends GenericTask {
  public static final String ID = "CaseDetailTask";

  public CaseDetailTask(Activity parentActivity) {
    // Two placeholders: the case id in the path and the level in the query.
    super(ID, parentActivity, "/service/api/v8.6/case/{id}?level={level}", "GET");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_case_detail_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
