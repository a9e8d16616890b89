/*
 * Declares a POST task that updates the additional fields of one case.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseAdditionalFieldTask extends GenericTask {
  public static final String ID = "CaseAdditionalFieldTask";

  public CaseAdditionalFieldTask(Activity parentActivity) {
    // POST to the case's additionalfield path, with the update progress text.
    super(ID, parentActivity, "/service/api/v8.6/case/{id}/additionalfield", "POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_update_additional_fields_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
