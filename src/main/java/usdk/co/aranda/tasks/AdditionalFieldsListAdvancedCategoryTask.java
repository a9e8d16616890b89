/*
 * Declares a POST task for the additional-field list call, identified by its own ID and progress
 * text.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class AdditionalFieldsListAdvancedCategoryTask extends GenericTask {
  public static final String ID = "AdditionalFieldsListAdvancedCategoryTask";

  public AdditionalFieldsListAdvancedCategoryTask(Activity parentActivity) {
    // Same path and method as the basic and the other advanced additional-field tasks; only the ID
    // and the progress message differ.
    super(ID, parentActivity, "/service/api/v8.6/additionalfield/list", "POST");
    super.setProgressMessage(
        (String) parentActivity.getResources().getText(R.string.progress_message_additional_fields_list_advanced_category_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
