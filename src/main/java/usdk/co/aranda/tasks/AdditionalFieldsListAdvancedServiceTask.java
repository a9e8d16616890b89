/*
 * Declares a POST task for the additional-field list call that carries the service-specific ID and
 * progress text.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class AdditionalFieldsListAdvancedServiceTask extends GenericTask {
  public static final String ID = "AdditionalFieldsListAdvancedServiceTask";

  public AdditionalFieldsListAdvancedServiceTask(Activity parentActivity) {
    // Shares its path and method with the category, state and basic variants; the ID is what tells
    // the results apart.
    super(ID, parentActivity, "/service/api/v8.6/additionalfield/list", "POST");
    super.setProgressMessage(
        (String) parentActivity.getResources().getText(R.string.progress_message_additional_fields_list_advanced_service_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
