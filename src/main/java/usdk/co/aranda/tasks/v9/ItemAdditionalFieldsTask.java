/*
 * Describes a POST to the item additional-fields endpoint that reports to a listener; both result
 * handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class ItemAdditionalFieldsTask extends GenericTask {
    public static final String ID = "ItemAdditionalFieldsTask";
    public ItemAdditionalFieldsTask(OnTaskCompleted listener, Activity activity) {

        // The listener goes to the base task, while the activity serves only to read the progress
        // text and so must not be null.
        super(ID, listener, "/service/api/v9/item/additionalfields", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_additional_fields_list_basic_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
