/*
 * Sends a POST to the v8.6 additional-field list endpoint under its own ID, with a progress
 * message for the service case.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsListAdvancedServiceTask extends GenericTask {
    public static final String ID = "AdditionalFieldsListAdvancedServiceTask";

    public AdditionalFieldsListAdvancedServiceTask(Activity callingActivity) {
        // The path and method match the category, state and basic variants, and this class adds no
        // body or parameters of its own.
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_additional_fields_list_advanced_service_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
