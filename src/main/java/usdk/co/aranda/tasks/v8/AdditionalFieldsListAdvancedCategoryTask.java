/*
 * POSTs to the v8.6 additional-field list endpoint and shows a progress message worded for the
 * category case.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsListAdvancedCategoryTask extends GenericTask {
    public static final String ID = "AdditionalFieldsListAdvancedCategoryTask";

    public AdditionalFieldsListAdvancedCategoryTask(Activity callingActivity) {
        // The service, state and basic list tasks send to this same path with the same method;
        // only the ID and the progress text differ.
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_additional_fields_list_advanced_category_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
