/*
 * Basic form of the additional-field list request: a POST to the v8.6 list endpoint with the basic
 * progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsListTask extends GenericTask {
    public static final String ID = "AdditionalFieldsListTask";

    public AdditionalFieldsListTask(Activity callingActivity) {
        // The path and method are identical to those of the advanced category, service and state
        // tasks.
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_additional_fields_list_basic_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
