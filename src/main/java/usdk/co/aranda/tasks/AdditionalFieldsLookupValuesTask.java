/*
 * Declares a GET task for the lookup values of one additional field. It can be built for an
 * Activity or for an OnTaskCompleted callback.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;

public class AdditionalFieldsLookupValuesTask extends GenericTask {
  public static final String ID = "AdditionalFieldsLookupValuesTask";

  public AdditionalFieldsLookupValuesTask(Activity parentActivity) {
    // The path carries four placeholders in braces: id, isBasic, parentId and userid.
    super(ID, parentActivity, "/service/api/v8.6/additionalfield/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid}",
        "GET");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_additional_fields_lookup_values_task));
  }

  /**
   * The callback form sets no progress message, since no Activity is given here to read the string
   * from.
   */
  public AdditionalFieldsLookupValuesTask(OnTaskCompleted onTaskCompleted) {
    super(ID, onTaskCompleted, "/service/api/v8.6/additionalfield/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid}",
        "GET");
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
