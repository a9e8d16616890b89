/*
 * Declares the basic POST task for the additional-field list call.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class AdditionalFieldsListTask extends GenericTask {
  public static final String ID = "AdditionalFieldsListTask";

  public AdditionalFieldsListTask(Activity parentActivity) {
    // Same path and method as the advanced variants; its progress text is the basic one.
    super(ID, parentActivity, "/service/api/v8.6/additionalfield/list", "POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_additional_fields_list_basic_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
