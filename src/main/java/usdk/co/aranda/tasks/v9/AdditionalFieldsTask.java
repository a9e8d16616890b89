/*
 * Describes a GET of the lookup values of one additional field, with id and field type in the path
 * and data type, parent, catalog and user as query placeholders.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsTask extends GenericTask {
    public static final String ID = "AdditionalFieldsTask";
    public AdditionalFieldsTask(Activity activity) {
        super(ID, activity, "/service/api/v9/additionalsfields/{id}/type/{fieldType}/values?dataType={dataType}&parentId={parentId}&catalogId={catalogId}&userid={userId}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_additional_fields_lookup_values_task));
    }

    /**
     * Unlike the Activity constructor, this one sets no progress message, so it only needs a
     * listener and no Activity resources.
     */
    public AdditionalFieldsTask(OnTaskCompleted listener) {
        super(ID, listener, "/service/api/v9/additionalsfields/{id}/type/{fieldType}/values?dataType={dataType}&parentId={parentId}&catalogId={catalogId}&userid={userId}", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
