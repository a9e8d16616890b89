/*
 * POSTs additional-field values for the case named by {id} and shows the update-additional-fields
 * progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseAdditionalFieldTask extends GenericTask {
    public static final String ID = "CaseAdditionalFieldTask";

    public CaseAdditionalFieldTask(Activity callingActivity) {
        // This path is per case, unlike the list tasks, which all share one additionalfield/list
        // path.
        super(ID, callingActivity, "/service/api/v8.6/case/{id}/additionalfield", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_update_additional_fields_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
