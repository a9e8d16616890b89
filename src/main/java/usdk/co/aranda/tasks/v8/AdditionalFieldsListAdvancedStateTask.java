/*
 * Requests the v8.6 additional-field list by POST, under its own ID, with a progress message for
 * the state case.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsListAdvancedStateTask extends GenericTask {
    public static final String ID = "AdditionalFieldsListAdvancedStateTask";

    public AdditionalFieldsListAdvancedStateTask(Activity callingActivity) {
        // Shares its endpoint and method with the other three list tasks, so only the ID constant
        // and progress text keep it distinct from them.
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_additional_fields_list_advanced_state_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
